/*
 * Records each light reading on the capture helper. When a reading is 40 or below, it posts a
 * single FocusResetTask to the main handler after 3 seconds. While the helper's focusPending flag
 * is set, further dark readings schedule nothing more.
 */
package app.capture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

import app.capture.camera.CameraManager;

public final class LightSensorListener implements SensorEventListener {

    public Sensor lightSensor;

    public CameraManager.PreviewCallback listener;

    public LightSensorListener(CameraManager.PreviewCallback callback){
        listener = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CameraManager.PreviewCallback previewCallback = listener;
        if(previewCallback==null){
            return;
        }
        // For a light sensor, values[0] is the ambient light level in lux.
        float lightValue = event.values[0];
        // The callback must be a CameraEventAdapter; any other PreviewCallback throws
        // ClassCastException here.
        CameraEventAdapter lightCallback = (CameraEventAdapter) previewCallback;
        // In low light, check again once after a delay
        if(lightValue <= 40.0F){
            CaptureHelper helper = lightCallback.helper;
            if(!helper.focusPending){
                helper.focusPending = true;
                App.instance.mainHandler.postDelayed(new FocusResetTask(lightCallback), 3000L);
            }
        }
        // Every reading, dark or not, is stored in lastFocusDistance.
        lightCallback.helper.lastFocusDistance = lightValue;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
