/*
 * Binds newbie task beans to rows inflated from task_list_item, reusing each row view through a
 * ViewHolder kept in its tag. For each row, getView first applies colors for the stored theme_mode
 * preference, then lets the task's type override the reward-string color. It then loads or clears
 * the logo with Picasso and fills in the name, reward, reward string and a progress count.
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

public class NewbieAdapter extends LBaseAdapter<IntegrationTaskScheduleBean.NewbieTasksBean> {
    private LayoutInflater mInflater;
    private Context mContext;

    public NewbieAdapter(Context context, List<IntegrationTaskScheduleBean.NewbieTasksBean> mList) {
        super(context, mList);
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view is inflated only when there is none to reuse; the holder stored in the tag saves
        // repeating the findViewById lookups on later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_list_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        IntegrationTaskScheduleBean.NewbieTasksBean newbieTasksList = (IntegrationTaskScheduleBean.NewbieTasksBean) getItem(position);

        // Colors are reset on every bind, before the type check, so that a reused view does not
        // keep the red set for an earlier type 0 task.
        changeColor(mViewHolder);
        if (newbieTasksList.getType() == 0) {
            mViewHolder.taskSign.setTextColor(mContext.getResources().getColor(R.color.normal_red_text));
        }
        // A null or empty URL takes the else branch.
        if (newbieTasksList.getLogoUrl() != null && !TextUtils.isEmpty(newbieTasksList.getLogoUrl()))
            Picasso.with(mContext).load(newbieTasksList.getLogoUrl()).into(mViewHolder.imgLogo);
        else {
            // Cancelling stops an earlier Picasso request for this reused ImageView from finishing
            // into it later; the image is then cleared so no stale logo shows.
            Picasso.with(mContext).cancelRequest(mViewHolder.imgLogo);
            mViewHolder.imgLogo.setImageDrawable(null);
        }
        mViewHolder.tvTaskSign.setText(newbieTasksList.getName());
        // A reward of 5, for example, is shown as "+5".
        mViewHolder.taskReward.setText("+" + newbieTasksList.getReward());
        mViewHolder.taskSign.setText(newbieTasksList.getRewardStr());
        // The progress text is getTime over sumTime, so 1 and 3 show as "1/3".
        mViewHolder.taskNew.setText(newbieTasksList.getGetTime() + "/" + newbieTasksList.getSumTime());

        return convertView;

    }

    /**
     * Reads theme_mode from preferences on every call, defaulting to 0. Case 0 applies the day
     * colors and case 1 the night colors; any other value sets no color and leaves the views as
     * they were.
     */
    private void changeColor(ViewHolder mHolder) {
        final int theme = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                mHolder.tvTaskSign.setTextColor(mContext.getResources().getColor(R.color.topic_text));
                mHolder.taskReward.setTextColor(mContext.getResources().getColor(R.color.normal_red_text));
                mHolder.taskSign.setTextColor(mContext.getResources().getColor(R.color.item_title_disabled));
                break;
            case 1:
                mHolder.tvTaskSign.setTextColor(mContext.getResources().getColor(R.color.task_line_tv_night));
                mHolder.taskReward.setTextColor(mContext.getResources().getColor(R.color.red_text_night));
                mHolder.taskSign.setTextColor(mContext.getResources().getColor(R.color.me_task_tv_night));

                break;
        }
    }


    private ViewHolder initViewHolder(View view) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.imgLogo = (ImageView) view.findViewById(R.id.img_logo);
        mViewHolder.tvTaskSign = (TextView) view.findViewById(R.id.tv_task_sign);
        mViewHolder.taskSign = (TextView) view.findViewById(R.id.task_sign);
        mViewHolder.taskReward = (TextView) view.findViewById(R.id.task_reward);
        // taskNew is bound to tv_task_sum and receives the progress count.
        mViewHolder.taskNew = (TextView) view.findViewById(R.id.tv_task_sum);
        return mViewHolder;
    }

    static class ViewHolder {
        ImageView imgLogo;
        TextView tvTaskSign;
        TextView taskNew;
        TextView taskSign;
        TextView taskReward;
    }

}
