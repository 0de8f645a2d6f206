/*
 * Watches the system settings table and passes each change on to a SoundChangeListener.
 * registerVolumeChangeReceiver creates a SettingsContentObserver and attaches it to
 * Settings.System.CONTENT_URI with descendants included, so any system setting change, not only a
 * volume change, reaches onChange, which calls the current listener.
 * unregisterVolumeChangeReceiver detaches the stored observer. The listener may be set before or
 * after registering, since it is read at each change.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class SoundChangeListenerHelper {

    private Context mContext;
    private  SettingsContentObserver mSettingsContentObserver;
    private SoundChangeListener mSoundChangeListener;

    public void setSoundChangeListener(SoundChangeListener mSoundChangeListener){
        this.mSoundChangeListener = mSoundChangeListener;
    }

    public SoundChangeListenerHelper(Context mContext) {
        this.mContext = mContext;
    }


    public static SoundChangeListenerHelper newInstance(Context context) {
        return new SoundChangeListenerHelper(context);
    }

    /**
     * 注册声音大小的监听，在离开长时间不用的时候记得注销
     */
    public void registerVolumeChangeReceiver() {
        // new Handler() binds to the calling thread's Looper, so onChange runs on that thread, and
        // registration must happen on a thread that has a Looper.
        mSettingsContentObserver = new SettingsContentObserver(mContext,new Handler());
        mContext.getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mSettingsContentObserver );
    }

    /**
     * 取消监听，离开要调用
     */
    public void unregisterVolumeChangeReceiver() {
        // Detaches the observer stored by the most recent register call.
        mContext.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    public class SettingsContentObserver extends ContentObserver {

        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context=c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }


        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // With no listener set, the change is only logged.
            if (mSoundChangeListener != null){
                mSoundChangeListener.onSoundChange();
            }
            LogUtils.i("SoundChangeListenerHelper:","onChange");

        }
    }

    public interface SoundChangeListener{
        void onSoundChange();
    }
}
