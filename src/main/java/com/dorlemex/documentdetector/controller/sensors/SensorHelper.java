/*
 * Registers light and accelerometer listeners and keeps one pass or fail verdict over their
 * readings, along with the message and ValidationFailure of the first validator that fails. The
 * constructor turns each non-null settings object into a SensorRequest holding one or more
 * SensorValidators, then registerSensors binds each request to the device's default sensor of that
 * type. Each event updates its own sensor's validators and then rescans all validators under lock,
 * so getInvalidMessage and getValidationFailure read a matching pair. Callers poll isValid, which
 * is volatile and unlocked, and onPause unregisters the listener.
 */
package com.dorlemex.documentdetector.controller.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.R;
import com.dorlemex.documentdetector.controller.viewmodel.ValidationFailure;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.SensorLuminositySettings;
import com.dorlemex.documentdetector.input.SensorOrientationSettings;
import com.dorlemex.documentdetector.input.SensorStabilitySettings;

import java.util.ArrayList;

public class SensorHelper {

    /**
     * Guards invalidMessage and validationFailure, which the sensor callback writes and callers
     * read from other threads.
     */
    private final Object lock = new Object();
    private SensorManager sensorManager;
    /**
     * Starts false, so the helper reports invalid until a full scan passes, unless no sensor is
     * registered.
     */
    private volatile boolean valid = false;
    private String invalidMessage;
    private ArrayList<SensorRequest> sensorRequests;
    private ArrayList<SensorInstance> sensorInstances;
    private ValidationFailure validationFailure;

    // Listens for the change of sensor values
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (lock) {
                SensorInstance sensorInstance = findSensorInstance(event.sensor.getType());
                // Events for a sensor type with no registered instance are ignored.
                if (sensorInstance == null) return;
                sensorInstance.validate(event.values);

                boolean passed = true;
                // The scan stops at the first failing validator in registration order (light
                // before accelerometer, orientation before stability), so that validator's message
                // and failure are kept.
                for (SensorInstance instance : sensorInstances) {
                    for (SensorValidator validator : instance.getSensorValidators()) {
                        if (!validator.isPassed()) {
                            invalidMessage = validator.getMessage();
                            validationFailure = validator.getValidationFailure();
                            passed = false;
                            break;
                        }
                    }
                    if (!passed) break;
                }
                // Validators of a sensor that has sent no event still hold passed=false from
                // construction, so the helper stays invalid until every sensor has reported.
                valid = passed;
            }
        }

        private SensorInstance findSensorInstance(int sensorType) {
            for (SensorInstance instance : sensorInstances) {
                if (instance.getSensor().getType() == sensorType) return instance;
            }
            return null;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public SensorHelper(Context context, SensorLuminositySettings luminositySettings, SensorOrientationSettings orientationSettings,
                        SensorStabilitySettings stabilitySettings, DocumentDetectorActivity activity, DocumentDetector detector) {

        // Shown until the first full scan passes or fails, with stability as the default failure.
        invalidMessage = activity.getString(R.string.sensor_still_starting);
        sensorRequests = new ArrayList<>();
        sensorInstances = new ArrayList<>();

        validationFailure = ValidationFailure.SENSOR_STABILITY_FAILURE;

        if (luminositySettings != null) {
            // Light level in lux must be at least the threshold; the upper bound Double.MAX_VALUE
            // makes the check one-sided, and only the first event value is read.
            sensorRequests.add(new SensorRequest(Sensor.TYPE_LIGHT, new SensorValidator[] {
                    new SensorValidator(SensorValidatorType.ABSOLUTE_VALUE, detector.getMessageSettings().getSensorLuminosityMessage(activity),
                            new double[] {luminositySettings.getLuminosityThreshold()}, new double[] {Double.MAX_VALUE},
                            1, new boolean[]{false}, null, ValidationFailure.SENSOR_LUMINOSITY_FAILURE)
            }));
        }

        if (orientationSettings != null || stabilitySettings != null) {
            ArrayList<SensorValidator> validators = new ArrayList<>();

            if (orientationSettings != null) {
                // Each accelerometer axis, as an absolute value, must be within the threshold of
                // 0, 0 and 9.81 m/s² respectively, which holds only when the device lies roughly
                // flat; for threshold 2 the z magnitude must be between 7.81 and 11.81.
                validators.add(new SensorValidator(SensorValidatorType.ABSOLUTE_VALUE,
                        detector.getMessageSettings().geSensorOrientationMessage(activity),
                        new double[] {-orientationSettings.getOrientationThreshold(), -orientationSettings.getOrientationThreshold(), 9.81 - orientationSettings.getOrientationThreshold()},
                        new double[] {orientationSettings.getOrientationThreshold(), orientationSettings.getOrientationThreshold(), 9.81 + orientationSettings.getOrientationThreshold()},
                        3, new boolean[]{true, true, true}, null, ValidationFailure.SENSOR_ORIENTATION_FAILURE));
            }

            if (stabilitySettings != null) {
                // The summed absolute change over three axes between consecutive events must stay
                // between 0 and the threshold for getStabilityStabledMillis milliseconds;
                // validationFailure here is still the SENSOR_STABILITY_FAILURE set above.
                validators.add(new SensorValidator(SensorValidatorType.LAST_TWO_COMPARISON, detector.getMessageSettings().getSensorStabilityMessage(activity),
                        new double[] {0}, new double[] {stabilitySettings.getStabilityThreshold()},
                        3, new boolean[]{true, true, true}, stabilitySettings.getStabilityStabledMillis(), validationFailure));
            }
            sensorRequests.add(new SensorRequest(Sensor.TYPE_ACCELEROMETER, validators.toArray(new SensorValidator[0]) ));
        }

        // Replaces the list made earlier, which is still empty here, before registerSensors fills
        // it.
        sensorInstances = new ArrayList<>();
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        registerSensors();
    }

    public String getInvalidMessage() {
        synchronized (lock) {
            return invalidMessage;
        }
    }

    public ValidationFailure getValidationFailure(){
        synchronized (lock) {
            return validationFailure;
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Used to disable sensors
     */
    public void onPause() {
        // Unregisters only if registerSensors bound at least one sensor.
        if (sensorInstances.size() > 0) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Used to register sensors
     */
    private void registerSensors() {
        for (SensorRequest req : sensorRequests) {
            Sensor defaultSensor = sensorManager.getDefaultSensor(req.getSensorType());
            // A sensor type the device lacks is skipped, and its checks are dropped.
            if (defaultSensor == null) continue;

            sensorInstances.add(new SensorInstance(defaultSensor, req.getSensorValidators()));
            // SENSOR_DELAY_FASTEST asks for the highest event rate, so the listener runs often and
            // takes the lock each time.
            sensorManager.registerListener(sensorListener, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        if (sensorInstances.size() == 0) {
            // With no sensors available there is nothing to check, so the helper is valid at once.
            valid = true;
        }
    }
}
