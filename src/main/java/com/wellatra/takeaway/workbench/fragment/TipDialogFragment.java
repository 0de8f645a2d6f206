/*
 * Full-screen dialog where a tip is typed in, shown beside the total fee and the tip already
 * added, both taken from the arguments newInstance writes. onResume sizes the window and toggles
 * the soft keyboard after 500 ms. Confirm checks the typed text, then hands the earlier tip and
 * the new amount to ConfirmListener as BigDecimal values.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.common.utils.ToastUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.helper.EditTextHelper;
import com.wellatra.takeaway.workbench.vo.TipVo;

import java.math.BigDecimal;

public class TipDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText editText;
    private TextView tvSumFee;
    /**
     * Shows the tip already added, read from the "sumTip" argument.
     */
    private TextView tvAlrPlusFee;//已追加金额

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Stores sumFee and sumTip as doubles under "sumFee" and "sumTip"; onViewCreated and onClick
     * read them back, so instances must be built here.
     */
    public static TipDialogFragment newInstance(TipVo vo) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("sumFee", vo.getSumFee().doubleValue());
        bundle.putDouble("sumTip", vo.getSumTip().doubleValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);
        super.onResume();
        // Toggles the soft keyboard 500 ms after resume, using editText's context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the layout shrink above the keyboard instead of being covered.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.layout_tip_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.et_tip);
        EditTextHelper.setInputTypePrice(editText);
        tvSumFee = view.findViewById(R.id.tv_wuliu_sum_fee);
        tvAlrPlusFee = view.findViewById(R.id.tv_alr_plus_fee);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Both amounts get a ￥ prefix and two decimals; e.g. 12.5 becomes ￥12.50.
        tvSumFee.setText("￥" + String.format("%.2f", getArguments().getDouble("sumFee")));
        tvAlrPlusFee.setText("￥" + String.format("%.2f", getArguments().getDouble("sumTip")));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // Empty text or a value of 0 or less shows a toast and returns, so the dialog stays
            // open; e.g. "0" is refused, while "3.5" passes.
            if (TextUtils.isEmpty(editText.getText().toString()) || Double.parseDouble(editText.getText().toString()) <= 0) {
                ToastUtils.showToast(getActivity(), "小费金额不能为空");
                return;
            }
            if (listener != null) {
                // BigDecimal.valueOf(double) uses the double's shortest decimal string, so 0.1
                // stays 0.1. The typed amount is parsed from text and keeps exactly the digits
                // entered.
                listener.onClickComplete(BigDecimal.valueOf(getArguments().getDouble("sumTip")),
                        new BigDecimal(editText.getText().toString()));
            }
        }
        // Reached on cancel, any other clicked view, and a valid confirm, whether or not a
        // listener is set.
        dismiss();
    }

    /**
     * Receives the tip already added and the newly typed tip.
     */
    public interface ConfirmListener {
        void onClickComplete(BigDecimal sumTip, BigDecimal tipFee);
    }
}
