package com.mimeria.myxx.media;

/**
 * 媒体文件选择的接口定义
 */
public interface MediaSelectionListener {
    //选择媒体文件
    public void selectMedia(String path);

    //取消选择媒体文件
    public void unselectMedia(String path);

    //是否选中了媒体文件
    public boolean isSelected(String path);

    //是否可以开选媒体文件
    public boolean isSelectable(String mediaType);

    //切换媒体文件的选中状态
    public void toggleMedia(String path);

    //是否可以继续选择媒体数量
    public boolean canSelectMore();

    //切换到录像界面
    public void recordVideo();

    //切换到拍照界面
    public void takePicture();

    //预览媒体文件
    public void previewMedia(String path);

    //点击视频资源
    public void clickVideo(String path);
}
