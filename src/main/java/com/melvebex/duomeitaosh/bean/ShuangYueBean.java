/*
 * Holds a list response of booking orders: a code and message pair plus ShuangYue entries with the
 * order number, shop and activity details, contact data, payment status and booking times. All
 * values are Strings, including money, counts and the status and ismiss flags, so callers compare
 * or parse them as text. The bean and its entries are Serializable with serialVersionUID 1.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

public class ShuangYueBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String message;
	/**
	 * getData returns this same list object, so changes made through it change the bean.
	 */
	private List<ShuangYue> data;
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
	
	public List<ShuangYue> getData() {
		return data;
	}
	public void setData(List<ShuangYue> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		// Only code and message are printed. The data list is left out, so log lines stay short
		// even for long order lists.
		return "ShuangYueBean [code=" + code + ", message=" + message + "]";
	}
	
	/**
	 * Not static: each ShuangYue holds a hidden reference to the ShuangYueBean it was created in
	 * and can only be created through such an instance. Serializing one also writes that outer
	 * bean.
	 */
	public class ShuangYue implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String trade_sn;//订单号
		private String shoppicurl; // 商家图片地址
		/**
		 * Kept as text, so a value such as "99.00" must be parsed before any arithmetic.
		 */
		private String payablemoney; // 原价
		private String picurl; // 活动图片地址
		private String shopcname;//商家名字
		private String title;//活动标题
		private String des;//活动内容
		private String address;//地址
		private String booking_name;//联系姓名
		private String booking_tel;//联系手机
		private String booking_num;//人数 or 团购数量
		private String booking_note;//备注
		private String status;//      付款状态 0未付 1已付
		private String ismiss;//  1相亲 0双约
		private String booking_time;//预定时间
		private String ctime;//创建时间
		
		public String getTrade_sn() {
			return trade_sn;
		}
		public void setTrade_sn(String trade_sn) {
			this.trade_sn = trade_sn;
		}
		public String getShoppicurl() {
			return shoppicurl;
		}
		public void setShoppicurl(String shoppicurl) {
			this.shoppicurl = shoppicurl;
		}
		public String getPayablemoney() {
			return payablemoney;
		}
		public void setPayablemoney(String payablemoney) {
			this.payablemoney = payablemoney;
		}
		public String getPicurl() {
			return picurl;
		}
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
		public String getShopcname() {
			return shopcname;
		}
		public void setShopcname(String shopcname) {
			this.shopcname = shopcname;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDes() {
			return des;
		}
		public void setDes(String des) {
			this.des = des;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getBooking_name() {
			return booking_name;
		}
		public void setBooking_name(String booking_name) {
			this.booking_name = booking_name;
		}
		public String getBooking_tel() {
			return booking_tel;
		}
		public void setBooking_tel(String booking_tel) {
			this.booking_tel = booking_tel;
		}
		public String getBooking_num() {
			return booking_num;
		}
		public void setBooking_num(String booking_num) {
			this.booking_num = booking_num;
		}
		public String getBooking_note() {
			return booking_note;
		}
		public void setBooking_note(String booking_note) {
			this.booking_note = booking_note;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getIsmiss() {
			return ismiss;
		}
		public void setIsmiss(String ismiss) {
			this.ismiss = ismiss;
		}
		public String getBooking_time() {
			return booking_time;
		}
		public void setBooking_time(String booking_time) {
			this.booking_time = booking_time;
		}
		public String getCtime() {
			return ctime;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		@Override
		public String toString() {
			// Prints every field in declaration order, so a newly added field needs adding here
			// too to show up in logs.
			return "ShuangYue [trade_sn=" + trade_sn + ", shoppicurl="
					+ shoppicurl + ", payablemoney=" + payablemoney
					+ ", picurl=" + picurl + ", shopcname=" + shopcname
					+ ", title=" + title + ", des=" + des + ", address="
					+ address + ", booking_name=" + booking_name
					+ ", booking_tel=" + booking_tel + ", booking_num="
					+ booking_num + ", booking_note=" + booking_note
					+ ", status=" + status + ", ismiss=" + ismiss
					+ ", booking_time=" + booking_time + ", ctime=" + ctime
					+ "]";
		}
		
		
	}
}
