/*
 * Keeps the app's shared names in static fields: database table and column names,
 * SharedPreferences keys, default city values, local folder names and server endpoint addresses.
 * Fields set from plain literals are compile-time constants that javac copies into each class
 * reading them, so editing one takes effect there only after those classes are recompiled.
 * Endpoint fields are built from base URLs fetched through MApplication.get() during class
 * initialization, which the first read of any non-constant field triggers; if those calls threw,
 * the JVM would raise ExceptionInInitializerError and Common would stay unusable. The last key
 * also appends the package version name then.
 */
package com.eltetor.common;

import com.eltetor.ui.MApplication;
import com.eltetor.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 公用常量
 */
public class Common {
	// 数据库相关
	/*** 数据库表名--搞笑**/
	public static final String DB_JOKER_TABLE = "joker";
	/*** 数据库表名--美女搞笑图片**/
	public static final String DB_BEAUTY_FUNIMAGE_TABLE = "beautyAndFunImage";
	/*** 数据库表名--爆料**/
	public static final String DB_BOOM_TABLE = "boom";
	/*** 数据库表名--新闻列表**/
	public static final String DB_NEWS_TABLE = "news";
	/*** 数据库表名-- 视频列表**/
	public static final String DB_VIDEO_TABLE = "video";
	/*** 数据库表名-- 频道**/
	public static final String DB_CHANNELTABLE = "ChannelTable";
	/** 频道数据表-城市代号字段名 */
	public static final String DB_CHANNELTABLE_ID = "id";
	/** 频道数据表-城市名字段名 */
	public static final String DB_CHANNELTABLE_NAME = "name";
	/** 频道数据表-城市优先级字段名 */
	public static final String DB_CHANNELTABLE_ORDERID = "orderId";
	/** 频道数据表-是否选中字段名 */
	public static final String DB_CHANNELTABLE_SELECTED = "selected";
	/** 关注用户 */
	public static final String ATTATION_USER = "attation_user";
	/** 获取的文章列表 */
	public static List<String> listId = new LinkedList<String>();

	// 字段常量
	// 调试用的CZT客户端渠道号
	public static final String CHANNEL_KEY = "cztchannel";
	// CZT客户端渠道号版本号
	public static final String CHANNEL_VERSION_KEY = "cztchannel_version";
	// sharedpreference key 
	public static final String SP_USERNAME = "user_name"; // 用户名
	/**
	 * Every SP_ value is a storage key, so data already saved stays under the old literal:
	 * renaming one leaves earlier values unread while the new key starts empty.
	 */
	public static final String SP_USER_ID = "user_id"; // 用户唯一标识
	public static final String SP_JPUSH_TAG = "jpush_tag"; // 极光推送标识
	/**
	 * The plain city code and the selected city code further down use different keys, so the two
	 * values are stored apart and may differ.
	 */
	public static final String SP_CITY_CODE = "city_code"; //城市码
	public static final String SP_CITY = "location_city"; // 切换的城市
	public static final String SP_NEWS_TEXTSIZE_TYPE = "sp_news_textsize_type"; //切换文字大小
	public static final String SP_SELECT_CITY_CODE = "select_city_code"; // 选择的城市码
	/**
	 * Longitude and latitude sit under two separate keys, so one position is a pair of entries
	 * that has to be written together to stay consistent.
	 */
	public static final String SP_VALONG = "location_valong"; // 当前位置经度
	public static final String SP_VALAT = "location_valat"; // 当前位置纬度
	public static final String SP_LOCAL_CATE_CACHED = "local_cate_cached";
	/**
	 * Kept apart from the older local category key above, so both entries can exist in storage at
	 * once without one overwriting the other.
	 */
	public static final String SP_NEW_LOCAL_CATE_CACHED = "sp_new_local_cate_cached";
	public static final String SP_COMUNITY_CACHED = "channel_comunity";//社区
	public static final String SP_COUPON_CACHED = "coupon_cached"; // 优惠券
	public static final String SP_CLASSIFICATION_CACHED = "classification_cached"; // 分类信息
	public static final String SP_RECRUITMENT_CACHED = "recruitment_cached"; // 招聘信息
	public static final String SP_VIDEO_COLLECTION = "video_collection"; // 收藏视频
	public static final String SP_VIDEO_HISTORY_SEARCH = "video_history_search"; // 搜索视频
	public static final String SP_HISTORY_SEARCH = "history_search"; // 搜索数据
	public static final String SP_LOCAL_CHANNEL_BANNER = "sp_local_channel_banner"; // 本地频道首页轮播图
	public static final String SP_LOCAL_CATE_TIME = "sp_local_cate_time";
	/**
	 * Storage times are kept under their own keys next to the data they date, so a cache and its
	 * time are two entries updated separately.
	 */
	public static final String SP_LOCAL_CHANNEL_BANNER_TIME = "sp_local_channel_banner_time"; // 本地频道首页轮播图存储时间
	// 本地频道相关新版数据 Begin
	public static final String SP_LOCAL_NEW_CATE_TIME = "sp_local_new_cate_time";
	public static final String SP_LOCAL_WEATHER = "sp_local_weather"; // 缓存天气数据
	// 本地频道相关新版数据 End
	public static final String SP_PIC_MODE = "sp_pic_mode"; // 图片模式
	public static final String SP_CRASH_EXCEPTION = "crash_exception"; // 崩溃异常本地备份

