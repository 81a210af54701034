/* Part of a small replacement for the login/update SDK's login module: account types and entry. */
package com.taptap.sdk.login

import com.taptap.sdk.login.internal.AccountManager
import kotlinx.serialization.Serializable

@Serializable
data class AccessToken(val kid: String, val macKey: String)

@Serializable
data class TapTapAccount(val accessToken: AccessToken)

object TapTapLogin {
    fun getCurrentTapAccount(): TapTapAccount? = AccountManager.getAccount()
}
