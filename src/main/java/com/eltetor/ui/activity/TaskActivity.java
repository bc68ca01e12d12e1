/*
 * Runs the task screen, which shows the user's points, daily and newbie task lists, and a
 * points-mall entry. Each onResume fires three requests through separate handlers: mall info, the
 * task schedule and the user code. onResultHandler matches each reply to the code given in doHttp
 * and stores its bean in a field. The schedule reply fills the two task lists, which the
 * item-click listeners then read. A successful daily sign-in request triggers a fresh schedule
 * request, so the lists redraw with the new state.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.IntegralMallBean;
import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.eltetor.bean.UserCodeBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.IntegralMallHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.IntegrationTaskScheduleHandler;
import com.eltetor.http.handler.UserCodeHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegralMallResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.http.response.IntegrationTaskScheduleResp;
import com.eltetor.http.response.UserCodeResp;
import com.eltetor.ui.adapter.DailyAdapter;
import com.eltetor.ui.adapter.NewbieAdapter;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * 任务页
 */
public class TaskActivity extends LActivity implements View.OnClickListener {
    private ImageView imgBack; //后退
    private LinearLayout llytEverydayTask; //每日任务
    private LinearLayout llytNoviceTask; //新手任务
    private TextView tvEverydayTask; //每日任务tv
    private TextView tvNoviceTask; //新手任务tv
    private NoScrollListView dailyListView; //每日任务listView
    private NoScrollListView newbieListView; //新手任务listView
    private TextView taskIntegral; //任务页积分
    private TextView meTaskIntegral; //有多少积分
    private TextView meIntegral; //我的积分
    private TextView integralMall; //积分商城
    private RelativeLayout rlytTaskTitle; //标题栏的Rl
    private TextView taskTitle; //标题文字
    private View line1; //标题栏分割线
    private ScrollView taskScrollView; //scrollView
    private RelativeLayout rlytTask; //标题下面rl

