/*
 * Defines the server request URLs as public static strings on a single host, for other classes to
 * read; nothing here sends requests. The first few are built by joining Service with a path, while
 * the later ones write the host out in full, so editing Service moves only the joined ones and the
 * literal URLs must be changed by hand. All but registerGreement are final and built only from
 * constant expressions, so Java inlines their values into the classes that use them, and those
 * classes must be recompiled after any edit here.
 */
package com.melvebex.duomeitaosh.http;

public class ConstantsValue {
	
	//正式服务器地址
	public static final String Service = "https://api.salonhub.example/";
	/**
	 * Service already ends with a slash and each path here starts with one, so every joined URL
	 * has two slashes after the host, the same form the literal URLs below spell out.
	 */
	public static final String MSM = Service+"/merchant/index/sms/";
	/**
	 * Path segments are sent exactly as written, and their case varies between constants, such as
	 * merchant on the line above and Merchant here.
	 */
	public static final String REGISTER = Service+"/Merchant/user/reg/";
	public static final String FORGET = Service+"/Merchant/user/updateUserInfoPassword/";
	public static final String LOGIN = Service+"/merchant/user/login/";
	public static final String USERINFO = Service+"/merchant/user/getUserinfo/";
	/**
	 * Unlike its neighbours, this path starts with Api and ends without a slash.
	 */
	public static final String AD = Service+"/Api/Index/getOneAdPic";
	/**
	 * From here on each URL repeats the host literally instead of reading Service.
	 */
	public static final String	MAIN_PLAY =	"https://api.salonhub.example//Merchant/index/getIndexPicListInfo/";
	public static final String	PROJECTCATEGORY =	"https://api.salonhub.example//Merchant/index/getCategoryListInfo/";
	public static final String	PROJECTLIST =	"https://api.salonhub.example//Merchant/project/getProjectListInfo/";
	public static final String	PROJECTCONTENT =	"https://api.salonhub.example//Merchant/project/getProjectOnenfo/";
	public static final String	GETCIRCLEIDLISTINFO =	"https://api.salonhub.example//Api/index/getCircleidListInfo/";
	public static final String	PERSON_INFO =	"https://api.salonhub.example//Merchant/user/updateCompanyInfo/";
	public static final String	PERSON_MESSAGE =	"https://api.salonhub.example//Merchant/user/updateUserInfo/";
	public static final String	GETAREALISTINFO =	"https://api.salonhub.example//Api/index/getAreaListInfo/";
	public static final String	VALIDPAY =	"https://api.salonhub.example//Merchant/user/getVerifyCodeOneInfo/";
	public static final String	CONFIRMPAY =	"https://api.salonhub.example//Merchant/user/editVerifyCodeOneInfo/";
	
	public static final String	ACTION_PLAT =	"https://api.salonhub.example//Merchant/project/getPlatformActivityOneInfo/";
	public static final String	ACTION_LIST =	"https://api.salonhub.example//Merchant/project/getActivityListInfo/";
	public static final String	ACTION_MY =	"https://api.salonhub.example//Merchant/project/getMyActivityOneInfo/";
	public static final String	ADDACTION =	"https://api.salonhub.example//Merchant/project/addActivityAndShopInfo/";
	public static final String	SPECIALPROJECT =	"https://api.salonhub.example//Merchant/project/getProjectSpecialListInfo/";
	public static final String	SPECIALPROJECT_CHANGE =	"https://api.salonhub.example//Merchant/project/editShopAndProjectStatusInfo/";
	public static final String	MESSAGECENTER =	"https://api.salonhub.example//Merchant/user/getUserMessageListInfo/";
	public static final String	DELETEMESSAGE =	"https://api.salonhub.example//Merchant/user/delmessageOne/";
	public static final String	ACCOUNT =	"https://api.salonhub.example//Merchant/user/getUserClearingListInfo/";
	/**
	 * The only field in this list named in lower camel case; its path also starts with a lowercase
	 * api segment.
	 */
	public static final String  addMarketInfo = "https://api.salonhub.example//api/index/addMarketInfo/";
	public static final String	BILLDETAIL =	"https://api.salonhub.example//Merchant/user/getUserClearingOrderListInfo/";
	public static final String	EVALUATEREPLY =	"https://api.salonhub.example//Merchant/user/addCommentOneInfo/";
	public static final String	EVALUATELIST =	"https://api.salonhub.example//Merchant/user/getCommentListInfo/";
	public static final String	MYORDER =	"https://api.salonhub.example//Merchant/user/getUserCountInfo/";
	public static final String	MYEVALUATEREPLYLIST =	"https://api.salonhub.example//Merchant/user/getCommentReplyListInfo/";
	public static final String	EVALUATEDETAIL =	"https://api.salonhub.example//Merchant/user/getCommentOneInfo/";
	public static final String	GETCARDLISTINFO =	"https://api.salonhub.example//Merchant/project/getCardListInfo/";
	public static final String	GETCARDONEINFO =	"https://api.salonhub.example//Merchant/project/getCardOneInfo/";
	public static final String	MYBOOKINGORDER =	"https://api.salonhub.example//Merchant/user/getUserBookingListInfo/";
	public static final String PROCESSORDERBOOKINGSTATUS = "https://api.salonhub.example//Merchant/user/editBookIngOneStatusInfo/";
	public static final String MISSSWITCHORDERS = "https://api.salonhub.example//Merchant/user/editBookIngOneMissInfo/";
	/**
	 * Ends without a trailing slash and uses User with a capital U, unlike the lowercase user
	 * paths around it.
	 */
	public static final String ORDERNEW = "https://api.salonhub.example//Merchant/User/getUserOneOrderInfo";
	public static final String ORDERNUM = "https://api.salonhub.example//Merchant/user/getUserUntreatedBookingCount/";
	public static final String	WARN =	"https://api.salonhub.example//Merchant/user/getUserCrontabListInfo/";
	public static final String	VERSIONUPDATE =	"https://api.salonhub.example//api/index/getNewsVersion/";
	/**
	 * This Technician group and the two ORDERINFO URLs below also end without a trailing slash.
	 */
	public static final String  GETMYBOOKINGTECHNICIANLIST = "https://api.salonhub.example//Merchant/Technician/getMyBookingTechnicianList";
	public static final String GETBOOKINGTIME = "https://api.salonhub.example//Merchant/Technician/getBookingTime";
	public static final String GETBOOKINGTECHNICIANDATA =  "https://api.salonhub.example//Merchant/Technician/getBookingTechnicianData";
	
	
	public static final String TECHNICIANLIST = "https://api.salonhub.example//Merchant/Technician/technicianList";
	public static final String TECHNICIAN = "https://api.salonhub.example//Merchant/Technician/getTechnicianInfo";
	
	public static final String GETONEBRANDORDERINFO = "https://api.salonhub.example//Merchant/User/getOneBrandOrderInfo";
	public static final String MYBOOKINGORDERINFO = "https://api.salonhub.example//Merchant/User/getAllBrandOrderInfo";
	
	/**
	 * Not final, so any class can reassign it at run time, and it is not inlined into callers; its
	 * starting value is Service followed by one more slash.
	 */
	public static String registerGreement = Service+"/";

}
