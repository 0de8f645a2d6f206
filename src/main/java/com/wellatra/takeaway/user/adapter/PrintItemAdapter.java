/*
 * Lists printers using two row layouts chosen by online status. Statuses 2 and 3 get a row with a
 * working switch, and every other status gets a row whose switch cannot be clicked. Both holders
 * give the first row a 10dp top margin, draw a divider background on every row except the last,
 * and set 15dp side padding. Toggling a switch sends the new state and the printer id to the
 * hosting PrintListActivity's presenter. It then registers a failure listener that flips the
 * switch back.
 */
package com.wellatra.takeaway.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.user.activity.PrintListActivity;
import com.wellatra.takeaway.user.vo.PrintItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 打印机列表Item适配器
 */

public class PrintItemAdapter extends BaseListAdapter<PrintItemVo> {

    public PrintItemAdapter(Context ctx, List<PrintItemVo> data) {
        super(ctx, data);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseHolder holder;

        // The view type is the raw online status, so 2 and 3 map to the switchable layout. Every
        // other value, including unknown codes, maps to the disabled one.
        switch (i) {
            case 2: //2、3两种在线状态使用可操作的布局
            case 3:
                View view = View.inflate(ctx, R.layout.adapter_print_item, null);
                // mData must be an ArrayList for this cast to succeed.
                holder = new PrintItemHolder(ctx, view, (ArrayList<PrintItemVo>) mData);
                break;
            default:
                View viewDisabled = View.inflate(ctx, R.layout.adapter_disable_print_item, null);
                holder = new DisabledPrintItemHolder(ctx, viewDisabled, (ArrayList<PrintItemVo>) mData);
                break;

        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the online status as the view type means RecyclerView only reuses a holder for
        // items with the same status.
        return mData.get(position).getOnlineStatus();
    }

    /***
     * 可切换开关的打印机列表项
     */
    class PrintItemHolder extends BaseHolder<PrintItemVo> implements View.OnClickListener {

        private RelativeLayout rootView;
        private CheckBox printSwitch;
        private TextView num;
        private TextView name;

        public PrintItemHolder(Context context, View itemView, ArrayList<PrintItemVo> data) {
            super(context, itemView, data);
        }

        @Override
        public void init() {
            name = (TextView) itemView.findViewById(R.id.text_name);
            num = (TextView) itemView.findViewById(R.id.text_num);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            printSwitch = (CheckBox) itemView.findViewById(R.id.print_switch);
            // Only the switch handles clicks; the rest of the row does not.
            printSwitch.setOnClickListener(this);
        }

        @Override
        public void bindData(PrintItemVo data, int pos) {
            /*单独处理最后一项的底部横线，不需要显示*/
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            // The cast assumes rootView sits inside a LinearLayout, and the margin is edited on
            // its existing params. Resetting to 0 for later positions matters because a recycled
            // view keeps its earlier margin.
            if (pos == 0) {
                layoutParams.topMargin = DisplayUtils.dp2px(ctx, 10);
            } else {
                layoutParams.topMargin = 0;
            }

            // pos + 1 equal to the size marks the last row. For example, pos 4 in a list of 5 gets
            // plain white with no divider line.
            if (pos + 1 == items.size()) {
                rootView.setBackgroundColor(Color.WHITE);
            } else {
                rootView.setBackgroundResource(R.drawable.white_background_has_viewline);
            }
            /*单独处理他们的左右padding*/
            rootView.setPadding(DisplayUtils.dp2px(ctx, 15), 0, DisplayUtils.dp2px(ctx, 15), 0);
            if (data != null) {
                name.setText(data.getPrinterName());
                num.setText(data.getPrinterSn());
                // appStatus 0 maps to checked and any other value to unchecked, matching the 0 or
                // 1 that onClick sends.
                printSwitch.setChecked(data.getAppStatus() == 0);

                /*同时保留开关数据关联关系*/
                printSwitch.setTag(data);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.print_switch) {
                // The item comes from the tag set in bindData, so the switch acts on the printer
                // its row shows now.
                PrintItemVo printItemVo = (PrintItemVo) printSwitch.getTag();
                if (printItemVo != null) {
                    // Only a PrintListActivity host gets the request. In any other context the
                    // click just flips the checkbox locally.
                    if (context instanceof PrintListActivity) {
                        PrintListActivity activity = (PrintListActivity) context;
                        // The CheckBox has already toggled when onClick runs, so isChecked is the
                        // new state: checked sends 0 and unchecked sends 1.
                        activity.getPresenter().getPrintList(printSwitch.isChecked() ? 0 : 1, printItemVo.getId());
                        /*开关接口失败时恢复开关状态*/
                        activity.setListener(new PrintListActivity.OnSwitchListener() {
                            @Override
                            public void onSwitchFail() {
                                // Toggling again restores the state the switch had before the tap.
                                printSwitch.toggle();
                            }
                        });
                    }
                }
            }
        }
    }

    /***
     * 不可操作开关的打印机列表项
     */
    class DisabledPrintItemHolder extends BaseHolder<PrintItemVo> {

        private RelativeLayout rootView;
        private CheckBox printSwitch;
        private TextView num;
        private TextView name;

        public DisabledPrintItemHolder(Context context, View itemView, ArrayList<PrintItemVo> data) {
            super(context, itemView, data);
        }

        @Override
        public void init() {
            name = (TextView) itemView.findViewById(R.id.text_name);
            num = (TextView) itemView.findViewById(R.id.text_num);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            // Unlike the switchable holder, this one attaches no click listener.
            printSwitch = (CheckBox) itemView.findViewById(R.id.print_switch);
        }

        @Override
        public void bindData(PrintItemVo data, int pos) {
            /*单独处理最后一项的底部横线，不需要显示*/
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            // Uses the same first-row margin, last-row background and side padding rules as
            // PrintItemHolder.
            if (pos == 0) {
                layoutParams.topMargin = DisplayUtils.dp2px(ctx, 10);
            } else {
                layoutParams.topMargin = 0;
            }

            if (pos + 1 == items.size()) {
                rootView.setBackgroundColor(Color.WHITE);
            } else {
                rootView.setBackgroundResource(R.drawable.white_background_has_viewline);
            }
            /*单独处理他们的左右padding*/
            rootView.setPadding(DisplayUtils.dp2px(ctx, 15), 0, DisplayUtils.dp2px(ctx, 15), 0);
            if (data != null) {
                name.setText(data.getPrinterName());
                num.setText(data.getPrinterSn());
                // Set again on every bind that has data. The checked state is not taken from the
                // item in this holder.
                printSwitch.setClickable(false); //不可点击
            }
        }

    }


}
