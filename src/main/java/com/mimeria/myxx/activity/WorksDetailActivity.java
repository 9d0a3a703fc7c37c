/*
 * Shows one contest work identified by the "post_id" extra. It opens on a placeholder layout with
 * a loading dialog and fetches the work. On success it swaps to the detail layout, looks up the
 * views and binds the author, title, pictures, follow state, comment header, bottom panel and
 * comment list. The loaded work is held in one field that the follow, like and comment-delete
 * callbacks change in place before re-binding the affected views. A result for request code 1204
 * either reloads the work or restores a comment draft, and the owner's overflow menu routes delete
 * through onAction.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.NoPagingCommentRecyclerView;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ContestEntry;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.DetailBottomPanel;
import com.mimeria.myxx.view.FollowView;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.MultiImageGridView;
import com.mimeria.myxx.view.recycler.adapter.ImageAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WorksDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener,
        CommentListener, ItemClickListener, ShareAction,
        DetailBottomPanel.OnDetailBottomPanelClickListener, FollowView.OnFollowChangeListener {

    /**
     * Id read from the intent and used for loading, deleting, liking, and by the comment loader
     * and helpers.
     */
    private int postId;
    /**
     * Null until the first successful load; the handlers that read it are reached through views of
     * the detail layout, which is set up in the same success step.
     */
    private ContestEntry works;
    /**
     * Gallery URLs built in bindPictures, in the same order as the grid's items, so a clicked
     * position can be passed straight to the gallery.
     */
    private ArrayList<String> pictureUrls;
    /**
     * Raw comment draft handed back with a cancelled result and passed to the next comment
     * composer or comment menu; cleared after an OK result.
     */
    private String rawDraft;
    private LoadingDialog progressDialog;

    private UserPhotoView userPhoto;
    private TextView userNameView;
    private TextView userTitleView;
    private FollowView followView;
    private MultiImageGridView imageGridView;

    private TextView titleView;
    private TextView prizeView;

    private TextView commentCountView;
    private View commentEmptyView;
    private NoPagingCommentRecyclerView commentRecyclerView;

    private View loadAllCommentView;
    private TextView loadCommentCountView;

    private DetailBottomPanel bottomPanel;

    /**
     * Built on the first menu click and reused afterwards.
     */
    private OperationMenuDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder shown during the fetch; the detail layout replaces it only after a
        // successful response.
        setContentView(R.layout.activity_common_detail_empty_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        parseIntentAndLoad();
    }

    /**
     * Must run after setContentView with the detail layout, since each lookup searches the current
     * content view.
     */
    private void initViews() {
        userPhoto = (UserPhotoView) findViewById(R.id.user_photo);
        userNameView = (TextView) findViewById(R.id.user_name);
        userTitleView = (TextView) findViewById(R.id.user_title);
        followView = (FollowView) findViewById(R.id.follow_user);
        imageGridView = (MultiImageGridView) findViewById(R.id.multi_image_grid_view);

        titleView = (TextView) findViewById(R.id.works_title_view);
        prizeView = (TextView) findViewById(R.id.works_prize_view);

        commentCountView = (TextView) findViewById(R.id.comment_count_view);
        commentEmptyView = findViewById(R.id.comment_empty_view);

        loadAllCommentView = findViewById(R.id.load_all_comment);
        loadCommentCountView = (TextView) findViewById(R.id.load_comment_count_view);

        userPhoto.setOnClickListener(this);
        followView.setOnClickListener(this);

        bottomPanel = (DetailBottomPanel) findViewById(R.id.bottom_panel);
        bottomPanel.hideAlbumCollect();
        commentRecyclerView = (NoPagingCommentRecyclerView) findViewById(R.id.comment_recycler_view);
        commentRecyclerView.setOnCommentOperationListener(this);

    }

    private void parseIntentAndLoad() {
        postId = getIntent().getIntExtra("post_id", 0);
        // A missing extra yields the default 0, so the activity closes without fetching anything.
        if (postId <= 0) {
            finish();
        } else {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(progressDialog);
            loadWorks();
        }
    }

    private void loadWorks() {
        ApiClient.getWork(postId).enqueue(new Callback<ApiResponse<ContestEntry>>() {

            @Override
            public void onResponse(Call<ApiResponse<ContestEntry>> call, Response<ApiResponse<ContestEntry>> response) {
                // success
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    // The layout is swapped before initViews so the lookups find the detail views,
                    // and works is set before any bind step reads it; a reload after posting a
                    // comment repeats this whole sequence, rebuilding the views.
                    setContentView(R.layout.activity_works_detail_layout);
                    initViews();
                    works = response.body().getData();
                    bindData();
                    bindBottomPanel();
                    bindCommentList();
                    ToastUtil.dismissDialog(progressDialog);
                } else {
                    // A non-200 result is treated like a network failure, with a null throwable,
                    // so both paths show the empty state and dismiss the dialog.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ContestEntry>> call, Throwable t) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.empty_layout);
                // findViewById returns null if the current layout has no view with this id.
                if (viewStub != null)
                    viewStub.setVisibility(View.VISIBLE);
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Binds the header area only; the bottom panel and the comment list are bound separately by
     * the load callback.
     */
    public void bindData() {
        bindUser();
        bindTitle();
        bindPictures();
        bindFollow();
        bindComments();
    }

    private void bindUser() {
        UserModel user = works.user;
        userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        userNameView.setText(user.name);
        userTitleView.setText(user.title);
    }

    private void bindPictures() {

        List<String> pictures = works.pictures;
        // A null or empty list skips the grid and leaves pictureUrls as it was.
        if (null != pictures && 0 != pictures.size()) {
            List<RemoteMedia> media = new ArrayList<>(pictures.size());
            pictureUrls = new ArrayList<>(pictures.size());
            for (String picture : pictures) {
                // The gallery gets 750 thumbnail URLs while the grid items keep the stored picture
                // values, each tagged "picture".
                pictureUrls.add(QiniuImageUtil.getThumbnail750Path(picture));
                media.add(new RemoteMedia("picture", picture));
            }
            ImageAdapter imageAdapter = new ImageAdapter(this, media);
            imageAdapter.setOnItemClickListener(this);
            imageGridView.setAdapter(imageAdapter);
        }
    }

    private void bindTitle() {
        titleView.setText(works.title);
        // TextUtils.isEmpty is true for null as well as "", so a missing prize hides the view.
        if (TextUtils.isEmpty(works.prize)) {
            prizeView.setVisibility(View.GONE);
        } else {
            prizeView.setVisibility(View.VISIBLE);
            prizeView.setText(works.prize);
        }
    }

    private void bindFollow() {
        UserModel user = works.user;
        // The author viewing their own work gets INVISIBLE rather than GONE, which keeps the
        // button's space in the layout.
        if (user.id == AppPreferences.getCurrentUserId()) {
            followView.setVisibility(View.INVISIBLE);
        } else {
            followView.setFollow(user.isFollowed);
        }
    }

    /**
     * Example: 3 comments give the counted header, hide the empty view and keep the load-all link
     * gone; 8 comments also show the link with 8, since it appears only above 5.
     */
    public void bindComments() {
        if (works.commentCount > 0) {
            commentCountView.setText(getString(R.string.comment_count_text, works.commentCount));
        } else {
            commentCountView.setText(getString(R.string.comment));
        }

        // A negative count takes the plain header and this else branch, with the link hidden.
        if (0 == works.commentCount) {
            commentEmptyView.setVisibility(View.VISIBLE);
            loadAllCommentView.setVisibility(View.GONE);
        } else {
            commentEmptyView.setVisibility(View.GONE);
            loadAllCommentView.setVisibility(works.commentCount > 5 ? View.VISIBLE : View.GONE);
            loadCommentCountView.setText(getString(R.string.load_all_comment, works.commentCount));
        }

    }

    @SuppressWarnings("unused")
    public void onLoadAllCommentClick(View v) {
        // Opens the full comment list for this work, passing an empty string and the author id.
        ActivityNavigator.openCommentList(WorksDetailActivity.this, works.id, "", works.user.id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:
                ActivityNavigator.openUserHomepageById(this, works.user.id);
                break;
            case R.id.follow_user:
                // Logged-out users are sent to login; otherwise the request matches the current
                // follow state and the result returns through onFollowChanged.
                if (!LoginManager.isLoggedIn()) {
                    ActivityNavigator.openLogin(this);
                } else {
                    UserModel user = works.user;
                    if (user.isFollowed) {
                        followView.unfollow(user.id, this);
                    } else {
                        followView.follow(user.id, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onFollowChanged(boolean success) {
        // The local flag and button flip only on success, so a failed request leaves the shown
        // state unchanged.
        if (success) {
            UserModel user = works.user;
            if (user.isFollowed) {
                user.isFollowed = false;
                followView.setFollow(false);
            } else {
                user.isFollowed = true;
                followView.setFollow(true);
            }
        }
    }

    @Override
    public void onItemClick(View v, int row, int position) {
        // position indexes pictureUrls, which bindPictures fills in the same order as the grid's
        // items.
        ActivityNavigator.openPictureGallery(this, pictureUrls, position);
    }

    private void bindBottomPanel() {
        // Called again after a like changes, so it must read everything from works; it also
        // re-sets the listener each time.
        bottomPanel.setCommentCount(works.commentCount);
        bottomPanel.updateLike(works.liked, works.likeCount);
        bottomPanel.setOnDetailBottomPanelClickListener(this);
    }

    private void bindCommentList() {
        // A new loader is attached on each successful load, including the reload after a comment
        // is posted.
        CommentLoader commentLoader = new CommentLoader(postId, "", "score", null);
        commentRecyclerView.setDataManager(commentLoader);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // An OK result reloads the work and clears both the input text and rawDraft; a
            // cancelled result restores the shown draft from "comment_draft" and keeps
            // "comment_raw_draft" for later composer and menu opens. Any other result code is
            // ignored.
            case 1204:
                if (Activity.RESULT_OK == resultCode) {
                    loadWorks();
                    bottomPanel.setCommentInputText(null);
                    rawDraft = null;
                } else if (Activity.RESULT_CANCELED == resultCode) {
                    String draft = data.getStringExtra("comment_draft");
                    bottomPanel.setCommentInputText(draft);
                    rawDraft = data.getStringExtra("comment_raw_draft");
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onMenuClick(View v) {
        // Menu 11 is offered only when the viewer wrote the work, and selecting it reaches
        // deleteWorks through onAction; 12 is always added. The share data is computed once, on
        // the first click.
        if (null == shareDialog) {
            final int currentUserId = AppPreferences.getCurrentUserId();
            List<Integer> menus = new ArrayList<>(2);
            if (works.user.id == currentUserId) {
                menus.add(11);
            }
            menus.add(12);
            ShareConfig shareConfig = new ShareConfig(0, "", works.user.id, this, menus.toArray(new Integer[0]));
            shareDialog = new OperationMenuDialog(this,
                    ShareDataFactory.worksDetailShare(works, postId), shareConfig);
        }
        ToastUtil.showDialog(shareDialog);
    }

    @Override
    public void onCommentClick(PostComment comment, int position) {
        // Own comments go straight to a delete confirmation; others get the comment menu, which
        // also receives rawDraft.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else if (CommentHelper.isOwnComment(comment)) {
            CommentHelper.confirmDeleteComment(this,
                    postId, "", comment, position, this);
        } else {
            CommentHelper.showCommentMenu(
                    this, postId, "", works.user.id, comment, rawDraft, position, this);
        }
    }


    @Override
    public void onCommentSubmitted(PostComment comment, boolean like) {
        // Do nothing
    }

    @Override
    public void onCommentDeleted(PostComment comment, int position) {
        // Keeps the header in step by decrementing the local count and re-binding it before the
        // row is removed from the adapter at the reported position.
        works.commentCount--;
        bindComments();
        CommentListAdapter adapter = (CommentListAdapter) commentRecyclerView.getAdapter();
        adapter.removeItem(position);
    }

    @Override
    public void onLikeChanged(PostComment comment, int position) {
        // Redraws just the affected row.
        commentRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onReplyExpanded(PostComment comment, int position) {
        commentRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onAction(int menuId) {
        // Only menu id 11 is handled here; other ids are ignored.
        switch (menuId) {
            case 11:
                deleteWorks();
                break;
        }
    }

    private void deleteWorks() {
        ApiClient.deleteWork(postId).enqueue(new Callback<ApiResponse<IdModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                // Only a 200 result shows the toast and closes the screen; other results and
                // failures leave the screen open without a message.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(WorksDetailActivity.this, R.string.toast_delete_success,
                            Toast.LENGTH_LONG);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onAlbumCollectClick() {
        // Do nothing
    }

    @Override
    public void onCommentInputClick() {
        // Opens the comment composer for this work with the saved raw draft and the author id.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            ActivityNavigator.openPostComment(this, works.id,
                    "", 0, null, rawDraft, works.user.id, true);
        }
    }

    @Override
    public void onCommentClick() {
        ActivityNavigator.openCommentList(this, works.id, "", works.user.id);
    }

    @Override
    public void onLikeClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            Call<ApiResponse<IdModel>> likeCall;
            // The request follows the current liked flag, and the flag and count change only after
            // a 200 response; e.g. liked false with 4 likes sends a like and becomes liked with 5,
            // then the panel is re-bound.
            if (works.liked) {
                likeCall = ApiClient.unlikeTarget(postId, "");
            } else {
                likeCall = ApiClient.likeTarget(postId, "");
            }

            likeCall.enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        if (works.liked) {
                            works.liked = false;
                            works.likeCount--;
                        } else {
                            works.liked = true;
                            works.likeCount++;
                        }
                        bindBottomPanel();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

                }
            });

        }
    }
}
