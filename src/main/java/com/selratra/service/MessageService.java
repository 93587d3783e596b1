package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.entity.Message;

import org.springframework.stereotype.Service;

@Service
public class MessageService {

    public Page<Message> pageByCondition(Integer accountId, Integer page, Integer limit, Boolean desc) {
        throw new UnsupportedOperationException();
    }

    public Integer unReadCount(Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public void read(Integer messageId) {
        throw new UnsupportedOperationException();
    }

    public void deleteById(Integer messageId) {
        throw new UnsupportedOperationException();
    }

    public void readAll(Integer accountId) {
        throw new UnsupportedOperationException();
    }
}
