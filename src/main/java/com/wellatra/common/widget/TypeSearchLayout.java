/*
 * A search bar whose inflated layout holds a text field, a clear icon, and a type label with an
 * arrow icon. Clicking the label or the arrow calls the listener's onSelectClick. The IME search,
 * send or done actions, or an Enter key-down, pass the trimmed text to onSearchClick. A text
 * watcher shows the clear icon while the field has text and hides it when the field is empty. The
 * arrow only flips when a caller invokes setArrow, so callers keep it in step with their own type
 * chooser.
 */
package com.wellatra.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DrawableUtils;
import com.wellatra.common.utils.ObjectUtils;

/**
 * 可切换搜索类型的搜索框
 */

public class TypeSearchLayout extends RelativeLayout {
    private Context mContext;
    private ImageView mIvArrowIcon;
    private ImageView mIvDelete;
    private EditText mEtSearch;
    private TextView mTvSearchType;

    //箭头方向（默认箭头朝下）
    private boolean mDownArrow = true;

    /**
     * Stays null until setOnSearchClickListener is called; every callback site checks for null and
     * does nothing until then.
     */
    private OnSearchClickListener mOnSearchClickListener;

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        mOnSearchClickListener = onSearchClickListener;
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21. Every constructor ends
     * in init, so the child views are found whichever inflation path created the widget.
     */
    @TargetApi(21)
    public TypeSearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public TypeSearchLayout(Context context) {
        super(context);
        init(context);
    }

    public TypeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TypeSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this widget passed as root, the layout's children attach to it and inflate returns
        // this widget itself, so setShapeForView styles the whole search bar.
        View view = LayoutInflater.from(context).inflate(R.layout.common_type_search_layout, this);
        DrawableUtils.setShapeForView(view, 10.0f, context.getResources().getColor(R.color.color_eaebed));
        mEtSearch = (EditText) view.findViewById(R.id.et_text);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mIvArrowIcon = (ImageView) view.findViewById(R.id.iv_selected_type_arrow);
        mTvSearchType = (TextView) view.findViewById(R.id.tv_selected_type);
        // Listeners are attached only after every child view is found, because each handler reads
        // those fields.
        addListener();
    }

    private void addListener() {
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the text watcher, which hides the icon as well.
                mEtSearch.setText("");
                mIvDelete.setVisibility(GONE);
            }
        });

        mTvSearchType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchClickListener != null) {
                    mOnSearchClickListener.onSelectClick();
                }
            }
        });

        mIvArrowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchClickListener != null) {
                    mOnSearchClickListener.onSelectClick();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key counts only on ACTION_DOWN, so one press does not search twice on
                // down and up. The event is null for plain IME actions, hence the null check.
                if (mOnSearchClickListener != null && (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && KeyEvent.ACTION_DOWN == event.getAction()))) {
                    mOnSearchClickListener.onSearchClick(mEtSearch.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the EditText still applies its
                // default handling.
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ObjectUtils.isEmpty(s.toString())) {
                    mIvDelete.setVisibility(GONE);
                } else {
                    // The icon is made visible only when it is currently GONE, so it is not set
                    // again on every keystroke.
                    if (mIvDelete.getVisibility() == GONE) {
                        mIvDelete.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setSearchTypeText(String text) {
        mTvSearchType.setText(text);
    }


    public interface OnSearchClickListener {
        /**
         * 更换搜索类型
         */
        void onSelectClick();

        /**
         * 点击搜索
         */
        void onSearchClick(String text);
    }

    public String getSearchTxt() {
        if (mEtSearch != null) {
            return mEtSearch.getText().toString().trim();
        }
        return "";
    }

    public EditText getEdit() {
        return mEtSearch;
    }

    public void setHintText(CharSequence text) {
        mEtSearch.setHint(text);
    }

    /**
     * Moves the cursor to the end of the new text, so the user keeps typing after it. This step is
     * skipped when ObjectUtils.isEmpty reports the text empty.
     */
    public void setText(String text){
        mEtSearch.setText(text);
        if (!ObjectUtils.isEmpty(text)) {
            setSelection(text.length());
        }
    }

    public void setSelection(int length){
        mEtSearch.setSelection(length);
    }

    /**
     * Toggles rather than sets the arrow. It starts pointing down, so the first call shows the up
     * arrow and the second shows the down arrow again.
     */
    public void setArrow() {
        mDownArrow = !mDownArrow;
        mIvArrowIcon.setImageResource(mDownArrow ? R.drawable.common_icon_arrow_down : R.drawable.common_icon_arrow_up);
    }
}
