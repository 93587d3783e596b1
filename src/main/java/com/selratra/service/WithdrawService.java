package com.selratra.service;

import com.selratra.entity.Withdraw;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class WithdrawService {

    public List<Map<String, Object>> listPayAccountByAccountId(Integer accountId, String wxAppId) {
        throw new UnsupportedOperationException();
    }

    public void apply(Withdraw withdraw, String verificationType) {
        throw new UnsupportedOperationException();
    }

    public List<Withdraw> listByAccountId(Integer accountId) {
        throw new UnsupportedOperationException();
    }
}
