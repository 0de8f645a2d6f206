/*
 * A TextView styled as a tag or button from a fixed set of presets, chosen by integer type. Each
 * constant maps in typeMaps to a TagViewUi holding a background drawable, text colour, text size
 * and optional padding in dp. The type comes from the first styleable attribute when inflated, or
 * later from setUiType or setUiTypeAndText; setUi applies a preset, and callers may pass their own
 * TagViewUi to it. Unknown types and -1 leave the current look unchanged.
 */
package com.wellatra.takeaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 主要作为标签，按钮
 */
public class RetangleTextView extends AppCompatTextView {

    //黄色标签
    public static final int TAG_YELLOW = 0;

    public static final int TAG_BLUE = 1;

    public static final int TAG_GREEN = 8;

    /**
     * Type values are not in sequence; each is only a key into typeMaps, so a new one just has to
     * differ from the others and from -1.
     */
    public static final int TAG_DISABLE = 6;
    //白色按钮
    public static final int BUTTON_WHITE = 2;

    public static final int MINE_BUTTON = 5;

    public static final int BIG_BUTTON_BLUE=7;

    public static final int BUTTON_BLUE = 3;

    public static final int MINE_BLUE = 4;
    public static final int TAG_RED = 9;
    private Context context;
    /**
     * Built per instance by an anonymous HashMap subclass whose initializer block fills it; field
     * initializers run right after super(), so the map is ready when the constructors call init.
     */
    private final Map<Integer, TagViewUi> typeMaps = new HashMap<Integer, TagViewUi>(){
        // Declared because HashMap is Serializable and this anonymous class extends it.
        private static final long serialVersionUID = 1L;
        {
             // Presets built with five arguments set 6 dp horizontal and 0 dp vertical padding;
             // the rest use the three-argument form and leave padding alone.
             put(TAG_GREEN, new TagViewUi(R.drawable.green_background_stroke, Color.parseColor("#007ef3"), 12, 6, 0));

            put(TAG_BLUE, new TagViewUi(R.drawable.blue_background_stroke, Color.parseColor("#30C6B3"), 12, 6, 0));

            put(TAG_YELLOW, new TagViewUi(com.wellatra.takeaway.R.drawable.yellow_background_stroke, Color.parseColor("#FFBA19"), 12, 6, 0));

            put(BUTTON_WHITE, new TagViewUi(com.wellatra.takeaway.R.drawable.white_button_background_retangle, Color.parseColor("#222222"), 14));

            put(BUTTON_BLUE, new TagViewUi(com.wellatra.takeaway.R.drawable.blue_button_background_retangle, Color.parseColor("#FFFFFF"), 14));

            put(MINE_BLUE, new TagViewUi(com.wellatra.takeaway.R.drawable.blue_background_stroke2, Color.parseColor("#FFFFFF"), 11));

            put(MINE_BUTTON, new TagViewUi(com.wellatra.takeaway.R.drawable.white_button_background_retangle2, Color.parseColor("#222222"), 17));

            put(TAG_DISABLE, new TagViewUi(com.wellatra.takeaway.R.drawable.tag_background_999, Color.parseColor("#999999"), 12, 6, 0));

            put(BIG_BUTTON_BLUE, new TagViewUi(R.drawable.blue_retangle_backgroud_selector, Color.parseColor("#FFFFFF"), 16));

            put(TAG_RED, new TagViewUi(R.drawable.red_background_stroke, Color.parseColor("#FF0025"), 12, 6, 0));
        }
    };

    public RetangleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RetangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RetangleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setGravity(Gravity.CENTER);
        // With null attrs the read falls back to -1, so a view made in code has no preset until
        // setUiType is called.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RetangleTextView);
        //第0个自定义属性为样式类型
        setUiType(typedArray.getInt(0, -1));
        typedArray.recycle();
    }

    /**
     * 设置文字以及样式
     */
    public void setUiTypeAndText(int type, String text) {
        setUiType(type);
        setText(text);
    }

    /**
     * 设置样式
     */
    public void setUiType(int uiType) {
        if (uiType == -1) {
            return;
        }
        // A type with no entry gets null from the map, which setUi ignores.
        setUi(typeMaps.get(uiType));
    }

    /**
     * 设置样式
     */
    public void setUi(TagViewUi tagViewUi) {
        if (tagViewUi == null) {
            return;
        }
        setBackgroundResource(tagViewUi.getBackground());
        setTextColor(tagViewUi.getTextColor());
        // setTextSize(float) treats the value as scaled pixels, so 12 means 12 sp.
        setTextSize(tagViewUi.getTextSize());
        // Padding is set only when a preset asks for it, so button presets keep their current
        // padding. For TAG_YELLOW the check passes on 6 horizontal and the vertical 0 is applied
        // too, giving 6 dp left and right and 0 top and bottom.
        if(tagViewUi.getPaddingHorizontal() != 0 || tagViewUi.getPaddingVertical() != 0){
            setPadding(
                    DisplayUtils.dp2px(context, tagViewUi.getPaddingHorizontal()),
                    DisplayUtils.dp2px(context, tagViewUi.getPaddingVertical()),
                    DisplayUtils.dp2px(context, tagViewUi.getPaddingHorizontal()),
                    DisplayUtils.dp2px(context, tagViewUi.getPaddingVertical())
            );
        }
    }

    /**
     * Inner class, so creating one needs a RetangleTextView instance; its setters change only this
     * object and take effect at the next setUi call with it.
     */
    public class TagViewUi {
        @DrawableRes
        private int background;
        private int textColor;
        /**
         * In sp, as passed to setTextSize.
         */
        private int textSize;
        /**
         * In dp, converted with DisplayUtils.dp2px and used for both left and right;
         * paddingVertical is used the same way for top and bottom.
         */
        private int paddingHorizontal; //水平方向
        private int paddingVertical; //垂直方向

        public TagViewUi(int background, int textColor, int textSize, int paddingHorizontal, int paddingVertical) {
            this.background = background;
            this.textColor = textColor;
            this.textSize = textSize;
            this.paddingHorizontal = paddingHorizontal;
            this.paddingVertical = paddingVertical;
        }

        /**
         * Padding fields stay 0 here, which makes setUi skip padding.
         */
        public TagViewUi(int background, int textColor, int textSize) {
            this.background = background;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getPaddingHorizontal() {
            return paddingHorizontal;
        }

        public void setPaddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = paddingHorizontal;
        }

        public int getPaddingVertical() {
            return paddingVertical;
        }

        public void setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }

}
