/*
 * Gathers references to the views of one video player item, along with its position and the
 * video's URL and id. A caller fills them with the setters once, then reaches the same views
 * through the getters while the video plays. The object only stores references and does not
 * create, change or release any view.
 */
package com.eltetor.bean;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;

public class PlayVideoBean implements Serializable {


    /**
     * 控制视频播放时的控件和相关数据
     */

    private RelativeLayout view;
    /**
     * Defaults to 0, which cannot be told apart from the first item unless a caller sets it.
     */
    private int position;
    private LinearLayout linearLayout;
    /**
     * The two time labels and the company label are declared together but are set and read
     * separately.
     */
    private TextView startTime, endTime, companyView;
    private SeekBar seekBar;
    private ImageButton imageButton;

    private ImageView loadingView, imageView;
    private RelativeLayout playCollerView;

    /**
     * The accessors for this field are named TxPlayerView rather than after the field.
     */
    private TXCloudVideoView txCloudVideoView;
    /**
     * Both values stay null until set, and nothing here checks that either one is present before
     * playback.
     */
    private String videoUrl,vid;

    public void setTxPlayerView(TXCloudVideoView txCloudVideoView) {
        this.txCloudVideoView = txCloudVideoView;
    }

    public TXCloudVideoView getTxPlayerView() {
        return txCloudVideoView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public RelativeLayout getPlayCollerView() {
        return playCollerView;
    }

    public void setPlayCollerView(RelativeLayout playCollerView) {
        this.playCollerView = playCollerView;
    }

    public void setStartTime(TextView startTime) {
        this.startTime = startTime;
    }

    public TextView getStartTime() {
        return startTime;
    }

    public void setEndTime(TextView endTime) {
        this.endTime = endTime;
    }

    public TextView getEndTime() {
        return endTime;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setCompanyView(TextView companyView) {
        this.companyView = companyView;
    }

    public TextView getCompanyView() {
        return companyView;
    }

    public ImageView getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(ImageView loadingView) {
        this.loadingView = loadingView;
    }

    public void setImageButton(ImageButton imageButton) {
        this.imageButton = imageButton;
    }

    public ImageButton getImageButton() {
        return imageButton;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }


    /**
     * Returns the root layout that was passed to setView, which is distinct from the
     * play-controller layout.
     */
    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
