/*
 * Shows request log entries in a list. Each row is bound from one map: "time", "url" and "return"
 * fill the three text views, and "result" colours the URL black when true and red when false. The
 * adapter keeps the caller's list itself, so the caller's later changes show once
 * notifyDataSetChanged is called.
 */
package com.comm.log.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comm.log.R;

import java.util.ArrayList;
import java.util.Map;

public class LogInfoAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> mDatas;

    public LogInfoAdapter(ArrayList<Map<String, Object>> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogInfoViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false);
            holder = new LogInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LogInfoViewHolder) convertView.getTag();
        }

        holder.bindData(mDatas.get(position));
        return convertView;
    }

    class LogInfoViewHolder {
        private TextView tvUrl;
        private TextView tvTime;
        private TextView tvInfo;

        public LogInfoViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_itemTime_simpleAdapter);
            tvUrl = (TextView) view.findViewById(R.id.tv_itemUrl_simpleAdapter);
            tvInfo = (TextView) view.findViewById(R.id.tv_itemReturn_simpleAdapter);
        }

        void bindData(Map<String, Object> map) {
            // Each of these three values must be a String or null, or the cast throws
            // ClassCastException.
            tvTime.setText((String) map.get("time"));
            tvUrl.setText((String) map.get("url"));
            tvInfo.setText((String) map.get("return"));
            // Unboxing requires "result" to be present and Boolean; a missing key throws
            // NullPointerException here.
            boolean succeeded = (Boolean) map.get("result");
            tvUrl.setTextColor(Color.parseColor(succeeded ? "#000000" : "#FF0000"));
        }
    }
}
