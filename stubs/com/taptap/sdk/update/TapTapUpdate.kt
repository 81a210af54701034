/* Part of a small replacement for the login/update SDK's update module. TapTapUpdate stands in for
 * the store's update: there is no store here, so every update is cancelled. */
package com.taptap.sdk.update

import android.app.Activity
import com.taptap.sdk.update.internal.logInfo

interface TapTapUpdateCallback {
    fun onCancel()
}

object TapTapUpdate {
    fun updateGame(activity: Activity, callback: TapTapUpdateCallback) {
        logInfo("no store to update from: cancelled")
        callback.onCancel()
    }
}
