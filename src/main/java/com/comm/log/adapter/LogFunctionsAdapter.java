/*
 * Backs a list of tool entries. Items passed to addItems are appended to an internal list. getView
 * inflates a row or reuses one, and the row's holder shows the entry's name with its icon drawn to
 * the left. Item ids come from each entry's own id rather than from its position. LogFunctionType
 * groups the integer codes for the entry kinds.
 */
package com.comm.log.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comm.log.R;
import com.comm.log.vo.LogFunctionVO;

import java.util.ArrayList;
import java.util.List;

public class LogFunctionsAdapter extends BaseAdapter {
    /**
     * Starts empty and only grows, because addItems is the only method that changes it and it
     * never removes or replaces entries.
     */
    private List<LogFunctionVO> data = new ArrayList<>();

    public LogFunctionsAdapter() {

    }

    /**
     * Null or empty input is ignored with no redraw. Otherwise the items go after the existing
     * ones, so adding the same list twice shows every entry twice.
     */
    public void addItems(List<LogFunctionVO> items) {
        if (items != null && items.size() > 0) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LogFunctionVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogFunctionViewHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookup runs once per
        // row view, not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_function, parent, false);
            holder = new LogFunctionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LogFunctionViewHolder) convertView.getTag();
        }
        holder.bindData(data.get(position));

        return convertView;
    }

    class LogFunctionViewHolder {
        private TextView tvName;
        private View itemView;

        public LogFunctionViewHolder(View view) {
            this.itemView = view;
            tvName = (TextView) view.findViewById(R.id.tv_item_name);
        }

        void bindData(LogFunctionVO vo) {
            Drawable drawable = itemView.getResources().getDrawable(vo.getResId());
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvName.setCompoundDrawables(drawable, null, null, null);

            // An empty or null name still sets the text, so a reused row never keeps the previous
            // entry's name.
            if (TextUtils.isEmpty(vo.getName())) {
                tvName.setText("");
            } else {
                tvName.setText(vo.getName());
            }
        }
    }

    /**
     * Integer codes for each kind of tool entry, running from 1 to 6 with no gaps; the comments
     * above each give its meaning.
     */
    public static final class LogFunctionType {
        /**
         * 网络接口
         */
        public static final int TYPE_INTERFACE_INFO = 1;
        /**
         * 内存监测
         */
        public static final int TYPE_MEMORY_MONITOR = 2;
        /**
         * 环境切换
         */
        public static final int TYPE_ENV_WITCH = 3;
        /**
         * 越权接口管理
         */
        public static final int TYPE_ULTRA_VIRES = 4;
        /**
         * 小程序手动 更新包
         */
        public static final int TYPE_MANUAL_UPDATE_WMINI_PKG = 5;
        /**
         * 小程序手动 清除包
         */
        public static final int TYPE_MANUAL_CLEAN_WMINI_PKG = 6;
    }
}
