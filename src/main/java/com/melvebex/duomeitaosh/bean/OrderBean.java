/*
 * Carries an order list reply: code and message for the call, and data for the orders. Each Order
 * holds the trade number and the booking details (name, time, phone, note). It also holds payment
 * data (pay_id, money, payablemoney, paytime, pstatus), flags such as ismiss, is_make, isspecial
 * and issystem, and the ids of its project, shop and activity. Every field except verifytime is
 * private and is read through a getter.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of an order list; every value is a string because the screens pass them on as Intent extras.
 */
public class OrderBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Order> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Order> getData() {
		return data;
	}
	
	/**
	 * Must stay Serializable because it travels inside the Serializable data list. With a fixed
	 * serialVersionUID of 1L, older serialized copies still load after fields are added, and the
	 * new fields are left null.
	 */
	public static class Order implements Serializable{
		private static final long serialVersionUID = 1L;
		private String trade_sn;
		private String booking_name;
		private String title;
		private String ctime;
		private String pay_id;
		private String money;
		private String payablemoney;
		private String shopcname;
		private String booking_time;
		private String booking_tel;
		private String booking_note;
		private String ismiss;
		private String is_make;
		private String user_tel;
		private String user_name;
		private String type;
		private String projectid;
		private String shopid;
		private String activityid;
		private String isspecial;
		private String issystem;
		private String pstatus;
		private String paytime;
		/**
		 * The only public field, and it has no getter, so callers read it directly; renaming it
		 * breaks each of those direct readers.
		 */
		public String verifytime;
		public String getTrade_sn() {
			return trade_sn;
		}
		public String getBooking_name() {
			return booking_name;
		}
		public String getTitle() {
			return title;
		}
		public String getCtime() {
			return ctime;
		}
		public String getPay_id() {
			return pay_id;
		}
		public String getMoney() {
			return money;
		}
		public String getPayablemoney() {
			return payablemoney;
		}
		public String getShopcname() {
			return shopcname;
		}
		public String getBooking_time() {
			return booking_time;
		}
		public String getBooking_tel() {
			return booking_tel;
		}
		public String getBooking_note() {
			return booking_note;
		}
		public String getIsmiss() {
			return ismiss;
		}
		public String getIs_make() {
			return is_make;
		}
		public String getUser_tel() {
			return user_tel;
		}
		public String getUser_name() {
			return user_name;
		}
		public String getType() {
			return type;
		}
		public String getProjectid() {
			return projectid;
		}
		public String getShopid() {
			return shopid;
		}
		public String getActivityid() {
			return activityid;
		}
		public String getIsspecial() {
			return isspecial;
		}
		public String getIssystem() {
			return issystem;
		}
		public String getPstatus() {
			return pstatus;
		}
		public String getPaytime() {
			return paytime;
		}
	}
}
