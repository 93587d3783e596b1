package com.selratra.service;

import com.selratra.entity.Complaint;

import org.springframework.stereotype.Service;

@Service
public class ComplaintService {

    public Integer add(Complaint complaint) {
        throw new UnsupportedOperationException();
    }

    public void update(Complaint complaint) {
        throw new UnsupportedOperationException();
    }
}
