package com.selratra.core;

public final class OrderConsts {

    private OrderConsts() {
    }

    /** 订单号前缀：每种订单类型一个 */
    public static String getOrderNoPrefix(OrderType orderType) {
        return orderType.name().substring(0, 1);
    }
}
