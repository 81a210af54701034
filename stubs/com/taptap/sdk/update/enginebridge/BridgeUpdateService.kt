/* Part of a small replacement for the login/update SDK's update module: the service that the
 * engine bridge calls. */
package com.taptap.sdk.update.enginebridge

import android.app.Activity
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback

interface BridgeUpdateService {
    fun updateGame(activity: Activity, callback: EngineBridgeCallback)
}