    /**
     * Each handler is built once in initView with this activity and reused for every request of
     * its kind.
     */
    private IntegralMallHandler integralMallHandler;
    /**
     * Stays null until a 13040 reply succeeds; onClick ignores the mall button while it is null.
     */
    private IntegralMallBean integralMallBean;
    private IntegrationTaskScheduleHandler integrationTaskScheduleHandler;
    private IntegrationTaskHandler integrationTaskHandler;
    private UserCodeHandler userCodeHandler;
    /**
     * Both task lists are replaced wholesale by each successful 13036 reply; the click listeners
     * index them by list position.
     */
    private List<IntegrationTaskScheduleBean.DailyTasksBean> dailyTasksBeanList; //每日任务对象
    private List<IntegrationTaskScheduleBean.NewbieTasksBean> newbieTasksBeenList; //新手任务对象
    private DailyAdapter dailyAdapter;  //每日任务listView的适配器
    private NewbieAdapter newbieAdapter; //新手任务listView的适配器
    /**
     * Share data from the same schedule reply; the invite-friends click copies its title, url and
     * image url into the share screen's intent.
     */
    private IntegrationTaskScheduleBean.ForwardBean forwardBean;
    /**
     * Set by a successful 13010 reply; its code becomes the query value of the invitation link
     * built in the newbie click listener.
     */
    private UserCodeBean userCodeBean;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there looks up views
        // inside it.
        setContentView(R.layout.activity_task);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        rlytTaskTitle = (RelativeLayout) findViewById(R.id.rlyt_task_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        taskTitle = (TextView) findViewById(R.id.task_title);
        line1 = findViewById(R.id.line1);
        taskScrollView = (ScrollView) findViewById(R.id.task_scrollview);
        rlytTask = (RelativeLayout) findViewById(R.id.rlyt_task);
        meIntegral = (TextView) findViewById(R.id.me_integral);
        taskIntegral = (TextView) findViewById(R.id.task_integral);
        meTaskIntegral = (TextView) findViewById(R.id.me_task_integral);
        integralMall = (TextView) findViewById(R.id.integral_mall);
        llytEverydayTask = (LinearLayout) findViewById(R.id.llyt_everyday_task);
        tvEverydayTask = (TextView) findViewById(R.id.tv_everyday_task);
        llytNoviceTask = (LinearLayout) findViewById(R.id.llyt_novice_task);
        tvNoviceTask = (TextView) findViewById(R.id.tv_novice_task);
        dailyListView = (NoScrollListView) findViewById(R.id.daily_listView);
        newbieListView = (NoScrollListView) findViewById(R.id.newbie_listView);
        // The points figure comes only from the launching intent's "integral" extra; no reply
        // handled in this class updates this view.
        taskIntegral.setText(intent.getStringExtra("integral"));
        integrationTaskScheduleHandler = new IntegrationTaskScheduleHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        integralMallHandler = new IntegralMallHandler(this);
        userCodeHandler = new UserCodeHandler(this);

        imgBack.setOnClickListener(this);
        integralMall.setOnClickListener(this);
        // Clicking a daily item sends the sign-in request only when its name equals the sign-in
        // literal and its type is 0; other rows do nothing.
        dailyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dailyTasksBeanList.get(i).getName().equals("每日签到")
                        && dailyTasksBeanList.get(i).getType() == 0) {
                    // The reply comes back to onResultHandler as case 13034, which passes it to
                    // parseTask.
                    doHttp(13034);
                }
            }
        });
        // Routes each newbie row by its exact name: phone binding and profile completion need type
        // 0, while invite friends needs only a user code to have arrived.
        newbieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (newbieTasksBeenList.get(i).getName().equals("绑定手机号")
                        && newbieTasksBeenList.get(i).getType() == 0) {
                    startActivity(new Intent(TaskActivity.this, BindingPhoneActivity.class));
                } else if (newbieTasksBeenList.get(i).getName().equals("邀请好友")
                        && userCodeBean != null) {
                    Intent intent = new Intent(TaskActivity.this, TencentWebViewActivity.class);
                    intent.putExtra("title", forwardBean.getTitle());
                    intent.putExtra("allTitle", forwardBean.getTitle());
                    intent.putExtra("url", forwardBean.getUrl());
                    intent.putExtra("imgUrl", forwardBean.getImageUrl());
                    // The invitation link is SHARE_BASE_URL, then "/qrcode/invitation?code=", then
                    // the user code; for code "abc" it ends in "/qrcode/invitation?code=abc".
                    intent.putExtra("forWardUrl", Common.SHARE_BASE_URL + "/qrcode/invitation?code=" + userCodeBean.getCode());
                    intent.putExtra("isShare", "1");
                    startActivity(intent);
                } else if (newbieTasksBeenList.get(i).getName().equals("完善个人资料")
                        && newbieTasksBeenList.get(i).getType() == 0) {
                    startActivity(new Intent(TaskActivity.this, SettingActivity.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.integral_mall:
                // Before a 13040 reply has succeeded there is no mall URL, so the click is dropped
                // instead of opening an empty page.
                if (integralMallBean == null) {
                    break;
                }
                Intent intent = new Intent(TaskActivity.this, TencentWebViewActivity.class);
                intent.putExtra("title", integralMallBean.getTitle());
                intent.putExtra("url", integralMallBean.getUrl());
                intent.putExtra("allTitle", integralMallBean.getTitle());
                // The mall bean supplies a separate forwarding URL under the same "forWardUrl" key
                // the invite flow uses.
                intent.putExtra("forWardUrl", integralMallBean.getFowardUrl());
                intent.putExtra("imgUrl", integralMallBean.getImageUrl());
                intent.putExtra("isShare", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Each code picks a request body, URL and handler. The same code is passed to request so
     * onResultHandler can tell the replies apart; codes not listed here send nothing.
     */
    private void doHttp(int requestCode) {
        switch (requestCode) {
            case 13010:
                CommonRequest commonRequest = new CommonRequest();
                // Serializes the request object to a JSON string, which LReqEntity carries as its
                // third argument.
                String req = JsonUtils.toJson(commonRequest).toString();
                userCodeHandler.request(new LReqEntity(Common.URL_USER_CODE, null, req), 13010);
                break;
            case 13040:
                CommonRequest mallRequest = new CommonRequest();
                String reqMall = JsonUtils.toJson(mallRequest).toString();
                integralMallHandler.request(new LReqEntity(Common.URL_INTEGRATION_MALL, null, reqMall), 13040);
                break;
            case 13036:
                CommonRequest schedule = new CommonRequest();
                String ReqSchedule = JsonUtils.toJson(schedule).toString();
                integrationTaskScheduleHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK_SCHEDULE, null, ReqSchedule), 13036);
                break;
            case 13034:
                // Only the sign-in request carries a field, the fixed value 16 given to
                // IntegrationTaskReq; the other three send a plain CommonRequest.
                IntegrationTaskReq addIntegration = new IntegrationTaskReq(16);
                String ReqAdd = JsonUtils.toJson(addIntegration).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, ReqAdd), 13034);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage message, int requestCode) {
        // The base class sees every reply first; this class then handles only the four codes that
        // doHttp sends.
        super.onResultHandler(message, requestCode);
        switch (requestCode) {
            case 13010:
                // A reply counts only when the message and its object are non-null and arg1 is 0.
                // Any other reply leaves the field's earlier value unchanged.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    UserCodeResp userCodeResp = (UserCodeResp) message.getObj();
                    userCodeBean = userCodeResp.data;
                }
                break;
            case 13034:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    IntegrationTaskResp integrationTaskResp = (IntegrationTaskResp) message.getObj();
                    parseTask(integrationTaskResp);
                }
                break;
            case 13036:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    IntegrationTaskScheduleResp integrationTaskScheduleResp = (IntegrationTaskScheduleResp) message.getObj();
                    // The two lists and the share data all come from one schedule bean, so the
                    // share data always matches the lists just shown.
                    IntegrationTaskScheduleBean scheduleBean = integrationTaskScheduleResp.data;
                    dailyTasksBeanList = scheduleBean.getDailyTasks();
                    newbieTasksBeenList = scheduleBean.getNewbieTasks();
                    forwardBean = scheduleBean.getForward();

                    // Rebinds both lists after the fields are replaced; the click listeners then
                    // index the new lists, matching what is drawn.
                    setDailyAdapter();
                    setNewbieAdapter();
                }
                break;
            case 13040:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    IntegralMallResp integralMallResp = (IntegralMallResp) message.getObj();
                    integralMallBean = integralMallResp.data;
                }
                break;
        }
    }

    //解析签到成功
    private void parseTask(IntegrationTaskResp res) {
        // Refreshes the schedule only when the sign-in reply's data is true, so the daily list
        // redraws with the new state.
        if (res.data) {
            doHttp(13036);
        }
    }

    // 设置每日任务adapter
    private void setDailyAdapter() {
        // The first schedule reply creates the adapter and attaches it. Later replies keep that
        // adapter, give it the new list and call notifyDataSetChanged, so the view keeps its
        // adapter instance.
        if (dailyAdapter == null) {
            dailyAdapter = new DailyAdapter(TaskActivity.this, dailyTasksBeanList);
            dailyListView.setAdapter(dailyAdapter);
        } else {
            dailyAdapter.getAdapter().setList(dailyTasksBeanList);
            dailyAdapter.notifyDataSetChanged();
        }
    }

    //设置新手任务adapter
    private void setNewbieAdapter() {
        // Same create-once, then update pattern as setDailyAdapter, applied to the newbie list and
        // its own adapter field.
        if (newbieAdapter == null) {
            newbieAdapter = new NewbieAdapter(TaskActivity.this, newbieTasksBeenList);
            newbieListView.setAdapter(newbieAdapter);
        } else {
            newbieAdapter.getAdapter().setList(newbieTasksBeenList);
            newbieAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first. Points-mall info, task lists and
        // user code are all fetched again, so changes made in screens opened from here, such as
        // phone binding or settings, show up on return.
        doHttp(13040);
        doHttp(13036);
        doHttp(13010);
    }

    //切换夜间与日间模式
    @Override
    protected void changeRbColor(boolean isNight) {
        // The base class applies its own changes first.
        super.changeRbColor(isNight);
        // Night colors are applied only when isNight is true. With false, this override does
        // nothing beyond the super call and leaves the colors as they are.
        if (isNight) {
            rlytTaskTitle.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            taskTitle.setTextColor(getResources().getColor(R.color.task_line_tv_night));
            line1.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            taskScrollView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            rlytTask.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            meIntegral.setTextColor(getResources().getColor(R.color.topic_text));
            taskIntegral.setTextColor(getResources().getColor(R.color.red_text_night));
            integralMall.setTextColor(getResources().getColor(R.color.red_text_night));
            integralMall.setBackgroundResource(R.drawable.task_tv_bg_night);
            meTaskIntegral.setTextColor(getResources().getColor(R.color.me_task_tv_night));
            llytEverydayTask.setBackgroundColor(getResources().getColor(R.color.task_llyt_night));
            tvEverydayTask.setTextColor(getResources().getColor(R.color.task_line_tv_night));
            llytNoviceTask.setBackgroundColor(getResources().getColor(R.color.task_llyt_night));
            tvNoviceTask.setTextColor(getResources().getColor(R.color.task_line_tv_night));
            dailyListView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            dailyListView.setDivider(getResources().getDrawable(R.drawable.task_list_divider_night));
            // Sets the divider height to 1 right after the night divider drawable is applied to
            // the daily list.
            dailyListView.setDividerHeight(1);
            newbieListView.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            newbieListView.setDivider(getResources().getDrawable(R.drawable.task_list_divider_night));
            // Sets the divider height to 1 for the newbie list after its night divider drawable,
            // matching the daily list.
            newbieListView.setDividerHeight(1);
        }
    }
}
