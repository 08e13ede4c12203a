/*
 * Carries the projects of one category: code and message for the call, and data for the list. Each
 * project names its shop by shopid and shoptitle beside its own projectid, title, picture and
 * description.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the projects of one category.
 */
public class MyProjectListBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<MyProject> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<MyProject> getData() {
		return data;
	}
	
	/**
	 * Each entry holds both its own projectid and its shop's shopid, so one entry is enough to
	 * name both the project and the shop.
	 */
	public static class MyProject implements Serializable{
		private static final long serialVersionUID = 1L;
		private String shopid;
		private String projectid;
		private String picurl;
		private String title;
		private String shoptitle;
		private String description;
		public String getShopid() {
			return shopid;
		}
		public String getProjectid() {
			return projectid;
		}
		public String getPicurl() {
			return picurl;
		}
		public String getTitle() {
			return title;
		}
		public String getShoptitle() {
			return shoptitle;
		}
		public String getDescription() {
			return description;
		}
	}
}
