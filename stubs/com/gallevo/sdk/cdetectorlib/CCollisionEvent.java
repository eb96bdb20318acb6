// Stand-in for the native collision detector's record (cdetectorlib), which is not here: it holds the values
// that EventConverter decodes from an event's record, and checks them as the detector would.
package com.gallevo.sdk.cdetectorlib;

public class CCollisionEvent {
  private final double currentSpeed;
  private final double gForce;
  private final double heading;
  private final double decelerationRate;
  private final double brakeDistance;
  private final boolean airbagDeployed;
  private final int vehicleType;
  private final int collisionSeverity;
  private final int directionOfImpact;

  public CCollisionEvent(double currentSpeed, double gForce, double heading, double decelerationRate,
      double brakeDistance, boolean airbagDeployed, int vehicleType, int collisionSeverity, int directionOfImpact) {
    this.currentSpeed = currentSpeed;
    this.gForce = gForce;
    this.heading = heading;
    this.decelerationRate = decelerationRate;
    this.brakeDistance = brakeDistance;
    this.airbagDeployed = airbagDeployed;
    this.vehicleType = vehicleType;
    this.collisionSeverity = collisionSeverity;
    this.directionOfImpact = directionOfImpact;
  }

  /** Valid when the measures are real and not negative, the heading is in degrees and the codes are set. */
  public boolean isValid() {
    return currentSpeed >= 0 && gForce >= 0 && decelerationRate >= 0 && brakeDistance >= 0
        && heading >= 0 && heading < 360
        && !Double.isInfinite(currentSpeed + gForce + decelerationRate + brakeDistance)
        && vehicleType >= 0 && collisionSeverity >= 0 && directionOfImpact >= 0;
  }

  public double currentSpeed() { return currentSpeed; }
  public double gForce() { return gForce; }
  public double heading() { return heading; }
  public double decelerationRate() { return decelerationRate; }
  public double brakeDistance() { return brakeDistance; }
  public boolean airbagDeployed() { return airbagDeployed; }
  public int vehicleType() { return vehicleType; }
  public int collisionSeverity() { return collisionSeverity; }
  public int directionOfImpact() { return directionOfImpact; }
}