	// 用户信息
	public static final String SP_USER_HEAD_URL = "user_head_url";
	public static final String SP_USER_PERSONAL_SIGNATURE = "personal_signature";
	public static final String SP_USER_EXPERIENCE = "experience";
	public static final String SP_USER_BIRTHDAY = "birthday";
	public static final String SP_USER_SEX = "sex";
	public static final String SP_USER_POINTS = "user_points";
	public static final String SP_USER_ORDERURL = "order_url";

	// 默认城市
	public final static String DEFAULT_CITY = "合肥";
	/**
	 * Pairs with DEFAULT_CITY, but the two are separate literals, so changing the default city
	 * means changing both fields.
	 */
	public final static String DEFAULT_CITY_CODE = "0551";
	
	public static final String SP_REGISTRATIONID = "sp_registrationid"; //推送注册id
	public static final String SP_SAVE_REGISTRATIONID = "sp_save_registrationid"; 

	// 默认新闻id
	public static final String DEFAULT_NEWS_ID = "8572577057411373893";
	// 服务器地址
	public static final String SERVER_URL = "server_url";
	/**
	 * Not a compile-time constant: it is evaluated once, while Common is initialized, from the
	 * application's service URL, and each URL_ field below is concatenated from it at that moment,
	 * so a later change in what getAppServiceUrl() returns never reaches them.
	 */
	public  static final String REQUEST_URL = MApplication.get().getAppServiceUrl();
	/**
	 * Separate base for uploads; within this class only APP_UPLOAD_IMAGE_URL is built on it, so
	 * image uploads can go to a different host than the other requests.
	 */
	public static final String REQUEST_UPLOAD_URL = MApplication.get().getAppUploadUrl();
	/**
	 * Read at the same time as the two bases above; no endpoint in this class is built from it.
	 */
	public  static final String SHARE_BASE_URL =MApplication.get().getAppShareUrl();
	/**
	 * Java runs static initializers in textual order and rejects reading a static field by simple
	 * name before its declaration, so every field built from REQUEST_URL must stay below it. Each
	 * address is base plus path: for a base B the result is B + "/user/login", so a base ending in
	 * a slash yields a double slash.
	 */
	public  static final String URL_LOGIN = REQUEST_URL + "/user/login";// 账号登陆
	public static final String URL_THIRD_PLAT_LOGIN = REQUEST_URL + "/user/thirdPartLogin";// 第三方登陆
	public static final String URL_QUERY_VALIDCODE = REQUEST_URL + "/user/queryValidCode";// 获取验证码
	/**
	 * Paths are sent exactly as written, so each string has to match the server route character
	 * for character, unusual spellings included.
	 */
	public static final String URL_REGISITER = REQUEST_URL + "/user/regisiter";// 注册帐号
	public static final String URL_RESET_PWD = REQUEST_URL + "/user/resetPwd";// 重置密码
	public static final String URL_FEEDBACK = REQUEST_URL + "/user/feedback";// 意见反馈
	public static final String URL_UPDATE_USERINFO = REQUEST_URL + "/user/updateUserInfo";// 修改用户信息
	/**
	 * Checks the version through the user prefix; URL_UPDATE_APK further down asks a separate
	 * upgrade path.
	 */
	public  static final String URL_QUERY_VERSION = REQUEST_URL + "/user/queryVersion";
	/**
	 * The collection list sits under the newNews prefix while collecting and cancelling use the
	 * user prefix, so these three calls reach two different path prefixes.
	 */
	public static final String URL_QUERY_MY_COLLECTIONLIST = REQUEST_URL + "/newNews/queryMyCollectionList";// 我的收藏列表
	public static final String URL_QUERY_SUBJECT = REQUEST_URL + "/news/querySubjectNews";// 专题投票
	public static final String URL_VOTE_SUBJECT = REQUEST_URL + "/news/submitSurvey";// 提交投票信息
	public static final String URL_COLLECTNEWS = REQUEST_URL + "/user/collectNews";// 收藏资讯
	public static final String URL_CANCEL_COLLECT = REQUEST_URL + "/user/cancelCollect";// 取消收藏
	public  static final String URL_QUERY_ACTIVITY_LIST = REQUEST_URL + "/activity/queryActivityList";
	public  static final String URL_QUERY_COUPON_LIST = REQUEST_URL + "/coupon/queryCouponCateList";
	public  static final String URL_QUERY_COUPON_SINGLE = REQUEST_URL + "/coupon/queryCouponsByCategory";
	public  static final String URL_QUERY_SUB_CHANNEL_LIST = REQUEST_URL + "/channel/querySubChannelList";// 获取已订阅频道列表
	public  static final String URL_QUERY_ALL_CHANNEL_LIST = REQUEST_URL + "/channel/queryAllChannelList";// 获取所有频道列表
	public  static final String URL_SUB_CHANNEL = REQUEST_URL + "/channel/subChannel";// 订阅/取消订阅
	public  static final String URL_SORT_CHANNEL_LIST = REQUEST_URL + "/channel/sortChannelList";// 排序频道列表
	public  static final String URL_QUERY_SYSTEM_NOTICE_LIST = REQUEST_URL + "/notice/querySystemNoticeList";// 查询系统通知列表
	public  static final String URL_QUERY_SYSTEM_NOTICE_DETAIL = REQUEST_URL + "/notice/querySystemNoticeDetail";// 查询系统通知详情
	public  static final String URL_DEL_NOTIFY_OR_BOOM = REQUEST_URL + "/common/delRecord";// 删除通知或者爆料
	public  static final String URL_QUERY_COMMENT_NOTICE_LIST = REQUEST_URL + "/notice/queryCommentNoticeList";// 查询评论通知列表
	public  static final String URL_QUERY_START_PAGE = REQUEST_URL + "/news/queryStartPage";// 获取启动页信息
	/**
	 * The V2 suffix is part of the route; dropping it changes which server endpoint is reached.
	 */
	public  static final String URL_QUERY_BANNER = REQUEST_URL + "/news/queryBannerV2";// 获取banner信息
	public  static final String URL_QUERY_NEWS_LIST = REQUEST_URL + "/news/queryNewsList";// 获取最新文章列表
	public  static final String URL_QUERY_IMAGE_LIST = REQUEST_URL + "/news/queryImageList";
	public  static final String URL_QUERY_JOKE_LIST = REQUEST_URL + "/news/queryJokeList";
	public  static final String URL_QUERY_PERSONALCENTER = REQUEST_URL + "/user/getUserDtail";// 个人中心
	public  static final String URL_QUERY_PERSONALCENTER_COMMENT = REQUEST_URL + "/user/listUserComment";// 个人中心评论
	public  static final String URL_QUERY_PERSONALCENTER_BOOM = REQUEST_URL + "/user/listUserTipoff";// 个人中心爆料
	public  static final String URL_PERSONALCENTER_REPORT = REQUEST_URL + "/user/reportUser";// 举报用户
	public  static final String URL_TIPOFF = REQUEST_URL + "/news/tipoff";// 我要爆料
	public  static final String URL_QUERY_TIPOFF_LIST = REQUEST_URL + "/news/queryTipoffList";// 爆料查询列表
	/**
	 * Holds the same string as URL_QUERY_ACTIVITY_LIST, so both fields reach one endpoint and
	 * either can be used.
	 */
	public  static final String URL_EVENT_LIST = REQUEST_URL + "/activity/queryActivityList";// 获取活动列表
	public  static final String URL_RETWEETED = REQUEST_URL + "/news/retweeted";// 转发
	public  static final String URL_NEWS_SEARCH = REQUEST_URL + "/news/newsSearch";// 资讯搜索
	public  static final String URL_NEWS_SEARCH_HOT = REQUEST_URL + "/news/listHotWords";// 资讯搜索热词
	public  static final String URL_QUERY_COMMENT_LIST = REQUEST_URL + "/comment/queryCommentList";// 评论列表
	public  static final String URL_COMMENT = REQUEST_URL + "/comment/doComment";// 提交评论
	public static final String URL_COMMENT_TO_COMMENT = REQUEST_URL + "/comment/commentToComment";// 针对评论的评论
	public static final String URL_PRAISE_OR_TRAMP = REQUEST_URL + "/comment/praiseOrTramp";// 赞或踩
	public  static final String URL_QUERY_CLASSIFICATION_LIST = REQUEST_URL + "/category/queryCategoryList";
	public static final String URL_QUERY_CLASSIFICATION_SINGLE = REQUEST_URL + "/category/queryCategoryDetail";
	public static final String URL_QUERY_RECRUITMENT_LIST = REQUEST_URL + "/employ/queryEmployList";
	public static final String URL_QUERY_RECRUITMENT_SINGLE = REQUEST_URL + "/employ/queryEmployDetail";
	public static final String URL_QUERY_USER_RESUME = REQUEST_URL + "/resume/getResume";// 获取个人简历
	public static final String URL_QUERY_USER_RECORD = REQUEST_URL + "/resume/deliveryRecord";// 获取投递记录
	public static final String URL_QUERY_USER_SEND = REQUEST_URL + "/resume/saveResume";// 保存简历
	public static final String URL_QUERY_USER_PUT = REQUEST_URL + "/resume/delivery";// 投递简历
	public static final String URL_QUERY_USER_DELELT = REQUEST_URL + "/resume/deleteResume";// 删除简历
	                                                                            
