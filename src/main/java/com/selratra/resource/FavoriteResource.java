/*
 * Exposes login-guarded endpoints under /v1/favorites to page, add and delete favorites. Each
 * method takes the owner from the accountId request attribute, never from client input, and hands
 * the work to FavoriteService.
 */
package com.selratra.resource;

import com.selratra.dao.Page;
import com.selratra.entity.Favorite;
import com.selratra.http.NeedLogin;
import com.selratra.service.FavoriteService;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;

@Singleton
@Path("/v1/favorites")
public class FavoriteResource {

    @Autowired
    private FavoriteService favoriteService;

    @NeedLogin
    @GET
    public Page<Favorite> page(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit, @Context HttpServletRequest request) {
        // The category argument is null, so no category is chosen here. Page and limit are passed
        // through even when they are omitted.
        return favoriteService.pageByCategory((Integer)request.getAttribute("accountId"), null, page, limit);
    }

    @NeedLogin
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Integer add(Favorite favorite, @Context HttpServletRequest request) {
        // Any accountId in the posted JSON is overwritten, so the favorite is always stored for
        // the caller.
        favorite.setAccountId((Integer)request.getAttribute("accountId"));
        return favoriteService.add(favorite);
    }

    @NeedLogin
    @DELETE
    @Path("/{videoId}")
    public void delete(@PathParam("videoId") Integer videoId, @Context HttpServletRequest request) {
        // The path's videoId and the caller's id are passed to the service together.
        favoriteService.delete(videoId, (Integer)request.getAttribute("accountId"));
    }

}
