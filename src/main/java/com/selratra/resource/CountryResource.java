/*
 * Exposes a GET endpoint that returns countries by passing the client's last update time to
 * CountryService.
 */
package com.selratra.resource;

import com.selratra.service.CountryService;

import java.util.Map;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@Singleton
@Path("/v1/countries")
public class CountryResource {
    
    @Autowired
    private CountryService countryService;
    
    @GET
    public Map<String, Object> listAll(@QueryParam("lastUpdateTime") Integer lastUpdateTime) {
        // A missing lastUpdateTime query value fails this Assert with IllegalArgumentException
        // before the service is called.
        Assert.notNull(lastUpdateTime, "没有最后更新时间");
        return countryService.listAll(lastUpdateTime);
    }
}
