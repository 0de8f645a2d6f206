/*
 * Base fragment that caches its inflated layout so repeated onCreateView calls reuse one view.
 * Once the view exists, it builds a navigation bar helper and routes its taps to overridable
 * hooks. Clicks pass through a 300 ms debounce before reaching onBtnClick. Toast and soft-keyboard
 * helpers act only while the host activity exists and is not finishing. The host is kept only if
 * it is a BaseActivity; without one, onCreateView returns null.
 */
package com.wellatra.takeaway.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.widget.helper.ProgressBarAndToastHelper;
import com.wellatra.common.widget.navi.NaviBarHelper;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click is
     * always accepted.
     */
    private long clickTimeMills;
    /**
     * Debounce window in milliseconds.
     */
    private int activeClickTimeDif = 300;

    protected String TAG_ACTION_BROADCAST;//广播动作前缀
    public BaseActivity mBaseActivity;
    public NaviBarHelper mNaviBarHelper;
    protected ProgressBarAndToastHelper mProgressBarAndToastHelper;
    private View mViewContent;
    protected FrameLayout mFlContent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Non-BaseActivity hosts leave mBaseActivity null, and onCreateView then returns no view.
        if (activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Uses the concrete subclass's simple name, e.g. a subclass named OrderFragment gets
        // OrderFragment.
        TAG_ACTION_BROADCAST = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //如果已经缓存了View，就不再重新创建
        if (mViewContent != null) {
            // A cached view may still be attached to its previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) mViewContent.getParent();
            if (parent != null) {
                //从父结点中移除当前View
                parent.removeView(mViewContent);
            }
            return mViewContent;
        }
        if (mBaseActivity == null) {
            return null;
        }
        // Inflated with no root, so the view is returned unattached and cached for later calls.
        mViewContent = View.inflate(mBaseActivity, getLayoutResId(), null);
        return mViewContent;
    }

    public View getViewContent() {
        return mViewContent;
    }

    public abstract int getLayoutResId();

    private void initTitleBar() {
        // Built from getView, so it relies on running from onViewCreated when the view exists.
        mNaviBarHelper = new NaviBarHelper(getActivity(), getView());
        mNaviBarHelper.setOnNaviClickListener(new NaviBarHelper.OnNaviClickListener() {

            @Override
            public void onLeftClick() {
                // Each callback hands its hook the matching child view of the navigation bar.
                onNaviLeftClick(mNaviBarHelper.mNaviBar.getRlLeft());
            }

            @Override
            public void onLeftSecondClick() {
                onNaviLeftSecondClick(mNaviBarHelper.mNaviBar.getLlLeftSecond());
            }

            @Override
            public void onRightClick() {
                onNaviRightClick(mNaviBarHelper.mNaviBar.getmTvRight());
            }

            @Override
            public void onRightSecondClick() {
                onNaviRightSecondClick(mNaviBarHelper.mNaviBar.getmIvRight());
            }

            @Override
            public void onCenterClick() {
                onNaviCenterClick(mNaviBarHelper.mNaviBar.getRlCenter());
            }

        });
    }

    /**
     * By default the left button finishes the host activity.
     */
    protected void onNaviLeftClick(View v) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    protected void onNaviCenterClick(View v) {
    }

    protected void onNaviRightClick(View v) {

    }

    protected void onNaviLeftSecondClick(View v) {

    }

    protected void onNaviRightSecondClick(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is set up first because init calls changeTitleBar, which can then use
        // mNaviBarHelper.
        initTitleBar();
        init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onEvent(Map<String, Object> param) {

    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick()) {
            return;
        }
        onBtnClick(v);
    }

    private boolean isDoubleClick() {
        // Only accepted clicks update clickTimeMills. For example, taps at 0, 200 and 350 ms: the
        // 200 ms tap is dropped and the 350 ms tap is accepted.
        long clickDif = System.currentTimeMillis() - clickTimeMills;
        if (clickDif < activeClickTimeDif) {
            return true;
        }
        clickTimeMills = System.currentTimeMillis();
        return false;
    }

    protected View findViewById(int id) {
        // getView is non-null only between onCreateView returning a view and view destruction, so
        // this is valid only in that span.
        View view = getView();
        return view.findViewById(id);
    }

    protected void showSoftInput() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            // Acts only when the focused view is an EditText; otherwise nothing happens.
            if (view != null && view instanceof EditText) {
                imm.showSoftInput(getActivity().getWindow().getCurrentFocus(), 0);
            }
        }
    }

    protected void hideSoftInput() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null && view instanceof EditText) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void toggleSoftInput() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 0);
        }
    }

    //显示Toast提示
    protected void showToast(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(@StringRes int stringID) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), stringID, Toast.LENGTH_SHORT).show();
        }
    }

    public void onBtnClick(View view) {

    }

    /**
     * Fragment初始化，主要包括初始化控件
     */
    private void init() {
        // Skipped when no layout was inflated, leaving mFlContent and mProgressBarAndToastHelper
        // null.
        if (mViewContent == null) {
            return;
        }
        mFlContent = (FrameLayout) mViewContent.findViewById(R.id.flContent);
        // Created with mBaseActivity, which is non-null whenever a view was inflated.
        mProgressBarAndToastHelper = new ProgressBarAndToastHelper(mBaseActivity);
        changeTitleBar();
    }

    public void changeTitleBar() {

    }

    public interface BusinessPermissionCallback {
        void onRequest(TextView v);
    }
}
