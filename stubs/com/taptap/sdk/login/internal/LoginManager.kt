/* Part of a small replacement for the login/update SDK's login module. Sign-in is a stand-in for
 * the sign-in service: each login or auth makes a fresh access token (random kid and macKey), and a
 * login keeps its account until logout. */
package com.taptap.sdk.login.internal

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.internal.handlers.phone.PhoneLoginHandler
import java.util.UUID

object AccountManager {
    private var account: TapTapAccount? = null

    fun getAccount(): TapTapAccount? = account

    fun setAccount(account: TapTapAccount?) {
        this.account = account
    }
}

object LoginManager {
    /** With a client login callback registered, the login waits for continueWebLogin or cancelLogin. */
    fun loginWithScope(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<TapTapAccount>) {
        val signIn = {
            val account = TapTapAccount(newAccessToken())
            AccountManager.setAccount(account)
            callback.onSuccess(account)
        }
        if (!PhoneLoginHandler.waitForClient(scopes, signIn, callback::onCancel)) signIn()
    }

    fun authWithScope(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<AccessToken>) {
        callback.onSuccess(newAccessToken())
    }

    fun getCurrentTapAccount(): TapTapAccount? = AccountManager.getAccount()

    fun logout() {
        AccountManager.setAccount(null)
    }

    private fun newAccessToken() = AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""))
}
