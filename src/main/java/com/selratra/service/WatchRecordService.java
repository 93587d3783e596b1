package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.dto.WatchHistory;
import com.selratra.entity.WatchRecord;

import org.springframework.stereotype.Service;

@Service
public class WatchRecordService {

    public WatchHistory listRecentByAccountId(Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public Page<WatchRecord> pageByAccountId(Integer accountId, Integer timeline, Integer page, Integer limit) {
        throw new UnsupportedOperationException();
    }
}
