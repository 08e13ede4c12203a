/*
 * Carries a list of statement entries, each with the count and total price of one clearing period
 * and that period's start and end times.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the statement list; the fragments read the fields directly.
 */
public class AccountBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Accout> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Accout> getData() {
		return data;
	}
	
	/**
	 * Only the two clearing times have getters; totalnum and totalprice are reached only as public
	 * fields.
	 */
	public static class Accout implements Serializable{
		private static final long serialVersionUID = 1L;
		public String totalnum;
		public String totalprice;
		public String clearing_starttime;
		public String clearing_endtime;
		public String getClearing_starttime() {
			return clearing_starttime;
		}
		public String getClearing_endtime() {
			return clearing_endtime;
		}
	}
}
