/*
 * Holds one special-price project: its id, its shop's id and title, a picture, a title, a new and
 * an old price, and a status.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;

/**
 * One special-price project of SpecialprojectBean.
 */
public class ProjectBean_model implements Serializable{
	/**
	 * Stays Serializable because SpecialprojectBean keeps these objects in its Serializable data
	 * list; all values are strings read through getters only.
	 */
	private static final long serialVersionUID = 1L;

	private String projectid;
	private String shopid;
	private String picurl;
	private String shoptitle;
	private String title;
	private String nprice;
	private String oprice;
	private String status;

	public String getProjectid() {
		return projectid;
	}

	public String getShopid() {
		return shopid;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public String getTitle() {
		return title;
	}

	public String getNprice() {
		return nprice;
	}

	public String getOprice() {
		return oprice;
	}

	public String getStatus() {
		return status;
	}
}
