/*
 * Lists daily tasks as rows showing a logo, a title, a reward amount, a reward label and a
 * done-versus-total count. Rows are recycled through a ViewHolder that initViewHolder builds and
 * that is kept in the view's tag. Each bind runs in a fixed order. First it applies theme colours
 * from the theme_mode preference. Next it overrides the reward label colour for tasks of type 0.
 * Then it loads the logo with Picasso, or clears it when there is no URL. Last, it fills in the
 * texts.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description：每日任务adapter
 */
public class DailyAdapter extends LBaseAdapter<IntegrationTaskScheduleBean.DailyTasksBean> {
    private LayoutInflater inflater;
    private Context context;

    public DailyAdapter(Context context, List<IntegrationTaskScheduleBean.DailyTasksBean> datas) {
        super(context, datas);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_list_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        IntegrationTaskScheduleBean.DailyTasksBean dailyTasksList = (IntegrationTaskScheduleBean.DailyTasksBean) getItem(position);
        // This must run before the type check below. It resets taskSign's colour on every bind, so
        // the red set for type 0 does not stick to a recycled row that later shows a task of
        // another type.
        changeColor(mViewHolder);
        if (dailyTasksList.getType() == 0){
            mViewHolder.taskSign.setTextColor(context.getResources().getColor(R.color.normal_red_text));
        }
        // A null or empty logo URL goes to the else branch.
        if (dailyTasksList.getLogoUrl() != null && !TextUtils.isEmpty(dailyTasksList.getLogoUrl())){
            Picasso.with(context).load(dailyTasksList.getLogoUrl()).into(mViewHolder.imgLogo);
        } else {
            // Cancelling the pending Picasso load for this ImageView stops an earlier request,
            // made while the row showed another task, from filling the image later. The image is
            // then cleared so no old logo remains.
            Picasso.with(context).cancelRequest(mViewHolder.imgLogo);
            mViewHolder.imgLogo.setImageDrawable(null);
        }
        mViewHolder.tvTaskSign.setText(dailyTasksList.getName());
        // The reward gets a plus sign in front, so a reward of 10 shows as +10.
        mViewHolder.taskReward.setText("+" + dailyTasksList.getReward());
        mViewHolder.taskSign.setText(dailyTasksList.getRewardStr());
        // getGetTime and getSumTime are joined by a slash; for example, 2 and 5 give 2/5.
        mViewHolder.taskSum.setText(dailyTasksList.getGetTime() + "/" + dailyTasksList.getSumTime());
        return convertView;
    }

    /**
     * 夜间白天模式
     *
     * @param mHolder
     */
    private void changeColor(ViewHolder mHolder) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // Case 0 is the day palette and case 1 the night palette. Any other value sets no colour,
        // so the row keeps its previous colours.
        switch (theme) {
            case 0:
                mHolder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.topic_text));
                mHolder.taskReward.setTextColor(context.getResources().getColor(R.color.normal_red_text));
                mHolder.taskSign.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
                break;
            case 1:
                mHolder.tvTaskSign.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
                mHolder.taskReward.setTextColor(context.getResources().getColor(R.color.red_text_night));
                mHolder.taskSign.setTextColor(context.getResources().getColor(R.color.me_task_tv_night));
                break;
        }
    }

    /**
     * 初始化View holder
     *
     * @param inflate
     * @return
     */
    private ViewHolder initViewHolder(View inflate) {
        // Each child view is looked up once, when a row is first inflated. getView reuses the
        // result through the view's tag after that.
        ViewHolder mViewHolder;
        mViewHolder = new ViewHolder();
        mViewHolder.imgLogo = (ImageView) inflate.findViewById(R.id.img_logo);
        mViewHolder.tvTaskSign = (TextView) inflate.findViewById(R.id.tv_task_sign);
        mViewHolder.taskSign = (TextView) inflate.findViewById(R.id.task_sign);
        mViewHolder.taskReward = (TextView) inflate.findViewById(R.id.task_reward);
        mViewHolder.taskSum = (TextView) inflate.findViewById(R.id.tv_task_sum);
        return mViewHolder;
    }

    /**
     * Description：ViewHolder
     */
    static class ViewHolder {
        TextView tvTaskSign, taskSign, taskReward, taskSum; //.任务标题
        ImageView imgLogo; //任务 logo
    }
}
