/*
 * Hosts a WebView that shows either a URL or an inline HTML string passed in the launching Intent.
 * The WebView sits inside a SwipeRefreshLayout whose pull-to-refresh is switched off at creation.
 * The static start methods pack the extras that onCreate reads; onCreate builds the WebView,
 * configures it through initWebView, then loads the content. The shared WebViewClient drives the
 * progress bar and the navigation title. The left navigation button walks the WebView history back
 * toward the last entry matching the loaded URL before leaving, and the yinsi launch adds agree
 * and disagree buttons.
 */
package com.wellatra.takeaway.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.datas.JSCallNativeInterface;
import com.wellatra.takeaway.home.activity.SplashActivity;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;

public class WebViewActivity extends MvpBaseActivity {
    /**
     * Keys for Intent extras written by the static start methods and read in onCreate,
     * includeTitleBar and isDarkStatusBar.
     */
    public static final String TITLE = "title";
    public static final String IS_SHOW_NAVC = "isShowNavc";
    public static final String LOAD_TYPE = "load_type";
    public static final String LOAD_URL = "load_url";
    public static final String IS_YINSI_WEB = "isYinsiWeb";
    public static final String KEY_NAVI_BACKGROUND_RES_ID = "naviBackgroundResId";
    public static final String SHOW_NAV_BAR = "is_show_nav";
    private static final String TAG = "WebViewActivity";

    private String mTitle;
    /**
     * True loads loadUrl as an address, false renders it as HTML markup; it defaults to true when
     * the extra is absent.
     */
    private boolean mIsURL;
    private WebView mWebView;
    private TextView yinsiAgress;
    private TextView yinsiNotAgress;
    private View yinsiView;
    /**
     * Holds either a URL or HTML markup depending on mIsURL; getBackIndex also searches the
     * history for this value.
     */
    private String loadUrl;
    /**
     * Parent of the WebView; it is set to null in onDestroy, which is why onPageFinished checks it
     * before use.
     */
    SwipeRefreshLayout refreshLayout;
    private boolean isYinsiWeb;

    private WebViewClient mWebViewclient = new WebViewClient() {

        // URL of the most recently finished page, kept across loads to decide whether a new start
        // needs the progress bar.
        private String lastLoadFinishUrl;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar is shown only when the starting URL differs from the last finished
            // one, so reloading the page just finished skips it.
            if (!(lastLoadFinishUrl != null && lastLoadFinishUrl.equals(url))) {
                showProgressBar();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A title passed in the Intent takes precedence; otherwise the title the WebView
            // currently reports is shown.
            mNaviBarHelper.setNaviTitle(StringUtils.isEmpty(mTitle) ? view.getTitle() : mTitle);
            overrideUrl(url);
            // tel: links open the dialer instead of navigating, and returning true keeps the
            // WebView on its current page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The title is set again here because the page's own title is known once loading
            // finishes.
            mNaviBarHelper.setNaviTitle(StringUtils.isEmpty(mTitle) ? view.getTitle() : mTitle);
            hideProgressBar();
            // Stops the refresh spinner in case the load came from a pull-to-refresh.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            lastLoadFinishUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any page with a certificate error is cancelled rather than loaded.
            handler.cancel();
        }


    };

