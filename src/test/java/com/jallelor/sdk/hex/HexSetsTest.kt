package com.jallelor.sdk.hex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class HexSetsTest {
    @Test
    fun hexOfValues() {
        assertEquals("3c", HexSets.toHex(3, 0))
        assertEquals("3c", HexSets.toHexString(3))
        val sets = object : HexSets() {}
        assertTrue(sets.emptyNames().isEmpty())
        assertTrue(sets.emptyNameSet().isEmpty())
    }

    @Test
    fun emptySetGetsOneRandomValueBelowTheLimit() {
        repeat(20) {
            val set = HexSets.randomHexSet(emptySet(), 100)
            assertEquals(1, set.size)
            assertTrue(set.single().toInt(16) in 83..98)
        }
        val names = setOf("a1")
        assertSame(names, HexSets.randomHexSet(names, 100))
    }
}
