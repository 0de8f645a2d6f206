package com.wellatra.mediacenter;

import android.content.Context;

import com.wellatra.mediacenter.core.MCAction;
import com.wellatra.mediacenter.core.MCConfigManager;
import com.wellatra.mediacenter.core.MCEnviromentManager;
import com.wellatra.mediacenter.listener.MCDataCallBack;
import com.wellatra.mediacenter.models.MCEnviromentType;
import com.wellatra.mediacenter.models.MCFileType;

import java.io.File;

/**
 * Entry point of the media center client: choose the server, keep the access key and the
 * fetched config, upload files and turn image urls into processed ones.
 */
public class MCSdk {

    private static MCSdk instance = new MCSdk();

    public static MCSdk instance() {
        return instance;
    }

    private MCSdk() {
    }

    /**
     * Points the client at the environment's server and fetches the config from it.
     */
    public void init(Context context, int accessKey, MCEnviromentType enviromentType) {
        MCEnviromentManager.instance().setEnviroment(enviromentType);
        MCConfigManager.instance().initConfig(context.getApplicationContext(), accessKey);
    }

    public void setDebuggable(boolean debuggable) {
        MCConfigManager.instance().setDebuggable(debuggable);
    }

    /**
     * Uploads with the access key given to init; tag names the upload for MCAction.cancelByFileId.
     */
    public void uploadFile(File file, MCFileType fileType, String tag, MCDataCallBack callBack) {
        MCAction.uploadFile(file, fileType, null, tag, callBack);
    }

    /**
     * Uploads with another access key.
     */
    public void uploadFileByKey(File file, MCFileType fileType, String accessKey, String tag, MCDataCallBack callBack) {
        MCAction.uploadFile(file, fileType, accessKey, tag, callBack);
    }

    public String dealImageUrl(String url) {
        return MCAction.dealImageUrl(url);
    }
}
