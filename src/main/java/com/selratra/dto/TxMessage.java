package com.selratra.dto;

import java.io.Serializable;

public class TxMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public TxMessage(String message) {
		throw new UnsupportedOperationException();
	}

	public Integer getType() {
		throw new UnsupportedOperationException();
	}

}