	/**
	 * Like the other /log paths below, this is only an address; nothing in this class shapes the
	 * request sent to it.
	 */
	public static final String	URL_NEWS_DETAIL_CLICK = REQUEST_URL + "/log/NewsDetailClick";// 点击详情页数据上传

	public static final String URL_EXCETION_LOG = REQUEST_URL + "/log/excetionLog";// 上传异常信息
	public  static final String URL_USER_RETENTION_LOG = REQUEST_URL + "/log/userRetentionLog";// 用户留存记录
	public static final String URL_IMAGE_UPLOAD = REQUEST_URL + "/log/7004";// 上传头像图片
	public  static final String URL_UPDATE_APK = REQUEST_URL + "/upgrade/queryUpgradeInfo";// 查询升级信息
	                                                                                    
	/**
	 * Built on REQUEST_UPLOAD_URL rather than REQUEST_URL, so it is the only endpoint here that
	 * follows the upload base.
	 */
	public static final String APP_UPLOAD_IMAGE_URL = REQUEST_UPLOAD_URL + "/upload.do";// 上传图片
	public static final String URL_QUERY_LOCAL_SERVICE = REQUEST_URL + "/local/queryLocalServiceListV2";// 查询本地服务列表
	public static final String URL_QUERY_LOCAL_WEATHER = REQUEST_URL + "/client/getWeather";// 查询天气
	public static final String URL_QUERY_UNREAD_NOTICE_COUNT = REQUEST_URL + "/notice/getUnreadNoticeCount";// 查询未读通知数
	public static final String URL_USER_SAVEIVITECODE = REQUEST_URL + "/user/saveInviteCode";// 保存邀请码
	public static final String URL_QUERY_BOOM_DETAIL = REQUEST_URL + "/news/queryTipoffDetail";// 爆料资讯详情
	public static final String URL_LOCAL_SERVICE_CLICK = REQUEST_URL + "/log/localServiceClick";// 本地服务点击统计
	public static final String URL_SHOW_REGISTRATIONID = REQUEST_URL + "/user/showRegistrationId";// 同步推送注册id
	public static final String URL_QUERYNEWSDETAIL = REQUEST_URL + "/news/queryNewsDetail";// 资讯详情
	public static final String URL_GETTOPIC = REQUEST_URL + "/topic/topicList";// 获取专题列表
	public static final String URL_TOPICDETAIL = REQUEST_URL + "/topic/topicDtail";// 获取专题详情
	public static final String URL_DEL_CUSTOM_CHANNEL = REQUEST_URL + "/channel/delCustomChannel";// 删除自定义频道
	/**
	 * Channel routes are spread across this class: subscribe, sort and list near the top,
	 * delete-custom and first-entry list here, and community channels further down.
	 */
	public static final String URL_QUERY_START_CHANNEL = REQUEST_URL + "/channel/queryStartChannelList";// 获取首次进入时候的自定义频道列表
	
