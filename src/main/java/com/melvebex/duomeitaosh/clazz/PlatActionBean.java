/*
 * Carries one platform activity under data: an id, a title, atime and btime, a new and an old
 * price, a page URL, the isverify flag, its pictures and the shops taking part. Shop is nested at
 * the top level beside PlatAction, so MyActionBean.MyAction.Shop can extend it and both replies
 * share one shop shape.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

import com.melvebex.duomeitaosh.bean.ProjectContentBean;

/**
 * Response of one platform activity with its pictures and shops.
 */
public class PlatActionBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private PlatAction data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public PlatAction getData() {
		return data;
	}
	
	/**
	 * Differs from MyActionBean.MyAction only by id and by the spelling of the shop list field,
	 * shopList here.
	 */
	public static class PlatAction implements Serializable{
		private static final long serialVersionUID = 1L;
		private String id;
		private String title;
		private String atime;
		private String btime;
		private String nprice;
		private String oprice;
		private String webviewurl;
		private String isverify;
		private List<ProjectContentBean.Project.PictureList> picArr;
		private List<Shop> shopList;
		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getAtime() {
			return atime;
		}
		public String getBtime() {
			return btime;
		}
		public String getNprice() {
			return nprice;
		}
		public String getOprice() {
			return oprice;
		}
		public String getWebviewurl() {
			return webviewurl;
		}
		public String getIsverify() {
			return isverify;
		}
		public List<ProjectContentBean.Project.PictureList> getPicArr() {
			return picArr;
		}
		public List<Shop> getShopList() {
			return shopList;
		}
	}
	
	/**
	 * Fields are private and read through getters only, and a subclass inherits them unchanged, so
	 * a field added here appears in both activity replies.
	 */
	public static class Shop implements Serializable{
		private static final long serialVersionUID = 1L;
		private String shopid;
		private String picurl;
		private String title;
		/**
		 * star, commentcount, isauthority and status_ischeck are strings as sent, so a caller that
		 * wants a number or a flag must convert them.
		 */
		private String star;
		private String address;
		private String commentcount;
		private String isauthority;
		private String status_ischeck;
		public String getShopid() {
			return shopid;
		}
		public String getPicurl() {
			return picurl;
		}
		public String getTitle() {
			return title;
		}
		public String getStar() {
			return star;
		}
		public String getAddress() {
			return address;
		}
		public String getCommentcount() {
			return commentcount;
		}
		public String getIsauthority() {
			return isauthority;
		}
		public String getStatus_ischeck() {
			return status_ischeck;
		}
	}
}
