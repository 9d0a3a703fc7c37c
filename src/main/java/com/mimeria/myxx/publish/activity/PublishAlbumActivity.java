/*
 * Lets the user create an album or, when started with extra_edit_mode, edit an existing album's
 * name and cover. A picked image (request 1102) is sent to a crop screen that writes into
 * tempImagePath, and the crop result (request 1107) shows the image in the grid and hands an
 * upload to ApplyServiceManager. On the publish click, validateName rebuilds publishModel from the
 * current input. New albums, and edits with a new cover, are submitted as an AlbumPublishTask
 * through PublishManager and answered by publishCallback. Edits without a new cover call
 * ApiClient.updateCollection directly. Whether tempImagePath is empty is the shared state that
 * decides whether a new cover exists; onImageRemoved resets it to null.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.client.ApplyServiceManager;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.listener.NoOpPublishListener;
import com.mimeria.myxx.publish.task.AlbumPublishTask;
import com.mimeria.myxx.publish.model.AlbumPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑专辑（名称和封面）
 */
public class PublishAlbumActivity extends ForegroundTrackingActivity implements AddImageGridRecyclerView.ImageRemovedListener {
    /**
     * Read from the intent in initFromIntent; it picks the onPublishClick branch and what result
     * publishCallback sets.
     */
    private boolean editMode = false;

    //编辑模式专用
    private TitleBar titleBar;
    private TextView coverHintView;
    private TextView descriptionView;
    /**
     * Stays 0 outside edit mode and is copied into every publishModel.
     */
    private int albumId;
    /**
     * Original name, compared with the current input to decide whether an edit without a new cover
     * needs a server call.
     */
    private String albumName;
    /**
     * Original cover, sent back unchanged by updateAlbum when only the name changed.
     */
    private String albumCover;

    private CustomEditText albumNameInput;
    private AddImageGridRecyclerView imageGridView;

    /**
     * Crop output path, set before the crop starts; a non-empty value means a new cover was chosen
     * on this screen.
     */
    private String tempImagePath;
    /**
     * Replaced by buildPublishModel on each validation and after each crop, so it reflects the
     * input at that moment.
     */
    private AlbumPublishModel publishModel;
    private LoadingDialog loadingDialog;

