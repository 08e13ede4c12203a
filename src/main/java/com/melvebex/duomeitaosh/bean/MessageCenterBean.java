/*
 * Carries one message-center reply: code and message for the call, data for the list of messages.
 * The fields have no setters, so only code that writes fields directly, such as a reflective
 * deserializer, can fill them.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the message center list.
 */
public class MessageCenterBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Message> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Message> getData() {
		return data;
	}
	
	/**
	 * Stays Serializable because it is the element type of the Serializable data list.
	 */
	public static class Message implements Serializable{
		private static final long serialVersionUID = 1L;
		private String messageid;
		private String title;
		private String content;
		private String ctime;
		public String getMessageid() {
			return messageid;
		}
		public String getTitle() {
			return title;
		}
		public String getContent() {
			return content;
		}
		public String getCtime() {
			return ctime;
		}
	}
}
