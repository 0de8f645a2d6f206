/*
 * Shows a placeholder panel made of an icon, one or two lines of text and an optional button,
 * inflated from view_hint and centred inside this LinearLayout. Icon and first line can come from
 * XML attributes at construction, then be replaced through the setDate overloads. The button
 * starts in the state set by the layout file; showButton toggles it, either handing it back for
 * the caller to configure or wiring its click to IntentUtils.entryCreateNewStoreActivity with the
 * construction context.
 */
package com.wellatra.takeaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.util.IntentUtils;

public class HintView extends LinearLayout{
    private ImageView img_icon;
    private TextView  text_hint;
    private TextView text_hint2;
    private RetangleTextView text_button;
    private Context context;

    public HintView(Context context) {
        super(context);
        init(context, null);
    }

    public HintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;
        // Inflated with no parent, so the root's own layout params from the XML are dropped; it is
        // added as a plain child below.
        View view_root = LayoutInflater.from(context).inflate(R.layout.view_hint, null);
        img_icon = (ImageView) view_root.findViewById(R.id.img_icon);
        text_hint = (TextView) view_root.findViewById(R.id.text_hint);
        text_hint2 = (TextView) view_root.findViewById(R.id.text_hint2);
        text_button = (RetangleTextView) view_root.findViewById(R.id.text_button);
        // Default size for this view: fill the parent on both axes.
        setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setGravity(Gravity.CENTER);
        addView(view_root);

        //自定义属性：0为图标，1为提示文字
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HintView);
        img_icon.setImageResource(typedArray.getResourceId(0, 0));
        text_hint.setText(typedArray.getText(1));
        // recycle hands the array back to the system, so it must not be read after this.
        typedArray.recycle();
    }

    /**
     * 设置基本ui
     * @param drawableId 图片
     * @param hint 文字
     */
    public void setDate(@DrawableRes int drawableId, String hint){
        // Leaves text_hint2 as it was, so a second line set earlier stays visible.
        img_icon.setImageResource(drawableId);
        text_hint.setText(hint);
    }

    /**
     * 设置基本ui
     * @param drawableId 图片
     * @param hint 文字
     * @param hint2 文字
     */
    public void setDate(@DrawableRes int drawableId, String hint, String hint2){
        img_icon.setImageResource(drawableId);
        text_hint.setText(hint);
        text_hint2.setText(hint2);
    }

    public void setDate(@DrawableRes int drawableId, SpannableString ss){
        // For styled text in the first line; the second line is left unchanged.
        img_icon.setImageResource(drawableId);
        text_hint.setText(ss);
    }

    /**
     * 获取点击添加门店按钮
     */
    public RetangleTextView showButton(Boolean isShow) {
        // isShow is a Boolean and is unboxed here, so null throws; GONE removes the button from
        // the layout rather than only hiding it.
        int visible = isShow ? View.VISIBLE : View.GONE;
        text_button.setVisibility(visible);
        // Returned so the caller can attach its own text or click listener.
        return text_button;
    }

    /**
     * 设置点击添加门店按钮
     */
    public void showButton(Boolean isShow,String text) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        text_button.setVisibility(visible);
        text_button.setText(text);
        // Replaces any click listener set earlier, such as one attached after the other overload.
        text_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.entryCreateNewStoreActivity(context);
            }
        });
    }
}
