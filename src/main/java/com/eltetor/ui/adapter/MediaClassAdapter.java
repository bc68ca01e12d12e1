/*
 * Left-hand list of media categories, one row per MediaTypeBean. The row whose type id equals
 * classId is drawn as selected. The hosting screen calls setClassId when a category is chosen,
 * which redraws the list, and reads the current choice back with getClassId.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.MediaTypeBean;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * 媒体号的分类左侧
 * */
public class MediaClassAdapter extends LBaseAdapter<MediaTypeBean> {

    Context context;
    LayoutInflater inflater;
    /**
     * Selected type id; it starts as "0", so until setClassId is called only a category whose id
     * is "0" is highlighted.
     */
    String classId = "0";

    public MediaClassAdapter(Context context, List<MediaTypeBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Stores the new id and calls notifyDataSetChanged, so the visible rows rebind and the
     * highlight moves.
     */
    public void setClassId(String classid) {
        this.classId = classid;
        notifyDataSetChanged();
    }

    public String getClassId() {
        return this.classId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder mHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.media_class_item, null);
            mHolder = new ViewHolder();
            mHolder.text = (TextView) view.findViewById(R.id.text);
            mHolder.item = (LinearLayout) view.findViewById(R.id.item);

            mHolder.v_left = view.findViewById(R.id.v_left);
            mHolder.v_right = view.findViewById(R.id.v_right);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        MediaTypeBean bean = getItem(position);
        mHolder.text.setText(bean.getTypeName());

        // Selected: blue text on white, left marker shown. Others: dark grey text on light grey,
        // right marker shown. Both branches set all four properties, so recycled rows never keep
        // the other style.
        if (bean.getTypeId().equals(classId)) {
            mHolder.text.setTextColor(0xff4c82ff);
            mHolder.item.setBackgroundColor(0xffffffff);
            mHolder.v_left.setVisibility(View.VISIBLE);
            mHolder.v_right.setVisibility(View.GONE);
        } else {
            mHolder.text.setTextColor(0xff333333);
            mHolder.item.setBackgroundColor(0xfff8f8f8);
            mHolder.v_left.setVisibility(View.GONE);
            mHolder.v_right.setVisibility(View.VISIBLE);
        }

        return view;
    }


    public static class ViewHolder {
        TextView text;
        View v_left;
        View v_right;
        LinearLayout item;
    }

}
