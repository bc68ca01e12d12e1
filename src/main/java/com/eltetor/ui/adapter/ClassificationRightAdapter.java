/*
 * Renders each classification detail as a row with its name, area and phone number, plus a call
 * icon. getView binds a row and tints the name with changeColor, which reads the stored
 * "theme_mode" preference. It also wires the call icon to showCallDialog, which asks for
 * confirmation before handing the number to the dialer.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ClassificationBean;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;

import java.util.List;

/**
 * 分类右侧适配器
 */
public class ClassificationRightAdapter extends LBaseAdapter<ClassificationBean.CDetail> {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflate = null;
    /**
     * Used to read preferences and resources, to build the dialog and to start the dialer
     * activity.
     */
    private Context cnt;

    public ClassificationRightAdapter(Context context,
                                      List<ClassificationBean.CDetail> lstDatas) {
        super(context, lstDatas);
        cnt = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer; a recycled row is
        // simply rebound below.
        if (null == convertView)
            convertView = inflate.inflate(R.layout.classification_right_item, null);
        TextView name = ViewHolder_U
                .get(convertView, R.id.tv_classification_right_item_name);
        TextView area = ViewHolder_U
                .get(convertView, R.id.tv_classification_right_item_area);
        TextView tel = ViewHolder_U
                .get(convertView, R.id.tv_classification_right_item_tel);
        ImageView call = ViewHolder_U.get(convertView, R.id.iv_classification_right_item_call);

        // Runs on every bind, so a change to the stored theme shows on rows as they are redrawn.
        changeColor(name);
        final ClassificationBean.CDetail detail = (ClassificationBean.CDetail) getItem(position);
        // Status "1" puts the ic_promark icon to the right of the name. Any other status clears
        // all compound drawables, so a recycled row does not keep an earlier item's icon.
        if (detail.getStatus().equals("1")) {
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promark, 0);
        } else
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        name.setText(detail.getName());
        area.setText(detail.getArea());
        tel.setText(detail.getTelNo());

        // The listener captures this row's item, so the dialog shows the number of the row that
        // was tapped.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(detail.getTelNo());
            }
        });

        return convertView;
    }


    /**
     * Theme 0 gives the normal title color and theme 1 the night color; any other value leaves the
     * text color as it was.
     */
    public void changeColor(TextView name){
        int theme = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        switch (theme) {

            case 0:
                name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal));
                break;
            case 1:
                name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
                break;
        }

    }




    /**
     * 发起电话
     */
    private void showCallDialog(final String tel) {
        // The dialog title is the number itself. Button 1 only dismisses the dialog. Button 2
        // dismisses it and then sends ACTION_VIEW with a "tel:" URI, which opens the dialer with
        // the number filled in rather than placing the call.
        new PromptDialog.Builder(cnt)
                .setTitle(tel)
                .setButton1("取消",
                        new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setButton2("拨打", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
                cnt.startActivity(intent);
            }
        }).show();
    }
}
