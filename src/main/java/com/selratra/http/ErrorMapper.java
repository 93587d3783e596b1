package com.selratra.http;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * 异常变成失败信封：参数/状态不对（Assert）code 1，其它错误 code 500，HTTP 错误用其状态码
 */
@Provider
public class ErrorMapper implements ExceptionMapper<Throwable> {

    private static final Logger LOGGER = Logger.getLogger(ErrorMapper.class.getName());

    @Override
    public Response toResponse(Throwable e) {
        if (e instanceof WebApplicationException) {
            int status = ((WebApplicationException) e).getResponse().getStatus();
            ResponseBean.fail(status, e.getMessage());
            return Response.status(status).build();
        }
        if (e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
            ResponseBean.no(e.getMessage());
            return Response.ok().build();
        }
        LOGGER.log(Level.WARNING, "request failed", e);
        ResponseBean.fail(500, String.valueOf(e.getMessage()));
        return Response.serverError().build();
    }
}
