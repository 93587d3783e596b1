/*
 * Supplies one shared ObjectMapper through JAX-RS for every type. It drops null properties when
 * writing and ignores unknown properties when reading.
 */
package com.selratra.http;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class JsonProvider implements ContextResolver<ObjectMapper> {

	/**
	 * TxMessage uses this same instance directly, so any change to its configuration affects both
	 * paths.
	 */
	public static final ObjectMapper MAPPER = new ObjectMapper()
			.setSerializationInclusion(JsonInclude.Include.NON_NULL)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	public ObjectMapper getContext(Class<?> type) {
		return MAPPER;
	}
}