    /**
     * 提交新建专辑后，跳转：
     * - true：我的专辑列表
     * - false：返回上一页面
     */
    private boolean jumpToAlbumList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_album);
        // initViews must run first, because edit mode fills albumNameInput and imageGridView.
        initViews();
        initFromIntent();
    }

    private void initViews() {
        albumNameInput = (CustomEditText) findViewById(R.id.album_name);
        imageGridView = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        imageGridView.setSelectRange(0, 1);
        imageGridView.setOnImageRemovedListener(this);
        loadingDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("extra_edit_mode", false);
        if (editMode) {
            titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setTitleText(R.string.edit_album);
            titleBar.clearRightView();
            coverHintView = (TextView) findViewById(R.id.album_cover_hint);
            coverHintView.setText(R.string.edit_album_cover);
            descriptionView = (TextView) findViewById(R.id.album_description);
            descriptionView.setVisibility(View.GONE);

            albumId = intent.getIntExtra("album_id", 0);
            albumName = intent.getStringExtra("album_name");
            albumNameInput.setText(albumName);

            albumCover = intent.getStringExtra("album_cover");
            ArrayList<String> images = new ArrayList<>();
            // The existing cover becomes the grid's only image while tempImagePath stays null, so
            // an untouched cover is not republished.
            images.add(albumCover);
            imageGridView.setImageList(images);
        }
        // Read in both modes; publishCallback checks it before editMode.
        jumpToAlbumList = intent.getBooleanExtra("jump_my_album_list", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and data is only read for RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1102: {
                    List<String> selected = data.getStringArrayListExtra("selected_image_list");
                    // Only the first selected path is cropped; a missing or empty list does
                    // nothing.
                    if (selected != null && selected.size() > 0) {
                        startCropImage(selected.get(0));
                    }
                }
                break;
                case 1107: {
                    ArrayList<String> newImages = new ArrayList<>(1);
                    newImages.add(tempImagePath);
                    // Replaces whatever the grid showed with the cropped file written to
                    // tempImagePath.
                    imageGridView.setImageList(newImages);

                    // Rebuilt first so coverPath carries the new crop path before the upload is
                    // handed over.
                    buildPublishModel();
                    ApplyServiceManager.getInstance().upload(publishModel);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动裁剪图片的流程
     */
    private void startCropImage(String sourceFile) {
        // Each crop gets a new file, overwriting the previous tempImagePath.
        tempImagePath = StorageUtils.createFile(null, null, ".jpg").getPath();
        Intent intent = ImageUtils.buildCropIntent(sourceFile, tempImagePath, 480, 480);
        // The answer arrives in onActivityResult as request 1107.
        startActivityForResult(intent, 1107);
    }

    @Override
    public void onImageRemoved(String path) {
        // The pending upload is looked up by tempImagePath. Nulling it afterwards makes
        // onPublishClick treat the cover as not replaced.
        UploadTaskManager.getInstance().remove(tempImagePath);
        tempImagePath = null;
    }

    public void onPublishClick(View view) {
        // validateName also rebuilds publishModel, which every branch below reads.
        if (validateName()) {
            // 编辑模式：封面被清空时使用默认封面；选了新封面时走发布流程；否则只在名称改变时更新
            if (!editMode) {
                publishNewAlbum();
            } else {
                List<String> imageList = imageGridView.getImageList();
                // Example: in edit mode the user removes the cover and picks none, so the list is
                // empty and the default cover key is sent.
                if (imageList == null || imageList.size() == 0) {
                    // 使用默认封面
                    updateAlbum("collection_default");
                }
                // 修改封面+名称
                else if (!TextUtils.isEmpty(tempImagePath)) {
                    publishEditedAlbum();
                } else {
                    // 修改名称
                    if (!TextUtils.equals(publishModel.albumName, albumName)) {
                        updateAlbum(albumCover);
                    } else {
                        // No new cover and the same name: nothing is sent, and the screen closes
                        // without setting a result.
                        finish();
                    }
                }
            }
        }
    }

    private boolean validateName() {
        buildPublishModel();
        // Newline-only names count as empty because buildPublishModel strips newlines first.
        if (TextUtils.isEmpty(publishModel.albumName)) {
            ToastUtil.showToastRes(this, R.string.apply_album_check_failed_no_name);
            return false;
        }
        return true;
    }

    private void buildPublishModel() {
        publishModel = new AlbumPublishModel();
        publishModel.albumId = albumId;
        // Newlines are removed, so "My\nAlbum" is stored as "MyAlbum".
        publishModel.albumName = albumNameInput.getText().replaceAll("\n", "");
        publishModel.coverPath = tempImagePath;
    }

    /**
     * 新建专辑
     */
    private void publishNewAlbum() {
        // Only the new-album path shows the loading dialog; publishCallback dismisses it on either
        // outcome.
        ToastUtil.showDialog(loadingDialog);
        PublishManager manager = PublishManager.getInstance();
        AlbumPublishTask publishTask = new AlbumPublishTask(publishModel);
        // publishCallback is registered before the task is submitted.
        manager.setListener(publishCallback);
        manager.submit(publishTask);
    }

    /**
     * 修改已存在的专辑封面和名称
     */
    private void publishEditedAlbum() {
        PublishManager manager = PublishManager.getInstance();
        AlbumPublishTask publishTask = new AlbumPublishTask(publishModel);
        manager.setListener(publishCallback);
        manager.submit(publishTask);
    }

    /**
     * cover is either the original albumCover or "collection_default".
     */
    private void updateAlbum(String cover) {
        Call<ApiResponse<IdModel>> call = ApiClient.updateCollection(albumId,
                publishModel.albumName, cover);
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                // A code other than 200 is routed to onFailure with a null throwable, so both
                // outcomes show network_error and close the screen.
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                ToastUtil.showToastRes(PublishAlbumActivity.this, R.string.network_error);
                finish();
            }
        });
    }

    /**
     * Shared by publishNewAlbum and publishEditedAlbum.
     */
    private NoOpPublishListener publishCallback = new NoOpPublishListener() {
        @Override
        public void onSuccess(String uniqueId, String topicId) {
            // Checked first, so when set, no result is returned even in edit mode.
            if (jumpToAlbumList) {
                // 跳转至我的专辑列表
                ActivityNavigator.openMyAlbumList(PublishAlbumActivity.this);
            } else if (editMode) {
                setResult(RESULT_OK);
            } else {
                // 把发布模型带回上一页面
                Intent intent = new Intent();
                // Returns the model last built by validateName, with the name and coverPath.
                intent.putExtra("publish_model", publishModel);
                setResult(RESULT_OK, intent);
            }
            finish();
            // The dialog is dismissed after finish is requested.
            ToastUtil.dismissDialog(loadingDialog);
        }

        @Override
        public void onFailure(String uniqueId) {
            ToastUtil.showToastRes(PublishAlbumActivity.this, R.string.network_error);
            finish();
            ToastUtil.dismissDialog(loadingDialog);
        }
    };
}
