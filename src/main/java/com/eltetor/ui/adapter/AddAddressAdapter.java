/*
 * Shows the user's addresses, one row each with the consignee name, phone, full address, a state
 * icon and a delete button. It sends changes to the server through a handler owned by the adapter.
 * Tapping a grey icon posts an update tagged 13052. Tapping delete removes the row from the local
 * list at once, then posts an update tagged 13053. Replies arrive in onResultHandler, which calls
 * the hosting activity's doHttp. It does so when a reply's data flag is true, and also after any
 * delete reply that is missing, has a non-zero arg1 or is false.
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
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.UpdateUserAddressHandler;
import com.eltetor.http.request.UpdateUserAddressReq;
import com.eltetor.http.response.UpdateUserAddressResp;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.List;

public class AddAddressAdapter extends LBaseAdapter<UserAddressBean> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Used only to call doHttp from the reply handling below; it must be the activity that owns
     * this list.
     */
    private AddAddressActivity activity;
    /**
     * Built with this adapter passed in; the replies to requests 13052 and 13053 come back through
     * onResultHandler.
     */
    private UpdateUserAddressHandler updateUserAddressHandler;

    public AddAddressAdapter(Context context, List<UserAddressBean> list, AddAddressActivity activity) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        updateUserAddressHandler = new UpdateUserAddressHandler(this);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;

        if (view == null) {
            // Inflated with no parent, so the row's root takes no layout params from the ListView.
            view = inflater.inflate(R.layout.item_address, null);
            mHolder = initViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // getItem returns Object, so the bean is cast; the final local lets the click listener
        // below use it.
        final UserAddressBean userAddressBean = (UserAddressBean) getItem(position);

        mHolder.consigneeName.setText(userAddressBean.getName());
        mHolder.phoneNumber.setText(userAddressBean.getPhone());

        // TextUtils.isEmpty is also true for null, so a missing area name joins only province,
        // city and detail. For example "P" + "C" + "D" gives "PCD". With area "A" it gives "PCAD".
        // No separator is added.
        if (TextUtils.isEmpty(userAddressBean.getAreaName())) {
            mHolder.detailsAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getDetail());
        } else {
            mHolder.detailsAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getAreaName() + userAddressBean.getDetail());
        }
        // Type 1 shows red and type 2 grey; any other type sets no image, so a recycled row keeps
        // its previous icon.
        if (userAddressBean.getType() == 1) {
            mHolder.addressState.setImageResource(R.drawable.red);
        } else if (userAddressBean.getType() == 2) {
            mHolder.addressState.setImageResource(R.drawable.grey);
        }
        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // acts on the address it now shows.
        mHolder.addressState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a type-2 address sends an update, with 1 as the second argument; any other
                // type just shows a short toast saying the address is already the default.
                if (userAddressBean.getType() == 2) {
                    String jsonStr = JsonUtils.toJson(new UpdateUserAddressReq(userAddressBean.getId(), 1)).toString();
                    updateUserAddressHandler.request(new LReqEntity(Common.URL_UPDATE_ADDRESS, null, jsonStr), 13052);
                } else {
                    T.ss("此地址已是默认地址");
                }
            }
        });
        // A new Click is made per bind, so it holds the position this row has now.
        mHolder.deleteAddress.setOnClickListener(new Click(mHolder, position));
        return view;
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            // Set-default (13052) and delete (13053) replies are parsed the same way. They are
            // parsed only when a reply object is present and arg1 is 0. A failed delete reloads
            // the list so the removed row comes back.
            case 13052:
            case 13053:
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        UpdateUserAddressResp resp = (UpdateUserAddressResp) msg.getObj();
                        parseUpdateUserAddress(resp);
                        if (resp.data) {
                            break;
                        }
                    }
                }
                if (requestId == 13053) {
                    activity.doHttp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads through the activity only when the data flag is true; a false flag leaves the
     * decision to onResultHandler.
     */
    private void parseUpdateUserAddress(UpdateUserAddressResp resp) {
        if (resp.data) {
            activity.doHttp();
        }
    }

    /**
     * Runs once per inflated row; the holder is then kept on the view with setTag so later binds
     * skip the findViewById calls.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.consigneeName = (TextView) view.findViewById(R.id.consignee_name);
        mHolder.phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        mHolder.detailsAddress = (TextView) view.findViewById(R.id.details_address);
        mHolder.addressState = (ImageView) view.findViewById(R.id.address_state);
        mHolder.deleteAddress = (TextView) view.findViewById(R.id.delete_address);
        return mHolder;
    }

    /**
     * Handles delete. The row disappears before the server answers; if the reply is not a success,
     * onResultHandler reloads the list.
     */
    class Click implements View.OnClickListener {
        ViewHolder mHolder;
        int position;

        public Click(ViewHolder holder, int position) {
            mHolder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The bean must be read before delData, because removal shifts later items down and
            // reading afterwards would pick up the next address and send its id.
            UserAddressBean userAddressBean = (UserAddressBean) getItem(position);
            getAdapter().delData(position);
            notifyDataSetChanged();
            // The second argument 0 is sent for a delete, against 1 for the icon tap.
            String jsonStr = JsonUtils.toJson(new UpdateUserAddressReq(userAddressBean.getId(), 0)).toString();
            updateUserAddressHandler.request(new LReqEntity(Common.URL_UPDATE_ADDRESS, null, jsonStr), 13053);
        }
    }

    /**
     * Static so holders keep no reference to the adapter; one is stored per row view.
     */
    static class ViewHolder {
        TextView consigneeName;//收件人姓名
        TextView phoneNumber;//联系电话
        TextView detailsAddress;//详细地址
        ImageView addressState;//地址状态
        TextView deleteAddress;//删除地址
    }
}
