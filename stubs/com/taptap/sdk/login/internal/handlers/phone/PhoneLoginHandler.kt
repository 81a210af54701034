/* Part of a small replacement for the login/update SDK's login module: hands a login's scopes to
 * the client's registered login callback and holds the login until the client goes on or cancels. */
package com.taptap.sdk.login.internal.handlers.phone

object PhoneLoginHandler {
    private var phoneLoginCallback: ((Array<String>) -> Unit)? = null
    private var resultCallback: ResultCallback? = null

    fun setPhoneLoginCallback(callback: ((Array<String>) -> Unit)?) {
        phoneLoginCallback = callback
    }

    fun getResultCallback(): ResultCallback? = resultCallback

    /** Returns false, and holds nothing, when no client login callback is registered. */
    fun waitForClient(scopes: Array<String>, onContinue: () -> Unit, onCancel: () -> Unit): Boolean {
        val client = phoneLoginCallback ?: return false
        resultCallback = ResultCallback(onContinue, onCancel)
        client(scopes)
        return true
    }

    class ResultCallback(private val onContinue: () -> Unit, private val onCancel: () -> Unit) {
        fun continueWebLogin(token: String?, preferredLoginType: String?, scopes: Array<String>?) {
            resultCallback = null
            onContinue()
        }

        fun cancelLogin() {
            resultCallback = null
            onCancel()
        }
    }
}
