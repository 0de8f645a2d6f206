/*
 * Data bean for one item of an opening-hours list. It extends ShopItemVo with weekday text, a list
 * of OpenTimeVo time ranges, start and end time strings, and display settings for view type,
 * background, expansion and hidden count. It has only getters and setters, and nothing here checks
 * that the fields agree with each other.
 */
package com.wellatra.takeaway.user.vo;

import java.util.ArrayList;
import java.util.List;

public class OpenTimeItemVo extends ShopItemVo {
    private String weaks; //星期
    /**
     * Backs the overridden getStoreName and setStoreName below, so both accessors use this field
     * declared here.
     */
    private String storeName;
    private boolean showExtendView = false;  //一天多段营业时间，是否展开
    private int viewType;  //1：长条浏览  2：短条编辑
    private int backgroundType; //0 单条  1 上一个条目已显示 2 下一条目未显示 3.两个都显示
    /**
     * Starts as an empty list, so getTimeArrayDtos returns a non-null list until setTimeArrayDtos
     * is passed null.
     */
    private List<OpenTimeVo> timeArrayDtos = new ArrayList<>();
    private String startTimeStr;
    private String endTimeStr;
    private int hideSize;  //隐藏的条目数
    private String multiTimeOpen;

    public String getWeaks() {
        return weaks;
    }

    public void setWeaks(String weaks) {
        this.weaks = weaks;
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    @Override
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isShowExtendView() {
        return showExtendView;
    }

    public void setShowExtendView(boolean showExtendView) {
        this.showExtendView = showExtendView;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public List<OpenTimeVo> getTimeArrayDtos() {
        return timeArrayDtos;
    }

    public void setTimeArrayDtos(List<OpenTimeVo> timeArrayDtos) {
        // Stores the caller's list itself, so later changes to that list show through this item.
        this.timeArrayDtos = timeArrayDtos;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getHideSize() {
        return hideSize;
    }

    public void setHideSize(int hideSize) {
        this.hideSize = hideSize;
    }

    public String getMultiTimeOpen() {
        return multiTimeOpen;
    }

    public void setMultiTimeOpen(String multiTimeOpen) {
        this.multiTimeOpen = multiTimeOpen;
    }
}
