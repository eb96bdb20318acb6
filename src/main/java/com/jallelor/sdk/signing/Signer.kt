package com.jallelor.sdk.signing

import com.jallelor.sdk.crypto.KeySupport
import com.jallelor.sdk.crypto.PublicKey

/**
 * Signs data with the device's key.
 */
interface Signer {
    val keySupport: KeySupport
    val publicKey: PublicKey
    fun sign(data: ByteArray): ByteArray
}
