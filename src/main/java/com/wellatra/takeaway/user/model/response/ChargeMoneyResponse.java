/*
 * Describes a logistics account wallet and its recharge setup: the balance figures, a cap on
 * custom amounts, the recharge text, the preset amounts and the payment methods. MineFragment
 * shows usableAmount as the wallet line and uses a null accountId to decide that no account is
 * bound. The nested types are Serializable so that the object and its lists can be passed between
 * screens.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 物流账户钱包及充值配置
 */
public class ChargeMoneyResponse implements Serializable {
    /**
     * Boxed so that null can mark an unbound account; MineFragment tests exactly this field.
     */
    private Long accountId; // 物流账户id, null 未绑定
    private String accountName;
    private BigDecimal amount; // 余额
    /**
     * The value MineFragment shows after "¥"; when it is null, that screen keeps its earlier text.
     */
    private BigDecimal usableAmount; // 可用余额
    private BigDecimal freezeAmount; // 冻结金额
    /**
     * An int, so 0 is all a caller sees when no cap was set.
     */
    private int maxAmount; // 自定义金额上限
    private String desc; // 充值说明
    private List<PaymentProductDtoListResponse> paymentProductDtoList;
    private List<PaymentDeployDtoListResponse> paymentDeployDtoList;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(BigDecimal usableAmount) {
        this.usableAmount = usableAmount;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(BigDecimal freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PaymentProductDtoListResponse> getPaymentProductDtoList() {
        return paymentProductDtoList;
    }

    public void setPaymentProductDtoList(List<PaymentProductDtoListResponse> paymentProductDtoList) {
        this.paymentProductDtoList = paymentProductDtoList;
    }

    public List<PaymentDeployDtoListResponse> getPaymentDeployDtoList() {
        return paymentDeployDtoList;
    }

    public void setPaymentDeployDtoList(List<PaymentDeployDtoListResponse> paymentDeployDtoList) {
        this.paymentDeployDtoList = paymentDeployDtoList;
    }

    /**
     * An item in the preset amount list; the amount is a string, so it is shown as is.
     */
    public static class PaymentProductDtoListResponse implements Serializable {
        private String productSpec; // 金额, null 为自定义金额

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }
    }

    public static class PaymentDeployDtoListResponse implements Serializable {
        /**
         * A primitive int, so an entry whose type was never set reads 0 rather than either known
         * code.
         */
        private int payType; // 1006 微信, 2005 支付宝
        private String payName;
        private String payImgUrl;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public String getPayImgUrl() {
            return payImgUrl;
        }

        public void setPayImgUrl(String payImgUrl) {
            this.payImgUrl = payImgUrl;
        }
    }
}
