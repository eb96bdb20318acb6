/*
 * Holds one pass or fail check over a sensor's value array, updated by each validate call and read
 * back through isPassed. ABSOLUTE_VALUE tests the first axisCount values against per-axis bounds;
 * LAST_TWO_COMPARISON sums the per-axis change since the previous call and passes only after that
 * sum has stayed in range for stableMillis. Each instance keeps its own previous values and
 * timing, so one validator serves one sensor.
 */
package com.dorlemex.documentdetector.controller.sensors;

import com.dorlemex.documentdetector.controller.viewmodel.ValidationFailure;

public class SensorValidator {
    private String message;
    private boolean passed;
    private SensorValidatorType type;
    private boolean[] absoluteAxes;
    private double[] upperBounds;
    private double[] lowerBounds;
    private float[] lastValues = null;
    private Long stableMillis;
    /**
     * -1 means the current reading is out of range; otherwise the time the current in-range run
     * began.
     */
    private long stableSinceMillis = -1;
    int axisCount;
    private ValidationFailure failure;

    public SensorValidator(SensorValidatorType type, String message, double[] lowerBounds, double[] upperBounds,
                           int axisCount, boolean[] absoluteAxes, Long stableMillis, ValidationFailure failure) {
        this.type = type;
        this.message = message;
        this.lowerBounds = lowerBounds;
        this.upperBounds = upperBounds;
        this.axisCount = axisCount;
        this.absoluteAxes = absoluteAxes;

        this.stableMillis = stableMillis;

        passed = false;
        this.failure = failure;
    }

    void validate(float[] values) {
        switch (type) {
        case ABSOLUTE_VALUE:
            for (int i = 0; i < axisCount; i++) {
                float val = values[i];
                // Compares the magnitude, so -9.7 on an absolute axis is tested as 9.7.
                if (absoluteAxes[i]) val = Math.abs(val);

                // One axis out of range fails the whole check at once.
                if (val < lowerBounds[i] || val > upperBounds[i]) {
                    passed = false;
                    return;
                }
            }

            passed = true;
            break;

        case LAST_TWO_COMPARISON:
            // The first call only stores a baseline and leaves passed false.
            if (this.lastValues == null) {
                this.lastValues = values.clone();
                return;
            }

            float sum = 0;
                for (int i = 0; i < axisCount; i++) {
                    float val = values[i] - this.lastValues[i];
                    if (absoluteAxes[i]) val = Math.abs(val);
                    sum += val;
                }

                // Only index 0 of the bounds is used: with bounds 0 and 0.5, absolute changes of
                // 0.1, 0.2 and 0.1 sum to 0.4 and count as steady.
                if (sum >= lowerBounds[0] && sum <= upperBounds[0]) {
                    if (stableSinceMillis == -1) /* not set yet */ stableSinceMillis = System.currentTimeMillis();
                } else {
                    stableSinceMillis = -1;
                }

                // With stableMillis 1000 and steady readings from t=0, the first event at or after
                // t=1000 passes; any out-of-range event resets the timer.
                if (stableSinceMillis != -1 && System.currentTimeMillis() >= stableSinceMillis + stableMillis) {
                    passed = true;
                } else {
                    passed = false;
                }

                this.lastValues = values.clone();

            break;

        default:
            break;
        }
    }

    boolean isPassed() {
        return passed;
    }

    public ValidationFailure getValidationFailure() {
        return failure;
    }

    String getMessage() {
        return message;
    }
}
