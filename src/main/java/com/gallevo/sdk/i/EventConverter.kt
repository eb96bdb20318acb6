package com.gallevo.sdk.i

import com.gallevo.sdk.cdetectorlib.CCollisionEvent
import com.gallevo.sdk.data.Event
import java.nio.ByteBuffer

/** Converts between the SDK's events and the collision detector's records and codes. */
object EventConverter {
    /** The detector's record: five Doubles, the airbag flag and three Int codes, in CollisionInfo's order. */
    const val COLLISION_RECORD_BYTES = Double.SIZE_BYTES * 5 + Byte.SIZE_BYTES + Int.SIZE_BYTES * 3

    @JvmStatic
    fun isCollisionEvent(event: Event): Boolean = event.eventType == EventType.Collision

    /** Decodes the event's record; a record that is too short decodes as one that fails its validity check. */
    @JvmStatic
    fun toCollisionEvent(event: Event): CCollisionEvent {
        if (event.data.size < COLLISION_RECORD_BYTES) {
            return CCollisionEvent(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, false, -1, -1, -1)
        }
        val record = ByteBuffer.wrap(event.data)
        return CCollisionEvent(record.double, record.double, record.double, record.double, record.double,
                record.get() != 0.toByte(), record.int, record.int, record.int)
    }

    @JvmStatic
    fun toVehicleType(code: Int): VehicleType = VehicleType.entries.getOrElse(code) { VehicleType.Unknown }

    @JvmStatic
    fun toCollisionSeverity(code: Int): CollisionSeverity =
            CollisionSeverity.entries.getOrElse(code) { CollisionSeverity.Unknown }

    @JvmStatic
    fun toImpactDirection(code: Int): ImpactDirection =
            ImpactDirection.entries.getOrElse(code) { ImpactDirection.Unknown }
}
