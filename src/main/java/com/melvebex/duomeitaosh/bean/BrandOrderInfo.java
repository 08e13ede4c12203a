/*
 * Response holder for one brand order: code and message with a single OrderInfo. Its string fields
 * are public and read without getters.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;

/**
 * Response of one brand order; OrderDelActivity reads the fields directly.
 */
public class BrandOrderInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	/**
	 * A single object, not a list as in the bill order response.
	 */
	private OrderInfo data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public OrderInfo getData() {
		return data;
	}
	
	public static class OrderInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String trade_sn;
		public String title;
		public String payablemoney;
		public String ctime;
		public String shopcname;
		public String user_name;
		public String user_tel;
		public String codenum;
		public String codevnum;
	}
}
