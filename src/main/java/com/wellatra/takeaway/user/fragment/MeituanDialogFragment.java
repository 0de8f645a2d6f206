/*
 * Shows a non-cancelable dialog with two mutually exclusive rows and reports the choice. Tapping
 * the top row sets isOnlyDatas true and the bottom row sets it false; confirm passes that flag to
 * the ConfirmListener before dismissing, while cancel only dismisses. With bindingType 2 in the
 * arguments, the bottom row is selected and the choice is locked.
 */
package com.wellatra.takeaway.user.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.util.CornerRadiusUtils;
import com.wellatra.takeaway.util.KeyWordUtil;

public class MeituanDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Starts true, matching the top row as the default choice until a row is tapped.
     */
    private boolean isOnlyDatas = true;

    /**
     * Read from the "bindingType" argument and stays 0 when no arguments are given.
     */
    private int bindingType = 0;//2：仅数据授权

    public interface ConfirmListener {
        void onClickConfirm(boolean datas);
    }

    private ConfirmListener listener;

    private ImageView ivTop, ivBottom;

    private LinearLayout llTop, llBottom;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only the cancel and confirm
        // buttons call dismiss.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_meituan,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null){
            bindingType = getArguments().getInt("bindingType", 0);
        }

        CornerRadiusUtils.setBgRadius(view.findViewById(R.id.ll_root), DisplayUtils.dp2px(view.getContext(),10));
        // Colors the phrase 请谨慎操作！ in main_red within the text tv_red already holds.
        SpannableString sp = KeyWordUtil.matcherSearchTitle(getResources().getColor(R.color.main_red),
                ((TextView)view.findViewById(R.id.tv_red)).getText().toString(),"请谨慎操作！");
        ((TextView)view.findViewById(R.id.tv_red)).setText(sp);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        ivTop = view.findViewById(R.id.iv_top);
        ivBottom = view.findViewById(R.id.iv_bottom);
        llTop = view.findViewById(R.id.ll_top);
        llBottom = view.findViewById(R.id.ll_bottom);
        llTop.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        if(bindingType == 2){
            ((TextView)view.findViewById(R.id.tv_data)).setText("仅数据授权（已授权）");
            // The bottom row is selected before the top listener is removed, because the
            // bottom-row branch returns early once llTop has no click listener; after this the
            // selection can no longer change.
            onClick(llBottom);
            ivTop.setImageDrawable(getResources().getDrawable(R.drawable.choose_prohibit));
            llTop.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel) {
            dismiss();
        }else if(v.getId() == R.id.tv_confirm) {
            if(listener != null) {
                // With no listener set, confirm just dismisses.
                listener.onClickConfirm(isOnlyDatas);
            }
            dismiss();
        }else if(v.getId() == R.id.ll_top) {
            isOnlyDatas = true;
            ivTop.setImageDrawable(getResources().getDrawable(R.drawable.choose_c));
            ivBottom.setImageDrawable(getResources().getDrawable(R.mipmap.choose));
        }else if(v.getId() == R.id.ll_bottom) {
            // Blocked when llTop has lost its listener, which only the bindingType 2 setup does.
            if(!llTop.hasOnClickListeners()){
                return;
            }
            isOnlyDatas = false;
            ivBottom.setImageDrawable(getResources().getDrawable(R.drawable.choose_c));
            ivTop.setImageDrawable(getResources().getDrawable(R.mipmap.choose));
        }
    }

}
