/*
 * Custom title bar view that inflates common_navi_bar_widget into itself and exposes setters for a
 * left slot, a second left slot, a centre title with subtitle and arrow image, a right slot and a
 * second right slot. init runs from every constructor and looks up each child view once; later
 * methods only change the text, images, visibility, colours and click listeners of those views.
 * Several setters share the second right container mRlSecond, so showing or hiding it in one
 * method also affects what the others put there. Background setters act on the inner root layout
 * instead of on this view.
 */
package com.wellatra.common.widget.navi;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;

/**
 * 标题栏
 */
public class NaviBar extends RelativeLayout {
    protected RelativeLayout mRlRoot;

    protected LinearLayout mLlLeft;

    protected LinearLayout mLlLeftSecond;

    protected ImageView mIvLeft;

    protected ImageView mIvLeftSecond;

    protected TextView mTvLeftSecond;

    protected TextView mTvLeft;

    /**
     * Second right container: the RightOne setters show or hide it, and both second-layout click
     * listeners are set on it.
     */
    protected RelativeLayout mRlSecond;

    protected ImageView mIvSecond;

    protected LinearLayout mLlRight;

    protected ImageView mIvRight;

    protected TextView mTvRight;




    protected TextView mTvTitle;

    protected TextView mTvSubTitle;

    /**
     * Spacer that setStatusBarBackgroundColor resizes to the status bar height and colours.
     */
    protected View statusBar;

    protected LinearLayout mCenterTvLayout;

    /**
     * Underline toggled by showUnderline and by setNaviBarStyle.
     */
    protected View mViewLine;

	protected TextView mTvRightOne;

    protected ImageView mIvRightOne;
    protected ImageView mCenterImageView;
    protected FrameLayout mFLayout,mFLayoutOne;
    /**
     * defStyleAttr is not passed on; the two-argument constructor does the super call and the
     * inflation.
     */
    public NaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NaviBar(Context context) {
        super(context);
        init(context, null);
    }
    private void init(Context context, AttributeSet attrs) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this view, and inflate then returns this
        // view, so every lookup below searches the whole bar.
        View navi = layoutInflater.inflate(R.layout.common_navi_bar_widget, this);
        statusBar = (View) navi.findViewById(R.id.statusBar);
        mLlLeft = (LinearLayout) navi.findViewById(R.id.llLeft);
        mLlLeftSecond = (LinearLayout) navi.findViewById(R.id.llLeftSec);
        mIvLeft = (ImageView) navi.findViewById(R.id.ivLeft);
        mIvLeftSecond = (ImageView) navi.findViewById(R.id.ivLeftSecond);
        mTvLeftSecond = (TextView) navi.findViewById(R.id.tvLeftSecond);
        mTvLeft = (TextView) navi.findViewById(R.id.tvLeft);

        mRlSecond = (RelativeLayout) navi.findViewById(R.id.rlSecond);
        mIvSecond = (ImageView) navi.findViewById(R.id.ivSecond);
        mLlRight = (LinearLayout) navi.findViewById(R.id.llRight);
        mIvRight = (ImageView) navi.findViewById(R.id.ivRight);
        mTvRight   = (TextView) navi.findViewById(R.id.tvRight);
        mTvTitle        = (TextView) navi.findViewById(R.id.tvTitle);
        mTvSubTitle        = (TextView) navi.findViewById(R.id.tvSubTitle);

        mCenterTvLayout = (LinearLayout) navi.findViewById(R.id.ll_center_layout);

