/*
 * Carries one object of account totals, total, isuse and notuse, each kept as the string the reply
 * sent.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;

/**
 * Response of the account totals for a date range.
 */
public class AccountMyBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private AccountMy data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public AccountMy getData() {
		return data;
	}
	
	/**
	 * Unlike AccountBean, data here is one object rather than a list; no value is parsed or
	 * checked, and a field that is never written stays null.
	 */
	public static class AccountMy implements Serializable{
		private static final long serialVersionUID = 1L;
		private String total;
		private String isuse;
		private String notuse;
		public String getTotal() {
			return total;
		}
		public String getIsuse() {
			return isuse;
		}
		public String getNotuse() {
			return notuse;
		}
	}
}
