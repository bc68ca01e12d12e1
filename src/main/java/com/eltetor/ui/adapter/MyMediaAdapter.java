/*
 * Lists media accounts in mymedia_item rows showing only logo, name and introduction, with no
 * follow controls or click handling. Rows are recycled through a ViewHolder kept in the view tag.
 * Logos load through Picasso scaled to fit, with the default head image shown while loading or on
 * failure.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.MediaBean;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyMediaAdapter extends LBaseAdapter<MediaBean> {

    Context context;
    LayoutInflater inflater;

    public MyMediaAdapter(Context context, List<MediaBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder mHolder;
        // A new row inflates mymedia_item and looks up its three views once; a recycled row takes
        // them from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.mymedia_item, null);
            mHolder = new ViewHolder();
            mHolder.iconStart = (ImageView) view.findViewById(R.id.companyLogo);
            mHolder.tvTitle = (TextView) view.findViewById(R.id.companyName);
            mHolder.tvIntroduce = (TextView) view.findViewById(R.id.company_introduction);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final MediaBean bean = getItem(position);
        mHolder.tvTitle.setText(bean.getName());
        mHolder.tvIntroduce.setText(bean.getIntroduce());

        // The bean's image is loaded into the logo view on each bind, replacing whatever a
        // recycled row showed before.
        Picasso.with(context).load(bean.getImage()).placeholder(R.drawable.default_user_head).error(R.drawable.default_user_head).fit()
                .into(mHolder.iconStart);


        return view;

    }

    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
    }
}
