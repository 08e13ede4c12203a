/*
 * Response holder for one card: code and message around a CardOneInfo. That object carries the
 * card's title, description, two prices and picture, and a nested list of Shop entries. Every
 * nested class is Serializable, so the whole tree can be passed in a Bundle or Intent.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of one consumer card with the shops where it can be used.
 */
public class CardOneInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private CardOneInfo data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public CardOneInfo getData() {
		return data;
	}
	
	public static class CardOneInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String cardtitle;
		private String carddescription;
		/**
		 * Both prices are kept as strings, as received.
		 */
		private String cardoprice;
		private String cardnprice;
		private String picurl;
		/**
		 * Each shop has its own title, address and picture url.
		 */
		private List<Shop> shopList;
		public String getCardtitle() {
			return cardtitle;
		}
		public String getCarddescription() {
			return carddescription;
		}
		public String getCardoprice() {
			return cardoprice;
		}
		public String getCardnprice() {
			return cardnprice;
		}
		public String getPicurl() {
			return picurl;
		}
		public List<Shop> getShopList() {
			return shopList;
		}
		
		public static class Shop implements Serializable{
			private static final long serialVersionUID = 1L;
			private String title;
			private String address;
			private String picurl;
			public String getTitle() {
				return title;
			}
			public String getAddress() {
				return address;
			}
			public String getPicurl() {
				return picurl;
			}
		}
	}
}
