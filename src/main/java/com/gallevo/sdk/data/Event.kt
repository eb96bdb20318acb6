package com.gallevo.sdk.data

import com.gallevo.sdk.i.EventType
import com.gallevo.sdk.i.UploadRecord
import java.util.Base64

/** A detected driving event; [data] is the collision detector's record of it, which EventConverter decodes. */
class Event(
    @JvmField val eventType: EventType,
    @JvmField val data: ByteArray,
    timestamp: Long = System.currentTimeMillis()) : UploadRecord(timestamp) {

    /** The timestamp, the event type as an Int and the detector's record. */
    override fun uploadSizeBytes(): Int = super.uploadSizeBytes() + Int.SIZE_BYTES + data.size

    override fun asMapForUpload(): MutableMap<String, Any?> {
        val eventMap = super.asMapForUpload()
        eventMap["eventType"] = eventType.name
        eventMap["data"] = Base64.getEncoder().encodeToString(data)
        return eventMap
    }
}
