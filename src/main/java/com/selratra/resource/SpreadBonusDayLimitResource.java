/*
 * Serves GET /v1/shareBonusDayLimits and returns the integer day limits from
 * SpreadBonusLimitService, with no filtering or caching in this class.
 */
package com.selratra.resource;

import com.selratra.service.SpreadBonusLimitService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/shareBonusDayLimits")
public class SpreadBonusDayLimitResource {
    
    @Autowired
    private SpreadBonusLimitService spreadBonusLimitService;

    @GET
    public List<Integer> listDayLimits(){
        return spreadBonusLimitService.listDayLimits();
    }
}
