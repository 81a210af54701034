/*
 * Serves login requests by passing them to LoginManager, AccountManager and PhoneLoginHandler, and
 * keeps no state of its own. The String-returning login and auth calls wrap their typed
 * counterparts in an adapter callback: a successful account or token is encoded as JSON through
 * TapJson, while cancel and failure are passed through unchanged. Phone login works through a
 * client callback registered on or cleared from PhoneLoginHandler. continueWebLogin and
 * cancelLogin act on whatever result callback that handler currently holds.
 */
package com.taptap.sdk.login.internal.service

import android.app.Activity
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.login.internal.AccountManager
import com.taptap.sdk.login.internal.LoginManager
import com.taptap.sdk.login.internal.handlers.phone.PhoneLoginHandler
import com.taptap.sdk.login.internal.util.CodeUtil
import kotlinx.serialization.encodeToString

internal class LoginServiceImpl : LoginService {
    override fun obtainAuthorization(url: String, method: String): String? {
        val account = AccountManager.getAccount()
        // Returns null when no account is signed in or when url or method is empty; otherwise the
        // header is built from the signed-in token's kid and macKey.
        return if (account != null && url.isNotEmpty() && method.isNotEmpty()) {
            CodeUtil.getAuthorization(
                url, method, account.accessToken.kid,
                account.accessToken.macKey
            )
        } else null
    }

    override fun loginWithScope(
        activity: Activity, scopes: Array<String>,
        isPreApproved: Boolean, callback: TapTapCallback<String>
    ) {
        // Adapts the account result to its JSON form for the caller
        loginWithScopeInternal(
            activity, scopes, isPreApproved, object : TapTapCallback<TapTapAccount> {
                override fun onSuccess(result: TapTapAccount) {
                    callback.onSuccess(TapJson.json.encodeToString(result))
                }

                override fun onCancel() {
                    callback.onCancel()
                }

                override fun onFail(exception: TapTapException) {
                    callback.onFail(exception)
                }
            }
        )
    }

    override fun loginWithScopeInternal(
        activity: Activity, scopes: Array<String>, isPreApproved: Boolean,
        callback: TapTapCallback<TapTapAccount>
    ) {
        // The typed account goes straight to the caller's callback, and loginWithScope reaches
        // LoginManager through this method.
        LoginManager.loginWithScope(activity, scopes, isPreApproved, callback)
    }

    override fun authWithScope(
        activity: Activity, scopes: Array<String>,
        isPreApproved: Boolean, callback: TapTapCallback<String>
    ) {
        // Adapts the access token result to its JSON form for the caller
        authWithScopeInternal(
            activity, scopes, isPreApproved, object : TapTapCallback<AccessToken> {
                override fun onSuccess(result: AccessToken) {
                    callback.onSuccess(TapJson.json.encodeToString(result))
                }

                override fun onCancel() {
                    callback.onCancel()
                }

                override fun onFail(exception: TapTapException) {
                    callback.onFail(exception)
                }
            }
        )
    }

    override fun authWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        isPreApproved: Boolean,
        callback: TapTapCallback<AccessToken>
    ) {
        // The typed access token goes straight to the caller's callback, and authWithScope reaches
        // LoginManager through this method.
        LoginManager.authWithScope(activity, scopes, isPreApproved, callback)
    }

    override fun getCurrentTapAccount(): TapTapAccount? {
        return LoginManager.getCurrentTapAccount()
    }

    override fun registerClientLoginCallback(callback: (Array<String>) -> Unit) {
        // Setting a new callback replaces any earlier one on the handler, and
        // removeClientLoginCallback clears it by passing null.
        PhoneLoginHandler.setPhoneLoginCallback(callback)
    }

    override fun removeClientLoginCallback() {
        PhoneLoginHandler.setPhoneLoginCallback(null)
    }

    override fun continueWebLogin(
        token: String?, preferredLoginType: String?,
        scopes: Array<String>?
    ) {
        // When the handler holds no result callback, the safe call skips it, so the request is
        // dropped without any error.
        PhoneLoginHandler.getResultCallback()?.continueWebLogin(token, preferredLoginType, scopes)
    }

    override fun getAccount(): String? {
        // Returns null early when no account is signed in, before the account is read again for
        // encoding.
        if (TapTapLogin.getCurrentTapAccount() == null) {
            return null
        }
        val currentTapAccount = TapTapLogin.getCurrentTapAccount()
        return try {
            // The nullable type's serializer is used, so a null account read here encodes as
            // JSON null instead of failing.
            TapJson.json.encodeToString(currentTapAccount)
        } catch (e: Exception) {
            // An encoding failure is logged and returns null, the same value as having no account,
            // so callers cannot tell the two cases apart.
            TapLogger.loge("TapJson", throwable = e)
            null
        }
    }

    override fun cancelLogin() {
        // Like continueWebLogin, this does nothing when no result callback is held.
        PhoneLoginHandler.getResultCallback()?.cancelLogin()
    }

    override fun logout() {
        LoginManager.logout()
    }
}
