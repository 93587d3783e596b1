/*
 * REST endpoints for a logged-in account's messages: paged listing, unread count, marking one or
 * all as read, and deleting one. Each handler reads the account ID from the request attribute
 * accountId. It passes that ID to MessageService along with the path message ID or the paging
 * values.
 */
package com.selratra.resource;

import com.selratra.dao.Page;
import com.selratra.entity.Message;
import com.selratra.http.NeedLogin;
import com.selratra.service.MessageService;

import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

@Singleton
@Path("/v1/messages")
public class MessageResource {

    @Autowired
    private MessageService messageService;

    @GET
    @NeedLogin
    public Page<Message> pageByAccountId(@QueryParam("page") Integer page, @QueryParam("limit") Integer limit, @Context HttpServletRequest request) {
        // Both paging values are required. A missing one throws IllegalArgumentException before
        // the service is queried.
        Assert.notNull(page, "没有页码");
        Assert.notNull(limit, "没有页面大小");
        return messageService.pageByCondition((Integer) request.getAttribute("accountId"), page, limit, Boolean.TRUE);
    }

    @GET
    @NeedLogin
    @Path("/unReadCount")
    public Integer getUnReadCount(@Context HttpServletRequest request) {
        return messageService.unReadCount((Integer) request.getAttribute("accountId"));
    }
    
    @PUT
    @NeedLogin
    @Path("/{messageId}")
    public void read(@PathParam("messageId") Integer messageId, @Context HttpServletRequest request) {
        // Passes the message ID together with the caller's account ID, so the service receives
        // both for the read operation.
        messageService.read(messageId, (Integer) request.getAttribute("accountId"));
    }
    
    @DELETE
    @NeedLogin
    @Path("/{messageId}")
    public void delete(@PathParam("messageId") Integer messageId, @Context HttpServletRequest request) {
        // Passes the caller's account ID along with the message ID to the delete.
        messageService.deleteById(messageId, (Integer) request.getAttribute("accountId"));
    }
    
    /**
     * JAX-RS ranks a literal path segment above a template, so PUT /markAllAsRead matches here and
     * not the /{messageId} read handler.
     */
    @PUT
    @NeedLogin
    @Path("/markAllAsRead")
    public void readAll(@Context HttpServletRequest request) {
        messageService.readAll((Integer)request.getAttribute("accountId"));
    }
    
}
