/*
 * Carries the project categories: code and message for the call, and data for the list of id and
 * title pairs.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the project categories; MyProjectClassifyActivity appends a local entry to data.
 */
public class ProjectCategoryBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<ProjectCategory> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<ProjectCategory> getData() {
		return data;
	}
	
	/**
	 * Unlike the other list entries, ProjectCategory has setters, so an entry can be built by hand
	 * and placed in data beside the entries that came with the reply.
	 */
	public static class ProjectCategory implements Serializable{
		private static final long serialVersionUID = 1L;
		private String categoryid;
		private String categorytitle;
		public String getCategoryid() {
			return categoryid;
		}
		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}
		public String getCategorytitle() {
			return categorytitle;
		}
		public void setCategorytitle(String categorytitle) {
			this.categorytitle = categorytitle;
		}
	}
}
