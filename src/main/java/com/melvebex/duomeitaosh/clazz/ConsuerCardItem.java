/*
 * Serializable card record with public fields. Most values are strings, but auditStatus is an int
 * and validTime is a long.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;

public class ConsuerCardItem implements Serializable{

	private static final long serialVersionUID = 1L;
	public  String images;
	public  String logo;
	public  String realPrice;
	public  String shopId;
	public  String id;
	public  String cardName;
	public  String usingRange;
	public int auditStatus;
	public String price;
	public long validTime;
	public String cardMemo;
	
}