	public static final String   URL_QUERY_ALL_VIDEO_LIST  = REQUEST_URL + "/video/videoCategory"; // 视频频道
	/**
	 * URL_VIDEO and URL_GET_VIDEO share a comment yet point at different paths, videoList and
	 * getVideoList, so the two are not interchangeable.
	 */
	public static final String   URL_VIDEO  = REQUEST_URL + "/video/videoList"; // 获取视频列表
	public static final String   URL_GET_VIDEO  = REQUEST_URL + "/video/getVideoList"; // 获取视频列表
	public static final String   URL_VIDEO_PRAISE  = REQUEST_URL + "/video/praise"; // 点赞
	public static final String   URL_VIDEO_REPORT  = REQUEST_URL + "/video/report"; // 举报
	/**
	 * Reports on news go to the newNews prefix, while reports on videos and tip-offs use their own
	 * paths, so three report fields reach three routes.
	 */
	public static final String   URL_NEW_REPORT  = REQUEST_URL + "/newNews/report"; // 举报
	public static final String   URL_VIDEO_DETAIL  = REQUEST_URL + "/video/videoDetail"; // 视频详情
	public static final String   URL_VIDEO_SEARCH  = REQUEST_URL + "/video/videoSearch"; // 视频搜索
	public static final String   URL_VIDEO_COLLECTION  = REQUEST_URL + "/video/videoCollection"; // 视频收藏
	public static final String   URL_VIDEO_COMMENT  = REQUEST_URL + "/video/videoComment"; // 发表视频评论
	public static final String   URL_VIDEO_LOOK  = REQUEST_URL + "/video/videoLook";
	public static final String   URL_QURRY_MY_COLLECTIONLIST_VIDEO  = REQUEST_URL + "/video/myVideoCollection"; // 查看已收藏列表
	public static final String   URL_BOOM_REPORT  = REQUEST_URL + "/news/tipoffReport"; // 爆料举报
	public static final String   URL_QUERY_AREA_LIST  = REQUEST_URL + "/area/list"; // 查询地区
	public static final String   URL_CATEGORY_LIST  = REQUEST_URL + "/category/categorys"; // 分类信息
	public static final String   URL_CATEGORY_COMPANY_LIST  = REQUEST_URL + "/category/companys"; // 招聘企业
	public static final String   URL_COUPON_CATEGORY  = REQUEST_URL + "/coupon/couponCate"; // 优惠券分类
	public static final String   URL_COUPON_LIST  = REQUEST_URL + "/coupon/coupons"; // 查询优惠券
	public static final String   URL_COUPON_COUNT  = REQUEST_URL + "/coupon/count"; // 优惠券统计
	public static final String   URL_JPUSH_TAG  = REQUEST_URL + "/user/getUserTag"; // 获取用户推送标签
	public static final String  URL_INTEGRATION_TASK = REQUEST_URL + "/task/reward";//领取任务奖励
	public static final String  URL_INTEGRATION_TASK_SCHEDULE = REQUEST_URL + "/task/getTask";//查询任务进度
	public static final String  URL_BOUND_PHONE_VERIFICATION = REQUEST_URL + "/user/checkPhone";//判断是否已绑定手机
	public static final String  URL_VERIFICATION_CODE = REQUEST_URL + "/user/bindValidCode";//获取绑定手机验证码
	public static final String  URL_BOUND_PHONE = REQUEST_URL + "/user/userBindPhone";//绑定手机
	public static final String  URL_INTEGRATION_MALL = REQUEST_URL + "/duiba/mallUrl";//积分商城地址
	public static final String  URL_INTEGRATION_MALL_EXHIBITION = REQUEST_URL + "/duiba/display";//积分商城展示
	public static final String  URL_USER_CODE = REQUEST_URL + "/user/getUserCode";// 获取用户code
	public static final String  URL_ATLAS = REQUEST_URL + "/news/getBigPictureNews";// 获取图集汇总列表
	public static final String  URL_ATLAS_DETAIL = REQUEST_URL + "/news/getBigPictureNewsDetail";// 图集详情
	public static final String  URL_ATLAS_COLLECTION = REQUEST_URL + "/news/getBigNewsCollection";// 图集收藏
	/**
	 * This banner path is /banner/list, distinct from the /news/queryBannerV2 route held in
	 * URL_QUERY_BANNER above.
	 */
	public static final String  URL_SECOND_BEATS_BANNER = REQUEST_URL + "/banner/list";//获取banner
	public static final String  URL_SECOND_BEATS_CLASSIFICATION = REQUEST_URL + "/classify/list";//获取分类
	public static final String  URL_SECOND_BEATS_GOODS = REQUEST_URL + "/goods/list";//获取商品列表
	public static final String  URL_SECOND_BEATS_DETAILS = REQUEST_URL + "/goods/detail";//获取商品详情
	public static final String  URL_USER_ADDRESS_LIST = REQUEST_URL + "/userAddress/list";//获取用户下的收货地址
	public static final String  URL_SAVE_ADDRESS = REQUEST_URL + "/userAddress/add";//添加收货地址
	public static final String  URL_UPDATE_ADDRESS = REQUEST_URL + "/userAddress/update";//更新收货地址
	public static final String  URL_CONFIRM_ORDER_ROB = REQUEST_URL + "/order/rob";//订单抢购
	/**
	 * Payment uses three order routes, one per way of paying, each kept in its own field.
	 */
	public static final String  URL_ORDER_ALIPAY = REQUEST_URL + "/order/aliPay";//支付宝支付接口
	public static final String  URL_SECOND_BEATS_ORDER = REQUEST_URL + "/order/list";//获取订单列表
	public static final String  URL_SECOND_BEATS_ORDER_DETAIL = REQUEST_URL + "/order/detail";//获取订单详情
	public static final String  URL_SECOND_BEATS_ORDER_UPDATE = REQUEST_URL + "/order/update";//操作订单
	public static final String  URL_ORDER_WEIXIN = REQUEST_URL + "/order/weixinPay";//微信支付接口
	public static final String URL_ORDER_INTEGRAL  = REQUEST_URL + "/order/integralPay"; // 积分支付
	public static final String URL_WINNING_NAME  = REQUEST_URL + "/order/previous"; //中奖者
	public static final String URL_HOT_CITY  = REQUEST_URL + "/user/getHotCity"; // 热门城市
	
