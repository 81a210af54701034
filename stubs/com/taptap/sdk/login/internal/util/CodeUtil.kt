/* Part of a small replacement for the login/update SDK's login module: the MAC Authorization
 * value of the OAuth 2.0 MAC token draft. */
package com.taptap.sdk.login.internal.util

import java.net.URI
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CodeUtil {
    fun getAuthorization(url: String, method: String, kid: String, macKey: String): String {
        val uri = URI(url)
        val ts = (System.currentTimeMillis() / 1000).toString()
        val nonce = UUID.randomUUID().toString().substring(0, 8)
        val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
        val path = uri.rawPath.ifEmpty { "/" } + (uri.rawQuery?.let { "?$it" } ?: "")
        // ts, nonce, method, request URI, host, port and the (empty) ext, each ended by a newline
        val normalized = "$ts\n$nonce\n${method.uppercase()}\n$path\n${uri.host.lowercase()}\n$port\n\n"
        val hmac = Mac.getInstance("HmacSHA1")
        hmac.init(SecretKeySpec(macKey.toByteArray(), "HmacSHA1"))
        val mac = Base64.getEncoder().encodeToString(hmac.doFinal(normalized.toByteArray()))
        return "MAC id=\"$kid\",ts=\"$ts\",nonce=\"$nonce\",mac=\"$mac\""
    }
}
