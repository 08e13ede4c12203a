package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException: why a request failed (an I/O error or an HTTP error status). */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
