/*
 * Response holder for a bill order: code and message with a list of BillOrderd entries. Each
 * entry's fields are public strings read without getters.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a bill order detail; BillOrderDealActivity reads the fields of the first entry directly.
 */
public class BillOrderDeal implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<BillOrderd> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<BillOrderd> getData() {
		return data;
	}
	
	/**
	 * Serializable like its parent, so an entry can be passed in a Bundle.
	 */
	public static class BillOrderd implements Serializable{
		private static final long serialVersionUID = 1L;
		public String trade_sn;
		public String booking_name;
		public String title;
		public String payablemoney;
		public String ctime;
		public String booking_time;
		public String shopcname;
		public String user_tel;
	}
}
