/* Part of a small replacement for the login/update SDK's kit module: its failure type. */
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String? = null) : Exception(message)
