/*
 * Checks how CollisionInfo is built from an Event's raw bytes. An accident event yields the fields
 * decoded from its record and an upload map that nests the event. Other event types, and payloads
 * too short for a record, yield null.
 */
package com.gallevo.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gallevo.sdk.i.CollisionSeverity;
import com.gallevo.sdk.i.EventConverter;
import com.gallevo.sdk.i.EventType;
import com.gallevo.sdk.i.ImpactDirection;
import com.gallevo.sdk.i.VehicleType;

import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.Test;

public class CollisionInfoTest {

  /**
   * Writes a record field by field: five doubles (speed, 4.5, heading, 9.1, 12.0), one byte and
   * three ints, 5×8 + 1 + 3×4 = 53 bytes.
   */
  private static byte[] record(double speed, double heading) {
    return ByteBuffer.allocate(EventConverter.COLLISION_RECORD_BYTES).putDouble(speed).putDouble(4.5).putDouble(heading)
        .putDouble(9.1).putDouble(12.0).put((byte) 1).putInt(1).putInt(3).putInt(2).array();
  }

  @Test
  public void accidentEventGivesItsCollisionRecord() {
    Event event = new Event(EventType.Accident, record(72.0, 90.0), 1700000000000L);

    CollisionInfo info = CollisionInfo.createCollisionInfoForEvent(event);

    assertEquals(72.0, info.currentSpeed, 0);
    assertEquals(90.0, info.heading, 0);
    assertEquals(VehicleType.Car, info.vehicleType);
    assertEquals(CollisionSeverity.Severe, info.collisionSeverity);
    assertEquals(ImpactDirection.Rear, info.directionOfImpact);
    Map<String, Object> map = info.asMapForUpload();
    assertEquals(event.asMapForUpload(), map.get("accidentEvent"));
    assertFalse(map.containsKey("timestamp"));
    // The map holds ten entries and leaves out a timestamp of its own; the event's time travels
    // inside the nested accidentEvent map.
    assertEquals(10, map.size());
    assertEquals(72.0, map.get("currentSpeed"));
    assertEquals(true, map.get("airbagDeployed"));
    assertEquals(ImpactDirection.Rear, map.get("directionOfImpact"));
    // The upload size grows by exactly the 53 bytes taken by the record's fields.
    assertEquals(event.uploadSizeBytes() + 53, info.uploadSizeBytes());
  }

  @Test
  public void otherEventsGiveNull() {
    assertNull(CollisionInfo.createCollisionInfoForEvent(new Event(EventType.HardBraking, record(72.0, 90.0), 0)));
  }

  @Test
  public void invalidCollisionGivesNull() {
    // Eight bytes hold only the first double, so this Collision event is expected to give null.
    assertNull(CollisionInfo.createCollisionInfoForEvent(new Event(EventType.Collision, new byte[8], 0)));
  }
}
