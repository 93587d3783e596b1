package com.selratra.core;

public enum PayType {
    ACCOUNT("0"), ALIPAY("1"), WXPAY("2"), IOS_IAP("3");

    private final String code;

    PayType(String code) {
        this.code = code;
    }

    /** 放进订单号里的支付方式代码 */
    public String getCode() {
        return code;
    }
}
