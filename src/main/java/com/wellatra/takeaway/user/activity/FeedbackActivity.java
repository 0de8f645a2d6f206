/*
 * Collects a feedback text, a contact name, a phone number and images from a grid, then sends them
 * through the presenter. On confirm, each picked image is turned into a file and uploaded on its
 * own; the returned paths are gathered and, once every started upload has succeeded, joined with
 * ";" and submitted with the form fields. Picked images arrive through onActivityResult, and
 * onFeedback closes the page on success. A touch listener and canVerticalScroll let the multi-line
 * text box scroll inside its scrolling parent.
 */
package com.wellatra.takeaway.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.common.upload.UploadResultCallback;
import com.wellatra.takeaway.user.contract.FeedbackContract;
import com.wellatra.takeaway.user.presenter.FeedbackPresenter;
import com.wellatra.takeaway.view.uploadimggridview.ImageUploadVo;
import com.wellatra.takeaway.view.uploadimggridview.UploadImageGridView;
import com.wellatra.takeaway.view.uploadimggridview.UploadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PresenterInject(FeedbackPresenter.class)
public class FeedbackActivity extends MvpBaseActivity<FeedbackPresenter> implements FeedbackContract.View , View.OnTouchListener {

    private UploadImageGridView uploadView;
    private TextView confirmTxtView;
    private EditText textInput;
    private EditText phoneInput;
    private EditText personInput;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("意见反馈");
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        uploadView = (UploadImageGridView) findViewById(R.id.upload_view);
        confirmTxtView = (TextView) findViewById(R.id.tv_confirm);
        textInput = (EditText) findViewById(R.id.text_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        personInput = (EditText) findViewById(R.id.person_input);
        // Image slots are laid out in five columns over at most two rows.
        uploadView.setNumColumns(5).setPadding(10, 17.5f).setMaxLines(2).init();
        textInput.setOnTouchListener(this);
        confirmTxtView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // Feedback text is required; with an empty box the confirm click does nothing.
            if (TextUtils.isEmpty(textInput.getText())) {
                return;
            }
            upload();
        }
    }

    private void upload() {
        final List<String> pictureUrls = new ArrayList<>();
        final List<Integer> indexs = new ArrayList<>();
        // A grid with exactly one entry submits at once, with an empty image string and no
        // uploads.
        if (uploadView.getData().size() != 1) {
            for (int i = 0; i < uploadView.getData().size(); i++) {
                // Only entries of type 1 are uploaded, and only if their uri turns into an
                // existing file.
                if (uploadView.getData().get(i).getType() == 1) {
                    File file = UploadUtils.uriToFile(uploadView.getData().get(i).getUri(), this);
                    if (file != null && file.exists()) {
                        // indexs counts the uploads started, and each success compares the
                        // collected paths against that count.
                        indexs.add(i);
                        UploadUtils.upload(this, file, new UploadResultCallback() {
                            @Override
                            public void onSuccess(String filePath) {
                                pictureUrls.add(filePath);
                                // Paths are collected in the order the uploads finish, not in grid
                                // order.
                                if (pictureUrls.size() == indexs.size()) {
                                    StringBuilder strImg = new StringBuilder("");
                                    for (int item = 0; item < pictureUrls.size(); item++) {
                                        // Example: paths a and b give "a;b;", with each path
                                        // followed by a semicolon.
                                        strImg.append(pictureUrls.get(item)).append(";");
                                    }
                                    submitAdvices(strImg.toString());
                                }
                            }

                            @Override
                            public void onFail() {
                                // A failed upload only shows a toast; the collected paths then
                                // never reach the started count, so nothing is submitted.
                                showToast("上传失败！");
                            }
                        });
                    }
                }
            }
        } else {
            submitAdvices("");
        }
    }

    private void submitAdvices(String strImg) {
        presenter.feedback(personInput.getText().toString(),phoneInput.getText().toString(),textInput.getText().toString(),strImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == UploadImageGridView.REQUEST_ADD) {
                // Wraps the picked image's uri and appends it to the grid.
                ImageUploadVo imageUploadVo = new ImageUploadVo(data.getData());
                uploadView.add(imageUploadVo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFeedback(Boolean success) {
        if (success) {
            showToast("提交成功");
            finish();
        } else {
            showToast("提交失败");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.text_input) {
            // While the text can scroll, the parent is kept from taking the drag so the drag
            // scrolls the text; on ACTION_UP the parent gets touches again.
            if (canVerticalScroll(textInput)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returns false so the EditText still handles the event itself.
        return false;
    }


    /**
     * @param editText
     * @return true：可以滚动 false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {

        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When content and visible height are equal there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // With content 300 and visible height 200 the difference is 100, so scrollY 0 already
        // gives true; with content 150 the difference is -50, and scrollY 0 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

}
