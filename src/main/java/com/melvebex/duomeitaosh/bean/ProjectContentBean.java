/*
 * Carries the detail of one project as a single object under data. It holds the pictures, the shop
 * and project titles, the new and old prices, a count, four star totals, an address, a phone
 * number, a page URL, a share URL, and the comments with their replies. The nested lists go three
 * levels deep: Project holds CommentList entries, and each CommentList holds ReplyList entries.
 * All values are strings and are read only through getters.
 */
package com.melvebex.duomeitaosh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of one project with its pictures and a page of comments.
 * Project.PictureList is also used for the pictures of the action beans in clazz.
 */
public class ProjectContentBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private Project data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Project getData() {
		return data;
	}
	
	/**
	 * Here data is a single Project rather than a list, so callers read values through getData()
	 * directly instead of looping.
	 */
	public static class Project implements Serializable{
		private static final long serialVersionUID = 1L;
		private List<PictureList> picArr;
		private String title;
		private String projecttitle;
		private String projectnprice;
		private String projectoprice;
		private String projectnum;
		/**
		 * The four star totals are separate strings, so a caller that needs numbers must parse
		 * each one.
		 */
		private String star1total;
		private String star2total;
		private String star3total;
		private String star4total;
		private String address;
		private String tel;
		private String webviewurl;
		private String shareurl;
		private List<CommentList> commentList;
		public List<PictureList> getPicArr() {
			return picArr;
		}
		public String getTitle() {
			return title;
		}
		public String getProjecttitle() {
			return projecttitle;
		}
		public String getProjectnprice() {
			return projectnprice;
		}
		public String getProjectoprice() {
			return projectoprice;
		}
		public String getProjectnum() {
			return projectnum;
		}
		public String getStar1total() {
			return star1total;
		}
		public String getStar2total() {
			return star2total;
		}
		public String getStar3total() {
			return star3total;
		}
		public String getStar4total() {
			return star4total;
		}
		public String getAddress() {
			return address;
		}
		public String getTel() {
			return tel;
		}
		public String getWebviewurl() {
			return webviewurl;
		}
		public String getShareurl() {
			return shareurl;
		}
		public List<CommentList> getCommentList() {
			return commentList;
		}
		
		/**
		 * Holds only a picture URL. MyActionBean and PlatActionBean use this type for their
		 * picArr, so a field added here also appears in both of those replies.
		 */
		public static class PictureList implements Serializable{
			private static final long serialVersionUID = 1L;
			private String picurl;
			public String getPicurl() {
				return picurl;
			}
		}
		
		public static class CommentList implements Serializable{
			private static final long serialVersionUID = 1L;
			private String picurl;
			private String name;
			/**
			 * Each comment carries its own star1total, kept apart from the project's totals.
			 */
			private String star1total;
			private String ctime;
			private String content;
			private List<ReplyList> repltList;//JSON key spelled "replt"
			public String getPicurl() {
				return picurl;
			}
			public String getName() {
				return name;
			}
			public String getStar1total() {
				return star1total;
			}
			public String getCtime() {
				return ctime;
			}
			public String getContent() {
				return content;
			}
			public List<ReplyList> getRepltList() {
				return repltList;
			}
			
			/**
			 * Holds only the reply text; a reply has no author or time of its own.
			 */
			public static class ReplyList implements Serializable{
				private static final long serialVersionUID = 1L;
				private String replycontent;
				public String getReplycontent() {
					return replycontent;
				}
			}
		}
	}
}
