/* Part of a small replacement for the login/update SDK's kit module: result callback. */
package com.taptap.sdk.kit.internal.callback

import com.taptap.sdk.kit.internal.exception.TapTapException

interface TapTapCallback<T> {
    fun onSuccess(result: T)

    fun onCancel()

    fun onFail(exception: TapTapException)
}
