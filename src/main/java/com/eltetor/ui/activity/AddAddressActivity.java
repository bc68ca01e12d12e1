/*
 * Address picker that loads the user's saved addresses and returns one to the caller. The caller
 * gets result code 101 and the bean under extra "userAddressList". doHttp posts an empty
 * CommonRequest with action 13050, and onResultHandler shows the list or an empty-state image.
 * Tapping a row returns that row. The back arrow and the system back key both return the default
 * address (type 1), or the first address if there is none, and then finish. The new-address button
 * opens ReceiptAddressActivity, and onResume fetches again so the list reflects changes made
 * there.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.UserAddressHandler;
import com.eltetor.http.response.UserAddressResp;
import com.eltetor.ui.adapter.AddAddressAdapter;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.io.Serializable;
import java.util.List;

public class AddAddressActivity extends LActivity implements View.OnClickListener {

    private ImageView addAddressBack, imgNoAddress;
    private TextView newAddress;
    private ListView listView;
    private AddAddressAdapter addAddressAdapter;
    private UserAddressHandler userAddressHandler;
    /**
     * This is set only from a successful response, so it stays null until the first fetch
     * succeeds. It keeps its last value when a later fetch fails.
     */
    private List<UserAddressBean> userAddressList;
    /**
     * Passed as the resultCode to setResult, so the caller must compare against 101, not
     * RESULT_OK.
     */
    private final int RESULT_CODE = 101;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_address);
        initView();
    }

    private void initView() {
        addAddressBack = (ImageView) findViewById(R.id.add_address_back);
        listView = (ListView) findViewById(R.id.list_view);
        imgNoAddress = (ImageView) findViewById(R.id.img_no_address);
        newAddress = (TextView) findViewById(R.id.new_address);
        userAddressHandler = new UserAddressHandler(this);
        // The fetch is issued here, and onResume issues another each time the screen comes to the
        // front.
        doHttp();
        addAddressBack.setOnClickListener(this);
        newAddress.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes userAddressList directly, which matches the adapter because
                // both hold the same list.
                intent.putExtra("userAddressList",(Serializable)userAddressList.get(position));
                setResult(RESULT_CODE,intent);
                finish();
            }
        });
    }

    public void doHttp() {
        // The body is the JSON of a fresh CommonRequest. The 13050 action id must match the case
        // in onResultHandler.
        String json = JsonUtils.toJson(new CommonRequest()).toString();
        LReqEntity reqEntity = new LReqEntity(Common.URL_USER_ADDRESS_LIST, null,json );
        userAddressHandler.request(reqEntity, 13050);
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        switch (action) {
            case 13050:
                // Success requires a non-null message, a non-null object and arg1 equal to 0. Any
                // other outcome hides the list and shows the no-address image.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UserAddressResp resp = (UserAddressResp) msg.getObj();
                    listView.setVisibility(View.VISIBLE);
                    imgNoAddress.setVisibility(View.GONE);
                    userAddressList = resp.data;
                    setAddressAdapter();
                } else {
                    listView.setVisibility(View.GONE);
                    imgNoAddress.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    private void setAddressAdapter() {
        // The adapter is built once and later reused, so a refetch replaces its list and notifies
        // it instead of rebuilding the ListView.
        if (addAddressAdapter == null) {
            addAddressAdapter = new AddAddressAdapter(this, userAddressList,this);
            listView.setAdapter(addAddressAdapter);
        } else {
            addAddressAdapter.getAdapter().setList(userAddressList);
            addAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_back:
                    // 返回默认地址,没有默认地址时返回第一个
                    if(userAddressList!=null&&!userAddressList.isEmpty()){
                        // The final result is the first address with type 1, or otherwise the
                        // first address. For types 0, 0, 1 the result is set to item 0 twice, then
                        // to item 2, and the loop breaks.
                        for (int i =0;i<userAddressList.size();i++){
                            if(userAddressList.get(i).getType()==1){
                                Intent intent = new Intent();
                                intent.putExtra("userAddressList",userAddressList.get(i));
                                setResult(RESULT_CODE,intent);
                                break;
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("userAddressList",userAddressList.get(0));
                                setResult(RESULT_CODE,intent);
                            }
                        }
                    }
                // With a null or empty list no result is set, so the caller receives
                // RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.new_address:
                // This starts without expecting a result. The new address appears through the
                // refetch in onResume.
                Intent intent = new Intent(this, ReceiptAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        doHttp();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This applies the same rule as the back arrow: the first type-1 address, else the
            // first address, else no result.
            if(userAddressList!=null&&!userAddressList.isEmpty()){
                for (int i =0;i<userAddressList.size();i++){
                    if(userAddressList.get(i).getType()==1){
                        Intent intent = new Intent();
                        intent.putExtra("userAddressList",userAddressList.get(i));
                        setResult(RESULT_CODE,intent);
                        break;
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("userAddressList",userAddressList.get(0));
                        setResult(RESULT_CODE,intent);
                    }
                }
            }
            finish();
            // Returning true consumes the key so the default back handling does not finish the
            // activity a second time.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
