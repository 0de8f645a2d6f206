/*
 * Holds the parameters of a print request and, when constructed, takes a snapshot of which print
 * types are enabled. Every constructor ends by calling setPrintTypeList(), which copies the
 * entries of PrinterManager's print type list whose isOpen() is true into a new list.
 * setSunmiPrintTypeList() can later replace that snapshot with the open entries of
 * PrinterManager's other list. The remaining fields are plain properties filled by constructors or
 * setters, and clone() duplicates the object through super.clone().
 */
package com.wellatra.takeaway.workbench.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;
import com.wellatra.takeaway.workbench.PrinterManager;

import java.util.ArrayList;
import java.util.List;

public class PrintFatherParamMvp2 extends Mvp2BaseParam implements Cloneable {
    public PrintFatherParamMvp2() {
        // Even the no-argument constructor fills printTypeList, so the list is non-null from the
        // start.
        setPrintTypeList();
    }

    /**
     * foodType and printId are set only by this constructor; the five-argument form leaves them
     * null. No constructor sets channel or autoPrint.
     */
    public PrintFatherParamMvp2(String mengYouNo, Integer orderType, Integer manualType, Integer foodType, Long printId, List<String> serialNos, Boolean hasMain) {
        this.mengYouNo = mengYouNo;
        this.orderType = orderType;
        this.manualType = manualType;
        this.serialNos = serialNos;
        this.hasMain = hasMain;
        this.foodType = foodType;
        this.printId = printId;
        setPrintTypeList();
    }

    public PrintFatherParamMvp2(String mengYouNo, Integer orderType, Integer manualType, List<String> serialNos, Boolean hasMain) {
        this.mengYouNo = mengYouNo;
        this.orderType = orderType;
        this.manualType = manualType;
        this.serialNos = serialNos;
        this.hasMain = hasMain;
        setPrintTypeList();
    }

    /**
     * orderType and manualType each use the values 1 and 2 defined here. The fields are plain
     * Integers and are never checked against these constants.
     */
    public static final int kOrderTypeWaimai = 1;
    /**
     * 堂食
     */
    public static final int kOrderTypeTangshi = 2;
    public static final int kManualTypeAuto = 1;
    /**
     * 手动
     */
    public static final int kManualTypeManual = 2;
    private String mengYouNo;

    /**
     * 自动打印
     */
    private Boolean autoPrint;

    private Integer orderType;
    /**
     * 打印方式：1 自动打印，2：手动打印
     */
    private Integer manualType;
    private Integer channel;
    private List<PrintParam> printTypeList;
    /**
     * 菜品小票打印参数
     */
    private List<String> serialNos;
    private Boolean hasMain;
    private Integer foodType;
    private Long printId;

    /**
     * Builds and returns a new filtered list on each call without storing it, unlike
     * getPrintTypeList, which returns the stored snapshot.
     */
    public List<PrintParam> getSunmiPrintTypeList() {
        List<PrintParam> openTypes = new ArrayList<>();
        for (PrintParam param : PrinterManager.getInstance().getSunmiPrintTypeList()) {
            if (param.isOpen()) {
                openTypes.add(param);
            }
        }
        return openTypes;
    }


    /**
     * Replaces the current snapshot, so whichever of the two list builders ran last decides what
     * getPrintTypeList returns.
     */
    public void setSunmiPrintTypeList() {
        List<PrintParam> openTypes = new ArrayList<>();
        for (PrintParam param : PrinterManager.getInstance().getSunmiPrintTypeList()) {
            if (param.isOpen()) {
                openTypes.add(param);
            }
        }
        this.printTypeList = openTypes;
    }

    private void setPrintTypeList() {
        // For example, if the manager's list holds entries whose isOpen values are true, false and
        // true, printTypeList gets the first and third in their original order. The list is new,
        // but the PrintParam objects are the same instances.
        List<PrintParam> openTypes = new ArrayList<>();
        for (PrintParam param : PrinterManager.getInstance().getPrintTypeList()) {
            if (param.isOpen()) {
                openTypes.add(param);
            }
        }
        this.printTypeList = openTypes;
    }

    public Boolean getAutoPrint() {
        return autoPrint;
    }

    public void setAutoPrint(Boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getMengYouNo() {
        return mengYouNo;
    }

    public void setMengYouNo(String mengYouNo) {
        this.mengYouNo = mengYouNo;
    }

    public List<PrintParam> getPrintTypeList() {
        return printTypeList;
    }

    /**
     * This public overload stores the given list as is, without filtering out closed entries, and
     * accepts null.
     */
    public void setPrintTypeList(List<PrintParam> printTypeList) {
        this.printTypeList = printTypeList;
    }

    public Integer getManualType() {
        return manualType;
    }

    public void setManualType(Integer manualType) {
        this.manualType = manualType;
    }

    public List<String> getSerialNos() {
        return serialNos;
    }

    public void setSerialNos(List<String> serialNos) {
        this.serialNos = serialNos;
    }

    /**
     * An unset (null) hasMain reads as false.
     */
    public boolean isHasMain() {
        return Boolean.TRUE.equals(hasMain);
    }

    /**
     * Takes a primitive, so once it is set through this method the field can no longer be null.
     */
    public void setHasMain(boolean hasMain) {
        this.hasMain = hasMain;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getFoodType() {
        return foodType;
    }

    public void setFoodType(Integer foodType) {
        this.foodType = foodType;
    }

    public Long getPrintId() {
        return printId;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    @Override
    public Object clone() {
        PrintFatherParamMvp2 copy = null;
        try {
            copy = (PrintFatherParamMvp2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
