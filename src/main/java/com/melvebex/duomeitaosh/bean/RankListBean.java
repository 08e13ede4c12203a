/*
 * Holds a rank list response as a list of RankListDataBean entries, added on top of whatever
 * ResponseResult carries.
 */
package com.melvebex.duomeitaosh.bean;

import java.util.List;

public class RankListBean extends ResponseResult{

	private static final long serialVersionUID = -5345788488396939065L;
	
	private List<RankListDataBean> data;

	@Override
	public String toString() {
		// Prints only data; nothing inherited from ResponseResult appears.
		return "RankListBean [data=" + data + "]";
	}

	public List<RankListDataBean> getData() {
		return data;
	}

	public void setData(List<RankListDataBean> data) {
		this.data = data;
	}
	
	
}
