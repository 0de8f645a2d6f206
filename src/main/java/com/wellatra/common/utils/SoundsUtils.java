/*
 * Decides whether the device's sound counts as low by checking the ring and system stream volumes,
 * one extra stream on meizu devices only, and the silent ringer mode. isVolumeLower(Context) ORs
 * these checks in that order and stops at the first true one, so later checks and their log lines
 * are skipped.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public  class SoundsUtils {

    private static final String TAG = "SoundsUtils";

    public static boolean isVolumeLower(Context context){
        return isVolumeLowerRing(context)||isVolumeLowerSystem(context)||isVolumeLowerMZNotification(context)||isSlientSound(context);
    }

    public static boolean isVolumeLower(Context context,int streamType){
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(streamType);
        int maxVolume = am.getStreamMaxVolume(streamType);
        LogUtils.i(TAG,"isVolumeLower:streamType:"+streamType+":currentVolume:"+currentVolume+":maxVolume:"+maxVolume);
        // Low means at or below half of the stream's maximum, using integer division: for a
        // maximum of 7 the limit is 3, so volume 3 is low and 4 is not.
        return  currentVolume <= maxVolume/2;
    }

    public static boolean isVolumeLowerRing(Context context){
        return isVolumeLower(context,AudioManager.STREAM_RING);
    }

    public static boolean isVolumeLowerSystem(Context context){
        return isVolumeLower(context,AudioManager.STREAM_SYSTEM);
    }

    public static boolean isVolumeLowerMZNotification(Context context){

        // Other manufacturers return false here, so stream type 5 is queried only on that one.
        if (!"meizu".equalsIgnoreCase(Build.MANUFACTURER.toLowerCase())){
            return false;
        }
        return isVolumeLower(context,5);
    }

    public static boolean isSlientSound(Context mcontext) {
        AudioManager am = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT counts; vibrate and normal modes return false.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                LogUtils.i(TAG,"isSlientSound:true");
                return true;
            default:
                LogUtils.i(TAG,"isSlientSound:false");
                return false;
        }
    }
}
