/*
 * Turns the server's JSON reply for one of the request codes declared below into an LMessage that
 * callers read instead of the raw text. onParse hands the text and the code to parseJson.
 * parseJson deserializes the text with JsonUtils into the response class that matches the code,
 * then checks the code string in that response's base block. On success arg1 is set to 0; on
 * failure the server's message goes into str, and in both cases the parsed response is attached as
 * obj. The remaining overrides answer MHandler's failure callbacks with one fixed message each,
 * and onStop only logs.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.BoomDetailResp;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.ClassificationResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.NewsDetailResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.http.response.NewsSearchHotResp;
import com.eltetor.http.response.PublishTikoffResp;
import com.eltetor.http.response.RecruitmentResp;
import com.eltetor.http.response.SingleClassificationResp;
import com.eltetor.http.response.SingleRecruitmentResp;
import com.eltetor.http.response.StartPageResp;
import com.eltetor.http.response.WeatherResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class NewsHandler extends MHandler {
    /**
     * 启动页
     */
    public static final int QUERY_START_PAGE = 5001;
    /**
     * 首页幻灯片
     */
    public static final int QUERY_BANNER = 5002;
    /**
     * 首页顶部列表(TOP)
     */
    public static final int QUERY_TOP_LIST = 30001;
    /**
     * 分类 -- - 本地资讯列表
     */
    public static final int QUERY_NEWS_LIST = 5003;
    /**
     * 分类 -- -图片
     */
    public static final int QUERY_IMAGE_LIST = 5004;
    /**
     * 分类 -- - 趣事
     */
    public static final int QUERY_JOKE_LIST = 5005;
    /**
     * 发布爆料信息
     */
    public static final int PUBLISH_TIKOFF = 5006;
    /**
     * 爆料列表
     */
    public static final int QUERY_TIPOFF_LIST = 5007;
    /**
     * 本地资讯 -- -- 本地资讯详情
     */
    public static final int QUERY_NEWS_DETAIL = 5015;
    /**
     * 新闻搜索
     */
    public static final int NEWS_SEARCH = 5009;
    /**
     * 分类列表
     */
    public static final int QUERY_CLASSIFICATION_LIST = 5010;
    /**
     * 查询单个分类
     */
    public static final int QUERY_CLASSIFICATION_SINGLE = 5011;
    /**
     * 爆料详情
     */
    public static final int QUERY_TIPOFF_DETAIL = 5012;
    /**
     * 便民服务
     */
    public static final int QUERY_LOCAL_SERVICE = 11001;
    /**
     * 获取最新招聘信息列表
     */
    public static final int QUERY_RECRUITMENT_LIST = 12002;
    /**
     * 获取单个招聘信息详情
     */
    public static final int QUERY_RECRUITMENT_SINGLE = 12003;
    /**
     * 获取天气信息
     */
    public static final int QUERY_LOCAL_WEATHER = 12007;
    /**
     * 获取热词
     */
    public static final int NEWS_SEARCH_HOT = 13007;
    /**
     * Holds the most recent news list response. Only the QUERY_NEWS_LIST, QUERY_IMAGE_LIST,
     * QUERY_JOKE_LIST and NEWS_SEARCH branch writes it, replacing the previous value on each such
     * parse, and it stays null until that branch first runs.
     */
    private NewsListResp resp = null;

    /**
     * Both constructors only pass the owning activity or fragment on to MHandler; this class adds
     * no setup of its own.
     */
    public NewsHandler(LActivity activity) {
        super(activity);
    }

    public NewsHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * Delegates to parseJson and returns its message unchanged, so every request code handled here
     * goes through the same switch.
     */
    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, Exception {
        LMessage msg = parseJson(json, what);
        return msg;
    }

    /**
     * 分析json
     */
    private LMessage parseJson(String json, int what) throws JSONException,
            LLoginException {
        // A fresh message is built per call; a what value with no matching case returns it
        // untouched, with none of arg1, str or obj set by this method.
        LMessage msg = new LMessage();
        switch (what) {
            // Tip-off detail also copies the numeric form of the code into arg2, e.g. "000000"
            // gives 0 and "000003" gives 3; since only "000000" counts as success here, "000003"
            // fills str and leaves arg1 unset while arg2 is still 3. A code that is not all digits
            // makes Integer.parseInt throw NumberFormatException before obj is set.
            case QUERY_TIPOFF_DETAIL: {
                BoomDetailResp boomDetailResp = JsonUtils.fromJson(json, BoomDetailResp.class);
                if ("000000".equals(boomDetailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(boomDetailResp.base.msg);
                }
                msg.setArg2(Integer.parseInt(boomDetailResp.base.code));
                msg.setObj(boomDetailResp);
            }
            break;
            case QUERY_NEWS_DETAIL: {
                NewsDetailResp newsResp = JsonUtils.fromJson(json, NewsDetailResp.class);
                // Here "000003" counts as success alongside "000000", so arg1 is 0 and str is left
                // unset for either code; some cases below repeat this two-code check, and others,
                // such as the banner, accept only "000000".
                if ("000000".equals(newsResp.base.code) || "000003".equals(newsResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(newsResp.base.msg);
                }
                msg.setObj(newsResp);
            }
            break;
            case QUERY_BANNER: {
                AdvListResp advResp = JsonUtils.fromJson(json, AdvListResp.class);
                if ("000000".equals(advResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(advResp.base.msg);
                }
                msg.setObj(advResp);
            }
            break;
            // Local news, image, joke and search results share one response type and one branch,
            // and this is the only branch that assigns the resp field rather than a local.
            case QUERY_NEWS_LIST:
            case QUERY_IMAGE_LIST:
            case QUERY_JOKE_LIST:
            case NEWS_SEARCH: {// 新闻列表
                resp = JsonUtils.fromJson(json, NewsListResp.class);
                if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            case QUERY_CLASSIFICATION_LIST: {
                ClassificationResp cfResp = JsonUtils.fromJson(json, ClassificationResp.class);
                if ("000000".equals(cfResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(cfResp.base.msg);
                }
                msg.setObj(cfResp);
            }
            break;
            case QUERY_CLASSIFICATION_SINGLE: {
                SingleClassificationResp scfResp = JsonUtils.fromJson(json, SingleClassificationResp.class);
                if ("000000".equals(scfResp.base.code) || "000003".equals(scfResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(scfResp.base.msg);
                }
                msg.setObj(scfResp);
            }
            break;
            // The top list and the tip-off list are parsed the same way into BoomListResp, and
            // only "000000" counts as success.
            case QUERY_TOP_LIST:
            case QUERY_TIPOFF_LIST: {// 爆料列表
                BoomListResp boomResp = JsonUtils.fromJson(json, BoomListResp.class);
                if ("000000".equals(boomResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(boomResp.base.msg);
                }
                msg.setObj(boomResp);
            }
            break;
            case QUERY_START_PAGE: {// 启动页
                StartPageResp startResp = JsonUtils.fromJson(json, StartPageResp.class);
                if ("000000".equals(startResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(startResp.base.msg);
                }
                msg.setObj(startResp);
            }
            break;
            case PUBLISH_TIKOFF: {// 发布爆料信息
                // This local resp shadows the resp field, so inside this block resp means the
                // PublishTikoffResp and the field keeps its previous news list value.
                PublishTikoffResp resp = JsonUtils.fromJson(json, PublishTikoffResp.class);
                if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            case QUERY_LOCAL_SERVICE: {// 便民服务
                LocalServiceResp lsresp = JsonUtils.fromJson(json, LocalServiceResp.class);
                if ("000000".equals(lsresp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(lsresp.base.msg);
                }
                msg.setObj(lsresp);
            }
            break;
            case QUERY_RECRUITMENT_LIST: {// 招聘信息
                RecruitmentResp rResp = JsonUtils.fromJson(json, RecruitmentResp.class);
                if ("000000".equals(rResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(rResp.base.msg);
                }
                msg.setObj(rResp);
            }
            break;
            case QUERY_RECRUITMENT_SINGLE: {// 招聘信息
                SingleRecruitmentResp srResp = JsonUtils.fromJson(json, SingleRecruitmentResp.class);
                if ("000000".equals(srResp.base.code) || "000003".equals(srResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(srResp.base.msg);
                }
                msg.setObj(srResp);
            }
            break;
            case QUERY_LOCAL_WEATHER: {
                WeatherResp weatherResp = JsonUtils.fromJson(json, WeatherResp.class);
                if ("000000".equals(weatherResp.base.code)
                        || "000003".equals(weatherResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(weatherResp.base.msg);
                }
                msg.setObj(weatherResp);
            }
            break;
            case NEWS_SEARCH_HOT: {
                NewsSearchHotResp newsSearchHotResphresp = JsonUtils.fromJson(json, NewsSearchHotResp.class);
                if ("000000".equals(newsSearchHotResphresp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(newsSearchHotResphresp.base.msg);
                }
                msg.setObj(newsSearchHotResphresp);
            }
            break;
        }
        // Any exception raised while deserializing is not caught here and leaves through onParse,
        // which declares JSONException, LLoginException and Exception.
        return msg;
    }

    /**
     * 网络连接异常
     */
    @Override
    protected void onNetWorkExc(int what) {
        // Each failure callback ignores what and passes one fixed Chinese message to T.ss, so the
        // text is the same whichever request failed.
        T.ss("网络请求发现异常");
    }

    /**
     * 解析异常
     */
    @Override
    protected void onParseExc(int what) {
        // Same pattern for a reply that could not be parsed; what is again ignored.
        T.ss("数据解析发现异常");
    }

    /**
     * 自动登录异常
     */
    @Override
    protected void onLoginError(int what) {
        // Both login callbacks, this one and onLoginNone, only pass a message on; no retry or
        // other follow-up happens in this class.
        T.ss("自动登录错误异常");
    }

    /**
     * 未登录异常
     */
    @Override
    protected void onLoginNone(int what) {
        T.ss("用户并未存有登录帐号异常");
    }

    /**
     * 其它异常
     */
    @Override
    protected void onOtherExc(int what) {
        T.ss("其它异常");
    }

    /**
     * 全部停止
     */
    @Override
    protected void onStop(int what) {
        // Stopping only logs through L.i; no state such as the resp field is cleared.
        L.i("线程停止");
    }
}
