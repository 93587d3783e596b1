/*
 * A serializable JAXB root element carrying one string field, verificationType, read and written
 * through a plain getter and setter.
 */
package com.selratra.resource.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Verification implements Serializable {

	private static final long serialVersionUID = 1525429675940291277L;

	private String verificationType;

	public String getVerificationType() {
		return this.verificationType;
	}

	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}

}
