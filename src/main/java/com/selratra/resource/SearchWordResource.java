/*
 * Returns recent search words as a plain list of strings at GET /v1/searchWord and hands each
 * request entirely to SearchWordService.
 */
package com.selratra.resource;

import com.selratra.service.SearchWordService;

import java.util.List;

import javax.inject.Singleton;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/searchWord")
public class SearchWordResource {

    @Autowired
    private SearchWordService searchWordService;

    @GET
    public List<String> listRecent() {
        return searchWordService.listRecent();
    }
}
