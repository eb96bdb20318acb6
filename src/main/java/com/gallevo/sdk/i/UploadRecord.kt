package com.gallevo.sdk.i

import java.lang.reflect.Modifier

/** Base of every record that is uploaded: it carries the time the record was made. */
open class UploadRecord(@JvmField val timestamp: Long = System.currentTimeMillis()) {

    /** Size of the record on upload: the timestamp. */
    open fun uploadSizeBytes(): Int = Long.SIZE_BYTES

    /** Each field of the record (the subclass's and its own timestamp) under the field's name. */
    open fun asMapForUpload(): MutableMap<String, Any?> =
        generateSequence<Class<*>>(javaClass) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .associateTo(mutableMapOf()) { it.isAccessible = true; it.name to it.get(this) }
}
