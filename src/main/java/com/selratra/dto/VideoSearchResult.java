/*
 * Re-wraps a Page of videos by passing its page, limit, total and data to the Page constructor.
 */
package com.selratra.dto;

import com.selratra.dao.Page;
import com.selratra.entity.Video;

public class VideoSearchResult extends Page<Video> {

	private static final long serialVersionUID = 1L;

	public VideoSearchResult(Page<Video> videos) {
		super(videos.getPage(), videos.getLimit(), videos.getTotal(), videos.getData());
	}

}
