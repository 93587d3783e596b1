/*
 * Serves the app home banner list at GET /v1/banners and passes each request straight to
 * BannerService.
 */
package com.selratra.resource;

import com.selratra.entity.Banner;
import com.selratra.service.BannerService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/banners")
public class BannerResource {

    @Autowired
    private BannerService bannerService;

    @GET
    public List<Banner> listAppHomeBanners() {
        return bannerService.listAppHomeBanners(); //todo cache 一下
    }
}
