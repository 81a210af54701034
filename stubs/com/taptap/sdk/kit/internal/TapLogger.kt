/* Part of a small replacement for the login/update SDK's kit module: error log. */
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
