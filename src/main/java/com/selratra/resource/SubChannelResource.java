/*
 * Exposes sub-channel listings over HTTP under /v1/subChannels. Each GET is forwarded straight to
 * the injected SubChannelService without checking or changing its arguments. One endpoint filters
 * by the SUB_CHANNEL type with an optional limit, and the other takes a province id from the path.
 */
package com.selratra.resource;

import com.selratra.consts.SubChannelType;
import com.selratra.entity.SubChannel;
import com.selratra.service.SubChannelService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 二级频道的Resource
 *
 */
@Singleton
@Path("/v1/subChannels")
public class SubChannelResource {

    @Autowired
    private SubChannelService subChannelService;


    /**
     * 列出二级频道
     * @return List<SubChannel>
     */
    @GET
    public List<SubChannel> listSubChannels(@QueryParam("limit") Integer limit) {
        // limit is passed through as given, so a request without the query parameter reaches the
        // service with null.
        return this.subChannelService.listBySubChannelType(SubChannelType.SUB_CHANNEL, limit);
    }

    /**
     * 根据省市id列出相关的二级频道信息
     */
    @GET
    @Path("/{provinceId}/mainstream")
    public List<SubChannel> listMainstreamByProvinceId(@PathParam("provinceId") Integer provinceId) {
      return this.subChannelService.listMainstreamByProvinceId(provinceId);
    }



}
