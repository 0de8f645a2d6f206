/*
 * A search box that inflates view_search, focuses its EditText and raises the soft keyboard, then
 * reports to one OnSearchListener. Each text change is passed to afterTextChanged; the keyboard's
 * search action with non-empty text calls onSearch and sets isSearch, which blocks further
 * searches until the caller resets it with setIsSearch(false). The listener must be set before the
 * user types or searches, since both callbacks call it without a null check, and the context must
 * be an Activity because init casts it.
 */
package com.wellatra.takeaway.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.util.EditTextUtils;

public class SearchView extends LinearLayout{
    private EditText search_input;
    private OnSearchListener listener;

    //搜索中状态,防止多次点击搜索
    private boolean isSearch = false;
    /**
     * Stored alongside the hint given to the field; nothing here reads it back.
     */
    private String hints;
    private Context context;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Works only after construction, since search_input is created in init.
     */
    public void setHints(String hints) {
        this.hints = hints;
        search_input.setHint(hints);
    }

    private void init(Context context){
        this.context = context;
        View view_root = LayoutInflater.from(context).inflate(R.layout.view_search, null);
        search_input = (EditText) view_root.findViewById(R.id.search_input);
        addView(view_root);
        // Set after addView, so these params replace the defaults addView gave the root; the root
        // fills this layout.
        view_root.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Empty input or a search still in progress falls through to false, letting
                    // the editor handle the action its default way.
                    if(!TextUtils.isEmpty(search_input.getText()) && !isSearch){
                        isSearch = true;
                        listener.onSearch(search_input.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs inside every constructor, so creating the view raises the keyboard at once.
        EditTextUtils.requestSoftInputAndFocus((Activity) context, search_input);

        search_input.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for every edit, including clearing the box, and passes the full current
                // text.
                listener.afterTextChanged(search_input.getText().toString());
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return search_input.getText().toString();
    }

    /**
     * Must be set back to false when a search finishes, or the search key stays ignored.
     */
    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public interface OnSearchListener{
        void onSearch(String s);
        void afterTextChanged(String s);
    }
}
