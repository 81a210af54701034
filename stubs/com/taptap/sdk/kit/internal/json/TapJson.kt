/* Part of a small replacement for the login/update SDK's kit module: the shared JSON format. */
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json: Json = Json
}
