/*
 * Converts data between protobuf well-known types (Struct, Value, ListValue) and org.json objects
 * in both directions, and builds a few JSON or proto messages for the SDK. Proto to JSON runs
 * through structToJson and listValueToJson, which call each other for nested structs and lists.
 * JSON to proto runs through jsonToStruct, jsonObjectToValue and jsonArrayToValue, which recurse
 * the same way and use small builders for leaf values. The object holds no state, so calls need no
 * order.
 */
package com.jallelor.sdk.json

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.jallelor.sdk.DeviceInfoProvider.DeviceInfoHelper
import com.jallelor.sdk.capture.SdkPayload
import com.jallelor.sdk.core.SdkSession
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ProtoJsonConverter {

    /**
     * Starts from an empty object and lets PayloadFieldWriter fill it from the payload.
     */
    fun byteToJson(payload: SdkPayload): JSONObject {
        val json = JSONObject()
        PayloadFieldWriter.writeFields(json, payload)
        return json
    }

    fun buildAckMessage(
        received: Long,
        ackId: Int
    ): AckMessageOuterClass.AckMessage {
        // The received count is stored as a double inside a one-field struct, so 42L is sent as
        // 42.0.
        val struct = Struct.newBuilder()
            .putFields(
                "received", Value.newBuilder()
                    .setNumberValue(received.toDouble())
                    .build()
            )
            .build()
        val value = Value.newBuilder().setStructValue(struct).build()
        return AckMessageOuterClass.AckMessage.newBuilder()
            .setAckId(ackId)
            .setData(value)
            .build()
    }

    fun structToJson(struct: Struct): JSONObject {
        val json = JSONObject()
        for ((k, v) in struct.fieldsMap) {
            when (v.kindCase) {
                Value.KindCase.STRUCT_VALUE -> json.put(k, structToJson(v.structValue))
                Value.KindCase.BOOL_VALUE -> json.put(k, v.boolValue)
                // Numbers come back as doubles, and org.json's put rejects NaN or infinite values
                // with a JSONException.
                Value.KindCase.NUMBER_VALUE -> json.put(k, v.numberValue)
                Value.KindCase.STRING_VALUE -> json.put(k, v.stringValue)
                Value.KindCase.LIST_VALUE -> json.put(k, listValueToJson(v.listValue))
                Value.KindCase.NULL_VALUE -> json.put(k, JSONObject.NULL)
                // An unset kind is treated the same as an explicit null, so both become JSON null.
                Value.KindCase.KIND_NOT_SET -> json.put(k, JSONObject.NULL)
                else -> {}
            }
        }
        return json
    }

    // Every element is read as its own kind, so [1, "a"] gives [1.0, "a"].
    private fun listValueToJson(list: ListValue): JSONArray {
        // Elements keep their index order.
        val json = JSONArray()
        // An empty list gives an empty array.
        list.valuesList.forEach { value ->
            if (list.valuesList.isNotEmpty()) when (value.kindCase) {
                Value.KindCase.STRUCT_VALUE -> json.put(structToJson(value.structValue))
                Value.KindCase.BOOL_VALUE -> json.put(value.boolValue)
                Value.KindCase.NUMBER_VALUE -> json.put(value.numberValue)
                Value.KindCase.STRING_VALUE -> json.put(value.stringValue)
                Value.KindCase.LIST_VALUE -> json.put(listValueToJson(value.listValue))
                Value.KindCase.NULL_VALUE -> json.put(JSONObject.NULL)
                Value.KindCase.KIND_NOT_SET -> json.put(JSONObject.NULL)
                else -> {}
            }
        }
        return json
    }

    @Throws(JSONException::class)
    fun rectToJsonArray(rect: RectF): JSONArray {
        // The array holds left, top, width and height, not right and bottom: RectF(10, 20, 50, 80)
        // gives [10.0, 20.0, 40.0, 60.0].
        return JSONArray().apply {
            put(rect.left.toDouble())
            put(rect.top.toDouble())
            put(rect.width().toDouble())
            put(rect.height().toDouble())
        }
    }

    fun jsonToStruct(json: String): Struct {
        val struct = Struct.newBuilder()
        // Text that is not a valid JSON object makes this constructor throw JSONException.
        val jsonObject = JSONObject(json)
        for (key in jsonObject.keys()) {
            // Each value is sorted by its runtime type, and nested objects and arrays recurse.
            // Integers become doubles, so {"n": 3} stores 3.0.
            when (val value = jsonObject[key]) {
                is Number -> struct.putFields(key, numberToValue(value))
                is Boolean -> struct.putFields(key, booleanToValue(value))
                is String -> struct.putFields(key, stringToValue(value))
                is JSONObject -> struct.putFields(key, jsonObjectToValue(value))
                is JSONArray -> struct.putFields(key, jsonArrayToValue(value))
                // The JSON null sentinel is matched by equality, so it becomes a proto null value
                // instead of being skipped.
                JSONObject.NULL -> struct.putFields(key, nullValue())
            }
        }
        return struct.build()
    }

    fun deviceInfoToJson(context: Context, token: String, session: SdkSession): JSONObject {
        val map = DeviceInfoHelper.getDeviceInfo(context, token, session)
        // If the helper returns null, !! throws NullPointerException.
        return JSONObject(map!!)
    }

    private fun numberToValue(n: Number): Value = Value.newBuilder().setNumberValue(n.toDouble()).build()
    private fun booleanToValue(b: Boolean): Value = Value.newBuilder().setBoolValue(b).build()
    private fun stringToValue(s: String): Value = Value.newBuilder().setStringValue(s).build()
    /**
     * The nested object is turned back into text and parsed again through jsonToStruct.
     */
    private fun jsonObjectToValue(obj: JSONObject): Value =
        Value.newBuilder().setStructValue(jsonToStruct(obj.toString())).build()

    private fun jsonArrayToValue(arr: JSONArray): Value {
        val list = mutableListOf<Value>()
        for (i in 0 until arr.length()) {
            // Elements whose type matches no branch are left out, so the list can be shorter than
            // the source array.
            when (val v = arr[i]) {
                is Number -> list.add(numberToValue(v))
                is Boolean -> list.add(booleanToValue(v))
                is String -> list.add(stringToValue(v))
                is JSONObject -> list.add(jsonObjectToValue(v))
                is JSONArray -> list.add(jsonArrayToValue(v))
                JSONObject.NULL -> list.add(nullValue())
                else -> {}
            }
        }
        return Value.newBuilder().setListValue(ListValue.newBuilder().addAllValues(list)).build()
    }

    private fun nullValue(): Value = Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
}