	//自媒体查询
	public static final String URL_CAIXING =  REQUEST_URL + "/weMedia/selectMedia";
	//转发列表
	public static final String  URL_GETSHARE_LIST = REQUEST_URL + "/news/getShareList";// 转发列表查询
	/**
	 * Self-media routes share the /weMedia prefix; URL_CAIXING above also lies under it.
	 */
	public static final String  URL_MEDIA_TYPE = REQUEST_URL + "/weMedia/queryWeMediaTypeList";//查询自媒体分类列表
	public static final String  URL_MEDIA_BUTYPE = REQUEST_URL + "/weMedia/queryWeMediaByTypeId";//查询自媒体集合
	public static final String  URL_MEDIA_DETAILS = REQUEST_URL + "/weMedia/queryWeMediaDetails";//查询自媒体详情
	public static final String  URL_MEDIA_BYUSER = REQUEST_URL + "/weMedia/queryMyWeMedia";//查询我关注的自媒体
	public static final String  URL_MEDIA_SERACH = REQUEST_URL + "/weMedia/searchWeMedia";//搜索自媒体
	public static final String  URL_ADD_DEL_MEDIA = REQUEST_URL + "/weMedia/followWeMedia";//自媒体关注
	public static final String  URL_QUERY_BAIKEDETAIL = REQUEST_URL + "/baike/queryBaikeDetail";//百科详情
    public static final String  URL_INDEX_CHANNEL = REQUEST_URL + "/index/getIndexByChannel";
    public static final String  URL_QR_CODE = REQUEST_URL + "/qrcode/queryQrcodeUrl";
    //社区频道
    public static final String  URL_COMMUNITY_CHANEL = REQUEST_URL + "/channel/queryCommunityChannelList";//查询社区频道列表
    /**
     * Following and unfollowing are two routes rather than one with a flag, so the caller picks
     * the field by the action it wants.
     */
    public static final String  URL_COMMUNITY_FOLLOW = REQUEST_URL + "/user/followUser";//关注用户
    public static final String  URL_COMMUNITY_UNFOLLOW = REQUEST_URL + "/user/unFollowUser";//取消关注用户
    /**
     * The follow list uses the user prefix, although it is grouped under the community channel
     * heading.
     */
    public static final String  URL_COMMUNITY_ATTATION = REQUEST_URL + "/user/queryMyFollow";//查询个人关注列表
	/** 是否第一次进入应用 */
	public static final String SP_IS_FIRST_IN = "is_first_in";
	/** 是否关闭推送 */
	public static final String SP_SHUT_DOWN = "shut_down";
	/** 视图模式 */
	public static final String SP_VIEW_MODE = "view_mode";
	/** 主题模式 */
	public static final String SP_THEME_MODE = "theme_mode";
	/** 保存点赞信息 */
	public static final String SP_LIKE = "like";
	/** 保存踩信息 */
	public static final String SP_NO_LIKE = "no_like";
	
