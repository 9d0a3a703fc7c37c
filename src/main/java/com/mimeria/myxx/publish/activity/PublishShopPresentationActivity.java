/*
 * Lets a shop owner compose a presentation as a list of entries (a title, then pictures and videos
 * with optional captions) shown in a RecyclerView, then flattens that list into a publish model
 * and submits it through PublishManager. onCreate reads the shop id and any existing presentation
 * from the intent, seeds the list with the title and placeholder entries, and turns the existing
 * media into entries. The items list is shared with the adapter, so each change to it is followed
 * by a notify call. imageCount and videoCount track how many picture and video entries exist and
 * gate the add buttons and validation. Picker results arrive in onActivityResult. Publish and
 * preview both rebuild and validate the model, and a confirmed preview comes back as request code
 * 0 and publishes directly.
 */
package com.mimeria.myxx.publish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.mall.activity.ShopPresentationActivity;
import com.mimeria.myxx.mall.adapter.ApplyShopPresentationAdapter;
import com.mimeria.myxx.mall.adapter.entry.BaseEntry;
import com.mimeria.myxx.mall.adapter.entry.DetailEntry;
import com.mimeria.myxx.mall.adapter.entry.LabeledEntry;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.listener.NoOpPublishListener;
import com.mimeria.myxx.publish.model.ShopPresentationPublishModel;
import com.mimeria.myxx.publish.task.ShopPresentationPublishTask;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;

import java.util.LinkedList;
import java.util.List;

/**
 * Editor for a shop presentation. The list always starts with the title item, followed by image
 * and video items, each with an optional caption. An entry's type field holds its type, not
 * its list index: 0 title, 1 placeholder, 2 image, 3 video.
 */