    /**
     * Sets IS_YINSI_WEB and passes no TITLE extra; isUrl chooses between loading webUrl as an
     * address or as HTML.
     */
    public static void startYinsiWebView(Activity context, String webUrl, boolean isUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.IS_YINSI_WEB, true);
        intent.putExtra(WebViewActivity.LOAD_URL, webUrl);
        intent.putExtra(WebViewActivity.LOAD_TYPE, isUrl);
        context.startActivity(intent);
    }

    public static void startWebView(Activity context, String title, String webUrl, boolean isUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(WebViewActivity.LOAD_URL, webUrl);
        intent.putExtra(WebViewActivity.LOAD_TYPE, isUrl);
        context.startActivity(intent);
    }

    /**
     * isShowNavc feeds includeTitleBar and isDarkStatusBar; the overload above omits it, and both
     * read the missing extra as false.
     */
    public static void startWebView(Activity context, String title, String webUrl, boolean isUrl, boolean isShowNavc) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(WebViewActivity.LOAD_URL, webUrl);
        intent.putExtra(WebViewActivity.LOAD_TYPE, isUrl);
        intent.putExtra(IS_SHOW_NAVC, isShowNavc);
        context.startActivity(intent);
    }

    private void setRightButton(String url) {
    }

    /**
     * Called from shouldOverrideUrlLoading with each intercepted URL before the tel: check, so it
     * sees dialer links too.
     */
    public void overrideUrl(String url) {
        setRightButton(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // Clears the window background drawable so only the layout's content is drawn behind the
        // page.
        getWindow().setBackgroundDrawable(null);
        // The WebView is created in code rather than inflated, then added to refreshLayout below.
        mWebView = new WebView(this);
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Must run before addView because it is what assigns refreshLayout.
        initRefreshLayout();

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addView(mWebView, param);

        // initWebView reads mWebView, so it runs after the WebView has been created.
        this.initWebView();

        // The refresh listener stays registered, but pulling cannot trigger it while the layout is
        // disabled.
        refreshLayout.setEnabled(false);


        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.e(TAG, "Invalid argument: intent is null");
            finish();
        }

        loadUrl = intent.getStringExtra(LOAD_URL);
        mIsURL = intent.getBooleanExtra(LOAD_TYPE, true);
        mTitle = intent.getStringExtra(TITLE);
        isYinsiWeb = intent.getBooleanExtra(IS_YINSI_WEB, false);
        // The yinsi button bar is made visible before content loads.
        if (isYinsiWeb) {
            showYinsiView();
        }
        // Hook that receives the launching Intent after the extras are read and before the content
        // loads.
        setWebAndMapUrl(intent);
        LogUtils.i(TAG, "webUrl=" + loadUrl);

        // 加载指定URL
        if (mIsURL) {
            mWebView.loadUrl(loadUrl);
        } else {
            // Renders loadUrl as UTF-8 HTML with an empty base URL and an empty history URL.
            mWebView.loadDataWithBaseURL("", loadUrl, "text/html", "UTF-8", "");
        }
    }

    private void showYinsiView() {
        yinsiView = findViewById(R.id.yinsi_btn_view);
        yinsiView.setVisibility(View.VISIBLE);

        yinsiAgress = (TextView) findViewById(R.id.yinsi_btn_agree);
        yinsiAgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores false under is_yinsi_show, opens SplashActivity and finishes
                // this screen.
                SharedPreferencesUtils.insertBoolean(TakeawayApplication.getInstance(), "is_yinsi_show", false);

                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        yinsiNotAgress = (TextView) findViewById(R.id.yinsi_btn_not_agree);
        yinsiNotAgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing asks for confirmation: the enter button leaves the page open, and
                // the cancel button finishes this activity.
                DialogUtils.showCommonDialog(WebViewActivity.this, "", "不同意隐私协议将无法使用APP，再想想？", "再次查看", "退出应用", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View view) {

                    }

                    @Override
                    public void onCancelClick(View view) {
                        finish();
                    }
                });
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.main_red, R.color.main_red, R.color.main_red, R.color.main_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page on pull; this is reachable only if the layout is
                // re-enabled.
                mWebView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before stopping and destroying it, then drops both
        // references so nothing touches the destroyed view.
        refreshLayout.removeAllViews();
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        refreshLayout = null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {

        WebSettings webSettings = mWebView.getSettings();

        // 支持js脚本
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);

        // App-private directory named database, used for both the web database path and the
        // geolocation database path.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setDatabasePath(dir);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        // 是否阻止加载网络图像
        webSettings.setBlockNetworkImage(false);
        // 是否阻止网络请求
        webSettings.setBlockNetworkLoads(false);
        // 是否需要获取焦点
        webSettings.setNeedInitialFocus(true);
        // 使用广角视口
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, HTTP subresources are blocked on HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Enable input
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        setWebViewClient();
        // Downloads are not handled in the WebView but handed to an external viewer.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Exposes JSCallNativeInterface to page script under the name Android.
        mWebView.addJavascriptInterface(new JSCallNativeInterface(this, mWebView), "Android");
    }

    public void setWebAndMapUrl(Intent intent) {
    }

    protected void setWebViewClient() {
        // Kept in a protected method so subclasses can install a different client.
        mWebView.setWebViewClient(mWebViewclient);
    }

    @Override
    protected void onNaviLeftClick(View v) {
        // Goes back in web history while possible; otherwise it falls back to the activity's
        // normal back behaviour.
        if (mWebView.canGoBack()) {// 通过按钮，判断其是否可以返回上一页
            goBack();// 返回上一页面
        } else {
            super.onBackPressed();
        }
    }

    // 历史记录中最后一次出现初始URL的位置，没有则为0
    private Integer getBackIndex() {
        // Scanning from newest to oldest means the last occurrence wins. For example, history A,
        // B, A, C with loadUrl A yields 2.
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        Integer newIndex = 0;
        for (int i = webBackForwardList.getSize() - 1; i >= 0; i--) {
            String historyUrl = webBackForwardList.getItemAtIndex(i).getUrl();
            if (loadUrl != null && loadUrl.equals(historyUrl)) {
                newIndex = i;
                break;
            }
        }
        return newIndex;
    }

    private void goBack() {
        try {
            Integer back = getBackIndex();
            if (back == null) {
                finish();
            }
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            // The offset is target minus current index; for example, target 2 with current index 3
            // moves by -1.
            LogUtils.d(TAG, "going " + (back - webBackForwardList.getCurrentIndex()));
            mWebView.goBackOrForward(back - webBackForwardList.getCurrentIndex());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Every download URL goes to an ACTION_VIEW intent; the user agent, disposition, MIME type and
     * length are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected boolean includeTitleBar() {
        // The title bar appears only when IS_SHOW_NAVC was passed as true.
        return getIntent().getBooleanExtra(IS_SHOW_NAVC, false);
    }

    @Override
    protected boolean isDarkStatusBar() {
        // The same flag chooses the dark status bar, so it always matches the title bar setting.
        return getIntent().getBooleanExtra(IS_SHOW_NAVC, false);
    }
}
