/*
 * Supplies empty name sets and hex strings, stepping a private pair of companion counters on each
 * call. The parity of the counters picks the branch taken: some branches throw, and in toHex the
 * parity picks the arithmetic. toHexString passes toHex a modifier chosen by parity. randomHexSet
 * returns the given names unchanged unless they are empty, in which case it returns a set holding
 * one random hex value.
 */
package com.jallelor.sdk.hex

import kotlin.random.Random

abstract class HexSets {

    open fun emptyNames(): Set<String> {
        val i1 = seedStatic + 0x17
        seedImport = i1 % 128
        if (i1 % 2 != 0) {
            return emptySet()
        }
        emptySet<String>()
        throw NullPointerException()
    }

    open fun emptyNameSet(): Set<String> {
        seedImport = (seedStatic + 0x3d) % 128
        val names = emptySet<String>()
        seedStatic = (seedImport + 93) % 128
        return names
    }

    companion object {
        /**
         * When i3 is odd, value*20+modifier is hexed, so value 3 with modifier 1 gives 61, "3d".
         * When it is even, value is shifted left, and since Int shifts use only the low five bits
         * of the count, shl 85 acts as shl 21.
         */
        @JvmStatic
        fun toHex(value: Int, modifier: Int): String {
            val i3 = seedStatic + 13
            seedImport = i3 % 128
            return java.lang.Integer.toHexString(
                if (i3 % 2 != 0)
                    value * 20 + modifier
                else
                    (value shl 85) shl modifier
            )
        }

        @JvmStatic
        fun toHexString(value: Int): String {
            val i5 = seedStatic + 0x6d
            seedImport = i5 % 128
            return if (i5 % 2 == 0) {
                toHex(value, 1)
            } else {
                toHex(value, 0)
            }
        }

        // An empty set is replaced by one random hex value below the limit.
        @JvmStatic
        fun randomHexSet(names: Set<String>, limit: Int): Set<String> {
            val i3 = seedStatic + 0x6f
            seedImport = i3 % 128
            if (i3 % 2 == 0) {
                names.isEmpty()
                throw NullPointerException()
            }
            // Random.nextInt excludes its upper bound, so limit 100 draws from 83 to 98, giving
            // "53" to "62".
            if (names.isEmpty()) {
                seedStatic = (seedImport + 0x11) % 128
                val result = setOf(
                    java.lang.Integer.toHexString(
                        Random.nextInt(limit - 17, limit - 1)
                    )
                )
                seedStatic = (seedImport + 0x69) % 128
                return result
            }
            val i9 = (seedStatic + 0x43) % 128
            seedImport = i9
            seedStatic = (i9 + 79) % 128
            val i10 = (seedImport + 0x45) % 128
            seedStatic = i10
            seedImport = (i10 + 0x59) % 128
            return names
        }

        // Call counters; on some parities a call fails instead of returning.
        private var seedImport = 1
        private var seedStatic = 0
    }
}
