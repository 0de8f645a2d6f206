/*
 * Runs a one-shot update check as an unbound service. Each start command builds a fresh
 * TakeWayPresenter with this service as its view and asks for the newest version for the installed
 * versionCode. The service stops itself after either outcome, showing the update dialog first when
 * the answer reports a new version. The other view callbacks are left empty.
 */
package com.wellatra.takeaway.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.home.contract.TakeWayContract;
import com.wellatra.takeaway.home.presenter.TakeWayPresenter;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.home.vo.VersionVO;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckUpdateService extends Service implements TakeWayContract.View {
    private final String TAG = CheckUpdateService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("devtrace", "CheckUpdateService.onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("devtrace", "----------onStartCommand--------------->");
        checkUpdate();
        return super.onStartCommand(intent, flags, startId);
    }


    private void checkUpdate() {
        final TakeWayPresenter presenter = new TakeWayPresenter();
        presenter.setView(this);
        Map<String, Object> param = new HashMap<>();
        // The request carries the fixed system value 0 and the app's versionCode; the presenter
        // adds authKeySign when a permission is cached.
        param.put("system", 0);
        param.put("version", SystemUtils.getPackageInfo(TakeawayApplication.getApplication().getApplicationContext()).versionCode);
        presenter.doNewVersion(param);
    }

    @Override
    public void onTips(CharSequence tip) {

    }

    @Override
    public void onError(CharSequence error) {
        // An error ends the service without any message to the user.
        stopSelf();
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public void onNewVersion(UpdateVO updateVO) {
        if (updateVO.hasNew()) {
            DialogUtils.showUpdateDialog(this, updateVO);
        }
        stopSelf();
    }

    @Override
    public void onVersionHistory(List<VersionVO> list) {

    }

    @Override
    public Context getCtx() {
        return this;
    }
}
