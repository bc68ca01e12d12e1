/*
 * Shows one item's HTML detail text with inline images. The config id comes from the host
 * activity's intent, and a request for it is sent when the view is built and again on each resume.
 * A reply with data is rendered into one scrollable TextView. Rendering runs fromHtml on a new
 * thread, where imgGetter fetches each image from its URL and scales it to the screen width, and
 * the finished text is posted back to the view. StrictMode policies are set each time the view is
 * created, before inflation.
 */
package com.eltetor.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondDetailsBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.SecondDetailsHandler;
import com.eltetor.http.request.SecondDetailsReq;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.net.URL;

public class SecondDetailsFragment extends LFragment implements View.OnClickListener{
    private TextView txt;
    private SecondDetailsHandler secondDetailsHandler;
    private LSharePreference sp;
    private SecondDetailsBean secondDetailsBean;
    /**
     * Read from the host activity's "configId" intent extra in initView; it is null when that
     * extra is absent and is sent as it is.
     */
    private String configId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This replaces the thread policy with log-only checks. The VM policy kills the process
        // on a leaked SQLite object.
        struct();
        View view = inflater.inflate(R.layout.fragment_second_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        sp = LSharePreference.getInstance(mActivity);
        // Reading from the activity's intent means any host activity must be started with this
        // extra.
        configId = mActivity.getIntent().getStringExtra("configId");
        txt = (TextView) view.findViewById(R.id.txt);
        secondDetailsHandler = new SecondDetailsHandler(this);
        getSecondBeatsDetails();
    }

    private void doHttp(int type) {
        String gsonReq = null;
        LReqEntity entity = null;

        switch (type) {
            case 13049:
                gsonReq = JsonUtils.toJson(new SecondDetailsReq(configId)).toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_DETAILS, null, gsonReq);
                secondDetailsHandler.request(entity, 13049);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 13049:
                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    SecondDetailsResp secondDetailsResp = (SecondDetailsResp) msg.getObj();
                    // A reply with null data leaves the text as it was; otherwise the bean is kept
                    // in a field and passed on.
                    if (secondDetailsResp.data!=null){
                        secondDetailsBean = secondDetailsResp.data;
                        setSecondDetails(secondDetailsBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setSecondDetails(final SecondDetailsBean secondDetailsBean) {
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // fromHtml calls imgGetter synchronously for each image, so it runs on a thread of its own
        // and the text is set back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each image tag in the detail triggers a blocking fetch through imgGetter on this
                // background thread.
                final Spanned html = Html.fromHtml(secondDetailsBean.getDetail(), imgGetter, null);
                // Views may only be changed on the main thread, so the result is posted to txt's
                // message queue.
                txt.post(new Runnable() {
                    @Override
                    public void run() {
                        txt.setText(html);
                    }
                });
            }
        }).start();
        // Gravity is set at once, before the background thread has produced any text.
        txt.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the request from initView, the detail is requested twice when the fragment
        // first appears, and once more on every resume.
        doHttp(13049);
    }

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                // A malformed URL or a failed read goes to the catch and returns null, so that
                // image gets no drawable.
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable == null) {
                return null;
            }
            int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Scales to the screen width and keeps the aspect ratio: a 540x300 image on a
            // 1080-pixel-wide display gives multiple 2.0 and height 600, so the bounds are
            // 0,0,1080,600.
            float multiple = (float) width / drawable.getIntrinsicWidth();
            int height = (int) (drawable.getIntrinsicHeight() * multiple);

            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View view) {

    }

    public void getSecondBeatsDetails() {
        doHttp(13049);
    }
    /**
     * The thread policy binds to the calling thread, the main thread here, while the VM policy
     * covers the whole process; both replace any policies set earlier.
     */
    public static void struct() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog()
                .penaltyDeath().build());
    }
}
