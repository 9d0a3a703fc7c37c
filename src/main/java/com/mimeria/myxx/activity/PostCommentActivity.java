/*
 * Composes a comment on the post named by the intent, or a reply when a reply comment id is given.
 * An optional raw draft in mention markup is parsed into the mentions list and shown with emoji
 * and mention spans. The text watcher may open the user picker and prunes the mentions list as
 * text changes. Picker results arrive in onActivityResult: request 1102 sets the image grid and
 * 1203 adds a mention. Cancel or back returns the draft in both plain and markup form. Post
 * converts the text back to markup and submits it with up to three images through CommentHelper.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.listener.DefaultCommentListener;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.CustomInputPanel;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.ImageGridRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PostCommentActivity extends ForegroundTrackingActivity implements
        CustomInputPanel.InputPanelListener{

    private TitleBar titleBar;
    private CustomEditText editText;
    private ImageGridRecyclerView imageGrid;
    private CustomInputPanel inputPanel;

    private int postId;
    private String postSource;
    /**
     * 0 means a new comment; any other value switches the title and hint to reply mode.
     */
    private int replyCommentId;
    private String replyUserName;
    private String rawDraft;
    private int userId;

    private boolean jumpToCommentList;
    private boolean jumpToLatestComment;

    /**
     * Replaced in readIntent by the mentions parsed from the draft, added to by addMention and
     * pruned by the text watcher; toMarkupString uses it to turn spans back into markup.
     */
    private List<IdNamePair> mentions = new ArrayList<>();

    private LoadingDialog sendingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        readIntent();
        initViews();
    }

    private void readIntent(){
        Intent intent = getIntent();
        postId = intent.getIntExtra("post_id", 0);
        postSource = intent.getStringExtra("biz_type");
        replyCommentId = intent.getIntExtra("reply_comment_id", 0);
        replyUserName = intent.getStringExtra("reply_comment_user_name");
        rawDraft = intent.getStringExtra("comment_raw_draft");
        userId = intent.getIntExtra("user_id", 0);
        // Unless told otherwise, a successful post opens the comment list without jumping to the
        // latest comment.
        jumpToCommentList = intent.getBooleanExtra("jump_comment_list", true);
        jumpToLatestComment = intent.getBooleanExtra("jump_latest_comment", false);

        mentions = MentionUtils.parseMentions(rawDraft);
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        editText = (CustomEditText) findViewById(R.id.edit_text);
        imageGrid = (ImageGridRecyclerView) findViewById(R.id.add_image_recycler_view);
        inputPanel = (CustomInputPanel) findViewById(R.id.input_panel);

        if (replyCommentId == 0){
            titleBar.setTitleText(R.string.post_comment);
            editText.setHint(getString(R.string.comment_input_hint));
        }else{
            titleBar.setTitleText(R.string.reply_comment);
            editText.setHint(getString(R.string.comments_reply_person_format, replyUserName));
        }

        // Send starts enabled only when a draft was prefilled.
        if (!TextUtils.isEmpty(rawDraft)) {
            editText.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(rawDraft)));
            titleBar.setRightButtonEnabled(true);
        }else{
            titleBar.setRightButtonEnabled(false);
        }

        editText.addTextWatcher(textWatcher);

        // Allows between 0 and 3 attached images.
        imageGrid.setSelectCountRange(0, 3);

        inputPanel.setEditText(editText.getEditText());
        inputPanel.setOnCustomInputPanelClickListener(this);
        inputPanel.showAddImage();
    }

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a change whose changeType is 1 opens the picker and enables send; other changes
            // leave send as it is here.
            if (changeType == 1){
                MentionUtils.openPickerOnAt(PostCommentActivity.this, editText.getEditable());
                titleBar.setRightButtonEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With changeType 2 the mentions list is pruned against the edited text, and an empty
            // result disables send.
            if (changeType == 2){
                MentionUtils.removeStaleMentions(s, mentions);
                if (s.length() == 0) {
                    titleBar.setRightButtonEnabled(false);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, leaving images and mentions unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1102:
                    ArrayList<String> list = data.getStringArrayListExtra("selected_image_list");
                    imageGrid.setImageList(list);
                    break;
                case 1203:
                    int userId = data.getIntExtra("user_id", 0);
                    String userName = data.getStringExtra("user_name");
                    addMention(userId, userName);
                    break;
            }
        }
    }

    private void addMention(int userId, String name){
        final IdNamePair mention = new IdNamePair(userId, name);
        mentions.add(mention);

        Editable content = editText.getEditable();
        // The mention is added to the list first, then the edit text content is rebuilt from
        // replaceTrailingMention and set as a whole.
        CharSequence cs = MentionUtils.replaceTrailingMention(content, mention);
        editText.setText(cs);
    }

    @Override
    public void onBackPressed() {
        // Back always behaves like cancel, so the draft is handed back instead of being lost.
        onCancelClick(null);
    }

    public void onCancelClick(View v){
        Intent data = new Intent();

        final String str = editText.getText();
        // The markup form goes back under "comment_raw_draft", the extra readIntent reads, so
        // reopening this screen with it restores the mentions.
        final String rawDraft = MentionUtils.toMarkupString(editText.getEditable(), mentions);

        data.putExtra("comment_draft", str);
        data.putExtra("comment_raw_draft", rawDraft);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    public void onPostCommentClick(View v){
        final String rawStr = MentionUtils.toMarkupString(editText.getEditable(), mentions);

        // The submission starts before the sending dialog is created; the listener closes that
        // dialog on both outcomes.
        CommentHelper.submitCommentWithPictures(postId, postSource, replyCommentId, rawStr,
                imageGrid.getImageList(),
                new DefaultCommentListener() {
                    @Override
                    public void onCommentSubmitted(PostComment comment, boolean isLike) {
                        if (isLike){//评论成功
                            // When isLike is true the comment list may open first, then RESULT_OK
                            // is set and the screen closes.
                            if (jumpToCommentList){
                                ActivityNavigator.openCommentList(PostCommentActivity.this,
                                        postId, postSource, userId, jumpToLatestComment);
                            }
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            // Otherwise send is re-enabled through runOnUiThread so the user can
                            // try again.
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    titleBar.setRightButtonEnabled(true);
                                }
                            });
                        }
                        ToastUtil.dismissDialog(sendingDialog);
                    }
                });

        // Send is disabled while the request is pending, so the same comment cannot be submitted
        // twice from this button.
        titleBar.setRightButtonEnabled(false);

        sendingDialog = new LoadingDialog(this);
        sendingDialog.setMessageResId(R.string.sending);
        ToastUtil.showDialog(sendingDialog);
    }


    /**
     * The panel's @ button does nothing here; mention picking starts from the text watcher
     * instead.
     */
    @Override public void onAtClick() {}

    @Override public void onAddImageClick() {
        imageGrid.launchMediaPicker();
    }

    @Override public void onEmojiSelected(Emoji emoji) {
        editText.setEmojiText(emoji);
    }

    @Override public void onDelete() {
        editText.deleteLastChar();
    }
}
