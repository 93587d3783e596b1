package com.selratra.core;

import java.util.Map;

/**
 * 观看、打赏、充值三种订单服务的共同类型
 */
public abstract class BlockchainOrderService {

    /** 生成一笔未支付的订单，返回订单号和APP的支付参数 */
    public abstract Map<String, Object> generate(BlockchainPayInfo payInfo);
}
