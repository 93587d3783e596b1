/*
 * Parses JSON text with the shared mapper into an optional numeric type and a txHash. type is kept
 * only for numeric nodes, so 7.9 becomes 7 and "7" becomes null. A missing or null txHash stays
 * null, and malformed JSON raises IllegalStateException.
 */
package com.selratra.dto;

import com.fasterxml.jackson.databind.JsonNode;
import com.selratra.http.JsonProvider;

import java.io.IOException;
import java.io.Serializable;

public class TxMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private String txHash;

	public TxMessage(String message) {
		try {
			JsonNode json = JsonProvider.MAPPER.readTree(message);
			this.type = json.path("type").isNumber() ? json.get("type").asInt() : null;
			this.txHash = json.path("txHash").asText(null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Integer getType() {
		return this.type;
	}

	public String getTxHash() {
		return this.txHash;
	}

}
