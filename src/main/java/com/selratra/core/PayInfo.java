package com.selratra.core;

public final class PayInfo {

    private PayInfo() {
    }

    /** 支付方式（如 "ios_iap"）在订单号里的代码 */
    public static String getCodeByPayType(String payType) {
        return PayType.valueOf(payType.toUpperCase()).getCode();
    }
}
