package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;

/**
 * Base of the response beans: code and message describe the call; subclasses add a typed data.
 */
public class ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	/**
	 * There are no setters, so code and message are filled by deserialization alone.
	 */
	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
