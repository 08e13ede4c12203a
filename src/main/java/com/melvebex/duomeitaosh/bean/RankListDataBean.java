package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;

/**
 * One entry of a rank/filter list (area, circle or sort order).
 * The two-argument constructor builds local entries, such as the sort orders, where countryid holds the order key.
 */
public class RankListDataBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String name;
	private String countryid;
	private String circleid;

	/**
	 * circleid has no setter and neither constructor sets it, so it stays null on locally built
	 * entries.
	 */
	public RankListDataBean() {
	}

	public RankListDataBean(String name, String countryid) {
		this.name = name;
		this.countryid = countryid;
	}

	public String getName() {
		return name;
	}

	public String getCountryid() {
		return countryid;
	}

	public String getCircleid() {
		return circleid;
	}
}
