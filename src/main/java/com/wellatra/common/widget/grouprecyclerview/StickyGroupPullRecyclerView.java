/*
 * Wraps a pull-to-refresh RecyclerView in a FrameLayout and lays a floating group header over it.
 * Layout attributes give the header layout (required), the scroll distance before the header
 * appears, and whether sticking is on. While the list scrolls, the header's label comes from the
 * content description of the row under the top edge. Its vertical offset comes from the tag of the
 * row just below it, so the next group's header pushes it up. A StickyViewCallback must be set
 * before the first scroll; it owns the floating view and refreshes its contents.
 */
package com.wellatra.common.widget.grouprecyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wellatra.common.R;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;

public class StickyGroupPullRecyclerView extends FrameLayout {
    public final String TAG = "StickyGroupPullRecyclerView";
    PullRecyclerView mRecyclerView;
    StickyViewCallback mStickyViewCallback;
    View mStickView;
    /**
     * Pixels the list must scroll, summed from scroll deltas, before the floating view is shown;
     * defaults to 0.
     */
    private int stickyTopDifferent;// 偏移量

    public StickyGroupPullRecyclerView(@NonNull Context context) {
        super(context);
    }

    public StickyGroupPullRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public StickyGroupPullRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    public void setStickyViewCallback(StickyViewCallback stickyViewCallback){
    	this.mStickyViewCallback=stickyViewCallback;
	}
    private void initView(AttributeSet attrs) {
        // Only the attribute constructors call this, so a view built from code alone gets no list
        // and no sticky layout.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StickyGroupPullRecyclerView);
        stickyTopDifferent = a.getDimensionPixelSize(R.styleable.StickyGroupPullRecyclerView_sticky_top_different, 0);
        mRecyclerView = new PullRecyclerView(getContext());
        RecyclerView.LayoutParams rParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                , RecyclerView.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(rParams);
        addView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A missing sticky_layout attribute is rejected, since -1 is the default passed to the
        // lookup.
        int stickyId = a.getResourceId(R.styleable.StickyGroupPullRecyclerView_sticky_layout, -1);
        if (stickyId == -1) {
            throw new IllegalArgumentException("StickyGroupPullRecyclerView initView() resLayoutId == -1");
        }
        // Inflated into this FrameLayout after the list was added, so it draws above the list.
        mStickView = LayoutInflater.from(getContext()).inflate(stickyId, this);
        boolean isStick = a.getBoolean(R.styleable.StickyGroupPullRecyclerView_sticky_isSticky, true);
        if (isStick) {
            setStick();
        }
        // Recycled only after the last attribute read.
        a.recycle();
    }

    private void setStick() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since the listener was added, taken as the list's scroll distance.
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Called before the null check below. It throws without a callback and asks the
                // callback to create its view on first use.
                scrollAnimation(recyclerView);
                if (mStickyViewCallback.getStickView() == null) {
                	return;
                }
                // With a 100 px threshold, the view shows after 120 px of total scroll if the
                // adapter has rows; scrolling back to 80 px hides it.
                if (scrollY >= stickyTopDifferent) {
                    if (mRecyclerView.getAdapter().getItemCount() > 0) {
                    	mStickyViewCallback.getStickView().setVisibility(View.VISIBLE);
                    }
                } else {
                	mStickyViewCallback.getStickView().setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 头部浮标  根据RecylerView滚动偏移量更新
     *
     * @param recyclerView
     */
    private void scrollAnimation(RecyclerView recyclerView) {
    	if (mStickyViewCallback==null){
			throw new NullPointerException("StickyGroupPullRecyclerView scrollAnimation() mStickyViewCallback=null");
		}
		if (mStickyViewCallback.getStickView()==null){
			mStickyViewCallback.initView(this);
		}
        // Probes 5 px below the top at the sticky view's horizontal middle. Rows must carry their
        // group label as content description for the label to be shown.
        View holderView = recyclerView.findChildViewUnder(mStickyViewCallback.getStickView().getMeasuredWidth() / 2, 5);
        if (holderView != null && holderView.getContentDescription() != null) {
			mStickyViewCallback.refreshStickyHeaderView(String.valueOf(holderView.getContentDescription()));
        }
        // Probes one pixel below the floating view's bottom to find the row it is about to
        // overlap.
        View underView = recyclerView.findChildViewUnder(mStickyViewCallback.getStickView().getMeasuredWidth() / 2, mStickyViewCallback.getStickView().getMeasuredHeight() + 1);
        if (underView != null && underView.getTag() != null) {
            // Row tags must be Integers, as the adapters set them in onBindViewHolder.
            int tag = (int) underView.getTag();
            int deltaY = underView.getTop() - mStickyViewCallback.getStickView().getMeasuredHeight();
            // A later group header that is still below the top pushes the floating view up by its
            // overlap: with a 40 px view and a header top at 30, the translation is -10. The first
            // header's tag matches neither case and leaves the translation unchanged.
            if (tag == GroupRecyclerViewAdapter.HAS_STICKY_VIEW) {
                if (underView.getTop() > 0) {
					mStickyViewCallback.getStickView().setTranslationY(deltaY);
                } else {
					mStickyViewCallback.getStickView().setTranslationY(0);
                }
            } else if (tag == GroupRecyclerViewAdapter.NONE_STICKY_VIEW) {
				mStickyViewCallback.getStickView().setTranslationY(0);
            }
        }
    }

    /**
     * 设置数据
     * @param activity
     * @param adapter
     * @param loadingListener
     */
    public void setAdapter(Activity activity, GroupRecyclerViewAdapter adapter, PullRecyclerView.LoadingListener loadingListener) {
        // Exceptions from the helper chain are printed and swallowed, so a failed setup leaves the
        // list as it was.
        try {
            PullListViewHelper
                    .newInstance(activity)
                    .initListView(mRecyclerView, false)
                    .setHideNoLoadMoreHint(true)
                    .setAdapter(adapter)
                    .setLoadListener(loadingListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument form, plus an empty-state layout.
     */
    public void setAdapter(Activity activity, GroupRecyclerViewAdapter adapter, PullRecyclerView.LoadingListener loadingListener,@LayoutRes int resouce) {
        try {
            PullListViewHelper
                    .newInstance(activity)
                    .initListView(mRecyclerView, false)
                    .setHideNoLoadMoreHint(true)
                    .setAdapter(adapter)
                    .setLoadListener(loadingListener)
                    .setEmptyView(resouce);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * 刷新StickView
     * @param stickData 标签数据
     */
	public void refreshStickyHeaderView(String stickData) {
		// Without a callback this does nothing, whereas scrolling throws.
		if (mStickyViewCallback!=null) {
			mStickyViewCallback.refreshStickyHeaderView(stickData);
		}
	}
    public PullRecyclerView getPullRecyclerView() {
        return mRecyclerView;
    }

	/**
	 * Returns what inflate returned in initView. Inflating into a root returns that root, so this
	 * is this container rather than the callback's getStickView().
	 */
	public View getStickView() {
		return mStickView;
	}
}
