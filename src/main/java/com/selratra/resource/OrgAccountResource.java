/*
 * Serves GET /v1/orgAccounts/cctv/cuts and returns the OrgAccountCut list from OrgAccountService.
 */
package com.selratra.resource;

import com.selratra.entity.OrgAccountCut;
import com.selratra.service.OrgAccountService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/orgAccounts")
public class OrgAccountResource {

    @Autowired
    private OrgAccountService orgAccountService;

    @GET
    @Path("/cctv/cuts")
    public List<OrgAccountCut> listOrgAccountCuts() {
        // A null org account id is passed; nothing from the path is read as a parameter.
        return orgAccountService.listByOrgAccountId(null);
    }

}
