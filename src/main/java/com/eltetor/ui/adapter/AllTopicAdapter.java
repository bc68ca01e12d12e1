/*
 * Binds topic entries to rows, each showing an image loaded with Picasso, a title and content
 * text. It keeps its own reference to the list given to the constructor and indexes it by position
 * instead of calling getItem. Text colour follows the "theme_mode" preference, read again on every
 * bind.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.TopicEntity;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllTopicAdapter extends LBaseAdapter<TopicEntity.TopicListEntity> {

    /**
     * The list passed to the constructor, also handed to the base class; getView reads from this
     * reference, so position must be below its size.
     */
    private List<TopicEntity.TopicListEntity> topicEntityList;
    private Context context;

    public AllTopicAdapter(Context context, List<TopicEntity.TopicListEntity> data) {
        super(context, data);
        this.context = context;
        this.topicEntityList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topicall_adapter, null);
            mHolder = initViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Called before the text is set; only night mode changes the colour here.
        changeColor(mHolder);
        // CENTER_CROP fills the image view and crops the overflow instead of letterboxing.
        mHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row ends
        // up showing the image for its current position.
        Picasso.with(context).load(topicEntityList.get(position).getImage()).into(mHolder.iv);
        mHolder.title.setText(topicEntityList.get(position).getTitle());
        mHolder.content.setText(topicEntityList.get(position).getContent());
        return convertView;
    }

    /**
     * Mode 1 sets both texts to the night text colour. Mode 0, and any other stored value, changes
     * nothing, so a row keeps the colour it already had.
     */
    private void changeColor(ViewHolder mHolder) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 1:
                mHolder.title.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.content.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
                break;
            case 0:
                break;
        }
    }

    /**
     * Looks up the three views once per inflated row; the holder is then reused through setTag and
     * getTag.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.iv = (ImageView) convertView.findViewById(R.id.iv_alltopic);
        mHolder.title = (TextView) convertView.findViewById(R.id.title_alltopic);
        mHolder.content = (TextView) convertView.findViewById(R.id.content_alltopic);
        return mHolder;
    }

    private class ViewHolder {
        ImageView iv;
        TextView title;
        TextView content;
    }

}
