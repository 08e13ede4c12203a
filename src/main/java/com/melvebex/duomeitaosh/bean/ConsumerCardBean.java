/*
 * Holds a response of card offers: a code and message pair plus a list of ConsumerCard entries,
 * each with an id, title, description, picture URL and two prices. Every field is a String, so
 * callers must parse numeric ids and prices themselves. Both classes are Serializable with a fixed
 * serialVersionUID of 1, which lets them travel in Intent extras.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

public class ConsumerCardBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	/**
	 * getData returns this list without a null check or copy, so callers see and can change the
	 * same list.
	 */
	private List<ConsumerCard> data;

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

	public List<ConsumerCard> getData() {
		return data;
	}

	public void setData(List<ConsumerCard> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints data through List.toString, which calls each ConsumerCard.toString in turn.
		return "ConsumerCardBean [code=" + code + ", message=" + message
				+ ", data=" + data + "]";
	}
	
	/**
	 * Static, so instances can be built without an enclosing ConsumerCardBean.
	 */
	public static class ConsumerCard implements Serializable{
		private static final long serialVersionUID = 1L;
		private String cardid; //卡券自增id
		private String cardtitle;//卡券名称
		private String carddescription;//卡券描述
		private String picurl;//卡券图片地址
		private String cardoprice;//卡券原价（单位：元）
		private String cardnprice;//卡券销售价（单位：元）
		public String getCardid() {
			return cardid;
		}
		public void setCardid(String cardid) {
			this.cardid = cardid;
		}
		public String getCardtitle() {
			return cardtitle;
		}
		public void setCardtitle(String cardtitle) {
			this.cardtitle = cardtitle;
		}
		public String getCarddescription() {
			return carddescription;
		}
		public void setCarddescription(String carddescription) {
			this.carddescription = carddescription;
		}
		public String getPicurl() {
			return picurl;
		}
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
		public String getCardoprice() {
			return cardoprice;
		}
		public void setCardoprice(String cardoprice) {
			this.cardoprice = cardoprice;
		}
		public String getCardnprice() {
			return cardnprice;
		}
		public void setCardnprice(String cardnprice) {
			this.cardnprice = cardnprice;
		}
		@Override
		public String toString() {
			return "ConsumerCard [cardid=" + cardid + ", cardtitle="
					+ cardtitle + ", carddescription=" + carddescription
					+ ", picurl=" + picurl + ", cardoprice=" + cardoprice
					+ ", cardnprice=" + cardnprice + "]";
		}
		

	}
	
}
