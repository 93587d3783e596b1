package com.selratra.service;

import com.selratra.dao.Page;
import com.selratra.entity.Favorite;

import org.springframework.stereotype.Service;

@Service
public class FavoriteService {

    public Page<Favorite> pageByCategory(Integer accountId, String categoryName, Integer page, Integer limit) {
        throw new UnsupportedOperationException();
    }

    public Integer add(Favorite favorite) {
        throw new UnsupportedOperationException();
    }

    public void delete(Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }
}
