/*
 * Describes one action button on an order card; the constructor chosen decides the kind. The int
 * constructor builds an operation button and leaves operateType null. The String constructor
 * builds a delivery button and leaves type at its initializer value of -1, which is how the two
 * kinds can be told apart. Neither constructor sets the store, address, coordinate, description,
 * user or mobile fields. They stay null until their setters run, so code that needs them must fill
 * them in after construction.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 订单按钮
 */
public class OrderButtonVo extends BaseVO {

    /**
     * 按钮样式 2:灰色描边 3:蓝色实心
     */
    private int style;

    /**
     * 按钮文字
     */
    private String name;

    /**
     * 操作类型，见 OrderConstant.OPERATE_*；配送按钮为 -1
     */
    private int type = -1;

    /**
     * 配送按钮的操作码（close、CANCEL_LOGISTICS、DETAIL）
     */
    private String operateType;

    /**
     * 补发物流、发起索赔所需的订单信息
     */
    private String storeName;
    private String address;
    /**
     * Coordinates are held as strings, so they must be parsed before any numeric use, and parsing
     * fails on null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    private String description;
    private String userName;
    private String mobile;

    public OrderButtonVo(int style, String name, int type) {
        this.style = style;
        this.name = name;
        this.type = type;
    }

    public OrderButtonVo(int style, String name, String operateType) {
        this.style = style;
        this.name = name;
        this.operateType = operateType;
    }

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
