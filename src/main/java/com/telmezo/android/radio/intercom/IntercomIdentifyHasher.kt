/*
 * Computes an HMAC-SHA256 of the message keyed by the secret, both encoded as UTF-8, and returns
 * the digest as lowercase hexadecimal text.
 */
package com.telmezo.android.radio.intercom

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object IntercomIdentifyHasher {
    /**
     * Create the HmacSHA256 hash to use for user identification
     */
    fun createHash(secret: String, message: String): String {
        val sha256HMAC = Mac.getInstance("HmacSHA256")
        val secretKeySpec = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
        sha256HMAC.init(secretKeySpec)

        val hash = sha256HMAC.doFinal(message.toByteArray())

        // Encode in HEX
        val hashBuffer = StringBuffer()
        for (b in hash) {
            // Each byte gives exactly two hex digits, negative bytes included, so the 32-byte
            // digest always becomes 64 characters.
            hashBuffer.append(String.format("%02x", b))
        }

        return hashBuffer.toString()
    }
}
