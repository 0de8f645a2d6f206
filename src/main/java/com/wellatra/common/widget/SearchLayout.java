/*
 * Provides a search box that inflates its own layout, gives itself a background shape, and finds
 * the input, a right icon and a leading search icon. By default the right icon acts as a clear
 * button that appears once text is entered. Registering a right-icon listener replaces that click
 * behavior and stops the automatic show and hide. A search fires on the send, done or search
 * editor actions, on Enter key-down, or on an onSearch call, and always passes the trimmed text.
 */
package com.wellatra.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.DrawableUtils;
import com.wellatra.common.utils.ObjectUtils;

public class SearchLayout extends RelativeLayout {
	
	private EditText mEtSearch;
	private ImageView mIvDelete;
	private ImageView mIvIcon;
	private OnSearchClickListener mOnSearchClickListener;
	/**
	 * Kept so hideSearchIcon can convert dp to pixels.
	 */
	private Context mContext;
    private OnRightIconClickListener mOnRightIconClickListener;

	public SearchLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * The four-argument super constructor exists only from Lollipop.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public EditText getSearchInputView() {
		return mEtSearch;
	}
	
	public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
		mOnSearchClickListener = onSearchClickListener;
	}
	
	/**
	 * Overrides the clear-on-click handler set in addListener, so the icon no longer empties the
	 * input. With this listener set, the text watcher stops toggling the icon, and its visibility
	 * is left to hideRightSearch.
	 */
	public void setOnRightIconClickListener(OnRightIconClickListener onRightIconClickListener) {
		mOnRightIconClickListener = onRightIconClickListener;
		mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRightIconClickListener.onRightIconClick(v);
            }
        });
	}
	
	private void init(Context context) {
		mContext =context;
		// Inflating with this as root attaches the content and returns this layout itself, so the
		// shape is applied to the whole search box.
		View view = LayoutInflater.from(context).inflate(R.layout.common_search_layout, this);
		DrawableUtils.setShapeForView(view, 10f, context.getResources().getColor(R.color.color_eaebed));
		mEtSearch = (EditText) view.findViewById(R.id.et_text);
		mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
		mIvIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
		addListener();
	}
	
	private void addListener() {
		mIvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.setText("");
				// Hidden here directly as well as through the text watcher.
				mIvDelete.setVisibility(View.GONE);
			}
		});
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (mOnSearchClickListener != null) {
					// Enter counts only on ACTION_DOWN, so one key press, which sends both down
					// and up, produces one search.
					if (actionId == EditorInfo.IME_ACTION_SEND
							|| actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEARCH
							|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
						mOnSearchClickListener.onSearchClick(mEtSearch.getText().toString().trim());
					}
				}
				// Not consumed, so the platform's default handling for the action still runs.
				return false;
			}
		});
		mEtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once a right-icon listener exists, this watcher leaves the icon's visibility
				// alone.
				if(mOnRightIconClickListener!=null){
				    return;
                }
			    if (ObjectUtils.isEmpty(s.toString())) {
					mIvDelete.setVisibility(View.GONE);
				} else {
					// Only moves from GONE to VISIBLE. An INVISIBLE icon stays as it is.
					if (mIvDelete.getVisibility() == View.GONE) {
						mIvDelete.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * With no argument it hides. Passing false shows the icon again.
	 */
	public void hideRightSearch() {
	    hideRightSearch(true);
	}
	
	public void hideRightSearch(boolean hide) {
	    if (mIvDelete != null) {
	        mIvDelete.setVisibility(hide ? GONE : VISIBLE);
	    }
	}
	
	public void hideSearchIcon() {
		mIvIcon.setVisibility(View.GONE);
		((LinearLayout.LayoutParams)mEtSearch.getLayoutParams()).leftMargin = DisplayUtils.dp2px(mContext, 15);
	}
	
	public void setRightIcon(@DrawableRes int resId) {
        if (mIvDelete != null) {
            mIvDelete.setImageResource(resId);
        }
    }
	
	public void setSearchTxt(String txt) {
	    if (mEtSearch != null) {
	        mEtSearch.setText(txt);
	        // Places the cursor at the end of the new text.
	        mEtSearch.setSelection(txt.length());
	    }
	}
	
	public String getSearchTxt() {
	    if (mEtSearch != null) {
	        return mEtSearch.getText().toString().trim();
	    }
	    // Null here, whereas SearchBar.getText returns an empty string.
	    return null;
	}
	
	/**
	 * Runs a search from code with the same trimmed text the keyboard path sends.
	 */
	public void onSearch() {
	    if (mOnSearchClickListener != null) {
	        mOnSearchClickListener.onSearchClick(mEtSearch.getText().toString().trim());
        }
	}
	
	public void setHintText(String hintTxt, int hintColor) {
	    mEtSearch.setHint(hintTxt);
	    // A color of 0 means "keep the current hint color", so fully transparent cannot be set
	    // through this method.
	    if (hintColor != 0) {
	        mEtSearch.setHintTextColor(hintColor);
	    }
	}
	
	public void setHintText(String hintTxt) {
	    setHintText(hintTxt, 0);
	}
	
	public void setTextStyle(boolean isBold, int textSize) {
	    mEtSearch.getPaint().setFakeBoldText(isBold);
	    // The size is taken as raw pixels, not sp.
	    mEtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	
	public void setTextGap(float gap) {
	    if (Float.isNaN(gap)) {
            return;
        }
	    // Letter spacing is in ems and exists only from Lollipop. On older versions the call does
	    // nothing.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        mEtSearch.setLetterSpacing(gap);
        }
	}
	
	public void setInputType(int inputType){
		if (mEtSearch != null) {
			mEtSearch.setInputType(inputType);
		}
	}
	
	/**
	 * 扩展search监听addTextChangedListener方法
	 */
	public void setTextChangedListener(TextWatcher textWatcher){
		if (mEtSearch != null) {
			// Adds a watcher and does not replace one. The built-in watcher stays, and each call
			// adds another.
			mEtSearch.addTextChangedListener(textWatcher);
		}
	}
	
	public interface OnSearchClickListener {
		void onSearchClick(String key);
	}

	public interface OnRightIconClickListener {
	    void onRightIconClick(View view);
	}
}
