/*
 * Holds a version check response: a code and message pair plus one NewVersionInfo record. It does
 * not implement Serializable. Its fields are package-private, so code in the bean package can read
 * them without the getters.
 */
package com.melvebex.duomeitaosh.bean;

public class VersionUpdateBean{
	String code;
	String message;
	NewVersionInfo data;
	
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
	public NewVersionInfo getData() {
		return data;
	}
	public void setData(NewVersionInfo data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "VersionUpdateBean [code=" + code + ", message=" + message
				+ ", data=" + data + "]";
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing VersionUpdateBean. Its
	 * fields form two parallel groups, prefixed u and s, each with a version, an md5 and a file
	 * URL String, alongside an id and etime.
	 */
	public class NewVersionInfo{
		String id;
		String uversion;
		String ufilemd5;
		String ufileurl;
		
		String sversion;
		String sfilemd5;
		String sfileurl;
		String etime;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUversion() {
			return uversion;
		}
		public void setUversion(String uversion) {
			this.uversion = uversion;
		}
		public String getUfilemd5() {
			return ufilemd5;
		}
		public void setUfilemd5(String ufilemd5) {
			this.ufilemd5 = ufilemd5;
		}
		public String getUfileurl() {
			return ufileurl;
		}
		public void setUfileurl(String ufileurl) {
			this.ufileurl = ufileurl;
		}
		public String getSversion() {
			return sversion;
		}
		public void setSversion(String sversion) {
			this.sversion = sversion;
		}
		public String getSfilemd5() {
			return sfilemd5;
		}
		public void setSfilemd5(String sfilemd5) {
			this.sfilemd5 = sfilemd5;
		}
		public String getSfileurl() {
			return sfileurl;
		}
		public void setSfileurl(String sfileurl) {
			this.sfileurl = sfileurl;
		}
		public String getEtime() {
			return etime;
		}
		public void setEtime(String etime) {
			this.etime = etime;
		}
		@Override
		public String toString() {
			// The log label reads VersionInfo rather than the class name, so search logs for that
			// text.
			return "VersionInfo [id=" + id + ", uversion=" + uversion
					+ ", ufilemd5=" + ufilemd5 + ", ufileurl=" + ufileurl
					+ ", sversion=" + sversion + ", sfilemd5=" + sfilemd5
					+ ", sfileurl=" + sfileurl + ", etime=" + etime + "]";
		}
		
		
	}

}
