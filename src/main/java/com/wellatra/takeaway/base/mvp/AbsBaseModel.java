package com.wellatra.takeaway.base.mvp;

import com.google.gson.Gson;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.v2.Mvp2RetrofitProvider;
import com.wellatra.takeaway.base.mvp.v2.Mvp2Utils;
import com.wellatra.takeaway.user.base.BasicUserParams;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Base of the first-version models: the Retrofit of a host and the JSON bodies the servers take.
 */
public abstract class AbsBaseModel {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected Retrofit initRetrofit(String baseUrl) {
        return Mvp2RetrofitProvider.getInstance().getRetrofit(baseUrl);
    }

    /**
     * The map as it is, written as JSON.
     */
    protected RequestBody createPostJson(Map<?, ?> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    /**
     * A JSON object body with its sign added as the first member: {"sign":"...", ...json's
     * members}. Taking that member out again gives back json exactly, which is what was signed.
     */
    protected RequestBody createPostJson(String json, String sign) {
        String rest = json.trim().substring(1);
        String members = rest.trim().equals("}") ? "" : ",";
        return RequestBody.create(JSON, "{\"sign\":\"" + sign + "\"" + members + rest);
    }

    /**
     * A Kaleido call: {osType, osVersion, deviceType, appVersion, appApiName, param}, signed. The
     * session's wid, pid and storeId are put in param where the caller left them out, the way
     * Mvp2AbstractModel.wrapParam does.
     */
    protected RequestBody createKaleidoPostJson(String appApiName, Map<?, ?> params) {
        Map<String, Object> body = new HashMap<>();
        body.put("osType", "android");
        body.put("osVersion", CommonUtils.getAndroidSDKVersion());
        body.put("deviceType", CommonUtils.getPhoneInfo());
        body.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
        body.put("appApiName", appApiName);
        body.put("param", withSessionIds(params));
        String json = new Gson().toJson(body);
        return createPostJson(json, generateSign(json));
    }

    /**
     * A call to the steward (SYOO) servers: the map with the session's ids added where missing.
     */
    protected RequestBody createSyooPostJson(Map<?, ?> params) {
        return createPostJson(withSessionIds(params));
    }

    protected String generateSign(String json) {
        return Mvp2Utils.sign(json);
    }

    private Map<Object, Object> withSessionIds(Map<?, ?> params) {
        Map<Object, Object> param = params == null ? new HashMap<Object, Object>() : new HashMap<Object, Object>(params);
        BasicUserParams user = BasicUserParams.getInstance();
        if (param.get("wid") == null && user.isLogin() && user.getWid() != 0) {
            param.put("wid", user.getWid());
        }
        if (param.get("pid") == null && user.isLogin() && user.isChooseBusiness() && user.getPid() != 0) {
            param.put("pid", user.getPid());
        }
        if (param.get("storeId") == null && user.isLogin() && user.isChooseBusiness() && user.isChooseShop()
                && user.getStoreId() != 0) {
            param.put("storeId", user.getStoreId());
        }
        return param;
    }
}
