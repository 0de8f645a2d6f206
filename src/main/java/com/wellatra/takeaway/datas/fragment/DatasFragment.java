/*
 * Shows the data report in a WebView only when both the store's service and its module are
 * enabled. Each time the fragment resumes it asks the presenter for the service status. The
 * getServiceStatus callback then either reveals the WebView and loads REPORT_URL, or hides it and
 * shows a permission notice. initView turns JavaScript on and binds a JSCallNativeInterface under
 * the name "Android", so the loaded page reaches it as window.Android.
 */
package com.wellatra.takeaway.datas.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.datas.JSCallNativeInterface;
import com.wellatra.takeaway.datas.contract.DatasContract;
import com.wellatra.takeaway.datas.presenter.DatasPresenter;
import com.wellatra.takeaway.datas.vo.ServiceStatusVo;
import com.wellatra.takeaway.home.activity.MainActivity;

/**
 * <p>
 * 数据fragment
 * </p>
 */
@PresenterInject(DatasPresenter.class)
public class DatasFragment extends MvpBaseFragment<DatasContract.Presenter> implements DatasContract.View {

    /** The data report; JSCallNativeInterface hands the user's data only to pages on its host. */
    public static final String REPORT_URL = "https://steward.example/report";

    /**
     * The framework re-creates fragments through this no-argument constructor.
     */
    public DatasFragment() {
    }

    /**
     * Hidden until a status arrives; refresh only reloads while it is visible.
     */
    private WebView webView;

    /**
     * Notice shown in place of the WebView when the service or module is off; the two text views
     * below carry its message.
     */
    private RelativeLayout permissionLayout;
    private TextView txtTopLine;
    private TextView txtBottomLine;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_datas;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        initView(super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView(View parentView) {
        permissionLayout = parentView.findViewById(R.id.warnLayout);
        txtTopLine = parentView.findViewById(R.id.txt_topLine);
        txtBottomLine = parentView.findViewById(R.id.txt_bottomLine);
        webView = (WebView) parentView.findViewById(R.id.webview_datas);

        WebSettings webSettings = webView.getSettings();
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用数据库 // 启用地理定位
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setGeolocationEnabled(true);//开启 Geolocation 功能

        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true);
        //设置可访问文件
        webSettings.setAllowFileAccess(true);

        //使用默认缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //是否阻塞加载网络图片  协议http or https
        webSettings.setBlockNetworkImage(false);

        //是否阻塞加载网络资源
        webSettings.setBlockNetworkLoads(false);
        //当WebView调用requestFocus时为webview设置节点
        webSettings.setNeedInitialFocus(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);

        //支持https和http混合加载的解决方案，内容支持https，资源支持http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //MIXED_CONTENT_ALWAYS_ALLOW://高危,Web内容允许加载不安全内容，一般不建议使用，但能保证各种内容都正常加载出来
            //MIXED_CONTENT_NEVER_ALLOW://推荐,Web内容不允许加载不安全内容，建议使用，该模式会给开发者提供一个停止非加密请求的能力，一般适用生产环境
            //MIXED_CONTENT_COMPATIBILITY_MODE://省电与安全的折中模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        webView.requestFocus();//设置此属性，去控制页面的得到焦点
        webView.requestFocusFromTouch();
        // Any page this view loads sees the bridge as window.Android; the bridge itself checks the
        // host before handing over user data.
        webView.addJavascriptInterface(new JSCallNativeInterface(getActivity(), webView), "Android");

        //设置支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows on, window.open requests go to the chrome client, and a plain
        // WebChromeClient creates no new window for them.
        webView.getSettings().setSupportMultipleWindows(true);

        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        //解决webview中的alert()弹窗不呼出问题
        webView.setWebChromeClient(new WebChromeClient());

        // Both start hidden, so nothing shows until getServiceStatus decides which one to reveal.
        webView.setVisibility(View.GONE);
        permissionLayout.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked again on every resume, so a change in service status shows when the user comes
        // back to the tab.
        presenter.getServiceStatus();
        //更新tabBar状态
        ((MainActivity) getActivity()).resentDatasTabbar();
    }

    public void onPageFinished(WebView view, String url) {
        mNaviBarHelper.setNaviTitle(view.getTitle());
    }

    /**
     * Before a status arrives, or while the notice is shown, the view is not visible and this does
     * nothing.
     */
    public void refresh() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.reload();
        }
    }

    //服务开通状态回调
    @Override
    public void getServiceStatus(ServiceStatusVo serviceStatusVo) {
        Log.d("hzk",serviceStatusVo.getModuleStatus().toString());
        Log.d("hzk",serviceStatusVo.getServiceStatus().toString());
        // Service off takes precedence: the notice shows both lines whatever the module flag is.
        // Service on with module off shows only the top line. Both on reveals the WebView.
        if (!serviceStatusVo.getServiceStatus()){
            txtBottomLine.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
            txtTopLine.setText("对不起，您暂未开通数据功能");
            txtBottomLine.setText("如需开通，请联系客服");
        }else {
            if (!serviceStatusVo.getModuleStatus()){
                txtTopLine.setText("对不起，您暂无使用权限");
                // Cleared as well as hidden, since an earlier callback may have set the contact
                // line.
                txtBottomLine.setText("");
                txtBottomLine.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);

            }else {
                webView.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                // Runs on each callback with both flags on, so every resume reloads the report
                // from its start.
                webView.loadUrl(REPORT_URL);
            }
        }

    }
}
