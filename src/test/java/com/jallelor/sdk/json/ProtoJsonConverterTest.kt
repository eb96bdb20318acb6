/*
 * Converts JSON text to a protobuf Struct and back, checks that a top level that is not an object
 * is rejected, and checks the acknowledgement built from a number and an id.
 */
package com.jallelor.sdk.json

import com.google.protobuf.Value
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtoJsonConverterTest {
    @Test
    fun jsonGoesToStructAndBack() {
        val struct = ProtoJsonConverter.jsonToStruct(
            """{"n": 5, "b": true, "s": "x", "z": null, "o": {"l": [1, 2]}, "mixed": [1, "a"], "empty": []}"""
        )
        assertEquals(Value.KindCase.NULL_VALUE, struct.fieldsMap["z"]!!.kindCase)
        val json = ProtoJsonConverter.structToJson(struct)
        // Struct stores numbers as doubles, so the integer 5 comes back as 5.0.
        assertEquals(5.0, json.get("n"))
        assertEquals(true, json.getBoolean("b"))
        assertEquals("x", json.getString("s"))
        assertTrue(json.isNull("z"))
        // The list also holds doubles; org.json prints whole-number doubles without a fraction, so
        // it reads [1,2].
        assertEquals("[1,2]", json.getJSONObject("o").getJSONArray("l").toString())
        // every element is read as its own kind
        assertEquals("[1,\"a\"]", json.getJSONArray("mixed").toString())
        assertEquals(0, json.getJSONArray("empty").length())
    }

    @Test(expected = JSONException::class)
    fun textThatIsNoObjectThrows() {
        ProtoJsonConverter.jsonToStruct("[1]")
    }

    @Test
    fun ackMessage() {
        val ack = ProtoJsonConverter.buildAckMessage(1234L, 7)
        assertEquals(7, ack.ackId)
        // The first argument is carried as the received field, a double in the Struct.
        assertEquals(1234.0, ack.data.structValue.fieldsMap["received"]!!.numberValue, 0.0)
    }
}
