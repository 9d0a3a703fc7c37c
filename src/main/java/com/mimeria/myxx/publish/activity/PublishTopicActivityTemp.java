/*
 * Lets the user write a topic post made of text plus either picked images or one video, optionally
 * tied to a channel, and hands it to PublishManager as a TopicPublishTask. launch stores a task in
 * the static pendingPublish and sets an edit flag. onCreate binds the views, then readIntent
 * either refills the screen from that task's model or reads the channel, category and picker flags
 * from the intent and opens a picker. Results for pickers, mentions, albums and categories come
 * back through onActivityResult and update the screen's fields. On publish, collectModel copies
 * that state into publishModel, validateInput checks the text and media, and the task is submitted
 * before the screen closes.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.channel.activity.PublishSelectChannelActivity;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.channel.view.ChannelPublishDialog;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.model.TopicPublishModel;
import com.mimeria.myxx.publish.task.TopicPublishTask;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.KeyboardUtil;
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

/**
 * Serves as the input panel's listener for emoji and delete, and as the image grid's removal
 * listener, so both widgets report back to this screen.
 */
public class PublishTopicActivityTemp extends ForegroundTrackingActivity implements CustomInputPanel.InputPanelListener, AddImageGridRecyclerView.ImageRemovedListener {
    private TitleBar titleBar;
    private CustomEditText descriptionEdit;
    private View videoLayout;
    private SimpleDraweeView videoThumbnail;
    private TextView videoDuration;
    private AddImageGridRecyclerView imageGrid;
    private CustomInputPanel inputPanel;
    private PublishAlbumCollectView albumCollectView;
    private LinearLayout appreciateLayout;
    private CheckBox appreciateCheckBox;
    /**
     * Bound by ButterKnife in onCreate, not in initViews; its selected state shows whether a
     * channel is set.
     */
    @BindView(R.id.tv_channel_name)
    TextView mTvChannelName;
    /**
     * Paths of the chosen images; collectModel ignores this list when videoPath is non-empty.
     */
    private List<String> imagePaths;
    /**
     * Album picked through the album picker, or 0 when none was picked or the result held no
     * album; it is written into publishModel.sortOrder.
     */
    private int albumId;
    /**
     * Ends up true only when the edit extra is set and pendingPublish is non-null; in every other
     * case readIntent forces it to false.
     */
    private boolean editMode;
    /**
     * Static hand-off, because the task is not put into the Intent: launch sets it before the
     * screen starts, and publish, a non-edit start and onDestroy clear it.
     */
    public static TopicPublishTask pendingPublish;
    /**
     * Text limit used when an image post is restored in edit mode; restored video posts get 140
     * instead.
     */
    private final int maxLength = 1000;
    /**
     * Users added through the mention picker; toMarkupString uses them to encode mentions, and
     * afterTextChanged prunes them with removeStaleMentions.
     */
    private List<IdNamePair> mentionUsers = new ArrayList<>();
    /*** 已经选定的主题分类*/
    private TagModel topicCategory;
    /*** 选择了多个主题分类*/
    private ArrayList<TagModel> topicCategories;
    /**
     * Comes from the intent or the channel picker; while it is null and the screen is not in edit
     * mode, onPublishClick shows the channel dialog.
     */
    private ChannelModel.ChannelDescModel channelDesc;
    private boolean publishing = false;//是否正在上传(策略:阻止多次发布主题)
    /**
     * Created on the first showChannelDialog and reused after that.
     */
    private ChannelPublishDialog channelDialog;

    /**
     * To reopen a post for editing, pass editMode true together with a non-null task, because
     * readIntent uses the task only when both are set.
     */
    public static void launch(Context context, boolean editMode, TopicPublishTask task) {
        pendingPublish = task;
        Intent intent = new Intent(context, PublishTopicActivityTemp.class);
        intent.putExtra("com.mimeria.myxx.publish.activity.PublishTopicActivityTemp.EDIT", editMode);
        context.startActivity(intent);
    }

