/*
 * Edits the settings of the connected Bluetooth printer. Per-ticket settings come from
 * PrinterManager's PrintParam list and are matched to views inside ll_content by string tags:
 * ticket id plus DEFAULTTAG for the on/off box, plus TEXTTAG more for the copies label and plus
 * CHECKTA more for the print-type box. Every edit changes the PrintParam in place and calls
 * savePrintTypeList. The screen also switches note type, which hides the per-ticket section when
 * it is 1, prints a test page from a raw resource, and disconnects the printer.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.saas.picker.builder.OptionsPickerBuilder;
import com.wellatra.saas.picker.listener.OnOptionsSelectListener;
import com.wellatra.saas.picker.view.OptionsPickerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintParam;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里配置打印功能
 */

public class SeePrintActivity extends MvpBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /** 联数文本的tag偏移*/
    public static final int TEXTTAG = 100;
    /** 打印类型勾选框的tag偏移*/
    public static final int CHECKTA = 200;
    /** tag基数*/
    public static final int DEFAULTTAG = 1000;



    /** 小票联数的集合*/
    private ArrayList<String> chooseNumList = new ArrayList<>();
    /**
     * Position equals the note type value, so reSetUI indexes it with getNoteType and the
     * note-type picker stores the chosen position.
     */
    private ArrayList<String> noteTypeList = new ArrayList<>();
    private CheckBox cbWaimai, cbDaodian, cbTangshi, cbHouchu,cbYiCaiYiDa,cbQiantaiTuikuan,cbHouchuTuikuan;
    private LinearLayout llWaimai, llDaodian, llTangshi, llHouchu,llQiantaiTuikuan,llHouchuTuikuan;
    private TextView tvWaimaiNum, tvDaodianNum, tvTangshiNum, tvHouchuNum,tvQiantaiTuikuanNum,tvHouchuTuikuanNum;
    private TextView printName,disconnectTxt,noteType,printTestTxt;
    /**
     * ll_content holds the tagged per-ticket views that settingDefaultDatas searches by tag.
     */
    private LinearLayout noteTypeLayout,ll_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and the name label both show the device name from LocalBluetoothManager.
        mNaviBarHelper.setNaviTitle(LocalBluetoothManager.getInstance().getDeviceName());
        setContentView(R.layout.activity_see_print);
        initView();
    }

    private void initView() {
            /* 小票*/
        noteTypeList.add("普通小票");
        noteTypeList.add("标签");
        // Position plus one is the copies count: 1联 at index 0 stands for printCouplet 1, 4联 at
        // index 3 for 4.
        chooseNumList.add("1联");
        chooseNumList.add("2联");
        chooseNumList.add("3联");
        chooseNumList.add("4联");
        printName = (TextView)findViewById(R.id.text_name);
        printName.setText(LocalBluetoothManager.getInstance().getDeviceName());
        disconnectTxt = (TextView)findViewById(R.id.text_disconnect);
        disconnectTxt.setOnClickListener(this);
        noteTypeLayout = findViewById(R.id.print_note_type);
        noteType = findViewById(R.id.txt_note_type);
        noteTypeLayout.setOnClickListener(this);
        printTestTxt = findViewById(R.id.print_test);
        printTestTxt.setOnClickListener(this);

        llWaimai = (LinearLayout) findViewById(R.id.ll_waimai);
        llDaodian = (LinearLayout) findViewById(R.id.ll_daodian);
        llTangshi = (LinearLayout) findViewById(R.id.ll_tangshi);
        llHouchu = (LinearLayout) findViewById(R.id.ll_houchu);
        llQiantaiTuikuan = findViewById(R.id.ll_qiantai_tuikuan);
        llHouchuTuikuan = findViewById(R.id.ll_houchu_tuikuan);
        ll_content = findViewById(R.id.ll_content);

        llWaimai.setOnClickListener(this);
        llDaodian.setOnClickListener(this);
        llTangshi.setOnClickListener(this);
        llHouchu.setOnClickListener(this);
        llQiantaiTuikuan.setOnClickListener(this);
        llHouchuTuikuan.setOnClickListener(this);

        tvWaimaiNum = (TextView) findViewById(R.id.tv_waimai_num);
        tvDaodianNum = (TextView) findViewById(R.id.tv_daodian_num);
        tvTangshiNum = (TextView) findViewById(R.id.tv_tangshi_num);
        tvHouchuNum = (TextView) findViewById(R.id.tv_houchu_num);
        tvQiantaiTuikuanNum = findViewById(R.id.tv_qiantai_tuikuan_num);
        tvHouchuTuikuanNum = findViewById(R.id.tv_houchu_tuikuan_num);

        cbWaimai = (CheckBox) findViewById(R.id.cb_waimai);
        cbDaodian = (CheckBox) findViewById(R.id.cb_daodian);
        cbTangshi = (CheckBox) findViewById(R.id.cb_tangshi);
        cbHouchu = (CheckBox) findViewById(R.id.cb_houchu);
        cbYiCaiYiDa = (CheckBox) findViewById(R.id.cg_yicaiyida);
        cbQiantaiTuikuan = findViewById(R.id.cb_qiantai_tuikuan);
        cbHouchuTuikuan = findViewById(R.id.cb_houchu_tuikuan);

        // Runs before the check listeners are attached, so setting the stored values does not fire
        // onCheckedChanged and save again.
        settingDefaultDatas();

        cbWaimai.setOnCheckedChangeListener(this);
        cbDaodian.setOnCheckedChangeListener(this);
        cbTangshi.setOnCheckedChangeListener(this);
        cbHouchu.setOnCheckedChangeListener(this);
        cbYiCaiYiDa.setOnCheckedChangeListener(this);
        cbQiantaiTuikuan.setOnCheckedChangeListener(this);
        cbHouchuTuikuan.setOnCheckedChangeListener(this);

        // Applies the stored note type to the label and to the section visibility.
        reSetUI();
    }

    private void settingDefaultDatas(){
        List<PrintParam> list = PrinterManager.getInstance().getPrintTypeList();
        for(PrintParam printParam:list){
            // Ticket id 2 gives tag 1002 for the on/off box, 1102 for the copies label and 1202
            // for the print-type box.
            int tagId = printParam.getTicketId() + DEFAULTTAG;
            View checkView = ll_content.findViewWithTag(tagId +  "");
            if(checkView != null && checkView instanceof CheckBox){
                ((CheckBox)checkView).setChecked(printParam.isOpen());
            }
            // 文本
            View textView = ll_content.findViewWithTag(tagId + TEXTTAG + "");
            // Expects printCouplet between 1 and 4, the range of chooseNumList.
            if(textView != null && textView instanceof TextView){
                ((TextView) textView).setText(chooseNumList.get(printParam.getPrintCouplet() - 1));
            }
            // Print type 1 checks the box; any other value clears it.
            View typeView = ll_content.findViewWithTag(tagId + CHECKTA + "");
            if(typeView != null && typeView instanceof CheckBox){
                ((CheckBox)typeView).setChecked(printParam.getPrintType() == 1 ? true:false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each copies row opens the picker on its own label with a null builder, so the default
        // handler in showPickerView saves the choice.
        if(v.getId() == R.id.ll_waimai){
            showPickerView(chooseNumList,tvWaimaiNum,null);
        }else if(v.getId() == R.id.ll_tangshi){
            showPickerView(chooseNumList,tvTangshiNum,null);
        }else if(v.getId() == R.id.ll_daodian){
            showPickerView(chooseNumList,tvDaodianNum,null);
        }else if(v.getId() == R.id.ll_houchu){
            showPickerView(chooseNumList,tvHouchuNum,null);
        }else if(v.getId() == R.id.ll_qiantai_tuikuan){
            showPickerView(chooseNumList,tvQiantaiTuikuanNum,null);
        }else if(v.getId() == R.id.ll_houchu_tuikuan){
            showPickerView(chooseNumList,tvHouchuTuikuanNum,null);
        }else if(v.getId() == R.id.text_disconnect){
            // 取消连接
            LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
            LocalBluetoothManager.getInstance().getmBlueToothService().stop();
            // Along with stopping the service, the saved last-connection entry is cleared before
            // the screen closes.
            SharedPreferencesUtils.insertString("blue_print_connect_last", null);
            finish();
        }else if(v.getId() == R.id.print_test){
            // 打印试样
            String text = null;
            // 3 = 已连接
            if(LocalBluetoothManager.getInstance().getmBlueToothService().getState() != BluetoothService.STATE_CONNECTED){
                // Stops here with a toast unless the Bluetooth service is connected.
                showToast("蓝牙打印机未连接");
                return;
            }
            // Note type 1 prints the note_test_datas sample and any other type the compare sample;
            // both are URL-decoded as UTF-8 before being sent.
            if(PrinterManager.getInstance().getNoteType() == 1){
                text = SystemUtils.readFromRaw(this,R.raw.note_test_datas);
                try {
                    text = URLDecoder.decode(text,"UTF-8");
                    LocalBluetoothManager.getInstance().sendDataString(this,text);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                text = SystemUtils.readFromRaw(this, R.raw.compare);
                try {
                    text = URLDecoder.decode(text,"UTF-8");
                    LocalBluetoothManager.getInstance().sendDataString(this,text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(v.getId() == R.id.print_note_type){
            // A custom builder replaces the copies handler: the chosen position becomes the note
            // type and reSetUI refreshes the screen.
            showPickerView(noteTypeList, noteType, new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    PrinterManager.getInstance().setNoteType(options1);
                    reSetUI();
                }
            }));
        }
    }

    /**
     * 显示dialog
     *
     * @param list
     * @param textView
     * @param builder
     */
    private void showPickerView(final List<String> list, final TextView textView, OptionsPickerBuilder builder){
        // Without a builder the default handler writes the chosen copies: a label tagged 1102 maps
        // to list index 1102 - 1000 - 100 = 2, and option 1 stores printCouplet 2.
        if(builder == null){
            builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    textView.setText(list.get(options1));
                    // The PrintParam is found by list position, so this relies on each ticket id
                    // matching its index in getPrintTypeList.
                    PrintParam printParam = PrinterManager.getInstance().getPrintTypeList().get(Integer.parseInt(textView.getTag().toString()) - DEFAULTTAG - TEXTTAG);
                    printParam.setPrintCouplet(options1 + 1);
                    PrinterManager.getInstance().savePrintTypeList();
                }
            });
        }
        OptionsPickerView pvOptions = builder.setCancelText("取消").setSubmitText("确定").setCyclic(false, false, false).build();
        pvOptions.setPicker(list);//一级选择器
        // Opens on the current value when the label already shows one of the options; otherwise no
        // position is preset.
        if(list.contains(textView.getText().toString())){
            pvOptions.setSelectOptions(list.indexOf(textView.getText().toString()));
        }
        pvOptions.show(true);
    }


    /**
     * 修改UI
     */
    protected void reSetUI() {
        // Note type 1 hides all per-ticket rows; any other value shows them.
        if (PrinterManager.getInstance().getNoteType() == 1) {
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
        noteType.setText(noteTypeList.get(PrinterManager.getInstance().getNoteType()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both kinds of box share this handler; after subtracting DEFAULTTAG a value above 10
        // marks a print-type box: tag 1202 gives 202, then 202 - 200 = 2, while 1002 gives 2
        // directly.
        int tag = Integer.parseInt(buttonView.getTag().toString()) - DEFAULTTAG;
        boolean isPrintType = false;
        // This split holds only while ticket ids stay at 10 or below.
        if(tag > 10){
            tag = tag - CHECKTA;
            isPrintType = true;
        }
        PrintParam printParam = PrinterManager.getInstance().getPrintTypeList().get(tag);
        if(isPrintType){
            // Print-type boxes store 1 or 0; on/off boxes store the open flag.
            printParam.setPrintType(isChecked ? 1 : 0);
        }else{
            printParam.setOpen(isChecked);
        }
        // Saved on every single toggle, not when the screen is left.
        PrinterManager.getInstance().savePrintTypeList();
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
