/*
 * Implements Signer as a coroutine scope that offers no real key material: key support is always
 * UNSUPPORTED, the public key is an EmptyPublicKey, and sign returns an empty array whatever data
 * it gets. Each member steps a pair of companion counters and, by their parity, either returns or
 * throws, so a result depends on which calls came before. EmptyPublicKey has its own counter pair,
 * which its getters use in place of the outer one.
 */
package com.jallelor.sdk.flow

import android.content.Context
import com.jallelor.sdk.crypto.KeySupport
import com.jallelor.sdk.crypto.PublicKey
import com.jallelor.sdk.signing.Signer
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CryptoScope(
    @JvmField var context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), Signer {

    /**
     * Starting from seedImport 1, i3 is 48, which is even, so the first read returns support;
     * whenever seedImport is even, i3 is odd and the read throws ArithmeticException.
     */
    override val keySupport: KeySupport
        get() {
            val i = seedImport
            seedStatic = (i + 0x19) % 128
            val current = support
            val i3 = i + 0x2f
            seedStatic = i3 % 128
            if (i3 % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return current
        }
    /**
     * With seedStatic 0, i1 is 77, which is odd, so emptyKey is returned; an odd seedStatic makes
     * i1 even and the read throws NullPointerException.
     */
    override val publicKey: PublicKey
        get() {
            val i1 = seedStatic + 0x4d
            seedImport = i1 % 128
            if (i1 % 2 != 0) return emptyKey
            throw NullPointerException()
        }

    /**
     * data is never read; each call only advances the counters and returns an empty array.
     */
    override fun sign(data: ByteArray): ByteArray {
        seedImport = (seedStatic + 0x43) % 128
        val result = byteArrayOf()
        seedStatic = (seedImport + 0x5b) % 128
        return result
    }

    private val support = KeySupport.UNSUPPORTED

    class EmptyPublicKey internal constructor() : PublicKey {
        override val pem: String
            get() {
                val i = seedImport + 45
                val i1 = i % 128
                seedStatic = i1
                if (i % 2 == 0) {
                    val i3 = i1 + 0x2f
                    seedImport = i3 % 128
                    if (i3 % 2 != 0) return ""
                }
                throw NullPointerException()
            }
        override val der: ByteArray
            get() {
                // From seedStatic 0, next is 89, which is odd, so an empty array is returned; an
                // odd seedStatic makes next even and the read throws.
                val i = seedStatic
                seedImport = (i + 0x25) % 128
                val result = byteArrayOf()
                val next = i + 89
                seedImport = next % 128
                if (next % 2 != 0) {
                    return result
                }
                throw NullPointerException()
            }

        private companion object {
            // Call counters; on some parities a call fails instead of returning.
            var seedImport = 1
            var seedStatic = 0
        }
    }

    private val emptyKey: PublicKey = EmptyPublicKey()

    private companion object {
        // Call counters; on some parities a call fails instead of returning.
        var seedImport = 1
        var seedStatic = 0
    }

}
