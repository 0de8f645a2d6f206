/*
 * Provides a search row that inflates its own layout and wires the input, a clear icon, a search
 * label and a scan icon. The search label's click and the keyboard's search action both pass the
 * current text to onActionSearch. The scan icon calls onClickScanQRCode. Each edit shows or hides
 * the clear icon and is passed on to afterTextChanged. One optional listener receives every
 * callback, and each call checks it for null. The public setters change visibility, margins,
 * colors and text sizes of the views found during construction.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.StringUtils;

public class SearchBar extends LinearLayout {

    /**
     * Public, so callers can configure the input directly. It is assigned in initSearchBar, which
     * every constructor runs.
     */
    public EditText           etSearch;
    private   ImageView       ivClear;
    private   ImageView       ivQRCode;
    private   TextView        tvSeacher;
    private   LinearLayout    mContainer;
    private   LinearLayout    mBgContainer;
    private   LinearLayout    mEdittext_layout;
    /**
     * Changes only the drawable. Whether the icon shows is decided separately by enableScanQRCode.
     */
    public void setQRImage(@DrawableRes int resId) {
        ivQRCode.setImageResource(resId);
    }

    public interface OnSearchBarActionListener {

        /**
         * Receives the live Editable, untrimmed, whereas getText trims it.
         */
        void onActionSearch(CharSequence input);

        void onClickScanQRCode();

        void afterTextChanged(CharSequence inputStr);
    }

    /**
     * A single listener is held. A later set replaces it, and null drops all events.
     */
    private OnSearchBarActionListener onSearchClickListener;

    public void setOnSearchBarActionListener(OnSearchBarActionListener listener) {
        this.onSearchClickListener = listener;
    }

    public SearchBar(Context context) {
        super(context);
        initSearchBar();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchBar();
    }

    public void setHint(String hint) {
        if (etSearch == null) {
            return;
        }
        etSearch.setHint(hint);
    }

    public void setText(String text) {
        if (etSearch == null) {
            return;
        }
        etSearch.setText(text);
        // Places the cursor after the last character, e.g. "abc" puts it at index 3.
        if (StringUtils.isNotEmpty(text)) {
            etSearch.setSelection(text.length());
        }
    }

    public String getText() {
        if (etSearch == null) {
            return "";
        }
        // Trims surrounding spaces, so "  tea " returns "tea". Returns an empty string when there
        // is no input view.
        return etSearch.getText().toString().trim();
    }

    public void enableSearcher(boolean searcherVisibleFlag) {
        if (searcherVisibleFlag) {
            tvSeacher.setVisibility(View.VISIBLE);
        } else {
            // GONE reserves no space, unlike INVISIBLE.
            tvSeacher.setVisibility(View.GONE);
        }
    }

    public void enableScanQRCode(boolean QRCodeVisibleFlag) {
        if (QRCodeVisibleFlag) {
            ivQRCode.setVisibility(View.VISIBLE);
        } else {
            ivQRCode.setVisibility(View.GONE);
        }
    }

    public void setEditTextLayoutMargins(int leftMagin, int topMagin, int rightMagin, int bottomMagin) {
        // Replaces the layout params outright with match-parent in both directions. Any size or
        // weight from the layout XML is discarded, and only the given margins remain.
        LayoutParams layoutparams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutparams.setMargins(leftMagin, topMagin, rightMagin, bottomMagin);
        mEdittext_layout.setLayoutParams(layoutparams);
    }

    public void setContainerBackgroundColor(@ColorInt int color) {
        mContainer.setBackgroundColor(color);
        mBgContainer.setBackgroundColor(color);
    }

    public void setClearPadding(int left, int top, int right, int bottom) {
        ivClear.setPadding(left, top, right, bottom);
        // CENTER_INSIDE keeps the icon within the area left after the new padding, shrinking it if
        // needed.
        ivClear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public void setEditTextFontSize(int fontSizeSp) {
        // The int overload of setTextSize is measured in sp.
        etSearch.setTextSize(fontSizeSp);
    }

    /**
     * @param fontSizeSp editText hint字体大小
     */
    public static void setEditTextHintSize(EditText view, String searchHint, int fontSizeSp) {
        SpannableString ss = new SpannableString(searchHint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSizeSp, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setHint(new SpannedString(ss));
    }

    /**
     * The layout must be inflated before the lookups, and the lookups must finish before any
     * listener is attached.
     */
    private void initSearchBar() {
        View.inflate(getContext(), R.layout.common_seach_bar, this);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSeacher = (TextView) findViewById(R.id.tvSeacher);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        mEdittext_layout = (LinearLayout) findViewById(R.id.edittext_layout);
        mContainer = (LinearLayout) findViewById(R.id.search_bar_container);
        mBgContainer = (LinearLayout) findViewById(R.id.search_bar_bg_container);

        // monitor click event of clear
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides this icon and notifies the
                // listener.
                etSearch.setText(null);
            }
        });

        // monitor click event of searcher
        tvSeacher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onActionSearch(etSearch.getText());
                }
            }
        });

        // monitor click event of QR code
        ivQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onClickScanQRCode();
                }
            }
        });

        // Default hint. A later setHint or setEditTextHintSize call replaces it.
        etSearch.setHint("请输入搜索关键词");
        // add text changed listener
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift
                    // while typing.
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

                if (onSearchClickListener != null) {
                    onSearchClickListener.afterTextChanged(s);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search. Returning true consumes every other
                // action as well, so default handling for them does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.onActionSearch(etSearch.getText());
                    }
                }

                return true;
            }
        });
    }

}
