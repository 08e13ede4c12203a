/*
 * Response holder for the home banner. data wraps bannerList, so callers go through
 * getData().getBannerList() to reach the PicInfo entries, each with a picture url, a title and a
 * url.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the home banner: data holds bannerList.
 */
public class MainPlayBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private PicList data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public PicList getData() {
		return data;
	}
	
	public static class PicList implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * This is PicList's only field, so data carries nothing but this list.
		 */
		private List<PicInfo> bannerList;
		public List<PicInfo> getBannerList() {
			return bannerList;
		}
		
		public static class PicInfo implements Serializable{
			private static final long serialVersionUID = 1L;
			private String picurl;
			private String title;
			private String url;
			public String getPicurl() {
				return picurl;
			}
			public String getTitle() {
				return title;
			}
			public String getUrl() {
				return url;
			}
		}
	}
}
