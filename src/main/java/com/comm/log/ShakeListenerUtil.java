/*
 * Watches the accelerometer and, once it detects a shake, vibrates and opens LogListViewActivity.
 * registerListener must be called before any readings arrive, and unregister stops them.
 * onSensorChanged keeps a small two-step state in isFirstInto and mFirstIntoTime. A first strong
 * reading arms it, a later strong reading at least INTERVAL_TWO_SHAKE ms after that fires it, and
 * a long quiet spell disarms it.
 */
package com.comm.log;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeListenerUtil implements SensorEventListener {
    private Context mContext;
    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    private long mFirstIntoTime;//第一次振动的时间
    private boolean isFirstInto;//是否是第一次振动
    /**
     * The threshold applies to each accelerometer axis in m/s², and the sum of all three axes is
     * compared against twice this value.
     */
    private static final int SHAKE_RATING = 14;//摇一摇衡量值（通用，三个指数中任意一个大于SHAKE_RATING时会触发）
    private static final int INTERVAL_TWO_SHAKE = 500;//两次振动间隔触发事件的时间

    private static final String FILE_NAME = "ShakeListener";

    public interface OnSaveOverListener {
        void saveOver();
    }

    /**
     * 判断是否注册感应事件成功，未成功则不能销毁对象
     */
    private boolean isRigesterListener;

    public ShakeListenerUtil(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * 设置手机震动
     */
    public void startVibrato() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // 设置震动:pattern[]是等待/震动的时间.index=0代表第一个等待震动的时间,index=1代表第二个震动的时间
        // { 500，200，500，200 }:指的是:先等待500ms,震动200ms,再等待500ms，再震动200ms
        long[] pattern = {500, 200, 500, 200};
        // A repeat index of -1 plays the pattern once without looping.
        mVibrator.vibrate(pattern, -1);
    }

    public void resetListener(Context context) {
        registerListener(context);
    }

    /**
     * 注册感应器事件，初始化参数
     */
    public void registerListener(Context context) {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // This flag lets unregister skip the unregister call when registration never happened.
        isRigesterListener = true;
    }

    /**
     * 取消注册感应测听事件
     */
    public void unregister() {
        if (mSensorManager != null && isRigesterListener) {
            mSensorManager.unregisterListener(this);
            isRigesterListener = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 如果已经在LogListViewActivity界面，则不监听
        if (LogListViewActivity.isActive) {
            // Readings are skipped while the log list is already showing, so shaking there does
            // not launch it again.
            return;
        }

        int sensorType = event.sensor.getType();
        float[] values = event.values;
        long nowTime = System.currentTimeMillis();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {//摇一摇指数
            // A reading counts as strong if any axis exceeds 14 or the axes together exceed 28;
            // for example, (10, 10, 10) passes only through the sum, since 30 > 28.
            if (Math.abs(values[0]) > SHAKE_RATING
                    || Math.abs(values[1]) > SHAKE_RATING
                    || Math.abs(values[2]) > SHAKE_RATING
                    || (Math.abs(values[0]) + Math.abs(values[1]) + Math.abs(values[2])) > SHAKE_RATING * 2) {
                if (!isFirstInto) {
                    isFirstInto = true;
                    mFirstIntoTime = nowTime;
                } else {
                    // For example, strong readings at 0 ms and 300 ms do nothing, while another at
                    // 520 ms fires and disarms, so the next shake starts a fresh pair.
                    if (nowTime - mFirstIntoTime >= INTERVAL_TWO_SHAKE) {//相邻两次震动大于某个时间段之后
                        isFirstInto = false;
                        startVibrato();
                        Intent goLogListIntent = new Intent(mContext, LogListViewActivity.class);
                        // NEW_TASK is needed when mContext is not an Activity; SINGLE_TOP with
                        // CLEAR_TOP reuses an existing log list instead of stacking a new one.
                        goLogListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(goLogListIntent);
                    }
                }
            } else if (nowTime - mFirstIntoTime >= INTERVAL_TWO_SHAKE * 2) {
                // A quiet reading at least 1000 ms after the arming time disarms, so two strong
                // readings far apart are not counted as one shake.
                isFirstInto = false;
            }
        }
    }

    /**
     * 传感器精确度改变的回调
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
