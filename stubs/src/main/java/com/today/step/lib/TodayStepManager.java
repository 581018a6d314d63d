// Stand-in for the step counter library's service start and today's step count. It counts with the
// platform's step counter sensor when the device has one, from the moment the service starts;
// without that sensor (as here) no steps are ever counted.
package com.today.step.lib;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TodayStepManager {

    private static float sBaseline = -1;
    private static int sSteps;

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The sensor reports the steps since boot; today's count runs from the first report.
            if (sBaseline < 0) {
                sBaseline = event.values[0];
            }
            sSteps = (int) (event.values[0] - sBaseline);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void startTodayStepService(Application application) {
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(LISTENER, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static int getCurrentTimeSportStep() {
        return sSteps;
    }
}
