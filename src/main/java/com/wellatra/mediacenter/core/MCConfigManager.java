/*
 * Holds process-wide settings for the media client in one eagerly created instance: the Context
 * and access key from initConfig, account details, debug and thread options, and the service
 * configuration. initConfig must run first, since image uploads read the Context from here. It
 * parses the last saved configuration JSON so a model exists at once, then refreshes it from the
 * network, saving the raw reply on success.
 */
package com.wellatra.mediacenter.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellatra.mediacenter.cache.MCPreferenceManager;
import com.wellatra.mediacenter.listener.MCDataCallBack;
import com.wellatra.mediacenter.models.MCConfigModel;

public class MCConfigManager {

    private static MCConfigManager instance = new MCConfigManager();
    /**
     * Null until a saved or fetched configuration has been parsed.
     */
    private MCConfigModel config;
    private String uid;
    private int accessKey;
    private int accountType;
    private int maxThread;
    private Context mContext;
    /**
     * MCAction logs its slice cache and uploaded-part lists only while this is true.
     */
    private Boolean debuggable = false;


    public static MCConfigManager instance() {
        return instance;
    }

    private MCConfigManager() {
    }

    public void initConfig(Context context, int accessKey) {
        this.mContext = context;
        this.accessKey = accessKey;
        String configJson = MCPreferenceManager.instance().getString("PF_KEY_CONFIG");
        // Empty or missing saved JSON leaves the model unchanged until the network reply arrives.
        if (!TextUtils.isEmpty(configJson)) {
            Gson gson = new Gson();
            config = gson.fromJson(configJson, MCConfigModel.class);
        }
        queryConfig();
    }

    public Boolean getDebuggable() {
        return debuggable;
    }

    public void setDebuggable(Boolean debuggable) {
        this.debuggable = debuggable;
    }

    public int getMaxThread() {
        return maxThread;
    }

    public void setMaxThread(int maxThread) {
        this.maxThread = maxThread;
    }

    public void configAccountType(String uid, int accountType) {
        this.uid = uid;
        this.accountType = accountType;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 查询配置
     */
    private void queryConfig() {
        //网络查询配置
        MCAction.config(new MCDataCallBack() {
            @Override
            public void onResponse(String responseStr) {
                //保存配置
                Gson gson = new Gson();
                config = gson.fromJson(responseStr, MCConfigModel.class);
                MCPreferenceManager.instance().setString("PF_KEY_CONFIG", responseStr);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Bound to the main looper, so the retry runs there 60,000 ms later whichever
                // thread failed; every failure makes a new Handler and retries without limit.
                final Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        queryConfig();
                    }
                };
                handler.sendEmptyMessageDelayed(1, 60 * 1000);
            }
        });
    }

    //>------------------------------------> public getter
    public int getAccessKey() {
        return accessKey;
    }

    public String getUid() {
        return uid;
    }

    public int getAccountType() {
        return accountType;
    }

    public MCConfigModel getConfigModel() {
        return config;
    }
}
