/*
 * Singleton that routes receipt printing to a cloud printer, a connected Bluetooth printer and,
 * when isSunmi is true, SunmiVirtualBluetoothUtils, and that acts as the view for the print
 * presenters, whose callbacks land back here. init must run first, because it stores the context
 * and creates the three long-lived presenters that the other methods use. A manual print stores
 * its request in handParam and asks PrintListPresenter for the cloud printer list. onGetPrintList
 * then turns that list into two flags, checks them in judgeShowAlert, and starts the cloud and
 * Bluetooth jobs. Bluetooth content comes back through onNotesPrintInfo or
 * onBlueToothPrintInfoNew, is URL-decoded and written out, while the two ticket-setting lists are
 * cached in memory and mirrored as JSON in preferences.
 */
package com.wellatra.takeaway.workbench;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.common.bluetooth.SunmiVirtualBluetoothUtils;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.order.contract.DineInPrintContract;
import com.wellatra.takeaway.order.presenter.DineInPrintPresenter;
import com.wellatra.takeaway.user.contract.PrintListContract;
import com.wellatra.takeaway.user.presenter.PrintListPresenter;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.SpUserUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.contract.MVP2PrintContract;
import com.wellatra.takeaway.workbench.contract.PrintContract;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.model.request.PrintParam;
import com.wellatra.takeaway.workbench.presenter.MVP2PrintPresenterMvp2;
import com.wellatra.takeaway.workbench.presenter.PrintPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PrinterManager implements PrintContract.View, PrintListContract.View, MVP2PrintContract.View, DineInPrintContract.View {

    public static final int kLabelType = 1;
    /**
     * Key for the note-type int in SharedPreferencesUtils, a different store from the SpUserUtils
     * one used for the ticket lists.
     */
    public static final String BLUE_PRINT_NOTE_TYPE = "blue_print_note_type";
    /**
     * Each list has its own key, so the ordinary and Sunmi ticket settings are saved and loaded
     * independently.
     */
    public static final String PRINT_TYPE_LIST = "printTypeListNew";
    public static final String SUNMI_PRINT_TYPE_LIST = "sunmiPrintTypeListNew";
    /**
     * There is only one manager, so the context, presenters, order fields and flags below are
     * shared by every caller.
     */
    private static PrinterManager Instance;
    /**
     * Set only by init. While it is null, isSunmi returns false. judgeShowAlert casts it to
     * Activity to show dialogs, so it must be an Activity for those dialogs to appear.
     */
    private Context context;
    private PrintPresenter presenter;
    private MVP2PrintPresenterMvp2 mvp2PrintPresenter;
    private DineInPrintPresenter dineInPrintPresenter;

    /**
     * Number of default ticket entries built when nothing is stored, so ticket ids run from 0 to
     * 5.
     */
    public static final int kTotalNum = 6;


    /**
     * These three are overwritten by every startManualPrint or startOnlyBluePrint call, and
     * onGetPrintList reads them later for the cloud printOrder request.
     */
    private String orderNo;   //用于打印
    private Integer channel;//用于打印
    private Long orderStoreId;//用于打印

    /**
     * Lazily loaded caches. A null value means the list has not yet been read from preferences.
     */
    private List<PrintParam> printTypeList;
    private List<PrintParam> sunmiPrintTypeList;

    private int noteType;


    private PrinterManager() {
    }

    public boolean isSunmi() {
        if (context != null) {
            return context.getString(R.string.app_channel).equals("1");
        } else {
            return false;
        }
    }

    /**
     * Loads once and then keeps returning the same list object, so callers can edit entries in
     * place and persist them with saveSunmiPrintTypeList. With no stored JSON it builds kTotalNum
     * entries whose ticket ids are 0..5.
     */
    public List<PrintParam> getSunmiPrintTypeList() {
        if (sunmiPrintTypeList == null) {
            String ticktListString = SpUserUtils.getString(context, SUNMI_PRINT_TYPE_LIST);
            if (TextUtils.isEmpty(ticktListString)) {
                sunmiPrintTypeList = new ArrayList<>();
                for (int i = 0; i < kTotalNum; i++) {
                    PrintParam printParam = new PrintParam();
                    printParam.setTicketId(i);
                    sunmiPrintTypeList.add(printParam);
                }
            } else {
                try {
                    sunmiPrintTypeList = new Gson().fromJson(ticktListString, new TypeToken<List<PrintParam>>() {
                    }.getType());
                } catch (Exception e) {
                    // Unparseable JSON falls back to an empty list, not to the six defaults, and
                    // that empty list is what gets cached.
                    sunmiPrintTypeList = new ArrayList<>();
                }
            }
        }
        return sunmiPrintTypeList;
    }


    /**
     * Writes the JSON before replacing the cache, so later getter calls return exactly this list
     * object.
     */
    public void setSunmiPrintTypeList(List<PrintParam> printTypeList) {
        String str = new Gson().toJson(printTypeList);
        SpUserUtils.putString(context, SUNMI_PRINT_TYPE_LIST, str);
        sunmiPrintTypeList = printTypeList;
    }

    //把内存中的列表保存
    public void saveSunmiPrintTypeList() {
        // Going through the getter means a list that was never loaded is first loaded or
        // defaulted, then written back.
        List<PrintParam> list = getSunmiPrintTypeList();
        setSunmiPrintTypeList(list);
    }

    /**
     * Same lazy load, default and fallback rules as getSunmiPrintTypeList, but under
     * PRINT_TYPE_LIST.
     */
    public List<PrintParam> getPrintTypeList() {
        if (printTypeList == null) {
            String ticktListString = SpUserUtils.getString(context, PRINT_TYPE_LIST);
            if (TextUtils.isEmpty(ticktListString)) {
                printTypeList = new ArrayList<>();
                for (int i = 0; i < kTotalNum; i++) {
                    PrintParam printParam = new PrintParam();
                    printParam.setTicketId(i);
                    printTypeList.add(printParam);
                }
            } else {
                try {
                    printTypeList = new Gson().fromJson(ticktListString, new TypeToken<List<PrintParam>>() {
                    }.getType());
                } catch (Exception e) {
                    printTypeList = new ArrayList<>();
                }
            }
        }
        return printTypeList;
    }


    public void setPrintTypeList(List<PrintParam> printTypeList) {
        String str = new Gson().toJson(printTypeList);
        SpUserUtils.putString(context, PRINT_TYPE_LIST, str);
        this.printTypeList = printTypeList;
    }

    //把内存中的列表保存
    public void savePrintTypeList() {
        List<PrintParam> list = getPrintTypeList();
        setPrintTypeList(list);
    }


    /**
     * Reads preferences on every call rather than trusting the field. In startOnlyBluePrint a
     * value of 1 leads to getNotesPrintInfo and any other value to blueToothPrintInfoNew.
     */
    public int getNoteType() {
        noteType = SharedPreferencesUtils.getInt(BLUE_PRINT_NOTE_TYPE);
        return noteType;
    }

    public void setNoteType(int noteType) {
        SharedPreferencesUtils.insertInt(BLUE_PRINT_NOTE_TYPE, noteType);
        this.noteType = noteType;
    }

    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static PrinterManager getInstance() {
        if (Instance == null) {
            synchronized (PrinterManager.class) {
                if (Instance == null) {
                    Instance = new PrinterManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Must run before any print call, because the context and presenters are null until then.
     * Calling it again replaces the context and all three presenters.
     */
    public void init(Context context) {
        this.context = context;
        presenter = new PrintPresenter();
        presenter.setView(this);

        mvp2PrintPresenter = new MVP2PrintPresenterMvp2();
        mvp2PrintPresenter.setView(this);
        dineInPrintPresenter = new DineInPrintPresenter();
        dineInPrintPresenter.setView(this);
    }

    /**
     * Request from the last startManualPrint. judgeShowAlert and onGetPrintList dereference it, so
     * a manual print has to have started first.
     */
    private PrintFatherParamMvp2 handParam;

    /**
     * Only starts the flow: the actual printing happens when the list presenter, created fresh for
     * each call, delivers its result to onGetPrintList.
     */
    public void startManualPrint(PrintFatherParamMvp2 fatherParamMvp2) {
        this.handParam = fatherParamMvp2;
        orderNo = fatherParamMvp2.getMengYouNo();
        channel = fatherParamMvp2.getChannel();
        orderStoreId = fatherParamMvp2.getStoreId();
        PrintListPresenter presenter = new PrintListPresenter();
        presenter.setView(this);
        presenter.getPrintList(); //先获取云打印列表，里面有返回结果
    }


    /**
     * The Bluetooth and Sunmi branches are independent, so one order can print on both. Results
     * arrive asynchronously in onNotesPrintInfo or onBlueToothPrintInfoNew.
     */
    public void startOnlyBluePrint(PrintFatherParamMvp2 fatherParamMvp2) {
        orderNo = fatherParamMvp2.getMengYouNo();
        channel = fatherParamMvp2.getChannel();
        orderStoreId = fatherParamMvp2.getStoreId();

        if (isConnectBluePrinter()) {
            if (getNoteType() == 1) {
                // Order type 1 goes to PrintPresenter with channel, food type and print id. Every
                // other type goes to DineInPrintPresenter.
                if (fatherParamMvp2.getOrderType() == 1) {
                    presenter.getNotesPrintInfo(orderNo, channel, orderStoreId, fatherParamMvp2.getFoodType(), fatherParamMvp2.getPrintId());
                } else {
                    // vo stays null unless manual type is 1, in which case it carries hasMain, the
                    // serial numbers and the auto-print value.
                    DineInOrderMsgVo vo = null;
                    if (fatherParamMvp2.getManualType() == 1) {
                        vo = new DineInOrderMsgVo();
                        vo.setHasMain(fatherParamMvp2.isHasMain());
                        vo.setSerialNos(fatherParamMvp2.getSerialNos());
                        vo.setAutoPrint(fatherParamMvp2.getAutoPrint());

                    }
                    dineInPrintPresenter.getNotesPrintInfo(fatherParamMvp2.getMengYouNo(), fatherParamMvp2.getStoreId(), vo);
                }
            } else {
                //蓝牙打印的标签列表为空跳过
                if (fatherParamMvp2.getPrintTypeList().size() != 0) {
                    mvp2PrintPresenter.blueToothPrintInfoNew(fatherParamMvp2, false);
                }
            }
        }

        if (isSunmi()) {

            // Works on a clone before switching its ticket list, and the true flag later sends the
            // result to sunmiPrint instead of bluePrint.
            PrintFatherParamMvp2 sunmiParam = (PrintFatherParamMvp2) fatherParamMvp2.clone();
            sunmiParam.setSunmiPrintTypeList();
            //蓝牙打印的标签列表为空跳过
            if (sunmiParam.getPrintTypeList().size() != 0) {
                mvp2PrintPresenter.blueToothPrintInfoNew(sunmiParam, true);
            }

        }
    }


    /**
     * Shows a toast only when the stored context is a BaseActivity; otherwise the message is
     * dropped.
     */
    @Override
    public void onError(CharSequence message) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(message);
        }
    }

    /**
     * Forwards to whichever activity is on top right now, not to the stored context, and does
     * nothing unless that activity is an MvpBaseActivity.
     */
    @Override
    public void onShowProgress() {
        if (ProtectAppManager.getTopActivity()!=null){
            if(ProtectAppManager.getTopActivity() instanceof MvpBaseActivity){
                ((MvpBaseActivity) ProtectAppManager.getTopActivity()).onShowProgress();
            }
        }
    }

    @Override
    public void onHideProgress() {
        if (ProtectAppManager.getTopActivity()!=null){
            if(ProtectAppManager.getTopActivity() instanceof MvpBaseActivity){
                ((MvpBaseActivity) ProtectAppManager.getTopActivity()).onHideProgress();
            }
        }
    }

    @Override
    public void onTips(CharSequence tip) {

    }

    @Override
    public void onPrintOrder(Boolean resultVo) {

    }

    /**
     * Both flags are set by onGetPrintList and keep the last list's result until the next list
     * arrives. hasClondPrintOnLine can be true while hasCloudPrint is false.
     */
    private boolean hasCloudPrint = false;
    private boolean hasClondPrintOnLine = false;

    @Override
    public Context getCtx() {
        return context;
    }


    public boolean isConnectBluePrinter() {
        // 3: connected state of the bluetooth service
        return LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED;
    }

    /**
     * Has three outcomes. If there is no connected Bluetooth printer, no online cloud printer and
     * isSunmi is false, it shows the connect dialog. If some channel is usable and has tickets
     * enabled, it returns true. Otherwise it shows the enable-printing dialog. Example: Bluetooth
     * is connected but handParam's list is empty, with no cloud printer and isSunmi false. The
     * first test fails and so does the second, so the enable dialog appears.
     */
    public Boolean judgeShowAlert() {
        if (!isConnectBluePrinter() && !hasClondPrintOnLine && !isSunmi()) {
            DialogUtils.showCommonDialog((Activity) context, "请先连接打印机", "在您打印小票前，需要先连接小票打印机", "去连接", "取消", new DialogClickListener() {
                @Override
                public void onEnterClick(View v) {
                    IntentUtils.entryPrintSettingActivity(context);
                }

                @Override
                public void onCancelClick(View v) {
                }
            });
            return false;
        } else if ((isConnectBluePrinter() && handParam.getPrintTypeList().size() != 0) || (hasClondPrintOnLine && hasCloudPrint) || (isSunmi() && handParam.getSunmiPrintTypeList().size() != 0)) {
            return true;
        } else {
            DialogUtils.showCommonDialog((Activity) context, "请先开启小票打印", "在您打印小票前，需要先开启小票打印开关", "去打开", "取消", new DialogClickListener() {
                @Override
                public void onEnterClick(View v) {
                    IntentUtils.entryPrintSettingActivity(context);
                }

                @Override
                public void onCancelClick(View v) {
                }
            });
            return false;
        }
    }

    /**
     * Resets the flags first so an earlier list cannot affect this decision. Example: items
     * [onlineStatus 2, appStatus 1] then [appStatus 0]. The first item sets only
     * hasClondPrintOnLine, and the second sets both flags and ends the loop.
     */
    @Override
    public void onGetPrintList(PagedVo<PrintItemVo> printItemVoPagedVo) {
        hasCloudPrint = false;
        hasClondPrintOnLine = false;
        if (printItemVoPagedVo != null && printItemVoPagedVo.getItems() != null && printItemVoPagedVo.getItems().size() > 0) {
            for (int i = 0; i < printItemVoPagedVo.getItems().size(); i++) {
                if (printItemVoPagedVo.getItems().get(i) != null && printItemVoPagedVo.getItems().get(i).getAppStatus() == 0) {
                    hasCloudPrint = true;
                    hasClondPrintOnLine = true;
                    break;
                }
                if (printItemVoPagedVo.getItems().get(i) != null && printItemVoPagedVo.getItems().get(i).getOnlineStatus() == 2) {
                    hasClondPrintOnLine = true;
                }
            }
        }
        // Cloud printing is requested only when hasCloudPrint is set, but the Bluetooth and Sunmi
        // pass runs whenever the check passes and decides for itself which branches apply.
        if (judgeShowAlert()) {
            if (hasCloudPrint) {

                if (handParam.getOrderType() == 1) {
                    presenter.printOrder(orderNo, channel, orderStoreId);
                } else {
                    dineInPrintPresenter.printOrder(orderNo, orderStoreId);
                }


            }
            startOnlyBluePrint(handParam);


        }
    }

    /**
     * Content is URL-decoded as UTF-8, as in bluePrint(), then encoded as GB18030. Any exception is
     * printed and swallowed.
     */
    public void sunmiPrint(String content) {
        try {
            byte arr[] = URLDecoder.decode(content, "UTF-8").getBytes(Charset.forName("GB18030"));
            SunmiVirtualBluetoothUtils.sendData(arr, SunmiVirtualBluetoothUtils.getSocket(SunmiVirtualBluetoothUtils.getDevice(SunmiVirtualBluetoothUtils.getBTAdapter())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the whole string as UTF-8 and passes it to LocalBluetoothManager. Only
     * UnsupportedEncodingException is caught, so an IllegalArgumentException from a malformed
     * percent escape reaches the caller.
     */
    public void bluePrint(String content) {
        try {
            LocalBluetoothManager.getInstance().sendDataString(context, URLDecoder.decode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes and sends each segment on its own, always through LocalBluetoothManager even when
     * isSunmi is true. A segment that hits the caught exception is skipped while the rest are
     * still sent.
     */
    @Override
    public void onNotesPrintInfo(List<String> strings) {
        for (String str : strings) {
            try {
                LocalBluetoothManager.getInstance().sendDataString(context, URLDecoder.decode(str, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Joins all segments before one decode and send, so a percent escape split across two segments
     * still decodes. A null or empty list prints nothing, and the isSunmi argument, not the device
     * check, picks the channel.
     */
    @Override
    public void onBlueToothPrintInfoNew(List<String> stringList, boolean isSunmi) {
        if (stringList != null && stringList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < stringList.size(); i++) {
                stringBuilder.append(stringList.get(i));
            }
            if (isSunmi) {
                sunmiPrint(stringBuilder.toString());
            } else {
                bluePrint(stringBuilder.toString());
            }
        }
    }


}
