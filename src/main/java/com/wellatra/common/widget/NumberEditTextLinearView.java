/*
 * A row of eleven inflated input boxes, filled by an external keypad through input(int) and
 * cleared through delete(). mIndexCurrentEt tracks the current box. When the context is an
 * Activity, each box gets a focus listener that syncs the index on tap, and SoftKeyBoardUtils
 * suppresses its system keyboard. After each input, the listener fires if every box is non-empty.
 * getInputContent joins the trimmed box texts. Every child is cast to EditText.
 */
package com.wellatra.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellatra.common.R;
import com.wellatra.common.utils.SoftKeyBoardUtils;

/**
 * 数字输入框
 */
public class NumberEditTextLinearView extends LinearLayout {

    /**
     * 输入全部完成的监听
     */
    private OnInputOverListener mOnInputOverListener;

    public void setOnInputOverListener(OnInputOverListener onInputOverListener) {
        mOnInputOverListener = onInputOverListener;
    }

    /**
     * 当前输入框index 默认是0
     */
    private int mIndexCurrentEt = 0;

    public NumberEditTextLinearView(Context context) {
        super(context);
        initView();
    }

    public NumberEditTextLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumberEditTextLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 类似密码或者验证码输入完成的监听
     */
    public interface OnInputOverListener {
        void onInputOver();
    }

    /**
     * 生成 11 个 EditText
     */
    public void initView() {
        setHorizontalGravity(Gravity.NO_GRAVITY);
        // Each call appends the layout's root as one more child. The later casts assume that root
        // is an EditText.
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        View.inflate(getContext(), R.layout.common_num_edittext, this);
        // With a non-Activity context, no focus listeners are set, so tapping a box does not move
        // mIndexCurrentEt.
        if (getContext() instanceof Activity) {
            //禁止弹出软键盘
            forbidSystemKeyboard((Activity) getContext());
        }
    }

    /**
     * 禁止弹出系统键盘
     */
    public void forbidSystemKeyboard(Activity activity) {
        //获取EditText的个数；
        int count = getChildCount();
        //依次给每个EditText设置焦点监听；
        for (int i = 0; i < count; i++) {
            final EditText numberEdirText = (EditText) getChildAt(i);
            numberEdirText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 控制光标焦点进行切换
                        mIndexCurrentEt = getFocusViewIndex(v);
                        // The index is updated before the cursor is placed, so input and delete
                        // act on the tapped box.
                        setCursorPosition((EditText) v);
                    }
                }
            });
            SoftKeyBoardUtils.forbidSoftKeyboard(activity, numberEdirText);
        }
    }

    /**
     * 设置游标位置
     */
    public void setCursorPosition(EditText et) {
        if (et == null) {
            return;
        }
        // Puts the cursor after a single character. Any other length leaves the selection as it
        // is.
        if (et.length() == 1) {
            et.setSelection(1);
        }
    }

    /**
     * 获取输入焦点的EditText的Index;
     * view：输入焦点的EditText；
     *
     * @return i：EditText的Index；
     */
    public int getFocusViewIndex(View view) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) == view) {
                return i;
            }
        }
        // An unknown view leaves the current index unchanged.
        return mIndexCurrentEt;
    }

    /**
     * 点击删除键执行的方法；
     * 清除焦点EditText的值，并把焦点前移;
     */
    public void delete() {
        ((EditText) getChildAt(mIndexCurrentEt)).setText(null);
        // Clears the current box even at index 0, then steps back, e.g. at index 3 it clears box 3
        // and focuses box 2.
        if (mIndexCurrentEt > 0) {
            mIndexCurrentEt--;
            ((EditText) getChildAt(mIndexCurrentEt)).requestFocus();
            setCursorPosition((EditText) getChildAt(mIndexCurrentEt));
        }
    }

    /**
     * 数字键盘，点击数字执行的方法；
     * 并且把焦点后移；
     * i:输入的数字；
     */
    public void input(int i) {
        //设置输入框的值，
        ((EditText) getChildAt(mIndexCurrentEt)).setText(i + "");
        // At the last box the index stays at 10, and the cursor goes after the digit. This needs
        // the text to be at least one character, which i + "" always gives.
        if (mIndexCurrentEt < getChildCount() - 1) {
            mIndexCurrentEt++;
            //将焦点移到下个EditText;
            ((EditText) getChildAt(mIndexCurrentEt)).requestFocus();
        } else {
            //当前EditText为最后一个EditText时，将光标移到末尾；
            ((EditText) getChildAt(mIndexCurrentEt)).setSelection(1);
        }
        // Checked after every input, so the listener fires again for each further input once all
        // boxes are filled.
        if (mOnInputOverListener != null) {
            //如果11位获取的到值了；
            if (isInputOver()) {
                mOnInputOverListener.onInputOver();
            }
        }
    }

    /**
     * 所有输入框是否都有值；
     *
     * @return true：所有EditText都有值；false:其中一个没有值；
     */
    public boolean isInputOver() {
        // Stops at the first empty box.
        boolean over = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (((EditText) getChildAt(i)).getText().length() == 0) {
                over = false;
                break;
            }
        }
        return over;
    }

    /**
     * 获取输入的值
     *
     * @return 所有输入框的值
     */
    public String getInputContent() {
        StringBuilder sb = new StringBuilder();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Empty boxes add nothing, so the result can be shorter than eleven characters, e.g.
            // boxes "1", "" and "3" give "13".
            sb.append(((EditText) getChildAt(i)).getText().toString().trim());
        }
        return sb.toString();
    }
}
