/*
 * Collects a new jianbao post: a description with @-mentions and emoji, an extra text field, a
 * picked video and image list, an optional album and a channel passed in the launching intent.
 * Picker screens report back through onActivityResult, which stores the video path, image list,
 * album id and mentioned users in fields. Removal callbacks from the grid and the video header
 * clear those fields again. buildPublishModel copies the fields into a fresh JianbaoPublishModel
 * on every call, and both back-press and publish rebuild the model before reading it. Publishing
 * runs validatePublish, whose warning dialogs can set ignore flags and re-enter onPublishClick; it
 * then hands a JianbaoPublishTask to PublishManager and opens the main screen.
 */
package com.mimeria.myxx.publish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.JianbaoPublishTask;
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.AddVideoView;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.CustomInputPanel;
import com.mimeria.myxx.view.PublishAlbumCollectView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives emoji and delete events from the input panel, and removal events from the video header
 * and the image grid, so the stored media fields stay in step with what the views show.
 */
public class PublishJianbaoActivity extends ForegroundTrackingActivity
        implements CustomInputPanel.InputPanelListener, AddVideoView.VideoRemovedListener,
        AddImageGridRecyclerView.ImageRemovedListener {

    private TitleBar titleBar;
    private AddImageGridRecyclerView imageGrid;
    private AddVideoView videoHeader;
    private CustomEditText descriptionView;
    private CustomEditText additionView;
    private CustomInputPanel inputPanel;
    private PublishAlbumCollectView albumCollectView;

    /**
     * Id of the album chosen in the album picker; it is 0 when none is chosen or the picker
     * returns no album, and it is copied into publishModel.status.
     */
    private int albumId;
    /**
     * Path of the picked video, or null after the header reports a removal; it is copied into
     * publishModel.location.
     */
    private String videoUri;
    /**
     * Holds the list returned by the image picker and stays null until images are picked; the
     * grid's removal callback deletes entries from this same list.
     */
    private ArrayList<String> selectedImages;
    private ChannelModel.ChannelDescModel channelDesc;

    private JianbaoPublishModel publishModel;
    /**
     * Users inserted through the mention picker; MentionUtils receives this list both when
     * building the title markup and when pruning mentions after edits.
     */
    private List<IdNamePair> atUserList = new ArrayList<>();

    /**
     * Set when the user chooses to publish despite a warning. The flags stay set for the life of
     * the activity, so a waived warning is not shown again.
     */
    private boolean imageCheckIgnored;
    private boolean titleCheckIgnored;

    /**
     * Makes onPublishClick return early once a task has been handed to PublishManager.
     */
    private boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scheduled before the layout is inflated; the guide opens half a second later through a
        // delayed runnable.
        showGuideIfNeeded();

        setContentView(R.layout.activity_publish_jianbao);
        // Reads the channel before any model is built; if the extra is missing, channelDesc stays
        // null and the model's visibility is left untouched.
        loadChannel();
        initViews();
    }

    private void loadChannel() {
        channelDesc = getIntent().getParcelableExtra("publish_with_channel");
    }

    private void showGuideIfNeeded() {
        // The preference is written only inside the runnable, so it records that the guide was
        // actually opened.
        if (!AppPreferences.isApplyJianbaoGuidePage()) {
            ToastUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.openPublishJianbaoGuide(PublishJianbaoActivity.this);
                    AppPreferences.saveApplyJianbaoGuidePage(true);
                }
            }, 500);

        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Publish stays disabled until the description watcher sees text.
        titleBar.setRightButtonEnabled(false);

        imageGrid = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        imageGrid.setSelectRange(0, 8);
        imageGrid.setOnImageRemovedListener(this);
        imageGrid.setAddMediaType(1);
        videoHeader = new AddVideoView(this);
        videoHeader.setOnVideoRemovedListener(this);
        // The video picker view sits as a header above the image cells of the grid.
        imageGrid.setHeaderView(videoHeader);

        descriptionView = (CustomEditText) findViewById(R.id.input_description_view);
        additionView = (CustomEditText) findViewById(R.id.input_addition_view);
        inputPanel = (CustomInputPanel) findViewById(R.id.input_panel);

        descriptionView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // changeType comes from SimpleTextWatcher; on 1 the mention picker is opened for
                // the description text, and its choice comes back with request code 1203.
                if (changeType == 1) {
                    MentionUtils.openPickerOnAt(PublishJianbaoActivity.this, descriptionView.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On 2, MentionUtils.removeStaleMentions prunes atUserList against the edited text
                // before the title markup is built from it.
                if (changeType == 2) {
                    MentionUtils.removeStaleMentions(editable, atUserList);
                }
                // Runs after every change, so clearing the description disables the publish button
                // again.
                titleBar.setRightButtonEnabled(!descriptionView.getText().isEmpty());
            }
        });

        // The panel's emoji and delete keys act on the description field only.
        inputPanel.setEditText(descriptionView.getEditText());
        inputPanel.setOnCustomInputPanelClickListener(this);

        albumCollectView = (PublishAlbumCollectView)findViewById(R.id.album_collect_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1102:
                    selectedImages = data.getStringArrayListExtra("selected_image_list");
                    imageGrid.setImageList(selectedImages);
                    break;
                case 1103:
                    videoUri = data.getStringExtra("video_uri");
                    videoHeader.setVideoPath(videoUri);
                    break;
                case 1203:
                    addAtUser(data.getIntExtra("user_id", 0),
                            data.getStringExtra("user_name"));
                    break;
                case 1205:
                    AlbumModel album = data.getParcelableExtra("selected_album");
                    albumCollectView.setAlbumName(album);
                    // A null album resets the stored id to 0, which drops the album from the post.
                    albumId = album != null ? album.id : 0;
                    break;
                default:
                    break;
            }
        }
    }

    private void addAtUser(int id, String name) {
        IdNamePair pair = new IdNamePair(id, name);
        atUserList.add(pair);
        // The pair is appended to atUserList first; then MentionUtils rewrites the trailing
        // mention in the description using it.
        descriptionView.setText(MentionUtils.replaceTrailingMention(descriptionView.getEditable(), pair));
    }

    @Override
    public void onBackPressed() {
        // Rebuilt here so the emptiness check sees the current field values.
        buildPublishModel();

        // Leaves at once only when the title markup, the extra text and the image list are all
        // empty; a picked video or album on its own does not bring up the confirm dialog.
        if (TextUtils.isEmpty(publishModel.title) && TextUtils.isEmpty(publishModel.description)
                && (publishModel.imageUrls == null || publishModel.imageUrls.isEmpty())) {
            super.onBackPressed();
        } else {
            GeneralDialog dialog = new GeneralDialog(this);
            dialog.setTitleRes(R.string.cancel_publish_message)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_publish, R.color.red_remind_color))
                    .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_text))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button discards the draft and finishes the
                            // activity; the negative button triggers no action here.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        }
    }

    public void onPublishClick(View v) {
        if (publishing) {
            return;
        }

        buildPublishModel();
        // On failure a warning dialog is shown and nothing is submitted; the dialog's positive
        // button sets an ignore flag and calls back into this method.
        if (validatePublish()) {
            PublishManager.getInstance().submit(new JianbaoPublishTask(publishModel));
            // Set before finish, so a repeated click before the activity closes returns early.
            publishing = true;
            ActivityNavigator.openMainScreenFollow(this);
            finish();
        }
    }

    private void buildPublishModel() {
        publishModel = new JianbaoPublishModel();
        // The title is the description text converted to markup that carries the mentioned users;
        // the additional field becomes the model's description.
        publishModel.title = MentionUtils.toMarkupString(descriptionView.getEditable(), atUserList);
        publishModel.description = additionView.getText();
        publishModel.location = videoUri;
        // The model holds a reference to selectedImages itself, not a copy.
        publishModel.imageUrls = selectedImages;
        publishModel.status = albumId;
        // Without a channel extra, visibility keeps the model's default.
        if (channelDesc != null) {
            publishModel.visibility = channelDesc.channelId;
        }
    }

    private boolean validatePublish() {
        // Worked case: a 4-character title with 2 images and no flags set takes the first branch
        // and shows the combined hint. Once that dialog's positive button sets both flags, the
        // re-entered call passes every branch.
        boolean shortTitle = publishModel.title.length() < 6;
        // A null list counts as too few images; three or more images pass.
        boolean notEnoughImages = publishModel.imageUrls == null || publishModel.imageUrls.size() < 3;

        boolean valid = true;

        // Branch order matters: the combined hint appears only when neither check is waived;
        // otherwise the check that is still active is reported alone.
        if (shortTitle && notEnoughImages && !titleCheckIgnored && !imageCheckIgnored) {
            // title too short & image not enough
            showTitleAndImagesHint();
            valid = false;
        } else if (shortTitle && !titleCheckIgnored) {
            // title too short
            showTitleTooShortHint();
            valid = false;
        } else if (notEnoughImages && !imageCheckIgnored) {
            // image not enough
            showImagesNotEnoughHint();
            valid = false;
        }

        return valid;
    }

    private void showTitleAndImagesHint() {
        showConfirmDialog(R.string.jianbao_title_and_images_hint, R.string.continue_edit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Both flags are set, then onPublishClick runs again with a freshly built
                    // model and now passes validation.
                    titleCheckIgnored = true;
                    imageCheckIgnored = true;
                    onPublishClick(null);
                }
            }
        });
    }

    private void showTitleTooShortHint() {
        showConfirmDialog(R.string.jianbao_title_too_short, R.string.edit_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the title check is waived before publishing is retried.
                    titleCheckIgnored = true;
                    onPublishClick(null);
                }
            }
        });
    }

    private void showImagesNotEnoughHint() {
        showConfirmDialog(R.string.jianbao_images_not_enough, R.string.continue_edit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the image-count check is waived before publishing is retried.
                    imageCheckIgnored = true;
                    onPublishClick(null);
                }
            }
        });
    }

    private void showConfirmDialog(@StringRes int messageId, @StringRes int negativeTextId,
                                   DialogInterface.OnClickListener listener) {
        // Shared by all three warnings: the positive button always reads direct_apply, and the
        // listener treats it as publishing anyway; only the negative label differs per warning.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(messageId)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.direct_apply))
                .setNegativeStyle(new CustomDialog.ButtonStyle(negativeTextId))
                .setOnButtonClickListener(listener);
        ToastUtil.showDialog(dialog);
    }

    @Override
    public void onImageRemoved(String imagePath) {
        // Removes the path from the same list the model will read, so a removed image is not
        // published.
        selectedImages.remove(imagePath);
    }

    @Override
    public void onVideoRemoved() {
        videoUri = null;
    }

    @Override
    public void onAddImageClick() {
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        descriptionView.setEmojiText(emoji);
    }

    @Override
    public void onDelete() {
        descriptionView.deleteLastChar();
    }

    @Override
    public void onAtClick() {
    }

    public void onJianbaoGuideClick(View v) {
        ActivityNavigator.openPublishJianbaoGuide(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy; the flag lives only as long as this instance.
        publishing = false;
    }
}
