/*
 * Shows the scanning Weex page inside the host activity. onCreateView takes the "bundleUrl"
 * argument or builds the scanning URL from the current shop and user, adds a random timestamp and
 * calls loadWXfromService. That method downloads the bundle through WXHttpManager and renders it
 * into a new WXSDKInstance placed in mContainer. Render callbacks attach the view, hide the host's
 * hud and report errors. Lifecycle events and activity results go to the current instance, and
 * onResume reloads when the shop changes. onCreateView must run before the other methods, since it
 * sets mContainer and the first instance.
 */
package com.alibaba.weex;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.weex.commons.WXAnalyzerDelegate;
import com.alibaba.weex.extend.adapter.JSExceptionAdapter;
import com.alibaba.weex.https.WXHttpManager;
import com.alibaba.weex.https.WXHttpTask;
import com.alibaba.weex.https.WXRequestListener;
import com.alibaba.weex.runtime.SbkRuntime;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wellatra.common.R;
import com.wellatra.takeaway.base.fragment.BaseFragment;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * hideHud is reached by casting mBaseActivity to MainActivity, so hosting this fragment in any
 * other activity makes those callbacks throw ClassCastException.
 */
public class WXScanPageFragment extends BaseFragment implements IWXRenderListener,Handler.Callback,
        WXSDKInstance.NestedInstanceInterceptor {

    private final static String TAG = "WXScanPageFragment";

    /**
     * Each load destroys and replaces this instance; the pending download checks it to discard
     * responses meant for an older one.
     */
    private WXSDKInstance mInstance;
    private ViewGroup mContainer;

    private WXAnalyzerDelegate mWxAnalyzerDelegate;

    /**
     * Raw map reused for every render; its only entry, "bundleUrl", is rewritten on each
     * successful download.
     */
    private HashMap mConfigMap=new HashMap();

    /**
     * Success callbacks hide the hud only while this is false.
     */
    private boolean isWXShowLoading = false;

    //店铺标识,当前店铺id
    private Long  currentShopId = Long.valueOf(0);

    /**
     * Current page URL with its random parameter, used again by the retry button, refreshWeex and
     * the exception message.
     */
    private Uri mUri;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        // Every load empties and refills this group, so the layout must provide R.id.container.
        mContainer = (ViewGroup) view.findViewById(R.id.container);
        // Sets the activity on the exception adapter before any render error can be reported
        // through it.
        JSExceptionAdapter.getInstance().setCurrentActivity(mBaseActivity);
        String uri;
        if (getArguments() != null) {
            uri = getArguments().getString("bundleUrl");
        } else {
            uri = null;
        }
        // Null or empty arguments use the scanning default; shop id 7, pid 2 and wid 9 give
        // "scanNing/index.weex.js?storeId=7&pid=2&wid=9&phone=" plus the user's phone.
        if(TextUtils.isEmpty(uri))
            uri = String.format("https://cdn.app.example/weex-mobile/mytakeaway_weex/%s/dist/scanNing/index.weex.js?storeId=%d&pid=%d&wid=%d&phone=%s", "publish",
                    UserManager.getInstance().getShop().getId(), UserManager.getInstance().getShop().getPid(),
                    BasicUserParams.getInstance().getWid(), UserManager.getInstance().getUserVO().getPhone());
        mUri = Uri.parse(uri);
        //当前店铺id
        currentShopId = UserManager.getInstance().getShop().getId();

        // indexOf returns -1 with no "?", and 0 for a leading "?", and both add
        // "?random=<millis>"; any later "?" means a query exists and "&random=<millis>" is added.
        if (mUri.toString().indexOf("?") > 0) {
            mUri = Uri.parse(mUri.toString() + "&random=" + System.currentTimeMillis());
        } else {
            mUri = Uri.parse(mUri.toString() + "?random=" + System.currentTimeMillis());
        }
        // The new instance exists once this returns, so onActivityCreate below has an instance
        // even before the bundle arrives.
        loadWXfromService(mUri.toString());

        mInstance.onActivityCreate();
        // Created only after the first load has started, so the callbacks guard against a null
        // delegate.
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(mBaseActivity);
        mWxAnalyzerDelegate.onCreate();
        return view;
    }

    /**
     * Tears down the old instance, swaps every child of mContainer (an error view too) for a fresh
     * RenderContainer, wires a new instance to it, and sends the download; the page is rendered
     * only when onSuccess runs.
     */
    private void loadWXfromService(String url){
        if(mInstance!=null){
            mInstance.destroy();
        }

        RenderContainer container = new RenderContainer(mBaseActivity);
        if (mContainer.getChildCount() > 0)
            mContainer.removeAllViews();
        mContainer.addView(container);
        mInstance = new WXSDKInstance(mBaseActivity);
        mInstance.setRenderContainer(container);
        mInstance.registerRenderListener(this);
        mInstance.setNestedInstanceInterceptor(this);
        mInstance.setBundleUrl(url);
        mInstance.setTrackComponent(true);

        //request service
        WXHttpTask task = new WXHttpTask();
        // Kept so a late response for an instance that a newer load has already replaced returns
        // without rendering.
        final WXSDKInstance requestInstance = mInstance;
        task.url = url;
        task.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask task) {
                Log.i(TAG, "into--[http:onSuccess] url:" + url);
                if (requestInstance != mInstance) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    mConfigMap.put("bundleUrl",url);
                    // "__eagle=true" renders the bytes directly, "__data_render=true" decodes
                    // UTF-8 and uses DATA_RENDER, and a URL with neither flag decodes UTF-8 and
                    // uses APPEND_ASYNC.
                    if(TextUtils.equals(uri.getQueryParameter("__eagle"), Boolean.TRUE.toString())){
                        mInstance.render(TAG,task.response.data,mConfigMap,null);
                    }else if(TextUtils.equals(uri.getQueryParameter("__data_render"), Boolean.TRUE.toString())){
                        mInstance.render(TAG,new String(task.response.data,"UTF-8"),mConfigMap,null, WXRenderStrategy.DATA_RENDER);
                    }else{
                        mInstance.render(TAG,new String(task.response.data,"utf-8"),mConfigMap,null, WXRenderStrategy.APPEND_ASYNC);
                    }
                } catch (UnsupportedEncodingException e) {
                    WXLogUtils.d(e.toString());
                    CrashReport.postCatchedException(new Throwable(e), Thread.currentThread(), true);
                }
            }

            // On a failed download the hud is hidden and the retry view is shown over the empty
            // render container.
            @Override
            public void onError(WXHttpTask task) {
                //隐藏进度条
                ((MainActivity)mBaseActivity).hideHud();
                //显示网络异常界面
                showNetworkErroView();
            }
        };
        WXHttpManager.getInstance().sendRequest(task);
    }

    /**
     * 显示网络异常界面
     */
    private void showNetworkErroView(){
        // Nothing is shown while the activity is finishing.
        if(!mBaseActivity.isFinishing()){
            View erroView= LayoutInflater.from(mBaseActivity).inflate(com.wellatra.takeaway.R.layout.network_error,null);
            erroView.findViewById(com.wellatra.takeaway.R.id.error_iamge).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resyncs the runtime config, then reloads mUri; the reload clears
                            // mContainer and so removes this error view.
                            SbkRuntime.getInstance().syncConfigJsons();
                            loadWXfromService(mUri.toString());
                        }
                    }
            );
            final View finalErroView = erroView;
            // Queued on the UI thread so the view is added after the current work, on top of the
            // render container.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    mContainer.addView(finalErroView);
                }
            });
        }
    }

    /**
     * Ignores a null URL and any URL that is not hierarchical http or https; a "_wx_tpl" query
     * value is loaded in place of the URL, otherwise mUri is reloaded with its old random value.
     */
    public void refreshWeex() {
        // Do not refresh weex if uri is illegal
        if (mUri == null) {
            return;
        }
        String scheme = mUri.getScheme();
        if (!mUri.isHierarchical()
                || (! TextUtils.equals(scheme, "http")
                && ! TextUtils.equals(scheme, "https"))) {
            return;
        }
        String path = mUri.getQueryParameter("_wx_tpl");
        if (TextUtils.isEmpty(path)) {
            path = mUri.toString();
        }
        loadWXfromService(path);
    }

    /**
     * The analyzer may substitute a wrapper view; the chosen view is added only when it has no
     * parent yet.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View mCustomView=null;
        if (mWxAnalyzerDelegate != null) {
            mCustomView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }

        if(mCustomView==null){
            mCustomView=view;
        }

        if (mCustomView.getParent() == null) {
            mContainer.addView(mCustomView);
        }
        mContainer.requestLayout();
    }
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
        if (!isWXShowLoading)
            ((MainActivity)mBaseActivity).hideHud();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (!isWXShowLoading)
            ((MainActivity)mBaseActivity).hideHud();
    }
    /**
     * For "1|-1002" the type is "1" and the code "-1002", which opens the downgrade dialog and
     * returns without calling handleJSException. Other typed codes show a toast first, and codes
     * without "|" go straight to the JS exception handler.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
        ((MainActivity)mBaseActivity).hideHud();
        if (!TextUtils.isEmpty(errCode)&&errCode.contains("|")) {
            String code = errCode.split("\\|")[1];
            String codeType = errCode.substring(0, errCode.indexOf("|"));
            if(TextUtils.equals(codeType, "1")){
                degradeAlert("codeType:"+codeType+"\n"+" errCode:"+code+"\n"+" ErrorInfo:"+msg);
                return;
            }
            Toast.makeText(mBaseActivity.getApplicationContext(), "errCode:"+errCode+" Render ERROR:"+msg,
                    Toast.LENGTH_SHORT).show();
        }
        //处理JS异常
        JSExceptionAdapter.getInstance().handleJSException("errCode:"+errCode+" Render Url: " + mUri + " "+"Render ERROR:"+msg);
    }
    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        Log.d(TAG, "Nested Instance created.");
    }

    /**
     * If the selected shop changed since the last load, rebuilds the default scanning URL without
     * a random parameter, reloads and records the new shop id, then resumes the instance.
     */
    @Override
    public void onResume() {
        super.onResume();

        //判断当前店铺ID是否和上次选中时相同,不同则刷新页面
        if (!currentShopId.equals(UserManager.getInstance().getShop().getId())){
            mUri = Uri.parse(String.format("https://cdn.app.example/weex-mobile/mytakeaway_weex/%s/dist/scanNing/index.weex.js?storeId=%d&pid=%d&wid=%d&phone=%s", "publish",
                    UserManager.getInstance().getShop().getId(), UserManager.getInstance().getShop().getPid(),
                    BasicUserParams.getInstance().getWid(), UserManager.getInstance().getUserVO().getPhone()));
            loadWXfromService(mUri.toString());
            currentShopId = UserManager.getInstance().getShop().getId();
        }
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    /**
     * Sends onActivityDestroy to the instance; destroy() runs only when a later load replaces it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * Forwards results of activities started from the page to the Weex instance, when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dialog text is fixed English; OK has no listener and only dismisses.
     */
    private void degradeAlert(String message){
        new AlertDialog.Builder(mBaseActivity).setTitle("Downgrade success").setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    @Override
    public int getLayoutResId() {
        return com.wellatra.takeaway.R.layout.fragment_wxpage;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are never consumed here.
        return false;
    }
}
