/*
 * Exposes GET endpoints under /v1/areas that hand province and city lookups to AreaService. The
 * optional lastUpdateTime query value is passed through unchanged, so the service decides what a
 * null or a given time returns.
 */
package com.selratra.resource;

import com.selratra.entity.Area;
import com.selratra.service.AreaService;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/areas")
public class AreaResource {

    @Autowired
    private AreaService areaService;

    @GET
    @Path("/all")
    public Map<String, Object> listAllWithCity(@QueryParam("lastUpdateTime") Integer lastUpdateTime) {
        return areaService.listAllWithCity(lastUpdateTime);
    }

    @GET
    @Path("/province")
    public Map<String, Object> listProvince(@QueryParam("lastUpdateTime") Integer lastUpdateTime) { //返回省和最后更新时间
        return areaService.listProvince(lastUpdateTime);
    }

    @GET
    @Path("/province/{provinceId}/cities")
    public Map<String, Object> listCityByProvinceId(@PathParam("provinceId") Integer provinceId, @QueryParam("lastUpdateTime") Integer lastUpdateTime) { //返回市和最后更新时间
        return areaService.listCityByProvinceId(provinceId, lastUpdateTime);
    }

    @GET
    @Path("/topMainstreamProvince")
    public List<Area> listProvinceOfMainstream(@QueryParam("limit") Integer limit) {
        return areaService.listProvinceOfMainstream(limit);
    }
    
    @GET
    @Path("/allMainstreamProvince")
    public List<Area> listAllProvinceOfMainstream() {
        // Both mainstream endpoints use one service call. This one passes a null limit, while
        // /topMainstreamProvince passes the client's value, which is also null when the query
        // parameter is left out.
        return areaService.listProvinceOfMainstream(null);
    }
}
