package com.selratra.service;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.BlockchainPayInfo;
import com.selratra.core.PayType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("chargeOrderService")
public class ChargeOrderService extends BlockchainOrderService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Map<String, Object> generate(BlockchainPayInfo payInfo) {
        throw new UnsupportedOperationException();
    }

    /** 该账号在时间段内（交易时间，含两端）用该支付方式已支付的充值总额，分 */
    public long getChargeSum(Integer accountId, PayType payType, int beginSecond, int endSecond) {
        return jdbcTemplate.queryForObject("SELECT COALESCE(SUM(total_fee), 0) FROM blockchain_order WHERE order_type = 'CHARGE' "
                + "AND status = 1 AND account_id = ? AND pay_type = ? AND trade_time BETWEEN ? AND ?",
                Long.class, accountId, payType.name(), beginSecond, endSecond);
    }
}
