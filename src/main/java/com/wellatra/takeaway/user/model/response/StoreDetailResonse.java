/*
 * Models a store's detail: names, two Integer status codes and a list of binding entries. Each
 * binding holds identifiers, a channel, status fields and a list of start/end time text pairs. The
 * nested binding item adds two derived reads: a display remark that falls back to "--" when empty,
 * and a numeric status code worked out from the remark text. Both nested classes are non-static
 * inner classes, so each instance needs an enclosing StoreDetailResonse.
 */
package com.wellatra.takeaway.user.model.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description 獲取商家详情信息
 */
public class StoreDetailResonse implements Serializable {

    private String storeName;
    private String storeSubName;
    /**
     * These boxed Integer fields stay null when unset, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer businessStatus;
    private Integer vendorStatus;
    private List<StoreBindingInfoDtoListItem> storeBindingInfoDtoList;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreSubName() {
        return storeSubName;
    }

    public void setStoreSubName(String storeSubName) {
        this.storeSubName = storeSubName;
    }

    public Integer getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(Integer businessStatus) {
        this.businessStatus = businessStatus;
    }

    public Integer getVendorStatus() {
        return vendorStatus;
    }

    public void setVendorStatus(Integer vendorStatus) {
        this.vendorStatus = vendorStatus;
    }

    public List<StoreBindingInfoDtoListItem> getStoreBindingInfoDtoList() {
        return storeBindingInfoDtoList;
    }

    public void setStoreBindingInfoDtoList(List<StoreBindingInfoDtoListItem> storeBindingInfoDtoList) {
        this.storeBindingInfoDtoList = storeBindingInfoDtoList;
    }


    /**
     * Holds a reference to its enclosing StoreDetailResonse, so creating one needs that instance,
     * and Java serialization of an item also writes out the enclosing object.
     */
    public class StoreBindingInfoDtoListItem implements Serializable {

        private Long id;
        private Long storeId;
        private Long thirdShopId;
        private Long thirdMerchantId;
        private String thirdName;
        private Integer channel;
        private Integer bindingStatus;
        private String remark;
        private String url;
        /**
         * A Boolean, unlike the outer Integer field of the same name; it may be null and plays no
         * part in getBusinessStatusType.
         */
        private Boolean businessStatus;
        private String businessStatusRemark;
        private Integer bindingType;
        private List<StoreBusiness> storeBusiness;

        /*
         * 营业状态
         * 0:休息中
         * 1:营业中
         * 6:未绑定
         * 8:已绑定
         */
        private int businessStatusType = 6;

        /**
         * Recomputes the code from the raw remark field on every call and stores it back into
         * businessStatusType, so this getter has a side effect. A null remark, or text matching
         * none of the four labels, leaves the stored value as it was: the default 6, or whatever
         * setBusinessStatusType last wrote. For example, remark 营业中 yields 1, while remark "abc"
         * after setBusinessStatusType(8) yields 8. It reads the field directly rather than
         * getBusinessStatusRemark, so the "--" fallback never takes part in matching.
         */
        public int getBusinessStatusType() {
            if (businessStatusRemark != null) {
                if ("营业中".equals(businessStatusRemark)) {
                    businessStatusType = 1;
                } else if ("未绑定".equals(businessStatusRemark)) {
                    businessStatusType = 6;
                } else if ("已绑定".equals(businessStatusRemark)) {
                    businessStatusType = 8;
                } else if ("休息中".equals(businessStatusRemark)) {
                    businessStatusType = 0;
                }
            }
            return businessStatusType;
        }

        /**
         * A value set here is overwritten by the next getBusinessStatusType call whenever the
         * remark matches one of the labels.
         */
        public void setBusinessStatusType(int businessStatusType) {
            this.businessStatusType = businessStatusType;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getStoreId() {
            return storeId;
        }

        public void setStoreId(Long storeId) {
            this.storeId = storeId;
        }

        public Long getThirdShopId() {
            return thirdShopId;
        }

        public void setThirdShopId(Long thirdShopId) {
            this.thirdShopId = thirdShopId;
        }

        public Long getThirdMerchantId() {
            return thirdMerchantId;
        }

        public void setThirdMerchantId(Long thirdMerchantId) {
            this.thirdMerchantId = thirdMerchantId;
        }

        public String getThirdName() {
            return thirdName;
        }

        public void setThirdName(String thirdName) {
            this.thirdName = thirdName;
        }

        public Integer getChannel() {
            return channel;
        }

        public void setChannel(Integer channel) {
            this.channel = channel;
        }

        public Integer getBindingStatus() {
            return bindingStatus;
        }

        public void setBindingStatus(Integer bindingStatus) {
            this.bindingStatus = bindingStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Boolean getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(Boolean businessStatus) {
            this.businessStatus = businessStatus;
        }

        /**
         * Returns "--" for a null or empty remark, so this getter never returns null; the stored
         * field itself is left unchanged.
         */
        public String getBusinessStatusRemark() {
            return TextUtils.isEmpty(businessStatusRemark) ? "--" : businessStatusRemark;
        }

        public void setBusinessStatusRemark(String businessStatusRemark) {
            this.businessStatusRemark = businessStatusRemark;
        }

        public Integer getBindingType() {
            return bindingType;
        }

        public void setBindingType(Integer bindingType) {
            this.bindingType = bindingType;
        }

        public List<StoreBusiness> getStoreBusiness() {
            return storeBusiness;
        }

        public void setStoreBusiness(List<StoreBusiness> storeBusiness) {
            this.storeBusiness = storeBusiness;
        }
    }

    /**
     * Holds one startTime/endtTime text pair. Like the binding item, it is a non-static inner
     * class tied to an enclosing StoreDetailResonse.
     */
    public class StoreBusiness implements Serializable {
        private String startTime;
        private String endtTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndtTime() {
            return endtTime;
        }

        public void setEndtTime(String endtTime) {
            this.endtTime = endtTime;
        }
    }
}