    /**
     * A non-empty path makes this a video post, and the video takes precedence over images in
     * collectModel.
     */
    private String videoPath;
    /**
     * Holds the edit task's model in edit mode; for a new post it stays null until the first
     * collectModel and is then reused on later attempts.
     */
    private TopicPublishModel publishModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic_layout_temp2);
        // Has to run before readIntent, which writes to mTvChannelName.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews because it fills those views and may start a picker.
        readIntent();

    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        descriptionEdit = (CustomEditText) findViewById(R.id.topic_description);
        videoLayout = findViewById(R.id.video_layout);
        videoThumbnail = (SimpleDraweeView) findViewById(R.id.video_thumbnail);
        videoDuration = (TextView) findViewById(R.id.video_duration);
        imageGrid = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        inputPanel = (CustomInputPanel) findViewById(R.id.input_panel);
        // When changeType is 1, the current text goes to MentionUtils.openPickerOnAt, and when it
        // is 2, removeStaleMentions prunes mentionUsers; after every change the cursor is moved to
        // the end.
        descriptionEdit.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changeType == 1) {
                    MentionUtils.openPickerOnAt(PublishTopicActivityTemp.this, descriptionEdit.getText());
                }
                descriptionEdit.moveCursorToEnd();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeType == 2) {
                    MentionUtils.removeStaleMentions(s, mentionUsers);
                }
            }
        });
        // Allows 1 to 30 images, the same range readIntent passes to the image picker.
        imageGrid.setSelectRange(1, 30);
        imageGrid.setOnImageRemovedListener(this);
        // The grid's add button returns under 1108; cancelling that picker keeps the screen open,
        // unlike 1102.
        imageGrid.setAddImageRequestCodeType(1108);
        // Emoji and delete actions from the panel act on the inner EditText of descriptionEdit.
        inputPanel.setEditText(descriptionEdit.getEditText());
        inputPanel.setOnCustomInputPanelClickListener(this);

        albumCollectView = (PublishAlbumCollectView) findViewById(R.id.album_collect_view);
        appreciateLayout = (LinearLayout) findViewById(R.id.ll_appreciate);
        appreciateCheckBox = (CheckBox) findViewById(R.id.checkbox);
    }

    private void readIntent() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("com.mimeria.myxx.publish.activity.PublishTopicActivityTemp.EDIT", false);

        // If either the flag or the task is missing, the screen acts as a new post and any
        // leftover static task is dropped.
        if (editMode && pendingPublish != null) {
            publishModel = (TopicPublishModel) pendingPublish.getModel();
            fillFromModel();
        } else {
            pendingPublish = null;
            editMode = false;
            // collectModel uses this single category only when no category list came back under
            // 1209.
            topicCategory = intent.getParcelableExtra("specific_topic_category");
            channelDesc = intent.getParcelableExtra("publish_with_channel");
            if (channelDesc != null) {
                mTvChannelName.setSelected(true);
                mTvChannelName.setText(channelDesc.channelName);
            } else {
                mTvChannelName.setSelected(false);
                mTvChannelName.setText("未选择版块");
            }
            boolean selectImage = intent.getBooleanExtra("select_image", false);
            boolean selectVideo = intent.getBooleanExtra("select_video", false);
            // Falls back to 140 characters when the intent has no limit.
            descriptionEdit.setMaxLength(intent.getIntExtra("text_max_length", 140));

            // When both flags are set the image picker wins, and when neither is set no picker
            // opens.
            if (selectImage) {
                // The result arrives under 1102, and cancelling it finishes the screen.
                ActivityNavigator.openSelectImage(this, 1, 30);
            } else if (selectVideo) {
                ActivityNavigator.openSelectVideo(this);
            }
        }
    }

    /**
     * Maps the stored model back onto the screen: link becomes the channel label, title the text,
     * content the video path and tags the image paths. A non-empty content selects the video
     * layout, and the image tags are then ignored.
     */
    public void fillFromModel() {
        mTvChannelName.setSelected(true);
        mTvChannelName.setText(publishModel.link);
        descriptionEdit.setText(publishModel.title);
        if (!TextUtils.isEmpty(publishModel.content)) {
            descriptionEdit.setMaxLength(140);
            videoPath = publishModel.content;
            showVideo();
        } else if (publishModel.tags != null && !publishModel.tags.isEmpty()) {
            descriptionEdit.setMaxLength(maxLength);
            imagePaths = publishModel.tags;
            showImages();
        }
        KeyboardUtil.hideKeyboard(descriptionEdit.getEditText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case 1102: {// 选择图片
                if (resultCode == RESULT_OK) {
                    // Replaces the earlier selection instead of appending to it; 1108 does the
                    // same.
                    imagePaths = intent.getStringArrayListExtra("selected_image_list");
                    showImages();
                } else {
                    finish();
                }
                break;
            }
            case 1108: {// 添加图片
                if (resultCode == RESULT_OK) {
                    imagePaths = intent.getStringArrayListExtra("selected_image_list");
                    showImages();
                }
                break;
            }
            case 1103: {// 选择视频
                if (resultCode == RESULT_OK) {
                    videoPath = intent.getStringExtra("video_uri");
                    showVideo();
                } else {
                    finish();
                }
                break;
            }
            case 1203: {//@功能的Intent协定
                if (resultCode == RESULT_OK) {
                    // Falls back to 0 when the result carries no user id.
                    int follower = intent.getIntExtra("user_id", 0);
                    String name = intent.getStringExtra("user_name");
                    insertMention(follower, name);
                }
                break;
            }
            case 1205: {// 选择专辑
                if (resultCode == RESULT_OK) {
                    AlbumModel albumModel = intent.getParcelableExtra("selected_album");
                    albumCollectView.setAlbumName(albumModel);
                    // A result with no album resets albumId to 0.
                    albumId = albumModel != null ? albumModel.id : 0;
                }
                break;
            }
            case 1209: {// 选择主题分类
                if (resultCode == RESULT_OK) {
                    // Takes precedence over the single topicCategory, but only if publishModel has
                    // not yet been created.
                    topicCategories = intent.getParcelableArrayListExtra("topic_category_list");
                }
                break;
            }
        }
    }

    private void showVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            titleBar.setTitleText(R.string.apply_video_title);
            videoLayout.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(videoThumbnail, FileUtils.toUri(videoPath));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // Reads the duration metadata straight from the file path.
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Errors from release are swallowed so the duration can still be shown.
            try {
                retriever.release();
            } catch (Exception e) {
            }
            // Without duration metadata the duration label keeps its previous text.
            if (duration == null) {
                return;
            }
            // Formats milliseconds as minutes:seconds in UTC so the device time zone adds no
            // offset, so "95000" shows 01:35. Because only minutes and seconds are printed, an
            // hour or more wraps around: 3725000 shows 02:05.
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            videoDuration.setText(sdf.format(new Date(Long.parseLong(duration))));
        }
    }

    private void showImages() {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            titleBar.setTitleText(R.string.apply_image_title);
            imageGrid.setVisibility(View.VISIBLE);
            // The cast needs imagePaths to be an ArrayList at runtime; any other list type throws
            // ClassCastException.
            imageGrid.setImageList((ArrayList<String>) imagePaths);
        }
    }

    @Override
    public void onBackPressed() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_publish_message).
                setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_publish, R.color.red_remind_color)).
                setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_text)).
                setOnButtonClickListener(new DialogInterface.OnClickListener() {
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
        ActivityNavigator.openVideo(this, videoPath, 2, null, 0);
    }

    /**
     * A new post with no channel first shows the channel dialog, where the user can continue
     * without a channel or pick one; edit mode always publishes directly.
     */
    public void onPublishClick(View view) {
        if (channelDesc == null && !editMode) {
            showChannelDialog();
        } else {
            publish();
        }
    }

    /**
     * The order matters: collectModel fills publishModel before validateInput reads its media.
     * Edit mode resets and resubmits the same pendingPublish, whose model is publishModel and was
     * just updated in place; a new post wraps publishModel in a fresh task.
     */
    private void publish() {
        if (!publishing) {
            collectModel();
            if (validateInput()) {
                TopicPublishTask publishTask;
                if (editMode) {
                    publishTask = pendingPublish;
                    publishTask.reset();
                } else {
                    publishTask = new TopicPublishTask(publishModel);
                }
                PublishManager.getInstance().submit(publishTask);
                // Clearing the task keeps onDestroy and the next launch from seeing it, and
                // publishing blocks a second submit before finish takes effect.
                pendingPublish = null;
                publishing = true;
                ActivityNavigator.openMainScreenFollow(this);
                finish();
            }
        }
    }

    /**
     * The listener is set again on every show, the dialog is anchored to titleBar, and the
     * keyboard is hidden.
     */
    private void showChannelDialog() {
        if (channelDialog == null) {
            channelDialog = new ChannelPublishDialog(this);
        }
        channelDialog.setListener(new ChannelPublishDialog.PublishDialogListener() {
            @Override
            public void onContinuePublish() {
                publish();
            }

            @Override
            public void onSelectChannel() {
                selectChannel();
            }
        });
        channelDialog.showDimmed(this, titleBar);
        KeyboardUtil.hideActivityKeyboard(this);
    }

    /**
     * The callback only stores the channel and updates the label; the user has to tap publish
     * again.
     */
    private void selectChannel() {
        ActivityNavigator.openPublishSelectChannel(this, new PublishSelectChannelActivity.OnChannelPickListener() {
            @Override
            public void onChannelPicked(ChannelModel.ChannelDescModel channel) {
                channelDesc = channel;
                mTvChannelName.setSelected(true);
                mTvChannelName.setText(channelDesc.channelName);
            }
        });
    }

    /**
     * Category ids are computed only when publishModel is first created, and the list wins over
     * the single category; categories with ids 5 and 8 give relatedIds [5, 8]. Later calls only
     * refresh the text, media, album and channel fields.
     */
    private void collectModel() {
        if (publishModel == null) {
            publishModel = new TopicPublishModel();
            if (topicCategories != null && !topicCategories.isEmpty()) {
                int[] relatedIds = new int[topicCategories.size()];
                for (int i = 0; i < topicCategories.size(); i++) {
                    relatedIds[i] = topicCategories.get(i).id;
                }
                publishModel.relatedIds = relatedIds;
            } else if (topicCategory != null) {
                int[] relatedIds = new int[1];
                relatedIds[0] = topicCategory.id;
                publishModel.relatedIds = relatedIds;
            }
        }
        publishModel.title = MentionUtils.toMarkupString(descriptionEdit.getEditable(), mentionUsers);
        // When a video is set, tags are left unchanged instead of being cleared.
        if (!TextUtils.isEmpty(videoPath)) {
            publishModel.content = videoPath;
        } else {
            publishModel.tags = imagePaths;
        }
        // pinned is always true here, and sortOrder carries the selected albumId.
        publishModel.pinned = true;
        publishModel.sortOrder = albumId;

        // Without a channel, status and link keep their earlier values, which in edit mode are
        // those of the original model.
        if (channelDesc != null) {
            publishModel.status = channelDesc.channelId;
            publishModel.link = channelDesc.channelName;
        }
    }

    /**
     * The text check reads the raw editor text, not the markup title; the media check reads
     * publishModel, so this has to run after collectModel.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(descriptionEdit.getText())) {
            ToastUtil.showToastRes(PublishTopicActivityTemp.this, R.string.input_description_toast);
            return false;
        }
        if (TextUtils.isEmpty(publishModel.content) && (publishModel.tags == null || publishModel.tags.isEmpty())) {
            ToastUtil.showToastRes(PublishTopicActivityTemp.this, R.string.input_image_toast);
            return false;
        }
        return true;
    }

    @Override
    public void onImageRemoved(String path) {
        // Removes the first equal entry, so that image no longer reaches publishModel.tags.
        imagePaths.remove(path);
    }

    /**
     * The pair is recorded first so toMarkupString can encode it later; the text is then replaced
     * with the result of replaceTrailingMention.
     */
    private void insertMention(int userId, String userName) {
        IdNamePair idNamePair = new IdNamePair(userId, userName);
        mentionUsers.add(idNamePair);
        descriptionEdit.setText(MentionUtils.replaceTrailingMention(descriptionEdit.getEditable(), idNamePair));
    }

    @Override
    public void onAddImageClick() {

    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        descriptionEdit.setEmojiText(emoji);
    }

    @Override
    public void onDelete() {
        descriptionEdit.deleteLastChar();
    }

    @Override
    public void onAtClick() {

    }

    @Override
    protected void onDestroy() {
        pendingPublish = null;
        super.onDestroy();
        publishing = false;
    }

    @OnClick({R.id.ll_appreciate, R.id.rl_select_channel_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_appreciate:
                appreciateCheckBox.setChecked(!appreciateCheckBox.isChecked());
                break;
            case R.id.rl_select_channel_bottom:
                selectChannel();

        }
    }
}
