/*
 * Shows the comment list for one post and lets the user act on its comments. On creation it reads
 * the post id, business type, user id and optional comment id from the launching intent, and
 * closes at once if the id or type is missing. It then hands the recycler view a loader: a paging
 * loader for a given comment, or a hot-comment loader. Clicks, deletions and like or reply changes
 * come back through the listener methods, which refresh or remove adapter rows. The bottom panel
 * opens the comment composer, whose result under request code 1204 either clears the draft and
 * closes or restores the draft.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.HotCommentLoader;
import com.mimeria.myxx.comment.list.MessageCommentLoader;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.PagingCommentRecyclerView;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.DetailBottomPanel;

public class CommentListActivity extends ForegroundTrackingActivity implements
    CommentListener, DetailBottomPanel.OnDetailBottomPanelClickListener {
  private PagingCommentRecyclerView recyclerView;
  private DetailBottomPanel bottomPanel;
  
  private int postId;
  private String bizType;
  /**
   * Passed on to the comment menu and the composer; stays zero when the intent has no user id.
   */
  private int userId;
  
  /**
   * Raw draft returned by a cancelled composer, fed back into the composer and the comment menu so
   * unfinished text survives; cleared after a successful post.
   */
  private String rawDraft;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment_list_layout);
    initViews();
    // Runs after initViews, because it configures and loads the recycler view that initViews looks
    // up.
    readIntentExtras();
  }
  
  private void initViews() {
    recyclerView = (PagingCommentRecyclerView) findViewById(R.id.comment_recycler_view);
    recyclerView.setOnCommentOperationListener(this);
    
    bottomPanel = (DetailBottomPanel) findViewById(R.id.input_comment_view);
    bottomPanel.hideAllActions();
    bottomPanel.setOnDetailBottomPanelClickListener(this);
  }
  
  private void readIntentExtras() {
    Intent intent = getIntent();
    postId = intent.getIntExtra("post_id", 0);
    // Zero is the default for a missing extra, so both an absent id and a non-positive id close
    // the screen.
    if (postId <= 0) {
      finish();
    } else {
      bizType = intent.getStringExtra("biz_type");
      if (TextUtils.isEmpty(bizType)) {
        finish();
      } else {
        userId = intent.getIntExtra("user_id", 0);
        boolean jumpToLatest = intent.getBooleanExtra("jump_latest_comment", false);
        recyclerView.setJumpToLatestComment(jumpToLatest);
        int commentId = intent.getIntExtra("comment_id", 0);
        // A positive comment id picks the paging loader with the "new" data type; zero falls
        // through to the hot-comment list.
        if (commentId > 0) {
          loadCommentById(commentId);
        } else {
          loadCommentList();
        }
      }
    }
  }
  
  private void loadCommentById(int commentId) {
    String dataType = "new";
    MessageCommentLoader loader = new MessageCommentLoader(postId, bizType, dataType);
    // The target comment's id is handed to the recycler view as a string together with the loader.
    recyclerView.setPagingDataManager(loader, String.valueOf(commentId));
  }
  
  private void loadCommentList() {
    HotCommentLoader loader = new HotCommentLoader(postId, bizType);
    recyclerView.setDataManager(loader);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1204:
        // OK means the comment was posted: the panel text and raw draft are dropped and this
        // screen closes as well.
        if (resultCode == RESULT_OK) {
          bottomPanel.setCommentInputText(null);
          rawDraft = null;
          finish();
        } else if (resultCode == RESULT_CANCELED) {
          String draft = data.getStringExtra("comment_draft");
          bottomPanel.setCommentInputText(draft);
          rawDraft = data.getStringExtra("comment_raw_draft");
        }
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onAlbumCollectClick() {
    
  }
  
  @Override
  public void onCommentClick() {
    
  }
  
  @Override
  public void onLikeClick() {
  }
  
  @Override
  public void onCommentClick(PostComment comment, int position) {
    // Without a login only the login screen opens; your own comment offers only a delete
    // confirmation, while others get the menu with the saved draft.
    if (!LoginManager.isLoggedIn()) {
      ActivityNavigator.openLogin(this);
    } else if (CommentHelper.isOwnComment(comment)) {
      CommentHelper.confirmDeleteComment(this, postId, bizType, comment, position, this);
    } else {
      CommentHelper.showCommentMenu(
          this, postId, bizType, userId, comment, rawDraft, position, this);
    }
  }
  
  @Override
  public void onCommentSubmitted(PostComment comment, boolean liked) {
  }
  
  @Override
  public void onCommentDeleted(PostComment comment, int position) {
    // Relies on the recycler view's adapter being a CommentListAdapter.
    CommentListAdapter adapter = (CommentListAdapter) recyclerView.getAdapter();
    adapter.removeItem(position);
    // A hot comment is listed again among the latest ones; that row goes as well.
    for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
      if (adapter.getItem(i).id == comment.id) {
        adapter.removeItem(i);
      }
    }
  }
  
  @Override
  public void onLikeChanged(PostComment comment, int position) {
    // Only the row at the given position is redrawn.
    recyclerView.getAdapter().notifyItemChanged(position);
  }
  
  @Override
  public void onReplyExpanded(PostComment comment, int position) {
    recyclerView.getAdapter().notifyItemChanged(position);
  }
  
  @Override
  public void onCommentInputClick() {
    if (!LoginManager.isLoggedIn()) {
      ActivityNavigator.openLogin(this);
    } else {
      // Passes the saved raw draft so text from a cancelled composer is restored.
      ActivityNavigator.openPostComment(this,
          postId, bizType, 0, null, rawDraft, userId, true);
    }
  }
}
