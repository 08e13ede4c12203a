package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;

/**
 * Response of the splash advert: data is the image url.
 */
public class ADBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	/**
	 * data is a plain string, not a nested object.
	 */
	private String data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
