package com.gallevo.sdk.i

/** Base of every record that is uploaded: it carries the time the record was made. */
open class UploadRecord(@JvmField val timestamp: Long = System.currentTimeMillis()) {

    /** Size of the record on upload: the timestamp. */
    open fun uploadSizeBytes(): Int = Long.SIZE_BYTES

    open fun asMapForUpload(): MutableMap<String, Any?> = mutableMapOf("timestamp" to timestamp)
}
