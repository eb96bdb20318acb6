package com.jallelor.sdk.crypto

/**
 * A public key, as PEM text and as DER bytes.
 */
interface PublicKey {
    val pem: String
    val der: ByteArray
}
