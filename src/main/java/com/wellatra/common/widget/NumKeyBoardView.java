/*
 * A numeric keypad inflated from a layout. Its ten digit keys, the point-or-cancel key and the
 * delete key all route to this view's onClick. When a listener is set, each click first edits the
 * public mTvInput, appending the key's text or dropping the last character, and then notifies the
 * listener. With no listener, clicks change nothing. dispatchDraw overlays separator lines sized
 * from the first child's measured size.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;

public class NumKeyBoardView extends LinearLayout implements View.OnClickListener {
    /**
     * 键盘按钮点击监听
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 键盘上的每个数字
     */
    private TextView mZero, mOne, mTwo, mThree, mFour, mFive, mSix, mSeven, mEight, mNine;
    /**
     * 删除按钮
     */
    private LinearLayout mDelete;
    /**
     * 输入的展示界面，如输入密码时竖点展示的TextView
     */
    public TextView mTvInput;
    /**
     * 点或取消按钮
     */
    public TextView mTvPointOrCancal;

    /**
     * One Paint is reused on every draw; its colour and stroke width are reset each time.
     */
    private Paint mPaint = new Paint();

    public NumKeyBoardView(Context context) {
        super(context);
        init(context);
    }

    public NumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.common_num_key_board, this);
        mZero = (TextView) findViewById(R.id.zero);
        mOne = (TextView) findViewById(R.id.one);
        mTwo = (TextView) findViewById(R.id.two);
        mThree = (TextView) findViewById(R.id.three);
        mFour = (TextView) findViewById(R.id.four);
        mFive = (TextView) findViewById(R.id.five);
        mSix = (TextView) findViewById(R.id.six);
        mSeven = (TextView) findViewById(R.id.seven);
        mEight = (TextView) findViewById(R.id.eight);
        mNine = (TextView) findViewById(R.id.nine);

        mTvPointOrCancal = (TextView) findViewById(R.id.pointOrCancal);
        mDelete = (LinearLayout) findViewById(R.id.delete);

        mZero.setOnClickListener(this);
        mOne.setOnClickListener(this);
        mTwo.setOnClickListener(this);
        mThree.setOnClickListener(this);
        mFour.setOnClickListener(this);
        mFive.setOnClickListener(this);
        mSix.setOnClickListener(this);
        mSeven.setOnClickListener(this);
        mEight.setOnClickListener(this);
        mNine.setOnClickListener(this);
        mTvPointOrCancal.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    /**
     * 设置键盘点击的监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View v) {
        // Text editing happens only when a listener is set, and always before the listener sees
        // the click.
        if (mOnItemClickListener != null) {
            handleInputText(v);
            mOnItemClickListener.onItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * 处理我们的键盘输入，将点击的数字拼接到TextView展示
     */
    public void handleInputText(View v) {
        if (mTvInput == null) {
            return;
        }
        int i = v.getId();
        // Appends whatever text the point-or-cancel key currently shows.
        if (i == R.id.pointOrCancal) {
            // 点或取消按钮，拼接按钮文字
            String text = mTvInput.getText().toString();
            mTvInput.setText(text + ((TextView) v).getText().toString());
            // After setText the cursor is moved to the end of the text.
            if (mTvInput instanceof EditText) {
                ((EditText) mTvInput).setSelection(mTvInput.getText().length());
            }

        } else if (i == R.id.delete) {
            // 删除按钮
            String text = mTvInput.getText().toString();
            // Deleting from empty text does nothing.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Drops one character, e.g. "123" becomes "12".
            mTvInput.setText(text.substring(0, text.length() - 1));
            if (mTvInput instanceof EditText) {
                ((EditText) mTvInput).setSelection(mTvInput.getText().length());
            }
        } else {
            // 数字按钮
            String text = mTvInput.getText().toString();
            mTvInput.setText(text + ((TextView) v).getText().toString());
            if (mTvInput instanceof EditText) {
                ((EditText) mTvInput).setSelection(mTvInput.getText().length());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 初始化画笔
        mPaint.setColor(0xffdddddd);
        mPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 0.5));
        // With no children nothing is drawn.
        if (getChildAt(0) == null) {
            return;
        }

        int measuredWidth = getChildAt(0).getMeasuredWidth();
        int measuredHeight = getChildAt(0).getMeasuredHeight();
        // Splits the first child into four rows and three columns. For example, 600 × 800 px gives
        // row spacing 200 and column spacing 200.
        int verticalSpacing = measuredHeight / 4;
        int horizontalSpacing = measuredWidth / 3;
        // A zero or negative height skips all lines, including the top one.
        if (measuredHeight <= 0) {
            return;
        }

        // 横线
        canvas.drawLine(0, 0, DisplayUtils.getScreenWidth(getContext()), 0, mPaint);
        canvas.drawLine(0, verticalSpacing, DisplayUtils.getScreenWidth(getContext()), verticalSpacing, mPaint);
        canvas.drawLine(0, 2 * verticalSpacing, DisplayUtils.getScreenWidth(getContext()), 2 * verticalSpacing, mPaint);
        // The last horizontal line sits 2 px below the third row boundary, e.g. at 602 for a
        // spacing of 200.
        canvas.drawLine(0, 2 * verticalSpacing + verticalSpacing + 2, DisplayUtils.getScreenWidth(getContext())
                , 2 * verticalSpacing + verticalSpacing + 2, mPaint);

        // Two vertical lines at one third and two thirds of the child width. They run the full
        // screen height.
        for (int i = 1; i < 3; i++) {
            // 竖线
            canvas.drawLine(horizontalSpacing * i, 0, horizontalSpacing * i, DisplayUtils.getScreenHeight(getContext()), mPaint);
        }


    }
}