	/**
	 * Ends in an underscore, shaped as a prefix: appending an id gives one key per item, e.g.
	 * prefix + "42" becomes "sp_special_zanorcai_id_42".
	 */
	public static final String SP_SPECIAL_ZANORCAI_ID = "sp_special_zanorcai_id_";
	/**
	 * Same prefix form as the key above, and the differing prefixes keep vote keys for any id
	 * apart from like keys for the same id.
	 */
	public static final String SP_VOTE_ID = "sp_vote_id_";
	
	/**
	 * Time of the last channel update, stored under a key apart from the cached channel list
	 * below, so each entry can change without the other.
	 */
	public static final String SP_CHANNEL_DATA_TIME = "sp_channel_data_time"; // 频道更新时间
	public static final String SP_CHANNELS_CACHED = "channel_cached"; // 缓存频道列表集合
	/** 本地频道id */
	public static final String SP_LOCAL_CHANNEL_ID = "local_channel_id";
	/** 本地频道类型 */
	public static final String SP_LOCAL_CHANNEL_TYPE = "local_channel_type";
	/** 频道banner轮播 */
	public static final String SP_CHANNEL_BANNER = "sp_channel_banner";
	/** 频道轮播图存储时间 */
	public static final String SP_CHANNEL_BANNER_TIME = "sp_channel_banner_time";
	
