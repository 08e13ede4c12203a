package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;

/**
 * Response of the merchant account info (login, splash, register and person screens).
 * The nested class is named "data" like the JSON key; it is Serializable because PersonActivity passes it in a Bundle.
 */
public class BusinessInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	/**
	 * The field and its type are both named data. Java tells them apart by context.
	 */
	private data data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public data getData() {
		return data;
	}
	
	public static class data implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * All values are strings, is_call and call_hour included. Parse them before comparing as
		 * numbers.
		 */
		private String userid;
		private String ticket;
		private String is_call;
		private String call_hour;
		private String downloadurl;
		private String shortname;
		private String picurl;
		private String uname;
		/**
		 * The name matches the "helpurl" preference key that UserHelpActivity reads.
		 */
		private String helpurl;
		private String groupid;
		public String getUserid() {
			return userid;
		}
		public String getTicket() {
			return ticket;
		}
		public String getIs_call() {
			return is_call;
		}
		public String getCall_hour() {
			return call_hour;
		}
		public String getDownloadurl() {
			return downloadurl;
		}
		public String getShortname() {
			return shortname;
		}
		public String getPicurl() {
			return picurl;
		}
		/**
		 * PersonDealisActivity shows uname in its phone field and shortname as the name.
		 */
		public String getUname() {
			return uname;
		}
		public String getHelpurl() {
			return helpurl;
		}
		public String getGroupid() {
			return groupid;
		}
	}
}
