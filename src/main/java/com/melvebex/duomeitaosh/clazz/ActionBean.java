/*
 * Carries a list of activities, each with an id, a picture URL (prcurl), a title, a description, a
 * new and an old price, and the atime and btime bounds, all as strings.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * Response of an activity list; the fragments read the fields directly.
 */
public class ActionBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Action> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Action> getData() {
		return data;
	}
	
	/**
	 * Action has no getters, so every reader depends on these public field names staying as they
	 * are.
	 */
	public static class Action implements Serializable{
		private static final long serialVersionUID = 1L;
		public String activityid;
		public String prcurl;
		public String title;
		public String description;
		public String nprice;
		public String oprice;
		public String atime;
		public String btime;
	}
}
