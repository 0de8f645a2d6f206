/*
 * Configures the built-in printer's tickets. Each ticket kind has an enable checkbox, a copy count
 * from 1 to 4, and a second checkbox that sets its print type. Views are linked to PrintParam
 * entries in PrinterManager's list only through string tags built from the ticket id plus fixed
 * offsets. The entries are copied into the views first, and after that every picker choice or
 * checkbox change writes into its entry and saves the whole list. A test button sends a raw text
 * resource to the printer over a virtual Bluetooth socket.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.saas.picker.builder.OptionsPickerBuilder;
import com.wellatra.saas.picker.listener.OnOptionsSelectListener;
import com.wellatra.saas.picker.view.OptionsPickerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.common.bluetooth.SunmiVirtualBluetoothUtils;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintParam;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SunmiPrintActivity extends MvpBaseActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Base tag offset: the enable checkbox of a ticket carries tag ticketId + 1000.
     */
    public final static int DEFAULTTAG=1000;
    /**
     * Extra offset for the copy-count text, giving tag ticketId + 1100.
     */
    public final static int TEXTTAG=100;
    /**
     * Extra offset for the print-type checkbox, giving tag ticketId + 1200.
     */
    public final static int CHECKTA=200;

    private LinearLayout llWaimai;
    private LinearLayout ll_content;
    private TextView printName;
    private LinearLayout llDaodian;
    private LinearLayout llTangshi;
    private LinearLayout llHouchu;
    private LinearLayout llQiantaiTuikuan;
    private LinearLayout llHouchuTuikuan;
    private TextView printTestTxt;
    private TextView tvWaimaiNum;
    private TextView tvDaodianNum;
    private TextView tvTangshiNum;
    private TextView tvHouchuNum;
    private TextView tvQiantaiTuikuanNum;
    private TextView tvHouchuTuikuanNum;
    private CheckBox cbWaimai;
    private CheckBox cbDaodian;
    private CheckBox cbTangshi;
    private CheckBox cbHouchu;
    private CheckBox cbQiantaiTuikuan;
    private CheckBox cbHouchuTuikuan;
    private CheckBox cbYiCaiYiDa;

    /**
     * Picker labels; index i stands for i + 1 copies.
     */
    private ArrayList<String> chooseNumList=new ArrayList<String>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("InnerPrinter");
        setContentView(R.layout.activity_sunmi_print);
        initView();
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    private void initView(){
        chooseNumList.add("1联");
        chooseNumList.add("2联");
        chooseNumList.add("3联");
        chooseNumList.add("4联");
        printName=(TextView)findViewById(R.id.text_name);
        printName.setText("InnerPrinter");
        printTestTxt=(TextView)findViewById(R.id.print_test);
        printTestTxt.setOnClickListener(this);
        llWaimai=(LinearLayout)findViewById(R.id.ll_waimai);
        llDaodian=(LinearLayout)findViewById(R.id.ll_daodian);
        llTangshi=(LinearLayout)findViewById(R.id.ll_tangshi);
        llHouchu=(LinearLayout)findViewById(R.id.ll_houchu);
        llQiantaiTuikuan=(LinearLayout)findViewById(R.id.ll_qiantai_tuikuan);
        llHouchuTuikuan=(LinearLayout)findViewById(R.id.ll_houchu_tuikuan);
        llWaimai.setOnClickListener(this);
        llDaodian.setOnClickListener(this);
        llTangshi.setOnClickListener(this);
        llHouchu.setOnClickListener(this);
        llQiantaiTuikuan.setOnClickListener(this);
        llHouchuTuikuan.setOnClickListener(this);
        ll_content=(LinearLayout)findViewById(R.id.ll_content);
        tvWaimaiNum=(TextView)findViewById(R.id.tv_waimai_num);
        tvDaodianNum=(TextView)findViewById(R.id.tv_daodian_num);
        tvTangshiNum=(TextView)findViewById(R.id.tv_tangshi_num);
        tvHouchuNum=(TextView)findViewById(R.id.tv_houchu_num);
        tvQiantaiTuikuanNum=(TextView)findViewById(R.id.tv_qiantai_tuikuan_num);
        tvHouchuTuikuanNum=(TextView)findViewById(R.id.tv_houchu_tuikuan_num);
        cbWaimai=(CheckBox)findViewById(R.id.cb_waimai);
        cbDaodian=(CheckBox)findViewById(R.id.cb_daodian);
        cbTangshi=(CheckBox)findViewById(R.id.cb_tangshi);
        cbHouchu=(CheckBox)findViewById(R.id.cb_houchu);
        cbYiCaiYiDa=(CheckBox)findViewById(R.id.cg_yicaiyida);
        cbQiantaiTuikuan=(CheckBox)findViewById(R.id.cb_qiantai_tuikuan);
        cbHouchuTuikuan=(CheckBox)findViewById(R.id.cb_houchu_tuikuan);
        // The views are filled before any checked-change listener is attached, so these setChecked
        // calls do not reach onCheckedChanged and trigger saves.
        settingDefaultDatas();
        cbWaimai.setOnCheckedChangeListener(this);
        cbDaodian.setOnCheckedChangeListener(this);
        cbTangshi.setOnCheckedChangeListener(this);
        cbHouchu.setOnCheckedChangeListener(this);
        cbYiCaiYiDa.setOnCheckedChangeListener(this);
        cbQiantaiTuikuan.setOnCheckedChangeListener(this);
        cbHouchuTuikuan.setOnCheckedChangeListener(this);


    }

    /**
     * 配置默认选项
     */
    private void settingDefaultDatas(){
        for (PrintParam printParam:PrinterManager.getInstance().getSunmiPrintTypeList()){
            // Example: ticket id 2 gives tag 1002 for its enable box, 1102 for its count text and
            // 1202 for its print-type box. findViewWithTag compares with equals, so the layout
            // tags must be these decimal strings.
            int tag=printParam.getTicketId()+DEFAULTTAG;
            View view=ll_content.findViewWithTag(tag+"");
            if(view!=null&&view instanceof CheckBox){
                CheckBox checkBox=(CheckBox)view;
                checkBox.setChecked(printParam.isOpen());
            }
            View textView=ll_content.findViewWithTag((tag+TEXTTAG)+"");
            if(textView!=null&&textView instanceof TextView){
                TextView tv=(TextView)textView;
                // A copy count of 1 to 4 selects label index 0 to 3; any other value throws
                // IndexOutOfBoundsException here.
                tv.setText(chooseNumList.get(printParam.getPrintCouplet()-1));
            }
            View checkView=ll_content.findViewWithTag((tag+CHECKTA)+"");
            if(checkView!=null&&checkView instanceof CheckBox){
                CheckBox cb=(CheckBox)checkView;
                // Only print type 1 checks the box; every other value leaves it unchecked.
                cb.setChecked(printParam.getPrintType()==1?true:false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.ll_waimai){
            showPickerView(chooseNumList,tvWaimaiNum,null);
        }else if(v.getId()==R.id.ll_daodian){
            showPickerView(chooseNumList,tvDaodianNum,null);
        }else if(v.getId()==R.id.ll_tangshi){
            showPickerView(chooseNumList,tvTangshiNum,null);
        }else if(v.getId()==R.id.ll_houchu){
            showPickerView(chooseNumList,tvHouchuNum,null);
        }else if(v.getId()==R.id.ll_qiantai_tuikuan){
            showPickerView(chooseNumList,tvQiantaiTuikuanNum,null);
        }else if(v.getId()==R.id.ll_houchu_tuikuan){
            showPickerView(chooseNumList,tvHouchuTuikuanNum,null);
        }else if(v.getId()==R.id.print_test){
            String btData=SystemUtils.readFromRaw(this, R.raw.compare);
            try {
                // The text is encoded as GB18030 bytes before sending. Any exception from the
                // adapter, device or socket lookup or from the send is only printed, so a failed
                // test shows nothing to the user.
                byte[] btDataByte=btData.getBytes(Charset.forName("GB18030"));
                SunmiVirtualBluetoothUtils.sendData(btDataByte,
                        SunmiVirtualBluetoothUtils.getSocket(SunmiVirtualBluetoothUtils.getDevice(SunmiVirtualBluetoothUtils.getBTAdapter())));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }



    /**
     * Every call here passes a null builder, so a new builder is made each time, and its listener
     * writes the chosen count back.
     */
    private void showPickerView(final List<String> types, final TextView textView, OptionsPickerBuilder builder) {// 弹出选择器
        if(builder==null){
            builder=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    textView.setText(types.get(options1));
                    // The tag of the count text minus 1100 is used as a list index. For example,
                    // "1102" gives index 2, so each PrintParam's list position must equal its
                    // ticket id.
                    PrintParam  printParam=PrinterManager.getInstance().getSunmiPrintTypeList().get(Integer.parseInt(textView.getTag().toString())-DEFAULTTAG-TEXTTAG);
                    // The picker index is zero-based, so index 0 is stored as 1 copy.
                    printParam.setPrintCouplet(options1+1);
                    PrinterManager.getInstance().saveSunmiPrintTypeList();

                }
            });
        }
        OptionsPickerView pvOptions =  builder.setCancelText("取消").setSubmitText("确定").setCyclic(false, false, false).build();
        pvOptions.setPicker(types);
        // The current label is preselected only if it is one of the picker's entries; otherwise
        // the picker keeps its own default.
        if(types.contains(textView.getText().toString())){
            pvOptions.setSelectOptions(types.indexOf(textView.getText().toString()));
        }
        pvOptions.show(true);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isCheckedStauts=false;
        // Example: tag "1003" gives 3, which is at most 10, so the enable flag of entry 3 is set.
        // Tag "1203" gives 203, which is above 10, so 200 is subtracted, giving 3, and the print
        // type is set instead. This split holds only while ticket ids stay at 10 or below.
        int tag=Integer.parseInt(buttonView.getTag().toString())-DEFAULTTAG;
        if(tag>10){
            tag=tag-CHECKTA;
            isCheckedStauts=true;
        }
        PrintParam printParam=PrinterManager.getInstance().getSunmiPrintTypeList().get(tag);
        if(isCheckedStauts){
            printParam.setPrintType(isChecked?1:0);
        }else{
            printParam.setOpen(isChecked);
        }
        // Each single change saves the entire list at once.
        PrinterManager.getInstance().saveSunmiPrintTypeList();
    }
}
