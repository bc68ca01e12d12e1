/*
 * Lets a user pick and order news channels before entering the main screen. On creation it
 * requests the channel list (replied as 3003) and the user's push tag (13035). A successful
 * channel reply is cached in preferences under a per-user key and shown in the grid. The button
 * either saves the selection and sends its order to the server, or, with nothing selected and no
 * cache, stores a list read from a bundled XML resource. Either way it then opens MainActivity and
 * finishes. Channel request errors show an empty-state image instead of the grid.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.UserTagHandler;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.UserTagResp;
import com.eltetor.ui.adapter.SortChannelAdapter;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SortChannelActivity extends LActivity implements View.OnClickListener,MHandler.OnErroListener {

    private GridView gvChannel;
    private ImageView mNoDataImg;
    private SortChannelAdapter mAdapter;
    /**
     * Set after the first successful channel reply, so a later failure does not swap a grid that
     * already shows channels for the error state.
     */
    private boolean isGetChannelSuccess=false;
    private LSharePreference sp;
    ChannelHandler channelHandler;
    /**
     * Last successful channel reply; saveChannel removes the selected items from its subscribed
     * list.
     */
    AllChannelListResp resp;
    UserTagHandler userTagHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sort_channel);
        initView();
        initData();
        // doHttp takes a type code, not the reply id: type 3002 sends the channel request whose
        // reply comes back as 3003.
        doHttp(3002);
        doHttp(13035);  //获取用户标签
    }

    private void initData() {
        sp=LSharePreference.getInstance(this);
    }

    /**
     * Each call builds a new handler. Only the channel handler reports errors to work4Error
     * through this activity; the tag handler has no error listener set.
     */
    private void doHttp(int type){
        switch (type){
            case 3002:
                channelHandler=new ChannelHandler(this);
                channelHandler.setOnErroListener(this);
                CommonRequest commonRequest=new CommonRequest();
                String jsonStr = JsonUtils.toJson(commonRequest);
                // The dialog is dismissed on every reply in onResultHandler and also in
                // work4Error.
                showProgressDialog("正在获取频道...");
                channelHandler.request(new LReqEntity(Common.URL_QUERY_START_CHANNEL, null, jsonStr), 3003);
                break;
            case 13035:
                userTagHandler=new UserTagHandler(this);
                CommonRequest comReq=new CommonRequest();
                String jsonStr1 = JsonUtils.toJson(comReq);
                userTagHandler.request(new LReqEntity(Common.URL_JPUSH_TAG, null, jsonStr1), 13035);
                break;
        }
    }

    private void cacheUserTag(UserTagResp resp){
        if(resp!=null&&resp.data!=null&&!resp.data.isEmpty()){
            // Only the channel of the first tag is stored, under "jpush_tag".
            sp.setString("jpush_tag",resp.data.get(0).getChannel());
        }
    }

    private void cacheChannel(AllChannelListResp resp){
        // The key ends with the stored user id, so each user has a separate cache. A reply with no
        // subscribed channels leaves any earlier cache in place.
        if(resp!=null&&resp.data!=null&&resp.getData().getSubscrbed()!=null&&!resp.getData().getSubscrbed().isEmpty()){
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
        }
    }

    private void initView() {
        mNoDataImg = ((ImageView) this.findViewById(R.id.iv_no_start_channel));
        gvChannel = (GridView) this.findViewById(R.id.gv_channel);
        this.findViewById(R.id.btn_to_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_to_main:
                // With channels selected, they are saved and their order is sent. Otherwise an
                // existing cache is kept and only a missing one is filled from the XML resource,
                // so a cache entry exists for this user before MainActivity opens.
                if(mAdapter!=null&&!mAdapter.getSelectedItem().isEmpty()){
                    saveSelectedChannel();
                }else{
                    String userChannelResp = sp.getString("channel_cached" + sp.getString("user_id", ""));
                    if(TextUtils.isEmpty(userChannelResp)){
                        AllChannelListResp resp=getChannelFromXml();
                        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
                    }
                }
                // MainActivity opens without waiting for the sort request's reply.
                startActivity(new Intent(SortChannelActivity.this,MainActivity.class));
                finish();
                break;
            default:break;
        }
    }

    private AllChannelListResp getChannelFromXml() {
        // Reads the id, channelName, isFixed and type attributes of each channel element into a
        // ChannelItem, parsing isFixed as an integer. If the parser throws, the loop ends and the
        // items collected so far are returned.
        XmlResourceParser xmlParser = getResources().getXml(R.xml.channel);
        final List<ChannelItem> channelItems = new ArrayList<>(15);
        int eventType;
        try {
            for (eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String currentTag = xmlParser.getName();
                    if (currentTag.equals("channel")) {
                        ChannelItem bean = new ChannelItem();
                        bean.setId(xmlParser.getAttributeValue(null, "id"));
                        bean.setChannelName(xmlParser.getAttributeValue(null, "channelName"));
                        bean.setIsFixed(Integer.parseInt(xmlParser.getAttributeValue(null, "isFixed")));
                        bean.setType(xmlParser.getAttributeValue(null, "type"));
                        channelItems.add(bean);
                    }
                }
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        xmlParser.close();
        AllChannelListResp resp=new AllChannelListResp();
        resp.getData().setSubscrbed(channelItems);
        return resp;
    }

    private void saveSelectedChannel() {
        saveChannel();
        doHttp4Sort();
    }

    /**
     * mAdapter is non-null only after a successful 3003 reply, which also set resp. The saved list
     * puts the selected items first, then the remaining server channels in their original order.
     * Example: server list A,B,C,D with C then A selected saves C,A,B,D.
     */
    private void saveChannel() {
        AllChannelListResp allChannelList=new AllChannelListResp();
        if(mAdapter!=null){
            allChannelList.data.subscrbed=mAdapter.getSelectedItem();
            resp.getData().getSubscrbed().removeAll(mAdapter.getSelectedItem());
            allChannelList.data.subscrbed.addAll(resp.getData().getSubscrbed());
        }
        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(allChannelList));
    }

    private void doHttp4Sort(){
        // The request carries only the selected items. Its reply id 6002 matches no case in
        // onResultHandler, so only the dialog dismissal applies.
        String jsonStr = JsonUtils.toJson(new SortChannelListReq(mAdapter.getSelectedItem())).toString();
        channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, jsonStr), 6002);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        dismissProgressDialog();
        switch (requestId){
            case 3003:
                // An arg1 of 0 marks a successful reply.
                if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
                    resp=(AllChannelListResp)msg.getObj();
                    cacheChannel(resp);
                    setAdapter(resp.getData().getSubscrbed());
                    isGetChannelSuccess=true;
                }else {
                    if(!isGetChannelSuccess){
                        T.ss("获取频道信息失败，待会再来试试吧");
                        work4Error(1);
                    }
                }
                break;
            case 13035:
                if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
                    UserTagResp resp=(UserTagResp)msg.getObj();
                    cacheUserTag(resp);
                }
                break;
        }
    }

    /**
     * The first list creates the adapter; later lists are swapped into the existing adapter and
     * the grid is refreshed.
     */
    private void setAdapter(List<ChannelItem> channelList) {
        if(mAdapter==null){
            mAdapter =new SortChannelAdapter(this,channelList);
            gvChannel.setAdapter(mAdapter);
        }else{
            mAdapter.getAdapter().setList(channelList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void work4Error(int requestId) {
        dismissProgressDialog();
        mNoDataImg.setVisibility(View.VISIBLE);
        gvChannel.setVisibility(View.GONE);
    }
}
