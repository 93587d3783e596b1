/*
 * Wraps JAX-RS calls in three stages that share ResponseBean state within a request. The request
 * filter clears that state, resolves the "token" header to an account id and stops anonymous calls
 * to @NeedLogin methods. The exception mapper turns thrown errors into a recorded failure and a
 * status. The response filter then records any unrecorded error status and replaces the body with
 * ResponseBean's JSON envelope, so the clear must come before the other two.
 */
package com.selratra.http;

import com.selratra.service.AccountService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Provider
public class ApiFilter implements ContainerRequestFilter, ContainerResponseFilter, ExceptionMapper<Throwable> {

	@Autowired
	private AccountService accountService;
	@Context
	private HttpServletRequest request;
	@Context
	private ResourceInfo resourceInfo;

	@Override
	public void filter(ContainerRequestContext requestContext) {
		// Clears ResponseBean before anything in this request records a failure.
		ResponseBean.clear();
		String token = requestContext.getHeaderString("token");
		Integer accountId = StringUtils.isBlank(token) ? null : accountService.getAccountIdByToken(token);
		// Resource code can read the caller's id from the "accountId" attribute. It is null when
		// the header is blank or the token is unknown or expired.
		request.setAttribute("accountId", accountId);
		// With no matched resource method, no login check is made here.
		if (null == accountId && null != resourceInfo.getResourceMethod() && resourceInfo.getResourceMethod().isAnnotationPresent(NeedLogin.class)) {
			ResponseBean.fail(2, "请先登录");
			// Aborting with 200 sends failure code 2 inside the body envelope rather than as an
			// HTTP error status.
			requestContext.abortWith(Response.ok().build());
		}
	}

	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
		int status = responseContext.getStatus();
		// A status of 400 or more that was not already recorded becomes a failure here, using the
		// entity's text or, when there is no entity, the HTTP reason phrase.
		if (status >= 400 && !ResponseBean.failed()) {
			Object entity = responseContext.getEntity();
			ResponseBean.fail(status, null == entity ? responseContext.getStatusInfo().getReasonPhrase() : entity.toString());
		} else if (status == 204) {
			// A 204 carries no body, so it is turned into 200 and the envelope can be sent.
			responseContext.setStatus(200);
		}
		// Every response body, success or failure, is replaced by the envelope and sent as UTF-8
		// JSON.
		responseContext.setEntity(ResponseBean.envelope(responseContext.getEntity()), responseContext.getEntityAnnotations(), MediaType.APPLICATION_JSON_TYPE.withCharset("UTF-8"));
	}

	@Override
	public Response toResponse(Throwable e) {
		// Keeps the exception's own HTTP status, such as 404 or 405, together with its message.
		if (e instanceof WebApplicationException) {
			int status = ((WebApplicationException) e).getResponse().getStatus();
			ResponseBean.fail(status, e.getMessage());
			return Response.status(status).build();
		}
		// Spring's Assert in the services throws IllegalArgumentException, so failed checks end
		// here as a 200 whose envelope carries the message via ResponseBean.no.
		if (e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
			ResponseBean.no(e.getMessage());
			return Response.ok().build();
		}
		// Anything else becomes a 500; String.valueOf turns a null message into the text "null".
		ResponseBean.fail(500, String.valueOf(e.getMessage()));
		return Response.serverError().build();
	}
}
