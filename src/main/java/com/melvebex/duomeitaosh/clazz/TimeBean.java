/*
 * Carries one object with a technician's hours split into am, pm and ni, one string each.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;

/**
 * Response of a technician's working hours; each value looks like "H-H".
 */
public class TimeBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private Tim data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Tim getData() {
		return data;
	}
	
	/**
	 * No value is split or checked here, so a caller reading the ranges must split each string
	 * itself and handle a null field.
	 */
	public static class Tim implements Serializable{
		private static final long serialVersionUID = 1L;
		private String am;
		private String pm;
		private String ni;
		public String getAm() {
			return am;
		}
		public String getPm() {
			return pm;
		}
		public String getNi() {
			return ni;
		}
	}
}
