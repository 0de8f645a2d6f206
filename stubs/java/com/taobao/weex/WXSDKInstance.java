// Stand-in for the Weex SDK (a renderer, not served): one page. It runs no JS: render reports, on
// the main thread, success for a non-empty bundle (the container then shows the bundle's URL) and
// an exception for an empty one. Modules are bound to the instance when a page calls them
// (callModuleMethod, as the JS bridge does) and get the host's activity and permission results.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page lifecycle calls reach no module or component here. The create, resume, pause and stop hooks
 * are empty, and destroy only clears this instance's own fields. Weex passes these calls on to the
 * page's modules and its root component.
 */
public class WXSDKInstance {
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new LinkedHashMap<>();
    private RenderContainer renderContainer;
    private IWXRenderListener renderListener;
    private NestedInstanceInterceptor nestedInstanceInterceptor;
    private String bundleUrl;
    private boolean trackComponent;
    private WXComponent rootComponent;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setRenderContainer(RenderContainer container) {
        renderContainer = container;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        nestedInstanceInterceptor = interceptor;
    }

    public void setBundleUrl(String url) {
        bundleUrl = url;
    }

    public void setTrackComponent(boolean track) {
        trackComponent = track;
    }

    public void render(String pageName, byte[] template, Map<String, Object> options, String jsonInitData) {
        render(pageName, template == null ? null : new String(template, StandardCharsets.UTF_8), options,
                jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public void render(final String pageName, final String template, Map<String, Object> options,
                       String jsonInitData, WXRenderStrategy flag) {
        final Object url = options != null && options.get("bundleUrl") != null ? options.get("bundleUrl") : bundleUrl;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || renderListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(template)) {
                    renderListener.onException(WXSDKInstance.this, "-1", "empty bundle: " + url);
                    return;
                }
                if (renderContainer == null) {
                    renderContainer = new RenderContainer(mContext);
                }
                renderContainer.removeAllViews();
                TextView page = new TextView(mContext);
                page.setTextColor(Color.DKGRAY);
                page.setText(String.valueOf(url).replaceFirst("\\?.*", ""));
                renderContainer.addView(page);
                rootComponent = new WXVContainer(renderContainer);
                WXLogUtils.d(pageName + " rendered " + url);
                renderListener.onViewCreated(WXSDKInstance.this, renderContainer);
                renderListener.onRenderSuccess(WXSDKInstance.this, getWeexWidth(), getWeexHeight());
            }
        });
    }

    public WXComponent getRootComponent() {
        return rootComponent;
    }

    public int getWeexWidth() {
        return renderContainer == null ? 0 : renderContainer.getWidth();
    }

    public int getWeexHeight() {
        return renderContainer == null ? 0 : renderContainer.getHeight();
    }

    /**
     * Calls the @JSMethod methodName of the module registered as moduleName, binding the module to
     * this instance on its first call; a uiThread method called off the main thread is posted to it
     * (and gives null). Returns what the method returns.
     */
    public Object callModuleMethod(String moduleName, String methodName, final Object... args) throws Exception {
        WXModule module = modules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + moduleName);
            }
            module = moduleClass.newInstance();
            module.mWXSDKInstance = this;
            modules.put(moduleName, module);
        }
        for (final Method method : module.getClass().getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod == null || !method.getName().equals(methodName)
                    || method.getParameterTypes().length != args.length) {
                continue;
            }
            if (jsMethod.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                final WXModule target = module;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(target, args);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                return null;
            }
            return method.invoke(module, args);
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** No page registers a back handler without a JS runtime. */
    public boolean dealRegisterBackClick() {
        return false;
    }

    /** No page listens to module events without a JS runtime. */
    public boolean checkModuleEventRegistered(String eventName, WXModule module) {
        return false;
    }

    /**
     * Module and global events are only written to the log. Weex delivers them to the callbacks
     * the page's JS registered.
     */
    public void fireModuleEvent(String eventName, WXModule module, Map<String, Object> params) {
        WXLogUtils.d("module event " + eventName + " " + params);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        WXLogUtils.d("global event " + eventName + " " + params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** Drops the page: a render still pending reports nothing, modules are unbound. */
    public void destroy() {
        destroyed = true;
        renderListener = null;
        rootComponent = null;
        modules.clear();
    }
}
