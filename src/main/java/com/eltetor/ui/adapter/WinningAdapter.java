/*
 * Adapter for a list of prize winners that shows avatar, goods title and name, time, and a partly
 * hidden phone number and user name. The phone number has its fourth to seventh characters
 * replaced with asterisks. The name keeps its first character, and also its last one when it has
 * three or more characters, while the middle is replaced. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.WinningBean;
import com.eltetor.ui.custom.CircleImageView;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WinningAdapter extends LBaseAdapter<WinningBean> {
    /**
     * Built once in the constructor and used to inflate item_winning rows.
     */
    private LayoutInflater inflater ;
    private Context context;

    public WinningAdapter(Context context, List<WinningBean> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated and its holder is tagged, while a recycled row reuses it, so each
        // field is written again.
        ViewHolder mHolder;
        if(view==null){
            view = inflater.inflate(R.layout.item_winning, null);
            mHolder = initViewHolder(view);
            view.setTag(mHolder);
        }else
            mHolder = (ViewHolder) view.getTag();

        WinningBean winningBean = (WinningBean) getItem(position);

        // TextUtils.isEmpty is true for both null and "", and either case loads the bundled
        // default head image through Picasso instead.
        if(!TextUtils.isEmpty(winningBean.getUserImage())){
            Picasso.with(context).load(winningBean.getUserImage()).into(mHolder.winningHead);
        }else {
            Picasso.with(context).load(R.drawable.default_user_head).into(mHolder.winningHead);
        }
        mHolder.winningGoodsTitle.setText(winningBean.getGoodsTitle());
        mHolder.winningGoodsName.setText(winningBean.getGoodsName());
        mHolder.winningTime.setText(winningBean.getCreateTime());
        // mask the middle digits of the phone number
        StringBuilder builder = new StringBuilder();
        // Characters at indexes 3 to 6 become "*", so "12345678901" is shown as "123****8901"; a
        // number of 4 to 7 characters is masked from index 3 to its end.
        for(int index=0;index<winningBean.getPhone().length();index++){
            char ch = winningBean.getPhone().charAt(index);
            if(index>=3&&index<=6){
                builder.append("*");
            }else {
                builder.append(ch);
            }

        }
        mHolder.winningPhone.setText(builder.toString());
        // A name of 0 or 1 character is shown as it is.
        if (winningBean.getUserName().length()<=1){
            mHolder.winningName.setText(winningBean.getUserName());
        }else if (winningBean.getUserName().length()==2){
            mHolder.winningName.setText(winningBean.getUserName().substring(0,1)+"*");
        }else if (winningBean.getUserName().length()==3){
            mHolder.winningName.setText(winningBean.getUserName().substring(0,1)+"*"+winningBean.getUserName().substring(winningBean.getUserName().length()-1));
        }else if (winningBean.getUserName().length()>2){
            mHolder.winningName.setText(winningBean.getUserName().substring(0,1)+"**"+winningBean.getUserName().substring(winningBean.getUserName().length()-1));
        }
        return view;
    }
     /**
      * The casts assume item_winning contains these ids with these view types.
      */
     private ViewHolder initViewHolder(View view){
        ViewHolder mHolder = new ViewHolder();
        mHolder.winningHead = (CircleImageView) view.findViewById(R.id.winning_head);
        mHolder.winningName = (TextView) view.findViewById(R.id.winning_name);
        mHolder.winningPhone = (TextView) view.findViewById(R.id.winning_phone);
        mHolder.winningGoodsTitle = (TextView) view.findViewById(R.id.winning_goods_title);
        mHolder.winningGoodsName = (TextView) view.findViewById(R.id.winning_goods_name);
        mHolder.winningTime = (TextView) view.findViewById(R.id.winning_time);
        return mHolder;
     }

    static class ViewHolder{
       CircleImageView winningHead;
       TextView winningName;
       TextView winningPhone;
       TextView winningGoodsTitle;
       TextView winningGoodsName;
       TextView winningTime;
    }
}
