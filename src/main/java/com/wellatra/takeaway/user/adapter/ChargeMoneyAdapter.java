/*
 * A recharge amount picker that mixes fixed amounts with one free-entry field. getItemViewType
 * picks the edit row for an item whose product spec is null. selectPosition marks the highlighted
 * row. Fixed rows only report clicks, while touching the edit field sets selectPosition itself
 * before reporting. While the field has focus, a TextWatcher keeps the typed text formatted,
 * stores the bare digits in inputMoney and forwards them to OnInputMoneyListener.
 */
package com.wellatra.takeaway.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;

import java.math.BigInteger;
import java.util.List;

public class ChargeMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChargeMoneyResponse.PaymentProductDtoListResponse> list;
    private Context context;
    /**
     * Holds the amount without the currency prefix. An empty string means nothing has been
     * entered.
     */
    private String inputMoney = ""; // 用户输入的充值金额
    private int selectPosition = 0;
    private OnItemClickListener onItemClickListener;
    private OnInputMoneyListener onInputMoneyListener;
    /**
     * Upper bound in whole units. The watcher compares against it with BigInteger, so long digit
     * strings do not overflow.
     */
    private int maxMoney = 100000;

    public ChargeMoneyAdapter(List<ChargeMoneyResponse.PaymentProductDtoListResponse> list) {
        this.list = list;
    }

    public void setMaxMoney(int maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getInputMoney() {
        return inputMoney;
    }

    /**
     * Does not notify. The caller must rebind for the highlight and focus to follow.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (i == EDIT_TYPE) {
            return new EditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_charge_movement_money, viewGroup, false));
        }
        return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_charge_money, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the same null-spec rule as getItemViewType, so the cast matches the holder built in
        // onCreateViewHolder.
        if (getItemViewType(i) == TEXT_TYPE) {// 固定金额
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            textViewHolder.tvMoney.setText("\u00a5" + list.get(i).getProductSpec());
            if (selectPosition == i) {
                textViewHolder.rootView.setBackgroundResource(R.drawable.bg_round_blue_selected);
                textViewHolder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_007EF3));
            } else {
                textViewHolder.rootView.setBackgroundResource(R.drawable.bg_round_4_979797);
                textViewHolder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

        } else {// 输入金额
            EditViewHolder editViewHolder = (EditViewHolder) viewHolder;
            // An empty inputMoney leaves the field's current text untouched.
            if (!TextUtils.isEmpty(inputMoney)) {
                editViewHolder.etMoney.setText("\u00a5" + inputMoney);
            }

            // Focus follows the selection. Gaining focus attaches the watcher and losing it
            // detaches it, so only the selected field reformats input.
            if (selectPosition == i) {
                editViewHolder.etMoney.requestFocus();
            } else {
                editViewHolder.etMoney.clearFocus();
            }

            if (selectPosition == i) {
                editViewHolder.rootView.setBackgroundResource(R.drawable.bg_round_edit_selected);
                editViewHolder.etMoney.setTextColor(ContextCompat.getColor(context, R.color.color_007EF3));
            } else {
                editViewHolder.rootView.setBackgroundResource(R.drawable.bg_round_4_979797);
                editViewHolder.etMoney.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, specs [50, 100, null] give the types 0, 0, 1, and only the third row is
        // editable.
        if (list.get(position).getProductSpec() == null) {
            return EDIT_TYPE;
        }
        return TEXT_TYPE;
    }

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TEXT_TYPE = 0; // 固定金额
    public static final int EDIT_TYPE = 1; // 输入金额

    /**
     * 文本
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private ViewGroup rootView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_money);
            rootView = itemView.findViewById(R.id.ll_bg);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 编辑输入
     */
    class EditViewHolder extends RecyclerView.ViewHolder {
        private EditText etMoney;
        private ViewGroup rootView;

        @SuppressLint("ClickableViewAccessibility")
        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            etMoney = itemView.findViewById(R.id.et_money);
            rootView = itemView.findViewById(R.id.ll_bg);
            etMoney.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Reacts only on ACTION_UP. Returning false lets the EditText still handle the
                    // touch normally, including focus and cursor placement.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        selectPosition = getAdapterPosition();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(selectPosition);
                        }
                    }
                    return false;
                }
            });
            etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        etMoney.addTextChangedListener(textWatcher);
                        // Moves the cursor to the end so new digits are appended after the prefix.
                        etMoney.setSelection(etMoney.length());
                    } else {
                        etMoney.removeTextChangedListener(textWatcher);
                    }
                }
            });
        }

        // keeps the "¥" prefix and caps the amount at maxMoney
        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached before the setText calls below so they do not fire this watcher again.
                // It is re-attached at the end.
                etMoney.removeTextChangedListener(textWatcher);
                Log.i("TAG", "afterTextChanged:s: " + s);
                String inputs = s.toString();
                // A lone "0" is treated as empty, so the field clears and inputMoney becomes "".
                if ("0".equals(inputs)) {
                    inputs = "";
                }
                if (inputs.contains("\u00a5")){
                    // A bare prefix clears the field. inputMoney then becomes "" once the prefix
                    // is stripped.
                    if ("\u00a5".equals(inputs)) {
                        etMoney.setText("");
                    } else {
                        try {
                            // Over the limit drops trailing characters until it fits: with maxMoney
                            // 100000, "¥1000000" becomes "¥100000". If parsing fails, for example
                            // text that is not a number, the text is kept as typed.
                            while (inputs.length() > 1 && new BigInteger(inputs.replace("\u00a5", ""))
                                    .compareTo(BigInteger.valueOf(maxMoney)) > 0) {
                                inputs = inputs.substring(0, inputs.length() - 1);
                            }
                        } catch (Exception e) {
                            Log.i("TAG", "afterTextChanged: "+e.getMessage());
                        }
                        etMoney.setText(inputs);
                    }
                } else if (inputs.equals("")) {
                    etMoney.setText("");
                } else {
                    // Adds the prefix to text typed without it. Typing "5" into an empty field
                    // gives "¥5".
                    etMoney.setText("\u00a5" + inputs);
                }
                // Keeps the cursor at the end after every rewrite.
                etMoney.setSelection(etMoney.length());
                // Strips the prefix before storing and reporting the amount. "¥250" gives "250".
                inputMoney = inputs.replace("\u00a5", "");
                if (onInputMoneyListener != null) {
                    onInputMoneyListener.onInputMoney(inputMoney);
                }
                etMoney.addTextChangedListener(textWatcher);
                Log.i("TAG", "afterTextChanged: " + inputMoney);
            }

        };
    }

    public void setOnInputMoneyListener(OnInputMoneyListener onInputMoneyListener) {
        this.onInputMoneyListener = onInputMoneyListener;
    }

    public interface OnInputMoneyListener {
        void onInputMoney(String text);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
