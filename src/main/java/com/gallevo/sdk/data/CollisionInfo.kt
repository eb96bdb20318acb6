/*
 * Builds an uploadable collision record from a generic Event and defines how it is sized and
 * serialized. The factory converts the event to a CCollisionEvent through EventConverter, copies
 * its numeric readings and maps its type, severity and impact direction back through
 * EventConverter. Sizing and serialization both fold in the wrapped event's own values.
 */
package com.gallevo.sdk.data

import com.gallevo.sdk.cdetectorlib.CCollisionEvent
import com.gallevo.sdk.i.CollisionSeverity
import com.gallevo.sdk.i.EventConverter
import com.gallevo.sdk.i.EventType
import com.gallevo.sdk.i.ImpactDirection
import com.gallevo.sdk.i.UploadRecord
import com.gallevo.sdk.i.VehicleType
import kotlin.jvm.JvmStatic

class CollisionInfo(
    @JvmField val accidentEvent: Event,
    @JvmField val currentSpeed: Double,
    @JvmField val gForce: Double,
    @JvmField val heading: Double,
    @JvmField val decelerationRate: Double,
    @JvmField val brakeDistance: Double,
    @JvmField val airbagDeployed: Boolean,
    @JvmField val vehicleType: VehicleType,
    @JvmField val collisionSeverity: CollisionSeverity,
    @JvmField val directionOfImpact: ImpactDirection) : UploadRecord() {

    companion object {
        @JvmStatic
        fun createCollisionInfoForEvent(event: Event): CollisionInfo? {
            // Either test lets the event through; any other event returns null without being
            // converted.
            return if ((event.eventType == EventType.Accident) || EventConverter.isCollisionEvent(event)) {
                val collisionEvent: CCollisionEvent = EventConverter.toCollisionEvent(event)
                // A converted event that reports itself invalid also yields null, so callers must
                // handle null even for accident events.
                if (collisionEvent.isValid()) {
                    CollisionInfo(event,
                            collisionEvent.currentSpeed(),
                            collisionEvent.gForce(),
                            collisionEvent.heading(),
                            collisionEvent.decelerationRate(),
                            collisionEvent.brakeDistance(),
                            collisionEvent.airbagDeployed(),
                            EventConverter.toVehicleType(collisionEvent.vehicleType()),
                            EventConverter.toCollisionSeverity(collisionEvent.collisionSeverity()),
                            EventConverter.toImpactDirection(collisionEvent.directionOfImpact()))
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    override fun uploadSizeBytes(): Int {
        // Fixed part is 1 + 4 × 3 + 8 × 5 = 53 bytes, and the wrapped event's own size is added on
        // top.
        return Byte.SIZE_BYTES + Int.SIZE_BYTES * 3 + Double.SIZE_BYTES * 5 + accidentEvent.uploadSizeBytes()
    }

    override fun asMapForUpload(): MutableMap<String, Any?> {
        val collisionMap = super.asMapForUpload()
        // The source event is nested as its own map instead of being flattened into this one.
        collisionMap["accidentEvent"] = accidentEvent.asMapForUpload()
        // Collision info is uploaded without its own timestamp
        collisionMap.remove("timestamp")
        return collisionMap
    }
}
