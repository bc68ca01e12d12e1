package com.eltetor.ui.custom;

/**
 * 进度条
 * 
 * 
 */
public interface OnProgressBarListener {
    /**
     * 进度刷新过程
     * 
     * @param currentProgress
     *            当前进度
     * @param max
     *            最大进度
     */
    public void onProgressChange(int currentProgress, int max);
}