	/** 首页新闻频道视频频道 **/
	public static final String SP_CHANNELS_VIDEO = "channel_video";
	/*** 已选图片集的的集合 */
	public static final String SP_CHOOSED_IMGS = "choosed_imgs";
	/** 启动页图片的缓存 */
	public static final String SP_START_UP_IMAGE = "start_up_page";
	/**
	 * Separate from SP_START_UP_IMAGE above; the two start-page cache keys hold their values
	 * independently.
	 */
	public static final String SP_NEW_START_UP_IMAGE = "sp_new_start_up_image";

	/** 客户端标识 */
	public static final String REQUEST_CLIEND = "android";

	/*** sp 新用户标记 */
	public static final String SP_NEWUSERTAG = "sp_newusertag";
	
	/**sp 游戏相关的url**/
	public static final String SP_GAMEURL = "sp_gameurl";
	
	/**
	 * Another preference key; whatever value sits under it is stored by the app, not derived from
	 * REQUEST_URL.
	 */
	public static final String SP_NEWSGUESSURL = "sp_newsguessurl";
	
	public static final String SP_INVITECODE = "sp_invitecode";

	

	/**
	 * Folder name only; the temp and imageIcons names below are separate literals, and nothing in
	 * this class joins them into a path.
	 */
	public static final String SAVE_DIR_NAME = "TodayCity"; // 文件保存目录名称
	/** 用于保存拍照之后的照片 */
	public static final String SAVE_DIR_TAKE_PHOTO = "temp";
	/** 头像图片保存路径 */
	public static final String HEAD_ICON_FOLDER = "imageIcons";
	/** 404 页面地址 */
	public static final String URL_404 = "file:///android_asset/404/404.html";
	
	/**
	 * First-entry flag key with no version suffix, so its stored value carries across app updates;
	 * SP_WIFI_FIRST_IN_NEWSDETAIL below instead appends versionName, e.g. "2.3" gives
	 * "sp_wifi_first_in_newsdetail2.3", so each new version starts with an empty entry.
	 */
	public static final String SP_FIRST_IN_HOT_BOOM = "sp_first_in_hot_boom";
	
	/**
	 * 是否首次进入资讯详情
	 */
	public static final String SP_WIFI_FIRST_IN_NEWSDETAIL = "sp_wifi_first_in_newsdetail" + CommonUtil.getPackageInfo().versionName;
}