public class PublishShopPresentationActivity extends ForegroundTrackingActivity implements
        ItemClickListener, ItemTextListener {
    /**
     * Must be positive or the screen finishes. It is also copied into
     * publishModel.presentationType.
     */
    private int shopId;
    /**
     * Existing presentation to edit. When it is null, the editor starts empty.
     */
    private ShopPresentationModel presentation;

    /**
     * Rebuilt from items on every publish or preview, so it never holds stale edits.
     */
    private ShopPresentationPublishModel publishModel;
    private BaseRecyclerView recyclerView;
    private ApplyShopPresentationAdapter adapter;

    /**
     * Always kept at index 0. onItemTextChanged and buildPublishModel rely on that.
     */
    private LabeledEntry titleItem;
    /**
     * Shown only while the list holds nothing but the title.
     */
    private BaseEntry placeholderItem;
    private final int titleType = 0;
    private final int placeholderType = 1;
    /**
     * The picker is asked only for the remaining slots. With 12 images already added, it may
     * return at most 18 more.
     */
    private final int maxImageCount = 30;
    private int imageCount = 0;
    private final int maxVideoCount = 1;
    private int videoCount = 0;
    /**
     * The adapter holds this same list, so the list must only change on the main thread and be
     * followed by a notify call.
     */
    private List<BaseEntry> items = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_shop_presentation);

        // finish() inside readIntent does not stop onCreate. The later steps still run, and with
        // presentation left null, loadMedia returns at once.
        readIntent();
        setupRecycler();
        // Must follow setupRecycler, which creates titleItem and placeholderItem.
        loadMedia();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra yields 0, which counts as invalid below.
        shopId = intent.getIntExtra("shop_id", 0);
        if (shopId <= 0) {
            finish();
        } else {
            presentation = intent.getParcelableExtra("shop_presentation");
        }
    }

    private void setupRecycler() {
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(this, R.drawable.divider_white));

        // The adapter gets the items list itself, not a copy, so edits show up only after a notify
        // call.
        adapter = new ApplyShopPresentationAdapter(this, items);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemTextListener(this);
        recyclerView.setAdapter(adapter);

        titleItem = new LabeledEntry();
        titleItem.type = titleType;
        // Title first and placeholder second, so index 0 is always the title.
        items.add(titleItem);
        placeholderItem = new BaseEntry();
        placeholderItem.type = placeholderType;
        items.add(placeholderItem);
        adapter.notifyDataSetChanged();
    }

    private void loadMedia() {
        // With no stored media, the fresh title-plus-placeholder list stays as is.
        if (presentation == null || presentation.medias == null
                || presentation.medias.isEmpty()) {
            return;
        }
        items.remove(placeholderItem);

        List<RemoteMedia> medias = presentation.medias;
        // The first media is taken as the title: its content becomes the label whatever its type.
        titleItem.label = medias.get(0).content;
        for (int i = 1; i < medias.size(); i++) {
            RemoteMedia media = medias.get(i);
            // Text media carry their value in content, while pictures and videos carry it in url.
            String value = media.isText() ? media.content : media.url;
            switch (media.type) {
                case "picture": {
                    DetailEntry entry = new DetailEntry();
                    entry.type = 2;
                    entry.url = value;
                    entry.width = media.width;
                    entry.height = media.height;
                    items.add(entry);
                    imageCount++;
                    break;
                }
                case "video": {
                    DetailEntry entry = new DetailEntry();
                    entry.type = 3;
                    entry.url = value;
                    items.add(entry);
                    videoCount++;
                    break;
                }
                // A text media becomes the caption of the entry added just before it, and the cast
                // expects that entry to be a picture or video. For example, [title, picture A,
                // text "x", video B] gives picture A the caption "x".
                case "text": {
                    DetailEntry entry = (DetailEntry) items.get(items.size() - 1);
                    entry.caption = value;
                    break;
                }
            }
        }

        // Stored media that are only text still bring the placeholder back.
        if (imageCount == 0 && videoCount == 0) {
            // 没有图片和视频时显示占位项
            items.add(placeholderItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 0://预览之后直接发布
                onPublishClick(null);
                break;
            // 1102 carries the picked image paths and 1103 a picked video uri.
            case 1102: {
                List<String> result = data.getStringArrayListExtra("selected_image_list");
                addImages(result);
                break;
            }
            case 1103: {
                String uri = data.getStringExtra("video_uri");
                addVideo(uri);
                break;
            }
        }
    }

    private void addImages(List<String> images) {
        // Removing the placeholder first keeps it from sitting among media. Removing it when it is
        // absent does nothing.
        items.remove(placeholderItem);
        for (String path : images) {
            // Picked images get no width or height, so the published media carry whatever defaults
            // DetailEntry has.
            DetailEntry entry = new DetailEntry();
            entry.type = 2;
            entry.url = path;
            items.add(entry);
        }
        adapter.notifyDataSetChanged();
        // Grows by the number of paths returned, matching the entries just added.
        imageCount += images.size();
    }

    private void addVideo(String video) {
        items.remove(placeholderItem);
        DetailEntry entry = new DetailEntry();
        entry.type = 3;
        entry.url = video;
        items.add(entry);
        adapter.notifyDataSetChanged();
        videoCount++;
    }

    /**
     * The view is null when this is called after a confirmed preview.
     */
    public void onPublishClick(View view) {
        buildPublishModel();
        if (!validateInput()) {
            return;
        }

        ShopPresentationPublishTask task = new ShopPresentationPublishTask(publishModel);
        PublishManager publish = PublishManager.getInstance();
        // 设置发送结果回调接口
        final LoadingDialog progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // The listener is set before submit so the outcome of this task reaches it. On success the
        // screen closes, and on failure it stays open with a toast.
        publish.setListener(new NoOpPublishListener() {
            @Override
            public void onSuccess(String uniqueId, String response) {
                ToastUtil.dismissDialog(progressDialog);
                finish();
            }

            @Override
            public void onFailure(String uniqueId) {
                ToastUtil.dismissDialog(progressDialog);
                ToastUtil.showToastRes(PublishShopPresentationActivity.this, R.string.network_error);
            }
        });
        // 提交发送任务
        ToastUtil.showDialog(progressDialog);
        publish.submit(task);
    }

    private void buildPublishModel() {
        publishModel = new ShopPresentationPublishModel();
        // The shop id travels in the presentationType field.
        publishModel.presentationType = shopId;
        // Entries are flattened in list order, with each caption placed right after its media. For
        // example, [title "T", picture P captioned "c", video V] gives text T, picture P, text c,
        // video V. The placeholder (type 1) matches no case and is skipped.
        for (BaseEntry entry : items) {
            switch (entry.type) {
                case titleType: {
                    LabeledEntry textEntry = (LabeledEntry) entry;
                    RemoteMedia media = new RemoteMedia("text", textEntry.label);
                    publishModel.media.add(media);
                    break;
                }
                case 2: {
                    DetailEntry detailEntry = (DetailEntry) entry;
                    RemoteMedia media = new RemoteMedia("picture", detailEntry.url);
                    media.width = detailEntry.width;
                    media.height = detailEntry.height;
                    publishModel.media.add(media);
                    if (!TextUtils.isEmpty(detailEntry.caption)) {
                        media = new RemoteMedia("text", detailEntry.caption);
                        publishModel.media.add(media);
                    }
                    break;
                }
                case 3: {
                    DetailEntry detailEntry = (DetailEntry) entry;
                    RemoteMedia media = new RemoteMedia("video", detailEntry.url);
                    publishModel.media.add(media);
                    if (!TextUtils.isEmpty(detailEntry.caption)) {
                        media = new RemoteMedia("text", detailEntry.caption);
                        publishModel.media.add(media);
                    }
                    break;
                }
            }
        }
    }

    private boolean validateInput() {
        if (publishModel == null || publishModel.media == null || publishModel.media.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.input_title_toast);
            return false;
        }

        // The first media must be non-empty text, which is the title built from titleItem.
        RemoteMedia headMedia = publishModel.media.get(0);
        if (!headMedia.isText() || TextUtils.isEmpty(headMedia.content)) {
            ToastUtil.showToastRes(this, R.string.input_title_toast);
            return false;
        }

        // At least one picture is required; a video alone does not pass.
        if (imageCount == 0) {
            ToastUtil.showToastText(this, getString(R.string.select_image_min_count, 1));
            return false;
        }
        return true;
    }

    public void onAddImageClick(View view) {
        // Adding stops exactly at the cap. Otherwise the picker is limited to the remaining count.
        if (imageCount == maxImageCount) {
            ToastUtil.showToastText(this, getString(R.string.select_image_max_count, maxImageCount));
        } else {
            ActivityNavigator.openSelectImage(PublishShopPresentationActivity.this,
                    1, maxImageCount - imageCount);
        }
    }

    public void onAddVideoClick(View view) {
        // At most one video; the picker opens only while none is present.
        if (videoCount == maxVideoCount) {
            ToastUtil.showToastText(this, getString(R.string.select_video_max_count, maxVideoCount));
        } else {
            ActivityNavigator.openSelectVideo(this);
        }
    }

    public void onPreviewClick(View view) {
        buildPublishModel();
        // Preview runs the same validation as publish, so a preview that comes back as request
        // code 0 can publish without another check failing on the same input.
        if (!validateInput()) {
            return;
        }

        startPreview();
    }

    private void startPreview() {
        Intent intent = new Intent(this, ShopPresentationActivity.class);
        intent.putExtra("publish_model", publishModel);
        intent.putExtra("preview_mode", true);
        // Request code 0 is the case onActivityResult treats as publish after preview.
        startActivityForResult(intent, 0);
    }

    // ---------------------- 内容编辑相关 ---------------------
    @Override
    public void onItemClick(View view, int type, int position) {
        // The row's button ids decide the action, and position is the entry's index in items.
        switch (view.getId()) {
            case R.id.add_image_hint_view:
                openImagePicker();
                break;
            case R.id.left_button:
                moveItemLeft(position);
                break;
            case R.id.remove_button:
                confirmRemove(position);
                break;
            case R.id.right_button:
                moveItemRight(position);
                break;
        }
    }

    private void openImagePicker() {
        ActivityNavigator.openSelectImage(PublishShopPresentationActivity.this,
                1, maxImageCount);
    }

    private void moveItemLeft(int position) {
        // The entry at position 1 cannot go above the title. Instead, when a picture or video sits
        // at index 2, the two trade places. With only the title and one entry, nothing happens.
        if (position == 1) {
            if (items.size() <= 2) {
                return;
            }
            BaseEntry item = items.get(2);
            if (item.type == 2 || item.type == 3) {
                item = items.remove(1);
                items.add(2, item);
                adapter.notifyItemMoved(1, 2);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // From position 2 onward, the entry swaps with the one above it; for example, position 3
        // becomes 2.
        BaseEntry item = items.remove(position);
        items.add(position - 1, item);
        adapter.notifyItemMoved(position, position - 1);
        // The full refresh after the move rebinds every row, so each row passes its new position
        // in later callbacks.
        adapter.notifyDataSetChanged();
    }

    private void moveItemRight(int position) {
        // The entry swaps with the one below it; for example, position 2 becomes 3.
        BaseEntry item = items.remove(position);
        items.add(position + 1, item);
        adapter.notifyItemMoved(position, position + 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * position is captured when the dialog opens and used as-is when the positive button is
     * pressed.
     */
    private void confirmRemove(final int position) {
        GeneralDialog dialog = new GeneralDialog(this);
        BaseEntry item = items.get(position);
        // A dialog title is set only for picture and video entries.
        switch (item.type) {
            case 2:
                dialog.setTitleRes(R.string.confirm_remove_image_text);
                break;
            case 3:
                dialog.setTitleRes(R.string.confirm_remove_video_text);
                break;
        }
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button removes the entry; any other button leaves the list
                    // unchanged.
                    case DialogInterface.BUTTON_POSITIVE:
                        removeItem(position);
                        break;
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void removeItem(int position) {
        BaseEntry item = items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();

        // The counters follow the removal so the add buttons and the image check in validateInput
        // stay accurate.
        switch (item.type) {
            case 2:
                imageCount--;
                break;
            case 3:
                videoCount--;
                break;
        }

        // When only the title is left, the placeholder comes back.
        if (items.size() == 1) {
            items.add(placeholderItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemTextChanged(EditText editText, CharSequence text, int layoutPosition,
                                  int position) {
        // Position 0 is always the title, so its text goes to the label.
        if (position == 0) {
            LabeledEntry entry = (LabeledEntry) items.get(0);
            entry.label = text.toString();
            return;
        }

        BaseEntry entry = items.get(position);
        // Text changes on entries that are not DetailEntry are ignored.
        if (entry instanceof DetailEntry) {
            DetailEntry detailEntry = (DetailEntry) items.get(position);
            detailEntry.caption = text.toString();
        }
    }
}
