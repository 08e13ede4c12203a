/*
 * Carries one of my activities: title, atime and btime, new and old price, a page URL, the
 * isverify flag, pictures and shops. Pictures reuse ProjectContentBean's PictureList and shops
 * reuse PlatActionBean's Shop, so a change to either of those classes also changes this reply.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

import com.melvebex.duomeitaosh.bean.ProjectContentBean;

/**
 * Response of one of my activities with its pictures and shops.
 */
public class MyActionBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private MyAction data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public MyAction getData() {
		return data;
	}
	
	/**
	 * Has the same fields as PlatActionBean.PlatAction except id, and its shop list field is
	 * spelled differently.
	 */
	public static class MyAction implements Serializable{
		private static final long serialVersionUID = 1L;
		private String title;
		private String atime;
		private String btime;
		private String nprice;
		private String oprice;
		private String webviewurl;
		private String isverify;
		/**
		 * Same element type as PlatAction.picArr, so code that reads one list can read the other.
		 */
		private List<ProjectContentBean.Project.PictureList> picArr;
		private List<Shop> shoList;//JSON key spelled "shoList"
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
		public List<Shop> getShoList() {
			return shoList;
		}
		
		/** The same shop as a platform event's. */
		public static class Shop extends PlatActionBean.Shop {
			/**
			 * Adds no fields. It inherits Serializable and every shop field from
			 * PlatActionBean.Shop, so it serializes those fields without declaring them again.
			 */
			private static final long serialVersionUID = 1L;
		}
	}
}