        mRlRoot         = (RelativeLayout) navi.findViewById(R.id.rlRoot);
        mViewLine = (View) navi.findViewById(R.id.view_line);
	    mTvRightOne = (TextView) navi.findViewById(R.id.tvSecond);
        // ivSecond was already looked up for mIvSecond, so mIvRightOne and mIvSecond hold the same
        // ImageView: closeReadFire hides the image that the RightOne setters fill.
        mIvRightOne  = (ImageView) navi.findViewById(R.id.ivSecond);
	    mCenterImageView = (ImageView)navi.findViewById(R.id.imageview_arrow);
	    mFLayout = (FrameLayout) navi.findViewById(R.id.fl_right);
        mFLayoutOne = (FrameLayout) navi.findViewById(R.id.fl_right_one);
    }


    /**
     * Hides the stock right image and appends v to fl_right. Earlier views are not removed, so a
     * second call adds a second child.
     */
    public void replaceRightImageView(View v){
        mIvRight.setVisibility(View.GONE);
        mFLayout.addView(v);
    }

	/**
	 * Same as replaceRightImageView for the second right slot, but it also makes that container
	 * visible.
	 */
	public void replaceRightOneImageView(View v){
		mRlSecond.setVisibility(View.VISIBLE);
		mIvRightOne.setVisibility(View.GONE);
		mFLayoutOne.addView(v);
	}

	public void setNaviRightImageResource(int resId) {
	    mIvRight.setImageResource(resId);
	}

	public void setOnLeftLayoutClickListener(OnClickListener listener){
		mLlLeft.setOnClickListener(listener);
	}
	public void setRightOneBitmap(Bitmap bitmap) {
		// A null bitmap hides the container with INVISIBLE, so the slot keeps its space in the
		// layout.
		if(bitmap == null) {
			mRlSecond.setVisibility(View.INVISIBLE);
		}else {
			mRlSecond.setVisibility(View.VISIBLE);
			mIvRightOne.setImageBitmap(bitmap);
		}
	}
	/**
	 * 设置第二 顶部导航，左边点击事件
	 * @param listener
	 */
	public void setOnLeftSecondLayoutClickListener(OnClickListener listener){
		mLlLeftSecond.setOnClickListener(listener);
	}

	public void setOnRightLayoutClickListener(OnClickListener listener){
		mLlRight.setOnClickListener(listener);
	}
	/**
	 * This and setOnSecondLayoutClickListener both set the listener on mRlSecond, so whichever
	 * runs last wins.
	 */
	public void setOnRightSecondLayoutClickListener(OnClickListener listener){
		mRlSecond.setOnClickListener(listener);
	}

	public void setOnCenterLayoutClickListener(OnClickListener listener){
		mCenterTvLayout.setOnClickListener(listener);
	}
	public void setOnSubTitleLayoutClickListener(OnClickListener listener){
		mTvSubTitle.setOnClickListener(listener);
	}
	public void setOnSecondLayoutClickListener(OnClickListener listener){
		mRlSecond.setOnClickListener(listener);
	}
	public void setScondImageResource(int resource){
		mIvSecond.setImageResource(resource);
	}
	public void closeReadFire(){
		mIvSecond.setVisibility(View.GONE);
	}

    public void setLeftLayoutVisibility(int visibility){
        mLlLeft.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility){
        mLlRight.setVisibility(visibility);
    }

    public void setNaviTitle(String title){
        // Passing 0 leaves the arrow image untouched, because setNaviTitleDrawable ignores 0.
        setNaviTitle(title, 0);
    }

    public void setNaviSubTitle(String message){
        // Null or empty text hides the subtitle; other text sets it and makes it visible.
        if (TextUtils.isEmpty(message)){
            mTvSubTitle.setVisibility(View.GONE);
        }else {
            mTvSubTitle.setText(message);
            mTvSubTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setNaviSubTitleDrawable(int drawableID){
        Drawable drawable = getResources().getDrawable(drawableID);
        // setCompoundDrawables draws a drawable within its own bounds, so without setting them to
        // the intrinsic size the icon would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvSubTitle.setCompoundDrawables(null, null, drawable, null);
        resetTextSize();
    }

    public void resetTextSize(){
        // The value from DisplayUtils.sp2px is passed with COMPLEX_UNIT_PX, so TextView does not
        // scale it again; the title gets 16 and the subtitle 13.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.sp2px(mTvTitle.getContext(),16));
        mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.sp2px(mTvTitle.getContext(),13));
    }



    public void setNaviTitle(String title, int resId){
        mTvTitle.setText(title);
        setNaviTitleDrawable(resId);
    }

    public void setNaviTitleDrawable(int resId){
        // Only a non-zero id changes anything: an arrow shown by an earlier call stays visible
        // when a later call passes 0.
        if(resId != 0){
       		mCenterImageView.setImageResource(resId);
		    mCenterImageView.setVisibility(VISIBLE);
        }
    }

	public void setNaviRightBitmap(Bitmap bitmap){
		// A null bitmap hides the right image's direct parent with GONE instead of clearing the
		// image.
		if(bitmap!=null){
			mIvRight.setImageBitmap(bitmap);
			mIvRight.setVisibility(VISIBLE);
			((View)mIvRight.getParent()).setVisibility(VISIBLE);
		}else{
			((View)mIvRight.getParent()).setVisibility(GONE);
		}
	}
    public void setNaviRight(String right){
        // The early return keeps later calls from failing when the layout has no tvRight.
        if(mTvRight == null){
            return;//Without the right option will cause an exception
        }

        // Empty text is still set below, but it does not hide a label that was already shown.
        if (!TextUtils.isEmpty(right)){
        	mTvRight.setVisibility(View.VISIBLE);
        }
    	mTvRight.setText(right);
	}
    

    @TargetApi(19)
	public void setStatusBarBackgroundColor(@ColorRes int color){
        // Below KITKAT the spacer is removed with GONE. From KITKAT on it takes the status bar
        // height from DisplayUtils, and color is used as a colour resource id.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            statusBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            int height = DisplayUtils.getStatusBarHeight(getContext().getApplicationContext());
            layoutParams.height = height;
            statusBar.setBackgroundResource(color);
            statusBar.setVisibility(View.VISIBLE);
		} else {
            statusBar.setVisibility(View.GONE);
        }
	}
    
    public void setNaviRightTextWrapContent(){//设置右字wrap_content
    	// Returns early if either view is missing; otherwise both widths are changed in place on
    	// their existing layout params.
    	if(mTvRight==null||mLlRight==null){
    		return;
    	}
    	mTvRight.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    	mLlRight.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public void setNaviRight(String right,int color){
        if(mTvRight == null){
            return;//Without the right option will cause an exception
        }
      
        if (!TextUtils.isEmpty(right)){
        	mTvRight.setVisibility(View.VISIBLE);
        }
       
        mTvRight.setText(right);
        // Unlike setStatusBarBackgroundColor, color here is a colour value handed straight to
        // setTextColor, not a resource id.
        mTvRight.setTextColor(color);
    }

    public void setNaviRight(int right){
        // Sets the text from a string resource, but shows the right image's parent instead of
        // changing mTvRight's own visibility.
        mTvRight.setText(getContext().getResources().getString(right));
		((View)mIvRight.getParent()).setVisibility(VISIBLE);
    }

    public void setNaviRightDrawable(int resource){
        // Only -1 means hide here, so 0 is passed to setImageResource; setNaviLeftDrawable instead
        // hides on any value of 0 or below.
        if(resource!=-1){
			mIvRight.setImageResource(resource);
			mIvRight.setVisibility(VISIBLE);
			((View)mIvRight.getParent()).setVisibility(VISIBLE);
		}else{
			((View)mIvRight.getParent()).setVisibility(GONE);
        }
    }

    public void setNaviLeftDrawable(int resource){
    	// Any value of 0 or below removes the icon with GONE but leaves the left container
    	// INVISIBLE, so it keeps its space.
    	if(resource > 0){
			mIvLeft.setImageResource(resource);
			mIvLeft.setVisibility(VISIBLE);
			mLlLeft.setVisibility(View.VISIBLE);
		}else{
			mIvLeft.setVisibility(View.GONE);
			mLlLeft.setVisibility(View.INVISIBLE);
		}       
    }
    
    public void setNaviLeftDrawableVisiable(int visialbe){
    	mIvLeft.setVisibility(visialbe);
    }
    
    public void setNaviLeftSecDrawable(int resource) {//左边第二个图片
    	// Only the image is toggled; the visibility of the mLlLeftSecond container is left as it
    	// is.
    	if(resource > 0){
    		mIvLeftSecond.setVisibility(View.VISIBLE);
			mIvLeftSecond.setImageResource(resource);
			
		}else{
			mIvLeftSecond.setVisibility(View.GONE);
		}    
	}

    public void setNaviLeft(String left){
        // Empty text never hides the label, unlike setNaviLeftSecond, which uses GONE for empty
        // text.
        if (!TextUtils.isEmpty(left)){
        	mTvLeft.setVisibility(View.VISIBLE);
        }
                
    	mTvLeft.setText(left);
    }
    public void setNaviLeft(int resId){
        // Changes only the text; the label's visibility stays as it was.
        mTvLeft.setText(getContext().getResources().getString(resId));
    }

	public void setNaviLeftSecond(String left){//左前第二个文字
		if (!TextUtils.isEmpty(left)){
			mTvLeftSecond.setVisibility(View.VISIBLE);
			mTvLeftSecond.setText(left);
        }else{
        	mTvLeftSecond.setVisibility(View.GONE);
        }
	}
    public void setNaviLeftSecond(int resId) {//左前第二个文字
		// -1 hides the label; any other id is looked up as a string resource.
		if(-1!=resId){
			mTvLeftSecond.setVisibility(View.VISIBLE);
			mTvLeftSecond.setText(getContext().getResources().getString(resId));
		}else{
			mTvLeftSecond.setVisibility(View.GONE);
		}
	}

    @Override
    public void setBackgroundColor(int color) {
        // Redirected to the inner root layout, so this view's own background is not set by callers
        // of either override.
        mRlRoot.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mRlRoot.setBackgroundResource(resid);
    }
    
    public LinearLayout getRlLeft() {
    	return mLlLeft;
	}

    public LinearLayout getLlLeftSecond(){
    	return mLlLeftSecond;
    }


    /**
     * Returns the title TextView, not the centre layout that setOnCenterLayoutClickListener uses.
     */
    public View getRlCenter() {
        return mTvTitle;
	}


    public LinearLayout getRlRight() {
        return mLlRight;
	}

    public TextView getmTvRight() {
        return mTvRight;
	}

    public TextView getTvLeft() {
    	return mTvLeft;
	}

	public ImageView getmIvRight(){
		return mIvRight;
	}

    /**
     * The text colour goes to the left, second left, title and right labels only; the subtitle and
     * the second right text keep their colours.
     */
    public void setNaviBarStyle(int bgColor, int textColor,boolean isShowUndrline) {
        setBackgroundColor(bgColor);
        mTvLeft.setTextColor(textColor);
        mTvTitle.setTextColor(textColor);
        mTvRight.setTextColor(textColor);
        mViewLine.setVisibility(isShowUndrline?View.VISIBLE:View.GONE);
        mTvLeftSecond.setTextColor(textColor);
    }

	public void showUnderline(boolean isShow){
        mViewLine.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**************************
     * 右侧第二个按钮RightOne
     * ***********************
     */
    public void setRightOneDrawable(int resRes) {
    	// -1 hides the whole second right container with INVISIBLE; any other value, including 0,
    	// is set as the image and the container is shown.
    	if(-1==resRes){
			mRlSecond.setVisibility(View.INVISIBLE);
		}else{
			mRlSecond.setVisibility(View.VISIBLE);
			mIvRightOne.setImageResource(resRes);
		}	
    }

    public void setRightOneDrawable(Drawable drawable) {
		// Null hides the container with INVISIBLE, as setRightOneBitmap does for a null bitmap.
		if(drawable == null) {
			mRlSecond.setVisibility(View.INVISIBLE);
		}else{
			mRlSecond.setVisibility(View.VISIBLE);
			mIvRightOne.setImageDrawable(drawable);
		}	
    }
 
    public void setRightOneText(String rightOne){
    	// The container is shown even for null or empty text, since nothing here checks the text.
    	mRlSecond.setVisibility(View.VISIBLE);
    	mTvRightOne.setText(rightOne);
    }
}
