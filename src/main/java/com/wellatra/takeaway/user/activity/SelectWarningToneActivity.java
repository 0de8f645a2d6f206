/*
 * Lets the user pick how one message type is announced: a voice clip, the system bell, or nothing.
 * The type and the current choice come in as intent extras, and a check image marks the chosen
 * row. A row click writes the new choice into MsgNoticeManager's shared settings map and sends it
 * through the presenter. When the presenter reports success in onUpdateMessageSettings, the marks
 * are redrawn and a preview of the new tone plays.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.contract.MsgSettingUpdateContract;
import com.wellatra.takeaway.msg.presenter.MsgSettingUpdatePresenter;
import com.wellatra.takeaway.msg.vo.MsgSettingUpdateVo;
import com.wellatra.takeaway.util.SystemUtils;

@PresenterInject(MsgSettingUpdatePresenter.class)
public class SelectWarningToneActivity extends MvpBaseActivity<MsgSettingUpdateContract.Presenter> implements MsgSettingUpdateContract.View {
    private LinearLayout womenLayout;
    private LinearLayout systemLayout;
    private LinearLayout noNoticeLayout;
    private ImageView womenImg;
    private ImageView systemImg;
    private  ImageView  noNoticeImg;
    /**
     * Key into the shared settings map, also passed to the presenter and to playVoice; it is 0
     * when the extra is absent.
     */
    private Integer  msgType;
    /**
     * 1, 0 and -1 select the voice, system and no-notice rows; a missing extra gives 0, the system
     * row.
     */
    private  Integer  msgStatus;
    @Override
    protected boolean includeTitleBar() {
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_warning_tone);
        // Extras must be read and views bound before refreshData, which uses both msgStatus and
        // the image fields.
        initVariables();
        initView();
        refreshData();
    }

    private void initVariables() {
        msgType= getIntent().getIntExtra("msgType",0);
        msgStatus= getIntent().getIntExtra("msgStatus", 0);
    }


    private  void refreshData(){
        // All marks are hidden first so that at most one shows; a status other than 1, 0 or -1
        // leaves every mark hidden.
        womenImg.setVisibility(View.INVISIBLE);
        systemImg.setVisibility(View.INVISIBLE);
        noNoticeImg.setVisibility(View.INVISIBLE);
        switch (msgStatus){
            case 1:
                womenImg.setVisibility(View.VISIBLE);
                break;
            case 0:
                systemImg.setVisibility(View.VISIBLE);
                break;

            case -1:
                noNoticeImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.women_layout){
            msgStatus=1;

        }else if (view.getId()==R.id.system_layout){
            msgStatus=0;
        }else if (view.getId()==R.id.no_notice_layout){
            msgStatus=-1;
        }
        // The shared map takes the new value before the server answers, so it holds the choice
        // even if the update later fails.
        MsgNoticeManager.getInstance().getMsgSettingsMap().put( msgType,msgStatus);
        Log.e("tester","-----------更新消息设置信息----------->");
        // The reply arrives in onUpdateMessageSettings.
        presenter.updateMsgSettings(msgType, msgStatus);
    }


    private void initView(){
        mNaviBarHelper.setNaviTitle(getIntent().getStringExtra("title"));
        womenLayout=(LinearLayout)findViewById(R.id.women_layout);
        systemLayout=(LinearLayout)findViewById(R.id.system_layout);
        noNoticeLayout=(LinearLayout)findViewById(R.id.no_notice_layout);
        womenImg=(ImageView)findViewById(R.id.img_women);
        systemImg=(ImageView)findViewById(R.id.img_system);
        noNoticeImg=(ImageView)findViewById(R.id.no_notice_img);
        womenLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        noNoticeLayout.setOnClickListener(this);
    }

    @Override
        public void onUpdateMessageSettings(MsgSettingUpdateVo updateVo) {

        MsgNoticeManager.getInstance().getMsgSettingsMap().put( msgType,msgStatus);
        // The marks move only on success; after a failure the screen keeps showing the earlier
        // row.
        if (updateVo.getUpdateSuccess()){
            refreshData();
            // Preview: 0 rings the system bell, 1 plays the type's MP3 from MsgNoticeManager, and
            // -1 stays silent.
            if(msgStatus.intValue() == 0) {
                SystemUtils.bell(this);
            } else if(msgStatus.intValue() != -1) {
                MsgNoticeManager.getInstance().playVoice(msgType, MsgNoticeManager.getInstance().getMP3Path(msgType));
            }
        }

    }
}
