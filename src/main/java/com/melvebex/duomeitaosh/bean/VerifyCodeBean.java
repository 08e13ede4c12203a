/*
 * Holds the order found for a verification code; only data has a getter, and VerifyOrder is read
 * through its public fields.
 */
package com.melvebex.duomeitaosh.bean;

/**
 * 验证码对应的订单
 */
public class VerifyCodeBean {
	private String code;
	private String message;
	private VerifyOrder data;

	public VerifyOrder getData() {
		return data;
	}

	/**
	 * Neither this class nor its outer class implements Serializable, unlike the other beans.
	 */
	public static class VerifyOrder {
		public String trade_sn;
		public String user_name;
		public String title;
		public String payablemoney;
		public String ctime;
		public String user_tel;
		public String des;
		public String type;
	}
}
