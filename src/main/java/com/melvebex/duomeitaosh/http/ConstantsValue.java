package com.melvebex.duomeitaosh.http;

public class ConstantsValue {
	
	//正式服务器地址
	public static final String Service = "http://api.salonhub.example/";
	public static final String MSM = Service+"/merchant/index/sms/";
	public static final String REGISTER = Service+"/Merchant/user/reg/";
	public static final String FORGET = Service+"/Merchant/user/updateUserInfoPassword/";
	public static final String LOGIN = Service+"/merchant/user/login/";
	public static final String USERINFO = Service+"/merchant/user/getUserinfo/";
	public static final String AD = Service+"/Api/Index/getOneAdPic";
	public static final String	MAIN_PLAY =	"http://api.salonhub.example//Merchant/index/getIndexPicListInfo/";
	public static final String	PROJECTCATEGORY =	"http://api.salonhub.example//Merchant/index/getCategoryListInfo/";
	public static final String	PROJECTLIST =	"http://api.salonhub.example//Merchant/project/getProjectListInfo/";
	public static final String	PROJECTCONTENT =	"http://api.salonhub.example//Merchant/project/getProjectOnenfo/";
	public static final String	GETCIRCLEIDLISTINFO =	"http://api.salonhub.example//Api/index/getCircleidListInfo/";
	public static final String	PERSON_INFO =	"http://api.salonhub.example//Merchant/user/updateCompanyInfo/";
	public static final String	PERSON_MESSAGE =	"http://api.salonhub.example//Merchant/user/updateUserInfo/";
	public static final String	GETAREALISTINFO =	"http://api.salonhub.example//Api/index/getAreaListInfo/";
	public static final String	VALIDPAY =	"http://api.salonhub.example//Merchant/user/getVerifyCodeOneInfo/";
	public static final String	CONFIRMPAY =	"http://api.salonhub.example//Merchant/user/editVerifyCodeOneInfo/";
	
	public static final String	ACTION_PLAT =	"http://api.salonhub.example//Merchant/project/getPlatformActivityOneInfo/";
	public static final String	ACTION_LIST =	"http://api.salonhub.example//Merchant/project/getActivityListInfo/";
	public static final String	ACTION_MY =	"http://api.salonhub.example//Merchant/project/getMyActivityOneInfo/";
	public static final String	ADDACTION =	"http://api.salonhub.example//Merchant/project/addActivityAndShopInfo/";
	public static final String	SPECIALPROJECT =	"http://api.salonhub.example//Merchant/project/getProjectSpecialListInfo/";
	public static final String	SPECIALPROJECT_CHANGE =	"http://api.salonhub.example//Merchant/project/editShopAndProjectStatusInfo/";
	public static final String	MESSAGECENTER =	"http://api.salonhub.example//Merchant/user/getUserMessageListInfo/";
	public static final String	DELETEMESSAGE =	"http://api.salonhub.example//Merchant/user/delmessageOne/";
	public static final String	ACCOUNT =	"http://api.salonhub.example//Merchant/user/getUserClearingListInfo/";
	public static final String  addMarketInfo = "http://api.salonhub.example//api/index/addMarketInfo/";
	public static final String	BILLDETAIL =	"http://api.salonhub.example//Merchant/user/getUserClearingOrderListInfo/";
	public static final String	EVALUATEREPLY =	"http://api.salonhub.example//Merchant/user/addCommentOneInfo/";
	public static final String	EVALUATELIST =	"http://api.salonhub.example//Merchant/user/getCommentListInfo/";
	public static final String	MYORDER =	"http://api.salonhub.example//Merchant/user/getUserCountInfo/";
	public static final String	MYEVALUATEREPLYLIST =	"http://api.salonhub.example//Merchant/user/getCommentReplyListInfo/";
	public static final String	EVALUATEDETAIL =	"http://api.salonhub.example//Merchant/user/getCommentOneInfo/";
	public static final String	GETCARDLISTINFO =	"http://api.salonhub.example//Merchant/project/getCardListInfo/";
	public static final String	GETCARDONEINFO =	"http://api.salonhub.example//Merchant/project/getCardOneInfo/";
	public static final String	MYBOOKINGORDER =	"http://api.salonhub.example//Merchant/user/getUserBookingListInfo/";
	public static final String PROCESSORDERBOOKINGSTATUS = "http://api.salonhub.example//Merchant/user/editBookIngOneStatusInfo/";
	public static final String MISSSWITCHORDERS = "http://api.salonhub.example//Merchant/user/editBookIngOneMissInfo/";
	public static final String ORDERNEW = "http://api.salonhub.example//Merchant/User/getUserOneOrderInfo";
	public static final String ORDERNUM = "http://api.salonhub.example//Merchant/user/getUserUntreatedBookingCount/";
	public static final String	WARN =	"http://api.salonhub.example//Merchant/user/getUserCrontabListInfo/";
	public static final String	VERSIONUPDATE =	"http://api.salonhub.example//api/index/getNewsVersion/";
	public static final String  GETMYBOOKINGTECHNICIANLIST = "http://api.salonhub.example//Merchant/Technician/getMyBookingTechnicianList";
	public static final String GETBOOKINGTIME = "http://api.salonhub.example//Merchant/Technician/getBookingTime";
	public static final String GETBOOKINGTECHNICIANDATA =  "http://api.salonhub.example//Merchant/Technician/getBookingTechnicianData";
	
	
	public static final String TECHNICIANLIST = "http://api.salonhub.example//Merchant/Technician/technicianList";
	public static final String TECHNICIAN = "http://api.salonhub.example//Merchant/Technician/getTechnicianInfo";
	
	public static final String GETONEBRANDORDERINFO = "http://api.salonhub.example//Merchant/User/getOneBrandOrderInfo";
	public static final String MYBOOKINGORDERINFO = "http://api.salonhub.example//Merchant/User/getAllBrandOrderInfo";
	
	public static String registerGreement = Service+"/";

}
