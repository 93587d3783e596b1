package com.selratra.service;

import com.selratra.core.BlockchainOrderService;
import com.selratra.core.BlockchainPayInfo;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("rewardOrderService")
public class RewardOrderService extends BlockchainOrderService {

    public Map<String, Object> generate(BlockchainPayInfo payInfo) {
        throw new UnsupportedOperationException();
    }

    public Map<String, Object> generateAccountPay(Integer accountId, Integer videoId) {
        throw new UnsupportedOperationException();
    }
}
