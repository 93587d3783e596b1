package com.selratra.service;

import com.selratra.consts.PurchaseType;
import com.selratra.dao.Page;
import com.selratra.entity.PurchaseHistory;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PurchaseHistoryService {

    public Page<PurchaseHistory> pageByAccountId4Wallet(Integer accountId, Boolean isIncome, Integer page, Integer limit, Boolean asc) {
        throw new UnsupportedOperationException();
    }

    public Page<PurchaseHistory> pageByAccountId4Withdraw(Integer accountId, String timestampKey, PurchaseType purchaseType, Integer page, Integer limit, Boolean asc) {
        throw new UnsupportedOperationException();
    }

    public Page<PurchaseHistory> pageByWithdrawId(Integer withdrawId, Integer page, Integer limit, Boolean asc) {
        throw new UnsupportedOperationException();
    }

    public Map<String, Object> getWithdrawable(Integer accountId) {
        throw new UnsupportedOperationException();
    }
}
