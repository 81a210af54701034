/* Part of a small replacement for the login/update SDK's kit module: the engine bridge's answer. */
package com.taptap.sdk.kit.internal.enginebridge

fun interface EngineBridgeCallback {
    fun onResult(result: String)
}
