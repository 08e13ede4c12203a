/*
 * Response holder for evaluation summaries: code, message and a list with one Evaluate per
 * project, each read through getters.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the evaluation summary per project.
 */
public class EvaluateBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Evaluate> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Evaluate> getData() {
		return data;
	}
	
	/**
	 * Serializable, so entries can be passed between screens in Intents.
	 */
	public static class Evaluate implements Serializable{
		private static final long serialVersionUID = 1L;
		private String projectid;
		private String picurl;
		private String title;
		private String ctime;
		/**
		 * Counts and totals are strings, so a caller that needs numbers must parse them.
		 */
		private String commentcount;
		private String starttotal;
		private String noread;
		public String getProjectid() {
			return projectid;
		}
		public String getPicurl() {
			return picurl;
		}
		public String getTitle() {
			return title;
		}
		public String getCtime() {
			return ctime;
		}
		public String getCommentcount() {
			return commentcount;
		}
		public String getStarttotal() {
			return starttotal;
		}
		public String getNoread() {
			return noread;
		}
	}
}
