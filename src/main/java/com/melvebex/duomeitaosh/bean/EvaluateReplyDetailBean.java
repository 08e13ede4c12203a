/*
 * Response holder for the replies under one comment: code, message and a list of
 * EvaluateReplyDetail entries. Each entry holds name, time, content and reply content as read-only
 * strings.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the replies to one comment.
 */
public class EvaluateReplyDetailBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<EvaluateReplyDetail> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<EvaluateReplyDetail> getData() {
		return data;
	}
	
	public static class EvaluateReplyDetail implements Serializable{
		private static final long serialVersionUID = 1L;
		private String name;
		private String ctime;
		private String content;
		/**
		 * content and replycontent sit in the same entry; there is no separate reply object.
		 */
		private String replycontent;
		public String getName() {
			return name;
		}
		public String getCtime() {
			return ctime;
		}
		public String getContent() {
			return content;
		}
		public String getReplycontent() {
			return replycontent;
		}
	}
}
