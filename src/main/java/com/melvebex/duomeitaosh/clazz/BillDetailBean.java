/*
 * Models a response that has a result code, a message and a list of BillDetail rows. Each row
 * keeps a time, a trade number, a shop name, a title and a payable amount, all as strings. The
 * bean and its rows are Serializable, so the whole structure can be written out in one piece.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * 对账单详情实体类
 */
public class BillDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String code;
	private List<BillDetail> data;
	private String message;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<BillDetail> getData() {
		return data;
	}
	public void setData(List<BillDetail> data) {
		this.data = data;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		// The printed form leaves out the data list, so the rows never appear when this object is
		// logged.
		return "BillDetailBean [code=" + code + ", message=" + message + "]";
	}
	
	/**
	 * BillDetail is a non-static inner class, so each row belongs to an enclosing BillDetailBean.
	 * Java serialization writes that enclosing object along with the row.
	 */
	public class BillDetail implements Serializable{
		private static final long serialVersionUID = 1L;
		private String ctime;
		private String trade_sn;
		private String shopcname;
		private String title;
		private String payablemoney;
		public String getCtime() {
			return ctime;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public String getTrade_sn() {
			return trade_sn;
		}
		public void setTrade_sn(String trade_sn) {
			this.trade_sn = trade_sn;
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
		public String getPayablemoney() {
			return payablemoney;
		}
		public void setPayablemoney(String payablemoney) {
			this.payablemoney = payablemoney;
		}
		
		@Override
		public String toString() {
			return "BillDetail [ctime=" + ctime + ", trade_sn=" + trade_sn
					+ ", shopcname=" + shopcname + ", title=" + title
					+ ", payablemoney=" + payablemoney + "]";
		}
	}
	
	
}
