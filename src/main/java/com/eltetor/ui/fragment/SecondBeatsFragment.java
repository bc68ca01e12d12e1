/*
 * Lists the goods of one category in a paged pull list. The category id arrives as the fragment
 * argument, and each request posts the selected city code, that id and the current page. Replies
 * are appended to one shared list that backs the adapter. Load-more steps the page forward before
 * sending, and onResultHandler steps it back when the reply fails or is empty, so the next pull
 * asks for the same page again. Tapping a row opens SecondBeatsDetailsActivity with that item's
 * configId, and onActivityCreated wires the list view built in onCreateView.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondBeatsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.SecondBeatsHandler;
import com.eltetor.http.request.SecondBeatsReq;
import com.eltetor.http.response.SecondBeatsResp;
import com.eltetor.ui.activity.SecondBeatsDetailsActivity;
import com.eltetor.ui.adapter.SecondBeatsAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.LinkedList;
import java.util.List;

public class SecondBeatsFragment extends LFragment implements View.OnClickListener,XListView.IXListViewListener{
    /**
     * Argument key under which newInstance stores the category id that onCreateView reads into
     * classifyId.
     */
    private static final String ARG_SECTION_TITLE = "section_title";
    private XListView xListView;
    private SecondBeatsHandler secondBeatsHandler;
    private SecondBeatsAdapter secondBeatsAdapter;
    /**
     * Page number sent with each request; it starts at 1 and only onLoadMore and onResultHandler
     * change it.
     */
    private int page = 1;
    private String classifyId;
    /**
     * Holds every loaded page in order; the adapter is given this same list object.
     */
    private List<SecondBeatsBean> secondBeatsBeen = new LinkedList<>();
    private ImageView imgNoGoods;
    private LSharePreference sp;

    /**
     * Returns a new instance of this fragment for the given classify id.
     */
    public static SecondBeatsFragment newInstance(String title) {
        SecondBeatsFragment fragment = new SecondBeatsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp=LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second_beats, container, false);
        xListView = (XListView) rootView.findViewById(R.id.list_view);
        imgNoGoods = (ImageView) rootView.findViewById(R.id.img_no_goods);
        // The handler is built here with this fragment as receiver, before getSecondBeats sends
        // the first request.
        secondBeatsHandler = new SecondBeatsHandler(this);
        classifyId = getArguments().getString(ARG_SECTION_TITLE);
        getSecondBeats();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, SecondBeatsDetailsActivity.class);
                // The tapped position is reduced by one before indexing, so position 1 opens the
                // first loaded item.
                intent.putExtra("configId",secondBeatsBeen.get(i-1).getConfigId());
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * 发起网络请求
     */
    private void doHttp(int type) {
        String gsonReq = null;
        LReqEntity entity = null;

        switch (type) {
            case 13048:
                // The city code falls back to "0551" when none is stored; the reply is tagged
                // 13048, which onResultHandler matches.
                gsonReq = JsonUtils.toJson(new SecondBeatsReq(sp.getString("select_city_code","0551"),classifyId,page))
                        .toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_GOODS, null, gsonReq);
                secondBeatsHandler.request(entity, 13048);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 13048:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    SecondBeatsResp secondBeatsResp= (SecondBeatsResp) msg.getObj();
                    List<SecondBeatsBean> secondBeatsBeans = secondBeatsResp.data;
                    // A null or empty page leaves the list and adapter as they are and steps page
                    // back.
                    if (secondBeatsBeans!=null&&!secondBeatsBeans.isEmpty()){
                        // Items are appended rather than replacing the list, so page 2 follows
                        // page 1 in the same list.
                        secondBeatsBeen.addAll(secondBeatsBeans);
                        setSecondBeatsAdapter();
                    } else if (page > 1) {
                        // Example: if page 3 comes back empty, page returns to 2 and the next
                        // load-more asks for 3 again; page 1 is never lowered.
                        page--;
                    }

                }else if (page > 1) {
                    page--;
                }
                // The empty image shows when nothing is loaded yet, and hides once rows are loaded.
                if (secondBeatsBeen==null||secondBeatsBeen.size()==0){
                    imgNoGoods.setVisibility(View.VISIBLE);
                }else {
                    imgNoGoods.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void setSecondBeatsAdapter() {
        // The first non-empty page creates the adapter over secondBeatsBeen; later pages hand it
        // the same list and notify it so the new rows are drawn.
        if (secondBeatsAdapter == null) {
            secondBeatsAdapter = new SecondBeatsAdapter(mActivity, secondBeatsBeen);
            xListView.setAdapter(secondBeatsAdapter);
        } else {
            secondBeatsAdapter.getAdapter().setList(secondBeatsBeen);
            secondBeatsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View view) {

    }

    public void getSecondBeats() {
        doHttp(13048);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the indicator; no request is sent and page is left as it is.
        xListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The indicator stops as soon as the request is sent, not when the response arrives. page
        // steps back if that request fails or returns no items.
        page++;
        doHttp(13048);
        xListView.stopLoadMore();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(xListView);
    }
    protected void addPullLoad2XListView(XListView mXListView) {
        // Enables both pull directions and sends them to this fragment's onRefresh and onLoadMore.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
    }
}
