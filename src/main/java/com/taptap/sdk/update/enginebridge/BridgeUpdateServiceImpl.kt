/*
 * Carries engine-bridge update requests to TapTapUpdate.updateGame, logging each call and
 * reporting the outcome to the bridge callback.
 */
package com.taptap.sdk.update.enginebridge

import android.app.Activity
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback
import com.taptap.sdk.update.TapTapUpdate
import com.taptap.sdk.update.TapTapUpdateCallback
import com.taptap.sdk.update.internal.logInfo

internal class BridgeUpdateServiceImpl : BridgeUpdateService {

    override fun updateGame(activity: Activity, callback: EngineBridgeCallback) {
        logInfo("call updateGame from bridge")
        // Forwards the update result to the engine bridge
        TapTapUpdate.updateGame(activity, object : TapTapUpdateCallback {
            override fun onCancel() {
                // The engine receives the literal result string "cancel" when the update is
                // cancelled.
                callback.onResult("cancel")
            }
        })
    }

}
