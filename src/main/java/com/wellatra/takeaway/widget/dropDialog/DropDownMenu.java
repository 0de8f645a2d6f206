/*
 * Shows a list of strings in a focusable PopupWindow below an anchor view, marking one entry as
 * selected. The constructor stores the Activity, listeners and data, then initView builds the
 * content view, the RecyclerView and the popup once. showAsDropDown later swaps in new data and
 * displays the popup. Tapping a row dismisses the popup and reports its position and text to the
 * item listener. Tapping the blank root also dismisses it, and every dismissal reaches the dismiss
 * listener.
 */
package com.wellatra.takeaway.widget.dropDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.common.widget.refresh.LayoutManager.FixedLinearLayoutManager;
import com.wellatra.takeaway.R;

import java.util.List;

/**
 * 下拉菜单
 */

public class DropDownMenu implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Position of the row drawn with the check icon and bold text; -1 matches no row. It is set
     * only in the constructor.
     */
    private int selectedIndex = -1;
    private View contentView;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnDismissListener dismissListener;
    /**
     * Read by the adapter both for the row count and for binding, so it must be non-null before
     * the list is laid out.
     */
    private List<String> datas;
    private DropDownAdapter adapter;


    /**
     * initView runs last, so the adapter and popup exist before any show call.
     */
    public DropDownMenu(Activity activity, int selectedIndex, List<String> datas, OnItemClickListener onItemClickListener, OnDismissListener dismissListener) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.selectedIndex = selectedIndex;
        this.dismissListener = dismissListener;
        this.datas = datas;
        initView();
    }

    /**
     * Shows with no x or y offset.
     */
    public void showAsDropDown(View parent, List<String> datas) {
        showAsDropDown(parent, datas, 0, 0);
    }

    /**
     * Replaces the list and refreshes it before showing. On API 24+ the height is set to the
     * Activity window's decor view height minus the anchor's visible bottom.
     */
    public void showAsDropDown(View parent, List<String> datas, int xOff, int yOff) {
        // The selected index is kept as constructed, so it now refers to a position in the new
        // list.
        this.datas = datas;
        adapter.notifyDataSetChanged();

        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            //拿到View的可见区域
            parent.getGlobalVisibleRect(visibleFrame);
            // For example, a decor view 2000 px tall with an anchor bottom at 300 gives a popup
            // height of 1700, so the popup covers only the area below the anchor.
            int dialogHeight = activity.getWindow().getDecorView().getHeight();
            popupWindow.setHeight(dialogHeight - visibleFrame.bottom);
            popupWindow.showAsDropDown(parent, xOff, yOff);
        } else {
            // Earlier APIs keep the MATCH_PARENT height set in initView.
            popupWindow.showAsDropDown(parent, xOff, yOff);
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.drop_down_view, null);

        // 加载动画
        AnimationUtils.loadAnimation(activity, R.anim.anim_alpha);
        // Tapping the root background outside the rows dismisses the popup through onClick.
        contentView.findViewById(R.id.ll_root).setOnClickListener(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_window_recycler_view);
        // The divider offset is 15 dp, converted to pixels for the screen density.
        int offset = DisplayUtils.dp2px(activity, 15);
        recyclerView.addItemDecoration(new ListDividerItemDecoration(
                Color.parseColor("#eaeaea"), 1, 0, offset, 0));
        FixedLinearLayoutManager manager = new FixedLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new DropDownAdapter();
        recyclerView.setAdapter(adapter);

        // Filled to full size by default; on API 24 and later each show replaces the height.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        // Reports every dismissal to the optional dismiss listener, whether it came from a row
        // tap, the blank area or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the root id is handled, because no other view registers this listener.
        if (v.getId() == R.id.ll_root) {//空白
            popupWindow.dismiss();
        }
    }


    class DropDownAdapter extends RecyclerView.Adapter<DropDownViewHolder> {
        @NonNull
        @Override
        public DropDownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DropDownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drop_down, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DropDownViewHolder holder, final int position) {
            holder.bindData(datas.get(position), position);
            // The listener captures the bound position and dismisses the popup before notifying
            // the item listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (onItemClickListener != null) {
                        // Reads the text from the current list at the captured position.
                        onItemClickListener.onclick(position, datas.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class DropDownViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivArrow;

        public DropDownViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_selected);
        }

        void bindData(String name, int position) {
            tvName.setText(name);
            // Only the row at selectedIndex shows the icon and bold text. Other rows are reset
            // explicitly, because recycled holders may still carry an earlier state.
            if (position == selectedIndex) {
                ivArrow.setVisibility(View.VISIBLE);
                tvName.getPaint().setFakeBoldText(true);
            } else {
                ivArrow.setVisibility(View.GONE);
                tvName.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Receives the tapped row's position and its text.
     */
    public interface OnItemClickListener {
        void onclick(int selectedIndex, String item);
    }

    /**
     * Called each time the popup is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
