/*
 * A service with no work and no binding. It only stays alive: START_STICKY asks the system to
 * recreate it after its process is killed.
 */
package com.wellatra.takeaway.msg.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务：个推SDK在其中运行（独立进程 ":pushservice"），由 PushManager.initialize 指定
 */
public class TakeawayPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding, so clients can only start this service.
        return null;
    }
}
