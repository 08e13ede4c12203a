/*
 * Holds a list response of booking reminders: a code and message pair plus Warn entries with the
 * order number and time, the contact name and phone, the booked project and the booking time.
 * Every value is a String, and both classes are Serializable with serialVersionUID 1.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

public class WarnBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Warn> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Warn> getData() {
		return data;
	}

	public void setData(List<Warn> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Leaves out the data list, so a WarnBean log line shows only code and message.
		return "WarnBean [code=" + code + ", message=" + message + "]";
	}

	/**
	 * Not static, so each Warn keeps a reference to its enclosing WarnBean and needs one to be
	 * created. Serializing a Warn writes that bean too.
	 */
	public class Warn implements Serializable {
		private static final long serialVersionUID = 1L;

		private String trade_sn;// 订单号
		private String trade_time;// 订单时间

		private String booking_name;
		private String booking_project;// 预约项目
		private String booking_time;// 预定时间
		private String booking_tel;// 手机号

		public String getTrade_sn() {
			return trade_sn;
		}

		public void setTrade_sn(String trade_sn) {
			this.trade_sn = trade_sn;
		}

		public String getTrade_time() {
			return trade_time;
		}

		public void setTrade_time(String trade_time) {
			this.trade_time = trade_time;
		}

		public String getBooking_name() {
			return booking_name;
		}

		public void setBooking_name(String booking_name) {
			this.booking_name = booking_name;
		}

		public String getBooking_project() {
			return booking_project;
		}

		public void setBooking_project(String booking_project) {
			this.booking_project = booking_project;
		}

		public String getBooking_time() {
			return booking_time;
		}

		public void setBooking_time(String booking_time) {
			this.booking_time = booking_time;
		}

		public String getBooking_tel() {
			return booking_tel;
		}

		public void setBooking_tel(String booking_tel) {
			this.booking_tel = booking_tel;
		}

		@Override
		public String toString() {
			// Lists all six fields, unlike the outer toString, which skips the list.
			return "Warn [trade_sn=" + trade_sn + ", trade_time=" + trade_time
					+ ", booking_name=" + booking_name + ", booking_project="
					+ booking_project + ", booking_time=" + booking_time
					+ ", booking_tel=" + booking_tel + "]";
		}

	}
}
