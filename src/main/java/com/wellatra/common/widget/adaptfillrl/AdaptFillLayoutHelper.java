/*
 * Runs a timed fill animation for a view inside a RelativeLayout. executeAnimation drives a
 * ValueAnimator from 0 to 1 and passes each update's value to the subclass's out or in hook,
 * chosen by the flag. Subclasses make the actual view changes, and the base supplies only the
 * timing.
 */
package com.wellatra.common.widget.adaptfillrl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AdaptFillLayoutHelper {
    protected RelativeLayout mAdaptFillRelativeLayout;
    protected View mFillView;
    private long mAnimationTime;

    public AdaptFillLayoutHelper(RelativeLayout mAdaptFillRelativeLayout,View mFillView,long animationTime) {
        this.mAdaptFillRelativeLayout = mAdaptFillRelativeLayout;
        this.mFillView = mFillView;
        this.mAnimationTime = animationTime;
    }

    /**
     * Does nothing when no fill view was given. The out flag is fixed for the whole run, so one
     * animator calls only one of the two hooks.
     */
    public void executeAnimation(final boolean out) {
        if(mFillView == null){
            return;
        }

        ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Despite its name this is the animated fraction from 0 to 1, not a time in
                // milliseconds.
                float totalTime = (Float) animation.getAnimatedValue();

                if (out) {
                    AdaptFillLayoutHelper.this.out(totalTime);
                } else {
                    AdaptFillLayoutHelper.this.in(totalTime);
                }
            }
        });
        animator.setDuration(mAnimationTime);
        animator.start();
    }

    protected abstract void in(float totalTime);

    protected abstract void out(float totalTime);

    protected void initResViewLayout(){}
}
