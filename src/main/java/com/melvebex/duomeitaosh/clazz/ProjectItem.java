/*
 * Holds the data for one project listing: its identity and shop, several prices, images and text,
 * flags, distance, category, scores and a purchase time window. Every field is a String, including
 * the prices, scores, distance and the coded status flags. Callers must compare flags as strings
 * and parse any numbers themselves. The getters and setters pass values through unchanged, with no
 * validation or defaults, so a field that is never set stays null. Unlike the other beans in this
 * package, it does not implement Serializable.
 */
package com.melvebex.duomeitaosh.clazz;

public class ProjectItem {
	private String id;// 项目ID
	private String itemName;// 项目名称
	private String shopId;// 节点id
	private String shopName;// 节点名称
	/**
	 * The prices are strings, so any arithmetic or sorting must parse them first. Compared as
	 * strings, "100" sorts before "20".
	 */
	private String experiencePrice;// 项目体验费
	private String originalPrice;// 项目原价
	private String taoPrice;// 项目多美淘价
	private String images;// 项目图片
	private String itemContent;// 项目内容
	private String activityPricePercent;// 活动价占原价的比例
	private String suitUser;// 适用于人群
	private String stars;// 技师星级
	private String expertComment;// 专家点评
	private String popularity;// 人气指数
	private String auditStatus;// 项目审核状态
	/**
	 * The flag is the text "0" or "1", so test it with string equals, not a numeric comparison.
	 */
	private String isAppointment;//是否关注 0-没关注 1-已关注
	private String logo;//组合缩略图
	/**
	 * This flag uses "1" and "2" rather than "0" and "1", so a value of "0" or null matches
	 * neither of its documented meanings.
	 */
	private String isVerification;//是否有验证码 1-有验证码 2-无验证码
	private String circleName;//节点名
	private String specialStatus;//是否是专印项目 0-不是 1-是
	private String shopType;//节点商户类型
	/**
	 * The distance in metres is kept as text. A caller that needs a number must parse it and
	 * handle null or non-numeric content.
	 */
	private String range;//数字型-距离（米）
	private String classifyId;//项目分类id
	private String classifyName;//项目分类名称
	private String serviceTag;//节点服务特色标签
	private String environmentScores;//环境评分
	private String servicesScore;//服务评分
	private String qualityScore;//质量评分
	private String platformStars;//平台星级
	/**
	 * The start and end times are free strings, and nothing enforces their format or that the
	 * start comes before the end.
	 */
	private String startTime;//购买项目开始时间
	private String endTime;//购买项目结束时间
	
	/**
	 * Each accessor below stores or returns its field exactly as given, and null is accepted.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getExperiencePrice() {
		return experiencePrice;
	}
	public void setExperiencePrice(String experiencePrice) {
		this.experiencePrice = experiencePrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getTaoPrice() {
		return taoPrice;
	}
	public void setTaoPrice(String taoPrice) {
		this.taoPrice = taoPrice;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getItemContent() {
		return itemContent;
	}
	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
	public String getActivityPricePercent() {
		return activityPricePercent;
	}
	public void setActivityPricePercent(String activityPricePercent) {
		this.activityPricePercent = activityPricePercent;
	}
	public String getSuitUser() {
		return suitUser;
	}
	public void setSuitUser(String suitUser) {
		this.suitUser = suitUser;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getExpertComment() {
		return expertComment;
	}
	public void setExpertComment(String expertComment) {
		this.expertComment = expertComment;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getIsAppointment() {
		return isAppointment;
	}
	public void setIsAppointment(String isAppointment) {
		this.isAppointment = isAppointment;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getIsVerification() {
		return isVerification;
	}
	public void setIsVerification(String isVerification) {
		this.isVerification = isVerification;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getSpecialStatus() {
		return specialStatus;
	}
	public void setSpecialStatus(String specialStatus) {
		this.specialStatus = specialStatus;
	}
	public String getShopType() {
		return shopType;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public String getServiceTag() {
		return serviceTag;
	}
	public void setServiceTag(String serviceTag) {
		this.serviceTag = serviceTag;
	}
	public String getEnvironmentScores() {
		return environmentScores;
	}
	public void setEnvironmentScores(String environmentScores) {
		this.environmentScores = environmentScores;
	}
	public String getServicesScore() {
		return servicesScore;
	}
	public void setServicesScore(String servicesScore) {
		this.servicesScore = servicesScore;
	}
	public String getQualityScore() {
		return qualityScore;
	}
	public void setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
	}
	public String getPlatformStars() {
		return platformStars;
	}
	public void setPlatformStars(String platformStars) {
		this.platformStars = platformStars;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * The printed label is "SpecialItem" rather than the class name, and every field is included.
	 */
	@Override
	public String toString() {
		return "SpecialItem [id=" + id + ", itemName=" + itemName + ", shopId="
				+ shopId + ", shopName=" + shopName + ", experiencePrice="
				+ experiencePrice + ", originalPrice=" + originalPrice
				+ ", taoPrice=" + taoPrice + ", images=" + images
				+ ", itemContent=" + itemContent + ", activityPricePercent="
				+ activityPricePercent + ", suitUser=" + suitUser + ", stars="
				+ stars + ", expertComment=" + expertComment + ", popularity="
				+ popularity + ", auditStatus=" + auditStatus + ", isAppointment="
				+ isAppointment + ", logo=" + logo + ", isVerification="
				+ isVerification + ", circleName=" + circleName
				+ ", specialStatus=" + specialStatus + ", shopType=" + shopType
				+ ", range=" + range + ", classifyId=" + classifyId
				+ ", classifyName=" + classifyName + ", serviceTag="
				+ serviceTag + ", environmentScores=" + environmentScores
				+ ", servicesScore=" + servicesScore + ", qualityScore="
				+ qualityScore + ", platformStars=" + platformStars
				+ ", startTime=" + startTime + ", endTime=" + endTime + "]";
	}
	
	
}
