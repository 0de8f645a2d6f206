/*
 * Describes a store wallet for recharging: the store, its usable balance, the recharge amounts on
 * offer and the payment channels. The nested types are Serializable as well, because the whole
 * object, including its lists, must serialise when it is passed between screens.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 门店钱包及充值配置
 */
public class ChargeJHMoneyResponse implements Serializable {
    /**
     * Both the store id and its name are strings here, unlike the numeric ids in the session
     * objects.
     */
    private String storeId;
    private String storeName;
    /**
     * BigDecimal keeps the exact decimal amount for display; toString keeps its scale, for example
     * "8.00".
     */
    private BigDecimal usableAmount;
    /**
     * Any list may be null when none was delivered, so callers check before iterating.
     */
    private List<GoodsSkuInfoDto> goodsSkuInfoDtoList;
    private List<PayListDto> payListDtoList;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigDecimal getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(BigDecimal usableAmount) {
        this.usableAmount = usableAmount;
    }

    public List<GoodsSkuInfoDto> getGoodsSkuInfoDtoList() {
        return goodsSkuInfoDtoList;
    }

    public void setGoodsSkuInfoDtoList(List<GoodsSkuInfoDto> goodsSkuInfoDtoList) {
        this.goodsSkuInfoDtoList = goodsSkuInfoDtoList;
    }

    public List<PayListDto> getPayListDtoList() {
        return payListDtoList;
    }

    public void setPayListDtoList(List<PayListDto> payListDtoList) {
        this.payListDtoList = payListDtoList;
    }

    /**
     * One recharge option: the SKU to buy and its price as a display string.
     */
    public static class GoodsSkuInfoDto implements Serializable {
        private String skuId;
        private String price;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One payment channel: its id, its display name and the address of its icon.
     */
    public static class PayListDto implements Serializable {
        private String pcId;
        private String name; // 微信 / 支付宝
        private String payImgUrl;

        public String getPcId() {
            return pcId;
        }

        public void setPcId(String pcId) {
            this.pcId = pcId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPayImgUrl() {
            return payImgUrl;
        }

        public void setPayImgUrl(String payImgUrl) {
            this.payImgUrl = payImgUrl;
        }
    }
}
