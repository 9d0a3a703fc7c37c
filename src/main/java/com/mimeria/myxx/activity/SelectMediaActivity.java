/*
 * Lets the user pick pictures or a video, or take a photo or record a video, and returns the
 * chosen file paths to the caller as the "selected_image_list" result. Intent extras set the mode.
 * The video and picture lists live in mediaByType, which the pager adapter reads.
 * MediaLoaderCallbacks fills these lists through onMediaLoaded, and the adapter reports taps back
 * through the MediaSelectionListener methods. Those methods keep selectedImages and either the
 * bottom bar or the title bar's right button in step with minSelectCount and maxSelectCount.
 * Camera, recorder and preview screens report back through onActivityResult, keyed by request
 * codes 1, 2 and 1104.
 */
package com.mimeria.myxx.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.media.MediaLoaderCallbacks;
import com.mimeria.myxx.media.MediaSelectionListener;
import com.mimeria.myxx.media.adapter.MediaPagerAdapter;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.MediaGrouper;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.popup.AlbumPopup;
import com.mimeria.myxx.view.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectMediaActivity extends ForegroundTrackingActivity
        implements ViewPager.OnPageChangeListener,
    MediaLoaderCallbacks.MediaLoadCallback,
    MediaSelectionListener,
    AlbumPopup.AlbumSelectedListener{

    /**
     * Target file of the current camera capture. It is saved in onSaveInstanceState so that a
     * request-1 result can still find the photo after the activity is recreated.
     */
    private File captureFile;
    private String subTitle;
    private TitleBar titleBar;

    private TextView hintView;
    private TextView subTitleView;
    private TextView selectedCountView;
    private View bottomBar;
    private ImageView arrowView;

    /**
     * 相册列表是否展开
     */
    private boolean albumFolded;
    /**
     * Set once pictures have been requested for page 1, so that later visits to that page do not
     * reload them.
     */
    private boolean albumLoaded;
    private LoadingDialog progressDialog;
    private AlbumPopup albumPopup;
    /**
     * Albums built by MediaGrouper from the last picture load. The album popup is created with
     * this map, and the map is passed to the popup again if pictures reload while it exists.
     */
    private Map<String, List<MediaInfo>> albumMap;
    private MediaPagerAdapter pagerAdapter;
    /**
     * Last page index reported to onPageSelected. onTitleClick uses it to allow the album popup
     * only on page 1 when both videos and pictures are offered.
     */
    private int currentPage;
    private boolean selectVideo;
    private boolean selectImage;
    private boolean selectInLive;
    private int maxSelectCount;
    private int minSelectCount;
    private int videoMinRecordTime;

    /**
     * Paths of the chosen files, in selection order. Many methods null-check this list first
     * because it is created lazily and is sent back as the result list.
     */
    private List<String> selectedImages;
    /**
     * Insertion order puts "video" before "picture", so when both are requested the video list is
     * at index 0 and the picture list at index 1. Only the keys added in readIntentExtras exist
     * here.
     */
    private LinkedHashMap<String, List<MediaInfo>> mediaByType = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any saved capture path is restored before the extras are read, so that a pending camera
        // result can still reach the file.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media_layout);
        if (savedInstanceState != null) {
            String capturePath = savedInstanceState.getString("capture_file");
            if (capturePath != null) {
                captureFile = new File(capturePath);
            }
        }

        readIntentExtras(getIntent());
        initViewPager();
        loadMedia();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("capture_file", captureFile.getAbsolutePath());
        }
    }

    /**
     * Reads the mode flags and limits and registers an empty list in mediaByType for each
     * requested type. With neither flag set, the activity finishes.
     */
    private void readIntentExtras(Intent intent){
        subTitle = intent.getStringExtra("sub_title");

        //选择视频和图片
        selectVideo = intent.getBooleanExtra("select_video", false);
        selectImage = intent.getBooleanExtra("select_image", false);
        selectInLive = intent.getBooleanExtra("extra_select_in_live", false);
        if(selectVideo || selectImage){
            if (selectVideo) {
                videoMinRecordTime = intent.getIntExtra(
                        "video_min_record_time", 0);
                mediaByType.put("video", new ArrayList());
            }

            if (selectImage) {
                // The image limits default to 1 and 1. That makes single-pick the default:
                // isSelectable("picture") is false, and isMultiSelect is false.
                maxSelectCount = intent.getIntExtra(
                        "max_select_count", 1);
                minSelectCount = intent.getIntExtra(
                        "min_select_count", 1);
                mediaByType.put("picture", new ArrayList());
                selectedImages = intent.getStringArrayListExtra(
                        "selected_image_list");
            }

            //如果指定了guideActivity则优先跳转
            Parcelable guideIntent = intent.getParcelableExtra(
                    "guide_intent");
            // A guide intent, if one was passed, is started at once on top of this screen.
            if(guideIntent instanceof Intent){
                startActivity((Intent)guideIntent);
            }
        }else{
            finish();
        }
    }

    private void initViewPager(){
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new MediaPagerAdapter(this, mediaByType, videoMinRecordTime, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
        // Tabs appear only when both media types are present. With one type the pager has a single
        // page and no indicator.
        if (mediaByType.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        }

        initTitleBar();
    }

    private void initTitleBar(){
        subTitleView = (TextView)findViewById(R.id.tv_sub_title);
        if(TextUtils.isEmpty(subTitle)){
            subTitleView.setVisibility(View.GONE);
        }else{
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }

        titleBar = (TitleBar)findViewById(R.id.title_bar);
        // A minimum above 1 switches to the bottom bar for confirming. Otherwise the title bar's
        // right button confirms, and it is shown only when page 0 allows picture selection.
        if(isMultiSelect()) {
            initBottomBar();
            titleBar.setRightVisibility(View.GONE);
        }else if(isSelectable(pagerAdapter.getMediaType(0))){
            titleBar.setRightVisibility(View.VISIBLE);
            if(selectInLive){
                titleBar.setRightButtonEnabled(false);
                titleBar.setRightButtonText("确认");
            }else{
                // Preselected images passed in through the intent count toward the minimum. For
                // example, with min 2 and one preselected path the button starts disabled.
                int count = selectedImages == null ? 0 : selectedImages.size();
                titleBar.setRightButtonEnabled(count >= minSelectCount);
            }
        }else{
            titleBar.setRightVisibility(View.GONE);
        }

        titleBar.setTitleText(pagerAdapter.getPageTitle(0));

        // The album arrow is shown from the start only in picture-only mode, because page 0 is
        // then the picture page. In mixed mode, onPageSelected adds it on page 1.
        if(selectImage && !selectVideo){
            //显示相册目录箭头
            showAlbumArrow();
        }
    }

    /**
     * 多选最终使用批量选择
     */
    private boolean isMultiSelect(){
        return minSelectCount > 1;
    }

    private void initBottomBar(){
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        hintView = (TextView) findViewById(R.id.select_hint);
        selectedCountView = (TextView)findViewById(R.id.selected_count);

        int selectedCount = selectedImages == null ? 0 : selectedImages.size();
        updateSelectedCount(selectedCount);
    }

    /**
     * Restyles the bottom bar for the given count. Below the minimum, it shows a hint and a
     * disabled background and grays the count, or hides the count at zero. At or above the
     * minimum, it shows the next-step text and colors the count green.
     */
    private void updateSelectedCount(int count) {
        Resources res = getResources();
        selectedCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        String text = getString(R.string.selected_media_count, count);
        SpannableString spannable = new SpannableString(text);
        // The span covers the first place the count's digits appear in the formatted text. For
        // example, count 3 with text "已选3张" gives start 2 and end 3.
        int start = text.indexOf("" + count);
        int end = start + ("" + count).length();

        if(count < minSelectCount){
            // The min/max range appears in the hint only when a finite maximum was set.
            // Integer.MAX_VALUE is treated as no limit.
            if(maxSelectCount < Integer.MAX_VALUE){
                hintView.setText(getString(R.string.select_image_limited_count_hint,
                        minSelectCount, maxSelectCount));
            }else {
                hintView.setText(R.string.select_image_hint);
            }
            hintView.setTextColor(res.getColor(R.color.white));
            bottomBar.setBackgroundColor(res.getColor(R.color.disable_color));
            if(count == 0){
                selectedCountView.setVisibility(View.GONE);
            }else {
                spannable.setSpan(new TextAppearanceSpan(this, R.style.GrayTextStyle),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else {
            hintView.setText(R.string.next_step);
            hintView.setTextColor(res.getColor(R.color.green_4e));
            bottomBar.setBackgroundColor(res.getColor(R.color.white));
            spannable.setSpan(new TextAppearanceSpan(this, R.style.GreenTextStyle),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        selectedCountView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Only one type is loaded here, video taking priority. In mixed mode the pictures load lazily
     * the first time page 1 is selected.
     */
    private void loadMedia() {
        if(checkStoragePermission()) {
            MediaLoaderCallbacks callback = new MediaLoaderCallbacks(getLoaderManager());
            if (selectVideo) {
                callback.loadMedia("video", this);
            }else if (selectImage) {
                callback.loadMedia("picture", this);
            }
        }
    }

    /**
     * On Android M and later, a missing read-storage grant triggers a request with code 3 and
     * returns false. loadMedia then does nothing until onRequestPermissionsResult calls it again.
     */
    private boolean checkStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
       @NonNull String permissions[], @NonNull int[] grantResults) {
        // Code 3 comes from checkStoragePermission, and a denial closes the screen. Code 4 comes
        // from takePicture, and a denial only shows a toast.
        switch (requestCode) {
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    loadMedia();
                }else{
                    ToastUtil.showToastRes(this, R.string.open_external_hint);
                    finish();
                }
                break;
            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        openCamera();
                }else{
                    ToastUtil.showToastRes(this, R.string.open_camera_failed_tip);
                }
                break;
        }
    }

    /**
     * Creates a .jpg in the DCIM directory and passes it to the camera app as a FileProvider
     * content URI with read/write grant flags. It then waits for request code 1. A toast is shown
     * when no camera app resolves or no DCIM directory exists.
     */
    public void openCamera(){
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if(captureIntent.resolveActivity(getPackageManager()) != null) {
            File dir = StorageUtils.getDcimDir();
            if (dir != null) {
                captureFile = StorageUtils.createFile(dir.getPath(), null, ".jpg");
                Uri uri = FileProvider.getUriForFile(AppContext.getInstance().getApplicationContext(),
                        "com.mimeria.myxx.FileProvider", captureFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(captureIntent, 1);
            } else {
                ToastUtil.showToastRes(this, R.string.alert_no_external_sd);
            }
        }else{
            ToastUtil.showToastRes(this, R.string.alert_no_camera);
        }
    }

    /**
     * 点击下一步按钮
     */
    public void onNextStepClick(View view){
        // The button does nothing below the minimum. Otherwise the current list, which may be
        // empty, is returned as the result and the screen closes.
        int count = getSelectedCount();
        if (count < minSelectCount) {//不能小于所需最小张数
            return;
        }

        if (selectedImages == null)
            selectedImages = new ArrayList<>();

        Intent intent = new Intent();
        intent.putStringArrayListExtra(
                "selected_image_list",
                (ArrayList<String>)selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            // On a successful capture the photo is rotated upright before it is selected or
            // returned. On cancel, the file created in openCamera is deleted.
            case 1:
                if(resultCode == RESULT_OK){
                    processCapturedPhoto();
                    notifyMediaScanner();
                }else{
                    FileUtils.deleteFile(captureFile);
                }
                break;
            // A successful recording result from RecordVideoActivity is passed straight through to
            // this screen's caller.
            case 2:
                if(resultCode == RESULT_OK){//录制好视频返回
                    setResult(resultCode, data);
                    finish();
                }
                break;
            // A preview result closes this screen only when it carries a true
            // "video_preview_result". Otherwise the user stays on the picker.
            case 1104:
                if(resultCode == RESULT_OK
                        && data.getBooleanExtra("video_preview_result", false)){
                    //外部选择好视频返回
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Reads the EXIF orientation and rewrites the file in place with the rotated bitmap's bytes.
     * The file is left untouched when rotation yields no bitmap.
     */
    private void processCapturedPhoto() {
        if(FileUtils.isFile(captureFile)){
            String filePath = captureFile.getAbsolutePath();
            int orientation = ImageUtils.getExifOrientation(filePath);
            Bitmap thumbBitmap = ImageUtils.rotateImage(filePath, orientation);
            if (thumbBitmap != null) {
                FileUtils.writeBytes(captureFile, ImageUtils.bitmapToBytes(thumbBitmap));
            }
        }
    }

    /**
     * The captured photo goes through the same path as a tapped picture. In multi-select mode it
     * joins the selection. Otherwise previewMedia returns it at once and finishes. A scan
     * broadcast then makes the new file visible in the gallery. Any exception here is ignored.
     */
    private void notifyMediaScanner(){
        try {
            if (FileUtils.isFile(captureFile)) {
                String filePath = captureFile.getAbsolutePath();
                if(isSelectable("picture")){//多选时加入选中列表，单张选择直接返回
                    selectMedia(filePath);
                }else{
                    previewMedia(filePath);
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(captureFile)));
            }
        }catch (Exception e){}
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is updated before anything else, because onTitleClick relies on it.
        currentPage = position;
        titleBar.setTitleText(pagerAdapter.getPageTitle(position));

        // Page 1 exists only in mixed mode, where it is the picture page. The first visit shows a
        // loading dialog that onMediaLoaded dismisses, and starts the picture load.
        if(position == 1){
            if(!albumLoaded) {
                progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
                ToastUtil.showDialog(progressDialog);
                MediaLoaderCallbacks loaderCallback = new MediaLoaderCallbacks(getLoaderManager());
                loaderCallback.loadMedia("picture", this);
                albumLoaded = true;
            }
            showAlbumArrow();
        }else{
            hideAlbumArrow();
        }

        // In multi-select mode the bottom bar confirms, so the title button is hidden. Otherwise
        // the button is enabled only once the selected count reaches the minimum.
        if(isSelectable(pagerAdapter.getMediaType(position)) && !isMultiSelect()){
            titleBar.setRightVisibility(View.VISIBLE);
            //少于要求需要选择的张数（默认大于1）
            titleBar.setRightButtonEnabled(getSelectedCount() >= minSelectCount);
        }else {
            titleBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * 显示相册目录箭头
     */
    private void showAlbumArrow() {
        // The arrow view is created once and attached to the title. Later calls only swap its
        // icon, until hideAlbumArrow drops it.
        if(arrowView == null){
            arrowView = new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(13), DensityUtil.dp2px(8));
            params.leftMargin = DensityUtil.dp2px(6);
            arrowView.setLayoutParams(params);
            titleBar.setTitleRightView(arrowView);
        }

        arrowView.setImageResource(albumFolded ?
                R.drawable.image_album_fold_icon : R.drawable.image_album_unfold_icon);
    }

    /**
     * 隐藏相册目录箭头
     */
    private void hideAlbumArrow() {
        if(arrowView != null){
            // The folded flag is reset together with the view, so that a newly created arrow
            // starts with the unfold icon.
            albumFolded = false;
            titleBar.removeTitleView(arrowView);
            arrowView = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void takePicture() {
        // Taking a photo counts as adding a selection, so the maximum is checked before any camera
        // permission prompt.
        if (!canSelectMore()) 
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                // Code 4 brings the user back through onRequestPermissionsResult, which opens the
                // camera if the grant is given.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
                return;
            }
        }

        openCamera();
    }

    @Override
    public void recordVideo() {
        // Video is single-choice and cannot be mixed with pictures. When any picture is selected,
        // the user must first confirm clearing the selection.
        if (getSelectedCount() != 0) {//如果有已选择项则先提示是否要清除当前已选数据
            showVideoConfirm(null);
            return;
        }

        //请求勿扰权限
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android N and later, recording requires notification-policy access. Without it, the
        // settings screen is opened and recording is not started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !notificationManager.isNotificationPolicyAccessGranted()) {
            ToastUtil.showToastText(this, "请打开\"勿扰\"权限");
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            return;
        }

        //开始录制
        Intent recordIntent = new Intent(this, RecordVideoActivity.class);
        recordIntent.putExtra("video_min_record_time", videoMinRecordTime);
        startActivityForResult(recordIntent, 2);
    }

    @Override
    public boolean canSelectMore() {
        // For example, with maxSelectCount 9 and 9 paths selected, this shows the max-count toast
        // and returns false.
        if (getSelectedCount() >= maxSelectCount) {
            ToastUtil.showToastText(this, getString(R.string.select_image_max_count, maxSelectCount));
            return false;
        }
        return true;
    }

    @Override
    public void previewMedia(String filePath) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }

        selectedImages.add(filePath);
        Intent preview = new Intent();
        preview.putStringArrayListExtra("selected_image_list",
                (ArrayList<String>)selectedImages);
        setResult(RESULT_OK, preview);
        finish();
    }

    @Override
    public void clickVideo(String filePath) {
        // With nothing selected, the video opens in preview under request code 1104. Otherwise the
        // user is asked to clear the pictures first.
        if (getSelectedCount() == 0) {//如果有已选择项则先提示是否要清除当前已选数据
            ActivityNavigator.openPreviewVideo(this, filePath, false, 1104);
        }else{
            showVideoConfirm(filePath);
        }
    }

    /**
     * 获取选中数
     */
    private int getSelectedCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    /**
     * On confirm, the selection is cleared and the picture page is refreshed. The original action
     * is then retried. Because the count is now zero, the retry goes straight through. A null or
     * empty path means recordVideo, anything else means clickVideo.
     */
    private void showVideoConfirm(final String filePath) {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.select_video_confirm_message)
        .setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //选择视频仅支持单选
                    selectedImages.clear();
                    pagerAdapter.notifyTypeChanged("picture");
                    titleBar.setRightButtonEnabled(false);

                    //调用视频录制或选中回调
                    if(TextUtils.isEmpty(filePath)) {
                        recordVideo();
                    }else{
                        clickVideo(filePath);
                    }
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    @Override
    public boolean isSelectable(String item) {
        if("picture".equals(item)){
            // Pictures are multi-selectable when more than one may be picked or when
            // "extra_select_in_live" is set. Videos are never multi-selectable.
            return maxSelectCount > 1 || selectInLive;
        }
        return false;
    }

    @Override
    public void selectMedia(String item) {
        if(selectedImages == null){
            selectedImages = new ArrayList<>();
        }
        selectedImages.add(item);
        int count = selectedImages.size();
        if (bottomBar != null) {
            updateSelectedCount(count);
        }else {
            // Below the minimum the count is drawn gray. For example, min 3 after the first pick
            // shows "下一步(1)" in gray, with the button disabled.
            if(count < minSelectCount){
                int color = getResources().getColor(R.color.gray_d6);
                titleBar.setRightTextColored(String.format("下一步(%s)", count), color);
            }else{
                if (selectInLive) {//图片直播添图片不需要显示数字
                    titleBar.setRightButtonEnabled(true);
                    return;
                }
                titleBar.setRightButtonText(String.format("下一步(%s)", count));
            }
            titleBar.setRightButtonEnabled(count >= minSelectCount);
        }
    }

    @Override
    public void unselectMedia(String item) {
        // Only the first equal path is removed. The labels are then updated the same way as in
        // selectMedia, falling back to the plain label at zero.
        if (selectedImages != null && selectedImages.contains(item)) {
            selectedImages.remove(item);
            int count = selectedImages.size();
            if (bottomBar != null) {
                updateSelectedCount(count);
            }else {
                titleBar.setRightButtonEnabled(count >= minSelectCount);
                if(count > 0){
                    titleBar.setRightButtonText(String.format("下一步(%s)", count));
                }else{
                    titleBar.setRightButtonText("下一步");
                }
            }
        }
    }

    @Override
    public boolean isSelected(String item) {
        return selectedImages != null && selectedImages.contains(item);
    }

    @Override
    public void toggleMedia(String item) {
        ActivityNavigator.openPicture(this, item);
    }

    @Override
    public void onMediaLoaded(String type, List<MediaInfo> mediaList) {
        // Every picture load regroups the albums. The popup, if it already exists, gets the new
        // map, so the list and the album folders stay in step.
        if ("picture".equals(type)) {
            albumMap = new MediaGrouper(mediaList).getGroups();
            if(albumPopup != null){
                albumPopup.setAlbums(albumMap);
            }
        }
        fillMediaList(type, mediaList);
        ToastUtil.dismissDialog(progressDialog);
    }

    /**
     * Replaces the list for a type in place. An empty MediaInfo marked selected goes at index 0,
     * so loaded items start at index 1. The type must already be a key in mediaByType.
     */
    private void fillMediaList(String type, List<MediaInfo> mediaList){
        List<MediaInfo> mediaItems = mediaByType.get(type);
        mediaItems.clear();

        MediaInfo info = new MediaInfo();
        info.selected = true;
        mediaItems.add(info);
        mediaItems.addAll(mediaList);
        pagerAdapter.notifyTypeChanged(type);
    }

    public void onTitleClick(View v){
        // The popup opens only on the picture page. In mixed mode that means page 1, and
        // video-only mode has no albums.
        if(selectVideo && selectImage && currentPage != 1){
            return;
        }
        if(selectVideo && !selectImage){
            return;
        }

        //点击相册列表
        if (albumPopup == null) {
            albumPopup = new AlbumPopup(this, albumMap);
            albumPopup.setListener(this);
            albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    albumFolded = false;
                    showAlbumArrow();
                }
            });
        }

        // The popup is placed just under the title view, lower when a subtitle is shown. For
        // example, a view at y=100 with height 48 and no subtitle gives a y offset of 148 +
        // dp2px(1).
        int[] loc = ViewUtil.getLocationInWindow(v);
        int height = v.getHeight();
        if(TextUtils.isEmpty(subTitle)){
            height += DensityUtil.dp2px(1);
        }else{
            height += DensityUtil.dp2px(14);
        }
        albumPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, height + loc[1]);
        // The flag and arrow are set after showing. The dismiss listener resets them when the
        // popup closes.
        albumFolded = true;
        showAlbumArrow();
    }

    @Override
    public void onAlbumSelected(String album, List<MediaInfo> mediaList) {
        // Choosing an album shows only that album's pictures, with the album name as the title,
        // through the same fill path as a full load.
        titleBar.setTitleText(album);
        fillMediaList("picture", mediaList);
    }
}
