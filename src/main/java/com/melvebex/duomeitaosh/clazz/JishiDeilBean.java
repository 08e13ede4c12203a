/*
 * Carries the detail of one technician: profile strings, the item and area lists, and one
 * Bookingdata object with a start time, an end time and a remark. Items, Areas and Bookingdata are
 * nested beside JishiDeil, not inside it, and JishiDeil refers to them by type.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * Response of one technician with items, areas and booking data.
 */
public class JishiDeilBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private JishiDeil data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JishiDeil getData() {
		return data;
	}
	
	/**
	 * item and area are public and also have getters, so field access and getter access reach the
	 * same list.
	 */
	public static class JishiDeil implements Serializable{
		private static final long serialVersionUID = 1L;
		public String status;
		public String headimg;
		public String tname;
		public String jobname;
		public String level;
		public String ordernum;
		public String exp;
		public String price;
		public List<Items> item;
		public List<Areas> area;
		/**
		 * The only private field of JishiDeil; it is read only through getBookingdata().
		 */
		private Bookingdata bookingdata;
		public List<Items> getItem() {
			return item;
		}
		public List<Areas> getArea() {
			return area;
		}
		public Bookingdata getBookingdata() {
			return bookingdata;
		}
	}
	
	/**
	 * Each nested class stays Serializable so that a JishiDeil, with its lists and booking data,
	 * serializes as one object graph.
	 */
	public static class Items implements Serializable{
		private static final long serialVersionUID = 1L;
		public String itemname;
		public String getItemname() {
			return itemname;
		}
	}
	
	public static class Areas implements Serializable{
		private static final long serialVersionUID = 1L;
		public String name;
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Holds the same three booking values that JishiBean.Jishi carries as flat fields.
	 */
	public static class Bookingdata implements Serializable{
		private static final long serialVersionUID = 1L;
		private String bookingstarttime;
		private String bookingendtime;
		private String remark;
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
