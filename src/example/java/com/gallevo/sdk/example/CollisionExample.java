package com.gallevo.sdk.example;

import com.gallevo.sdk.data.CollisionInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.i.EventConverter;
import com.gallevo.sdk.i.EventType;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The caller's part for CollisionInfo: an accident event with the collision detector's record, its
 * CollisionInfo, the upload map and size, printed.
 */
public class CollisionExample {

  @Test
  public void run() {
    // speed, g-force, heading, deceleration, brake distance; airbag; vehicle type, severity, impact direction
    byte[] record = ByteBuffer.allocate(EventConverter.COLLISION_RECORD_BYTES).putDouble(72.0).putDouble(4.5)
        .putDouble(90.0).putDouble(9.1).putDouble(12.0).put((byte) 1).putInt(1).putInt(3).putInt(2).array();
    Event event = new Event(EventType.Accident, record, System.currentTimeMillis());
    CollisionInfo info = CollisionInfo.createCollisionInfoForEvent(event);
    System.out.println("vehicle " + info.vehicleType + ", severity " + info.collisionSeverity
        + ", impact " + info.directionOfImpact + ", airbag " + info.airbagDeployed);
    System.out.println("upload map: " + info.asMapForUpload());
    System.out.println("upload size: " + info.uploadSizeBytes() + " bytes (event: " + event.uploadSizeBytes() + ")");
  }
}
