/*
 * Listens to the default light sensor between start and stop and drives the torch of the given
 * camera manager. Readings of 50 lux or less turn the torch on, readings of 400 or more turn it
 * off, and readings in between leave it unchanged, so light near a single level does not make it
 * flicker. Call start before any readings are expected; stop unregisters the listener and drops
 * the camera.
 */
package cn.com.talletia.zxing.client.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.com.talletia.zxing.client.android.camera.CameraManager;

/**
 * Switches the camera's torch on in the dark and off again in bright light, from the light
 * sensor.
 */
public final class AmbientLightManager implements SensorEventListener {

    /** at or below this (lux) the torch goes on */
    private static final float DARK_LUX = 50.0f;
    /** at or above this (lux) the torch goes off */
    private static final float BRIGHT_LUX = 400.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service nothing is registered, but the camera is still kept; no
        // readings will arrive.
        if (sensorManager == null) {
            return;
        }
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // On a device with no light sensor, lightSensor stays null, so stop later does nothing.
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        // stop acts only after a successful registration, so the sensor service was available when
        // start ran.
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float lux = sensorEvent.values[0];
        // After stop the camera is null, so a reading that was already queued is ignored.
        if (cameraManager == null) {
            return;
        }
        // For example, 30 lux turns the torch on, 200 leaves it as it is, and 500 turns it off.
        if (lux <= DARK_LUX) {
            cameraManager.setTorch(true);
        } else if (lux >= BRIGHT_LUX) {
            cameraManager.setTorch(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
