/*
 * Composes a topic post. On start it opens a picker for images or a video and shows the result,
 * then lets the user write a description with mentions and emoji, choose categories and an album,
 * and set a paid-content switch. Picker and selector results all arrive in onActivityResult keyed
 * by request code, and cancelling the first media picker closes the screen. On publish,
 * buildPublishModel turns the fields into a TopicPublishModel and validateInput checks it. The
 * task is then submitted to PublishManager, and the screen opens the latest list and finishes
 * without waiting for any result callback. mentionedUsers is shared by the text watcher, the
 * mention result and the markup conversion.
 */
package com.mimeria.myxx.publish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.mall.view.AppreciateSwitchView;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.publish.task.TopicPublishTask;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.AddTopicCategoryView;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.CustomInputPanel;
import com.mimeria.myxx.view.PublishAlbumCollectView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PublishTopicActivity extends ForegroundTrackingActivity implements CustomInputPanel.InputPanelListener,
        AddImageGridRecyclerView.ImageRemovedListener {
    private TopicPublishModel publishModel;
    /**
     * Set from the first picker result. When it is non-empty it wins over imagePaths in
     * buildPublishModel.
     */
    private String videoPath;
    private ArrayList<String> imagePaths;
    /**
     * 0 means no album. It is sent in sortOrder.
     */
    private int albumId;
    /**
     * A non-empty list picked later takes precedence over specificCategory when building
     * relatedIds.
     */
    private ArrayList<TagModel> topicCategories;
    private TagModel specificCategory;

    private TitleBar titleBar;
    private CustomEditText descriptionEdit;
    private View videoLayout;
    private SimpleDraweeView videoThumbnail;
    private TextView videoDuration;
    private AddImageGridRecyclerView imageGrid;
    private AddTopicCategoryView categoryView;
    private CustomInputPanel inputPanel;
    private AppreciateSwitchView appreciateSwitch;
    private PublishAlbumCollectView albumCollectView;

    /**
     * Appears only as a number in the description hints.
     */
    private final int maxDescriptionLength = 140;
    /**
     * Mentions picked so far. The text watcher prunes them and toMarkupString reads them when the
     * title is built.
     */
    private List<IdNamePair> mentionedUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic_layout);

        initViews();
        initCategory();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        descriptionEdit = (CustomEditText) findViewById(R.id.topic_description);
        videoLayout = findViewById(R.id.video_layout);
        videoThumbnail = (SimpleDraweeView) findViewById(R.id.video_thumbnail);
        videoDuration = (TextView) findViewById(R.id.video_duration);
        imageGrid = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        categoryView = (AddTopicCategoryView) findViewById(R.id.add_topic_category_view);
        inputPanel = (CustomInputPanel) findViewById(R.id.input_panel);

        descriptionEdit.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Change type 1 passes the current text to MentionUtils.openPickerOnAt. Change
                // type 2 passes the edited text and mentionedUsers to removeStaleMentions once
                // editing settles.
                if (changeType == 1) {
                    MentionUtils.openPickerOnAt(PublishTopicActivity.this, descriptionEdit.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeType == 2) {
                    MentionUtils.removeStaleMentions(s, mentionedUsers);
                }
            }
        });

        // The grid accepts 1 to 30 images, the same limits passed to the picker in initCategory.
        imageGrid.setSelectRange(1, 30);
        imageGrid.setOnImageRemovedListener(this);
        inputPanel.setEditText(descriptionEdit.getEditText());
        inputPanel.setOnCustomInputPanelClickListener(this);

        albumCollectView = (PublishAlbumCollectView) findViewById(R.id.album_collect_view);
        appreciateSwitch = (AppreciateSwitchView) findViewById(R.id.appreciate_switch);
        // The switch is hidden for users who cannot pay for content. buildPublishModel checks the
        // same flag, so a hidden switch never sets pinned.
        appreciateSwitch.setVisibility(UserSettingsCache.getInstance().canPaySnsContent() ? View.VISIBLE : View.GONE);
    }

    private void initCategory() {
        // A preset category becomes the selected tag. Otherwise the tag view gets null.
        specificCategory = getIntent().getParcelableExtra("specific_topic_category");
        if (specificCategory != null) {
            categoryView.setSelectedTag(specificCategory);
        } else {
            categoryView.setTags((ArrayList<TagModel>) null);
        }

        // The media picker opens right away, and its result comes back under request code 1101 or
        // 1102.
        ActivityNavigator.openSelectImageOrVideo(this, 1, 30);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1101:
            case 1102:
                // Unlike the other request codes, cancelling this picker closes the whole screen.
                if (resultCode != RESULT_OK) {
                    finish();
                    return;
                }

                // Both extras are read. Whichever is absent is null, and its show method returns
                // early.
                videoPath = data.getStringExtra("video_uri");
                showVideoInfo();
                imagePaths = data.getStringArrayListExtra("selected_image_list");
                showImageInfo();
                break;
            case 1203: {
                if (resultCode == RESULT_OK) {
                    int userId = data.getIntExtra("user_id", 0);
                    String username = data.getStringExtra("user_name");
                    addMention(userId, username);
                }
                break;
            }
            case 1205: {
                if (resultCode == RESULT_OK) {
                    AlbumModel album = data.getParcelableExtra("selected_album");
                    albumCollectView.setAlbumName(album);
                    // A null album resets albumId to 0.
                    albumId = album != null ? album.id : 0;
                }
                break;
            }
            case 1209: {
                if (resultCode == RESULT_OK) {
                    // The returned list replaces any earlier selection.
                    topicCategories = data.getParcelableArrayListExtra("topic_category_list");
                    categoryView.setTags(topicCategories);
                }
                break;
            }
        }
    }

    private void showVideoInfo() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        titleBar.setTitleText(R.string.apply_video_title);
        descriptionEdit.setHint(getString(R.string.input_video_description_hint, maxDescriptionLength));

        videoLayout.setVisibility(View.VISIBLE);
        FrescoUtil.loadImage(videoThumbnail, FileUtils.toUri(videoPath));

        // release runs in finally even if setDataSource throws, and any exception from release
        // itself is swallowed.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time;
        try {
            retriever.setDataSource(videoPath);
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // When no duration metadata is found, the duration label is left unset.
        if (time == null) {
            return;
        }
        // The duration in milliseconds is formatted as minutes and seconds in UTC so no zone
        // offset is added; for example, 95000 becomes "01:35".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        videoDuration.setText(sdf.format(new Date(Long.parseLong(time))));
    }

    private void showImageInfo() {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }

        titleBar.setTitleText(R.string.apply_image_title);
        descriptionEdit.setHint(getString(R.string.input_image_description_hint, maxDescriptionLength));

        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setImageList(imagePaths);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and only the positive button closes the screen.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_publish_message)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_publish, R.color.red_remind_color))
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_text))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    public void onVideoClick(View view) {
        ActivityNavigator.openVideo(this, videoPath, 2,
                null, 0);
    }

    public void onPublishClick(View view) {
        buildPublishModel();

        if (!validateInput()) {
            return;
        }

        PublishManager publish = PublishManager.getInstance();
        TopicPublishTask task = new TopicPublishTask(publishModel);
        // The task is handed off before leaving, and this screen neither shows progress nor
        // listens for the outcome.
        publish.submit(task);

        ActivityNavigator.openLatest(this);
        finish();
    }

    private void buildPublishModel() {
        publishModel = new TopicPublishModel();
        // The title is the description turned into markup using the mentions still listed.
        publishModel.title = MentionUtils.toMarkupString(descriptionEdit.getEditable(),
                mentionedUsers);
        // With a video, content holds its path and tags stays unset. Otherwise tags holds the
        // image paths.
        if (!TextUtils.isEmpty(videoPath)) {
            publishModel.content = videoPath;
        } else {
            publishModel.tags = imagePaths;
        }
        publishModel.pinned = UserSettingsCache.getInstance().canPaySnsContent() &&
                appreciateSwitch.isChecked();

        // Categories with ids 4 and 9 give relatedIds {4, 9}. Failing that, the preset category's
        // id is used alone, and with neither, relatedIds is left unset.
        if (topicCategories != null && !topicCategories.isEmpty()) {
            int relatedIds[] = new int[topicCategories.size()];
            for (int i = 0; i < topicCategories.size(); i++) {
                relatedIds[i] = topicCategories.get(i).id;
            }
            publishModel.relatedIds = relatedIds;
        } else if (specificCategory != null) {
            int[] ids = {specificCategory.id};
            publishModel.relatedIds = ids;
        }

        // The album id is carried in sortOrder.
        publishModel.sortOrder = albumId;
    }

    private boolean validateInput() {
        // The raw description text is checked, not the markup.
        if (TextUtils.isEmpty(descriptionEdit.getText())) {
            ToastUtil.showToastRes(this, R.string.input_description_toast);
            return false;
        }

        // A video path or at least one image is required. With a video set, the check stops before
        // tags is read.
        if (TextUtils.isEmpty(publishModel.content) && publishModel.tags.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.input_image_toast);
            return false;
        }

        return true;
    }

    @Override
    public void onImageRemoved(String imagePath) {
        // Keeps imagePaths in step with the grid so removed images are not published.
        imagePaths.remove(imagePath);
    }

    private void addMention(int userId, String username) {
        // The mention is recorded before the text is rewritten, so toMarkupString can match it
        // later.
        IdNamePair mention = new IdNamePair(userId, username);
        mentionedUsers.add(mention);

        descriptionEdit.setText(MentionUtils.replaceTrailingMention(descriptionEdit.getEditable(), mention));
    }

    /**
     * Required by InputPanelListener. Images come only from the picker opened at start.
     */
    @Override
    public void onAddImageClick() {
        // do nothing
    }

    @Override
    public void onEmojiSelected(Emoji e) {
        descriptionEdit.setEmojiText(e);
    }

    @Override
    public void onDelete() {
        descriptionEdit.deleteLastChar();
    }

    /**
     * Required by InputPanelListener. Mentions reach this screen through request code 1203.
     */
    @Override
    public void onAtClick() {
        // do nothing
    }
}
