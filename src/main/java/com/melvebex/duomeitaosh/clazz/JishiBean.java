/*
 * Carries a list of technicians. Each entry mixes profile values (head image, name, intro, level,
 * job, order count, price) with booking values (id, bookingid, start and end time, remark).
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * Response of a technician list; the list screens read some fields directly.
 */
public class JishiBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Jishi> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Jishi> getData() {
		return data;
	}
	
	/**
	 * Profile values are public fields without getters, while booking values are private and have
	 * getters. Renaming a profile field therefore breaks its direct readers, whereas a booking
	 * field is reached only through its getter.
	 */
	public static class Jishi implements Serializable{
		private static final long serialVersionUID = 1L;
		public String headimg;
		public String tname;
		public String intro;
		public String level;
		public String jobname;
		public String ordernum;
		public String price;
		private String id;
		private String bookingid;
		private String bookingstarttime;
		private String bookingendtime;
		private String remark;
		public String getId() {
			return id;
		}
		public String getBookingid() {
			return bookingid;
		}
		public String getBookingstarttime() {
			return bookingstarttime;
		}
		public String getBookingendtime() {
			return bookingendtime;
		}
		public String getRemark() {
			return remark;
		}
	}
}
