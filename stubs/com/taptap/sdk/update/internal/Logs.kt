/* Part of a small replacement for the login/update SDK's update module: its info log. */
package com.taptap.sdk.update.internal

import android.util.Log

fun logInfo(message: String) {
    Log.i("TapTapUpdate", message)
}
