/* Part of a small replacement for the login/update SDK's login module: the service that the
 * engine bridge calls. */
package com.taptap.sdk.login.api

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount

interface LoginService {
    fun obtainAuthorization(url: String, method: String): String?

    fun loginWithScope(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<String>)

    fun loginWithScopeInternal(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<TapTapAccount>)

    fun authWithScope(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<String>)

    fun authWithScopeInternal(activity: Activity, scopes: Array<String>, isPreApproved: Boolean, callback: TapTapCallback<AccessToken>)

    fun getCurrentTapAccount(): TapTapAccount?

    fun registerClientLoginCallback(callback: (Array<String>) -> Unit)

    fun removeClientLoginCallback()

    fun continueWebLogin(token: String?, preferredLoginType: String?, scopes: Array<String>?)

    fun getAccount(): String?

    fun cancelLogin()

    fun logout()
}
