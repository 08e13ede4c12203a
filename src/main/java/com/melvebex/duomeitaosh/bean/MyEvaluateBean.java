/*
 * Carries the comment list of one project: code and message for the call, and data for the
 * comments. Each comment has an id, the author's name and head image, a time, the text and the
 * isoperatio flag, all as strings.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the comments of one project.
 */
public class MyEvaluateBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<MyEvaluate> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<MyEvaluate> getData() {
		return data;
	}
	
	/**
	 * Serializable like its outer class, so the whole reply, list included, can be serialized in
	 * one piece.
	 */
	public static class MyEvaluate implements Serializable{
		private static final long serialVersionUID = 1L;
		private String commentid;
		private String headimg;
		private String name;
		private String ctime;
		private String content;
		private String isoperatio;
		public String getCommentid() {
			return commentid;
		}
		public String getHeadimg() {
			return headimg;
		}
		public String getName() {
			return name;
		}
		public String getCtime() {
			return ctime;
		}
		public String getContent() {
			return content;
		}
		public String getIsoperatio() {
			return isoperatio;
		}
	}
}
