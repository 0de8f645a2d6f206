/*
 * Edit text whose right compound drawable acts as a clear button shown only while the field holds
 * text. The setCompoundDrawablesWithIntrinsicBounds override keeps the first right drawable it
 * receives in right and hides it at once. The TextWatcher puts it back when text appears and
 * removes it when the field empties. A tap under 300ms over that drawable's area clears the text.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带有清除按钮输入框
 *
 */
public class ClearEditText extends EditText {

    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    private long touchTime;
    /**
     * The saved clear icon; once set, it is not replaced.
     */
    private Drawable right;
    /**
     * The right drawable currently shown; null while the icon is hidden.
     */
    private Drawable mRight;
    private Drawable mLeft;

    public ClearEditText(Context context) {
        super(context);
        setListener();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setListener();
    }

    private void setListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-adds the icon only when no right drawable is showing, so typing further
                // doesn't reset the drawables each time.
                if (s != null && s.length() != 0) {
                    if (mRight == null) {
                        setCompoundDrawablesWithIntrinsicBounds(mLeft, null, right, null);
                    }
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(mLeft, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The drawables and intrinsic bounds are set first, and then the left and right ones are
        // recorded.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        mLeft = left;
        mRight = right;
        if (this.right == null && mRight != null) {
            this.right = mRight;
            // Recursive call with no right drawable hides the icon; since right is now set, the
            // call doesn't recurse again.
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (mRight != null && System.currentTimeMillis() - touchTime < 300) {
                    float eventX = event.getX();
                    Rect bounds = mRight.getBounds();
                    // Hit area is the icon width plus padding from the right edge: width 600, icon
                    // 48, padding 10 means x > 542.
                    if (eventX > getWidth() - (bounds.right - bounds.left) - getCompoundDrawablePadding()) {
                        setText("");
                    }
                }
                break;
            default:
                break;
        }
        // Always passes the event on, so normal cursor and focus handling still happens after
        // clearing.
        return super.onTouchEvent(event);
    }
}
