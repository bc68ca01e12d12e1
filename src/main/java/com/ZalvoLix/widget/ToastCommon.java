/*
 * Shows a short toast, vertically centred, whose view is inflated from a layout holding one text
 * and one image. It goes through one lazily created shared instance, and that instance keeps the
 * most recent toast it built.
 */
package com.ZalvoLix.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.danzhoutodaycity.R;

/**
 * @Description:自定义Toast样式
 *
 */
public class ToastCommon {
    private static ToastCommon toastPay;
    private Toast toast;
    private ToastCommon(){}
    public static ToastCommon createToastConfig(){
        if(toastPay==null)
            toastPay = new ToastCommon();

        return toastPay;
    }
    public void toastShow(Context context, ViewGroup mViewGroup, String tvString, int mId){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null group, inflate attaches the layout to that group and returns the group
        // itself. In that case the lookups below search the group, and the group becomes the
        // toast's view; with null, the layout's own root is returned.
        View layout = inflater.inflate(R.layout.toast_pay, mViewGroup);
        TextView mTextView =	(TextView) layout.findViewById(R.id.tv_pay);
        ImageView mImageView = (ImageView) layout.findViewById(R.id.img_pay);
        // The resource id is set as the image's background, not its source.
        mImageView.setBackgroundResource(mId);
        mTextView.setText(tvString);
        // A fresh Toast is built on every call, and the field is overwritten with it.
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
