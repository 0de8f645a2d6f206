/*
 * A RelativeLayout that plays a looping flip animation over four drawables while a fifth, larger
 * drawable below them runs a scale animator. init builds three ImageViews and loads three inflated
 * AnimatorSets. startExecuteAnimation resets the images and runs the enter set on one stacked view
 * and the out set on the other. The enter set's end listener advances the image index and swaps a
 * drawable. After 150 ms it starts the next round with the two sets traded between the views. This
 * repeats until stopAnimation clears the running flag and the pending callbacks.
 */
package com.wellatra.common.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.common.R;

public class LoadingView extends RelativeLayout {

    /**
     * Delay in milliseconds between the end of the enter set and the next round, passed to
     * postDelayed.
     */
    private static final int DELYED_DURATION = 150;

    /**
     * Given ids 2, 3 and 1 by getImageView. mDownIv is added before mTopIv, so mTopIv draws over
     * it.
     */
    private ImageView mDownIv, mBottomIv, mTopIv;
    /**
     * 表示图片角标，数组下标
     */
    private int mImageIndex;

    /**
     * 旋转进入属性集合
     */
    private AnimatorSet mRotationEnterAset;

    /**
     * 旋转结束属性集合
     */
    private AnimatorSet mRotationOutAset;

    /**
     * 缩放缩小属性集合
     */
    private AnimatorSet mScaleSmallAset;

    /**
     * 图片数组
     */
    private int[] mImageArray = {R.drawable.ic_loading_one, R.drawable.ic_loading_two, R.drawable.ic_loading_three, R.drawable.ic_loading_four};

    /**
     * 最底部大的图片
     */
    private int mScaleImage = R.drawable.ic_loading_five;
    /**
     * 底部多余距离
     */
    private int mMarginBottom;
    /**
     * 初始化状态为true，每次执行动画后取反这个状态
     */
    private boolean mInitStatus = true;

    /**
     * Created with no Looper argument, so it posts to the constructing thread's looper. Only the
     * delayed next round is posted here, and stopAnimation removes everything queued on it.
     */
    private Handler mHandler = new Handler();

    /**
     * This constructor skips init, so the views and animator sets stay null. startExecuteAnimation
     * then does nothing, and stopAnimation returns after clearing the flag.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // pull defaults to true, so without the attribute the pull drawables replace the loading
        // drawables.
        boolean pull = typedArray.getBoolean(R.styleable.LoadingView_pull, true);
        mMarginBottom = typedArray.getDimensionPixelSize(R.styleable.LoadingView_marginBottom, 0);
        if (pull) {
            mImageArray = new int[]{R.drawable.ic_pull_one, R.drawable.ic_pull_two, R.drawable.ic_pull_three, R.drawable.ic_pull_four};
            mScaleImage = R.drawable.ic_pull_five;
        }
        mTopIv = getImageView(context, 1);
        mDownIv = getImageView(context, 2);
        mBottomIv = getImageView(context, 3);
        mBottomIv.setImageResource(mScaleImage);
        // The cast holds because getImageView set RelativeLayout.LayoutParams. The params are
        // edited in place before the view is added.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBottomIv.getLayoutParams();
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.load_view_top_margin);
        // Relies on mTopIv's id being 1 and unique among this layout's children.
        layoutParams.addRule(RelativeLayout.BELOW, mTopIv.getId());
        initAnimation(context);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Extends the height by the marginBottom attribute, e.g. a measured 120 px plus 20 px
        // gives 140 px.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + mMarginBottom);
    }

    private ImageView getImageView(Context context, int id) {
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setId(id);
        setCameraDistance(imageView);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void setCameraDistance(ImageView imageView) {
        float distance = 16000;
        // Scaled by screen density, e.g. density 2 gives 32000. A larger camera distance flattens
        // the perspective of the 3D rotation.
        float scale = getResources().getDisplayMetrics().density * distance;
        imageView.setCameraDistance(scale);
    }

    /**
     * 初始化动画资源
     */
    private void initAnimation(Context context) {
        mRotationEnterAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_rotation_enter);
        mRotationOutAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_rotation_out);
        mScaleSmallAset = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animator_scale);
        //设置执行目标，两个旋转的目标在执行动画时设置
        mScaleSmallAset.setTarget(mBottomIv);
        // Only the enter set drives the loop. The out set and the scale set have no listener.
        mRotationEnterAset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an AnimatorSet also delivers onAnimationEnd, so this check keeps
                // stopAnimation from scheduling another round.
                if (!animationing) {
                    return;
                }
                mImageIndex++;
                // Wraps the index, so with four drawables it cycles 1, 2, 3, 0.
                if (mImageIndex >= mImageArray.length) {
                    mImageIndex = 0;
                }
                // executeAnimation has already flipped mInitStatus. After a round started with
                // true the flag is false, so mTopIv receives the next drawable; after the
                // following round mDownIv does.
                if (!mInitStatus) {
                    mTopIv.setImageResource(mImageArray[mImageIndex]);
                } else {
                    mDownIv.setImageResource(mImageArray[mImageIndex]);
                }
                //停止后再执行
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With mInitStatus false, the out set runs on mTopIv and the enter set on
                        // mDownIv; with true, the reverse.
                        executeAnimation(mInitStatus, !mInitStatus ? mRotationOutAset : mRotationEnterAset,
                                !mInitStatus ? mRotationEnterAset : mRotationOutAset);
                    }
                }, DELYED_DURATION);
            }

        });
    }

    /**
     * 执行动画
     */
    private void executeAnimation(boolean initStatus, AnimatorSet firstSet, AnimatorSet secondSet) {
        if (firstSet == null || secondSet == null || mScaleSmallAset == null) {
            return;
        }
        // The target is set on every round because the same two sets alternate between the two
        // views.
        firstSet.setTarget(mTopIv);
        firstSet.start();

        secondSet.setTarget(mDownIv);
        // A failure starting the second or scale set is printed and skipped, and mInitStatus still
        // flips.
        try {
            secondSet.start();
            mScaleSmallAset.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mInitStatus = !initStatus;
    }

    /**
     * Set by startExecuteAnimation and cleared by stopAnimation. Read by the enter listener to
     * decide whether to continue.
     */
    private boolean animationing;

    public void startExecuteAnimation() {
        // Does nothing while a loop is already marked running.
        if (!animationing && mRotationEnterAset != null) {
            if (mRotationEnterAset.isRunning()) {
                stopAnimation();
            }
            animationing = true;
            mInitStatus = true;
            initImageView();
            executeAnimation(mInitStatus, mRotationEnterAset, mRotationOutAset);
        }
    }

    private void initImageView() {
        // Removing and re-adding keeps the draw order down, top, bottom. It also drops any other
        // children.
        removeAllViews();
        mImageIndex = 0;
        mTopIv.setImageResource(mImageArray[mImageIndex]);
        // Leaves mImageIndex at 1, so the first end callback shows the drawable at index 2.
        mImageIndex++;
        mDownIv.setImageResource(mImageArray[mImageIndex]);
        addView(mDownIv);
        addView(mTopIv);
        addView(mBottomIv);
    }

    public void stopAnimation() {
        animationing = false;
        // Passing null removes every pending runnable, including a queued next round.
        mHandler.removeCallbacksAndMessages(null);
        if (mRotationEnterAset == null || mRotationOutAset == null || mScaleSmallAset == null) {
            return;
        }
        mRotationEnterAset.cancel();
        mRotationOutAset.cancel();
        mScaleSmallAset.cancel();
    }

}
