package com.selratra.service;

import com.selratra.consts.VideoType;
import com.selratra.dao.Page;
import com.selratra.dto.CategoryVideo;
import com.selratra.dto.Copyright;
import com.selratra.dto.VideoSearchResult;
import com.selratra.entity.Video;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class VideoService {

    public Page<Video> pageByAccountIdAndCondition(Integer accountId, String categoryName, String subCategoryName, Integer province, Integer city, Integer page, Integer limit, boolean withSeries, VideoType[] videoTypes) {
        throw new UnsupportedOperationException();
    }

    public Page<Video> pageLast(Integer page, Integer limit, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public Page<Video> pageBySubCategory(String categoryName, String subCategoryName, Integer accountId, Integer page, Integer limit) {
        throw new UnsupportedOperationException();
    }

    public Page<Video> pageByAccountId(Integer accountId, Integer page, Integer limit, VideoType videoType) {
        throw new UnsupportedOperationException();
    }

    public Page<Video> pageSubsetByVideoId(Integer videoId, Integer page, Integer limit) {
        throw new UnsupportedOperationException();
    }

    public Page<Video> pageTheatre(Integer page, Integer limit, boolean withSeries) {
        throw new UnsupportedOperationException();
    }

    public List<CategoryVideo> listSubCategoryVideos(String categoryName, Integer count, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public List<CategoryVideo> listRootCategoryVideos(int count, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public List<Video> listTop10Income(Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public List<Video> listTop10Play(Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public List<Video> listLastByCategory(String categoryName, Integer count) {
        throw new UnsupportedOperationException();
    }

    public List<Video> getRecommend(Integer videoId, Integer limit, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public VideoSearchResult search(String categoryName, String subCategoryName, Integer province, Integer city, Integer beginTime, Integer endTime, String words, Integer accountId, Integer page, Integer limit, boolean withSeries) {
        throw new UnsupportedOperationException();
    }

    public Copyright loadForUpdateCopyright(Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public Integer add(Copyright copyright) {
        throw new UnsupportedOperationException();
    }

    public void update(Copyright copyright) {
        throw new UnsupportedOperationException();
    }

    public void updatePoster(String videoPoster, Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public void delete(Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public void praise(Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public void unPraise(Integer videoId, Integer accountId) {
        throw new UnsupportedOperationException();
    }

    public Video loadForPlay(Integer videoId, Integer accountId, String uid, String orderNo, String version, boolean noPlayCount, boolean noWatchRecord) {
        throw new UnsupportedOperationException();
    }
}
