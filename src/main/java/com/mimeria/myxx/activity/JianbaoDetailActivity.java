/*
 * Shows the detail page of one appraisal post, whose id comes from the launching intent. onCreate
 * shows a loading dialog and calls loadDetail. The response then either builds the full layout
 * through showDetail or falls back to the empty layout, with a no-data or retry view. Several
 * paths call loadDetail again: login success, a successful return from the comment editor, a
 * matching publish broadcast, a result published from the header, and retry. The menu, comment,
 * identify and doubt handlers all read the loaded detail, and handlers that need a user first send
 * a logged-out user to login.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.HomeFeedLoader;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.mall.view.recycle.SearchContentRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ChatValidator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.DetailBottomPanel;
import com.mimeria.myxx.view.JianbaoDetailHeaderView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.RecommendMultiTimelineRecyclerView;
import com.mimeria.myxx.view.tag.HorizontalTagDockView;
import com.mimeria.myxx.view.tag.TagViewFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class JianbaoDetailActivity extends ForegroundTrackingActivity implements LoginManager.LoginListener, ShareAction,
        DetailBottomPanel.OnDetailBottomPanelClickListener, JianbaoDetailHeaderView.ResultPublishListener,
	    BaseRecyclerView.LoadFinishedListener, TagViewFactory.OnTagClickListener
{

	/**
	 * Filled only when the post has categories (see setupViews).
	 */
	private HorizontalTagDockView tagDockView;
	private RecommendMultiTimelineRecyclerView recommendRecyclerView;
	/**
	 * Both lists receive the same headerView in setupViews, but only this one is bound to the feed
	 * loader.
	 */
	private SearchContentRecyclerView improvedRecyclerView;


	/**
	 * Built on the first menu press and reused afterwards, so its actions reflect the post as it
	 * was loaded at that moment.
	 */
	private OperationMenuDialog sharePopup;
	private DetailBottomPanel bottomPanel;

	/**
	 * True while the full detail layout is inflated. The no-data and error states clear it, so the
	 * next successful load inflates the layout again.
	 */
	private boolean contentShown;

	/**
	 * Created once and kept across reloads; setData refreshes it with each new detail.
	 */
	private JianbaoDetailHeaderView headerView;

	private int postId;
	private PostModel detail;
	/**
	 * One-shot flag from the intent. It is cleared after the comment list opens, so later reloads
	 * do not open it again.
	 */
	private boolean showAllComment;
	private List<TagModel> tagModels;
	private HomeFeedLoader timelineManager;

	/**
	 * Raw comment draft returned by a cancelled comment editor. It is passed back on the next
	 * editor launch and cleared after a successful post.
	 */
	private String commentDraft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main_detail_empty_layout);
		initData();

		// Login success and publish broadcasts both lead back to loadDetail; the publish receiver
		// is unregistered in onDestroy.
		LoginManager.getInstance().addListener(this);
		PublishManager.getInstance().registerReceiver(publishReceiver);
	}

	/**
	 * Shown at start, on login success and on retry. It is dismissed by the list's load callbacks
	 * or by the empty, no-data and error paths.
	 */
	private LoadingDialog progressDialog;

	private void initData() {
		Intent intent = getIntent();
		showAllComment = intent.getBooleanExtra("show_all_comment", false);
		// Defaults to -1 when the extra is absent; the request is still sent with that id.
		postId = intent.getIntExtra("post_id", -1);

		progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
		ToastUtil.showDialog(progressDialog);

		loadDetail();
	}


	private void loadDetail() {

		Call<ApiResponse<PostModel>> call = ApiClient.getJianbaoPost(postId);
		call.enqueue(new Callback<ApiResponse<PostModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<PostModel>> call, Response<ApiResponse<PostModel>> response) {
				// Code 200 shows the detail, 3003 shows the no-data view, and any other code or a
				// network failure shows the retry view.
				int errCode = ApiResponseUtil.checkResponse(response);
				if (errCode == 200) {
					detail = response.body().getData();
					showDetail();

					if (showAllComment) {
						showAllComment = false;
						ActivityNavigator.openCommentList(JianbaoDetailActivity.this, postId,
								"jb", detail.user.id);
					}
				} else if (errCode == 3003) {
					showNoDataState();
				} else {
					showErrorState();
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<PostModel>> call, Throwable t) {
				showErrorState();
			}
		});
	}


	/**
	 * The full layout is inflated only when contentShown is false, so a plain reload refreshes the
	 * existing views instead of replacing them.
	 */
	private void showDetail() {
		if (detail != null) {
			if (!contentShown) {
				setContentView(R.layout.activity_jianbao_detail_layout);
				contentShown = true;
			}

			setupViews();
			setupBottomPanel();
		} else {
			// A successful response with no data reveals the empty stub instead. The dialog is
			// dismissed here because no list will load to dismiss it.
			ViewStub layout = (ViewStub) findViewById(R.id.empty_layout);
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			ToastUtil.dismissDialog(progressDialog);
		}
	}

	private void setupViews() {
		tagDockView = (HorizontalTagDockView) findViewById(R.id.dock_tag_layout);

		if (headerView == null) {
			headerView = new JianbaoDetailHeaderView(this);
		}
		// The activity is passed as the ResultPublishListener, so a result published from the
		// header reaches onPublished and reloads the page.
		headerView.setData(detail, this);


        recommendRecyclerView = (RecommendMultiTimelineRecyclerView) findViewById(R.id.recommend_recycler_view);
        recommendRecyclerView.setHeaderView(headerView);
        recommendRecyclerView.setLoadMoreEnabled(true);
        recommendRecyclerView.setOnLoadFinishedListener(this);
        recommendRecyclerView.setRefreshListener(null);
        recommendRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });


        improvedRecyclerView = (SearchContentRecyclerView) findViewById(R.id.recommend_recycler_view_improve);
        improvedRecyclerView.setHeaderView(headerView);
        improvedRecyclerView.setLoadMoreEnabled(true);
        improvedRecyclerView.setOnLoadFinishedListener(this);
        improvedRecyclerView.setRefreshListener(null);
        improvedRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        improvedRecyclerView.setLayoutPage(102);


		bottomPanel = (DetailBottomPanel) findViewById(R.id.bottom_panel);
		bottomPanel.hideLike();

		// Tags are built only when the post has categories: an "all" tag with id 0 first, then
		// each category, with index 0 selected. For example, two categories give three tags with
		// "all" selected. With null or empty categories, the dock is left untouched.
		if (detail.categories != null && !detail.categories.isEmpty()) {
			tagModels = new ArrayList<>();
			TagModel allModel = new TagModel(0, getString(R.string.all));

			tagModels.add(allModel);
			tagModels.addAll(detail.categories);

			tagDockView.clearTags();
			for (TagModel model : tagModels) {
				View v = TagViewFactory.createClickableTag(this, model, this);
				tagDockView.addTag(v);
			}
			tagDockView.setTagSelected(0);
		}
		// A new loader is created on every reload, keyed by the post id taken from the loaded
		// detail.
		timelineManager = new HomeFeedLoader(detail.postId, "jb");
        improvedRecyclerView.bindDataManager(timelineManager, false);
	}

	private void setupBottomPanel() {
		bottomPanel.setCommentCount(detail.commentCount);
		bottomPanel.setOnDetailBottomPanelClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PublishManager.getInstance().unregisterReceiver(publishReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1204 is handled. On OK the detail reloads, which refreshes the comment
		// count, and both drafts are cleared. On cancel, the editor's display draft goes back into
		// the input box and the raw draft is kept for the next launch.
		switch (requestCode) {
			case 1204:
				if (resultCode == RESULT_OK) {
					loadDetail();
					bottomPanel.setCommentInputText(null);
					commentDraft = null;

				} else if (resultCode == RESULT_CANCELED) {
					String content = data.getStringExtra("comment_draft");
					bottomPanel.setCommentInputText(content);
					commentDraft = data.getStringExtra("comment_raw_draft");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Looks up the publish task by the id carried in the broadcast. It acts only on tasks with
	 * publishType 6 whose model type equals the loaded post's postId, and reloads on
	 * "action_publish_success". Broadcasts that arrive before any detail has loaded are ignored.
	 */
	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String publishId = intent.getStringExtra("extra_non_block_publisher_id");
			PublishTask task = PublishManager.getInstance().getTask(publishId);

			if (task != null && task.publishType == 6) {
				JianbaoAppendInfoPublishModel model = (JianbaoAppendInfoPublishModel) task.getModel();
				if (detail == null || model.type != detail.postId) return;

				switch (intent.getAction()) {
					case "action_publish_success":
						loadDetail();
						break;

					default:
						break;
				}
			}
		}
	};


	/**
	 * Does nothing until the detail has loaded.
	 */
	public void onRightPressed(View view) {
		if (detail == null)
			return;

		if (sharePopup == null) {
			int currentUserId = AppPreferences.getCurrentUserId();

            // Options are added in this order: 10; then 11 only when the current user owns the
            // post and its status is 0; then 14 when the author is neither the current user nor in
            // ChatValidator's set; then 12. For example, a non-owner outside the set gets 10, 14,
            // 12.
            List<Integer> shareActions = new ArrayList<>(3);
            shareActions.add(10);
            if (currentUserId == detail.user.id) {
                if(detail.status == 0){
	                shareActions.add(11);
                }
			}

			String userId = String.valueOf(detail.user.id);
			if (!ChatValidator.isCurrentUser(userId) && !ChatValidator.isInSet(userId)) {
				shareActions.add(14);
			}

			shareActions.add(12);

			if ("release".equals("daily")) {
				shareActions.add(19);
				shareActions.add(20);
				shareActions.add(21);
			}


			ShareConfig shareConfig = new ShareConfig(detail.postId, "jb", detail.user.id,
					this, shareActions.toArray(new Integer[0]));

            ShareData shareData = ShareDataFactory.questionShare(detail);

            // When questionShare returns null no popup is built, so the next press tries to build
            // it again.
            if(shareData != null){
                sharePopup = new OperationMenuDialog(this, shareData, shareConfig);
            }
		}

        ToastUtil.showDialog(sharePopup);
	}


	@Override
	public void onLoginSuccess() {
		ToastUtil.showDialog(progressDialog);
		loadDetail();
	}

	@Override
	public void onLoginFailed(int reason) {

	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onAction(int action) {
		// Receives the option chosen in the popup. Codes 11, 19, 20 and 21 start server requests;
		// any other code is ignored here.
		switch (action) {
			case 11:
				deletePost();
				break;

			case 19:
				recommendPost();
				break;

			case 20:
				privilegePost();
				break;

			case 21:
				deleteByAdmin();
				break;

			default:
				break;
		}
	}

	private void deletePost() {
		// On code 200, shows a toast and closes the page. Other codes and network failures are
		// ignored.
		Call<ApiResponse<IdModel>> call = ApiClient.deleteJianbao(detail.postId);
		call.enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
				int errCode = ApiResponseUtil.checkResponse(response);
				if (errCode == 200) {
					ToastUtil.showToastResDuration(JianbaoDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
					finish();
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

			}
		});
	}


	private void recommendPost() {
		// On success only a toast is shown and the page stays open; failures are ignored.
		Call<ApiResponse<IdModel>> call = ApiClient.updatePromoteStatus(detail.postId, "jb");
		call.enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
				int errCode = ApiResponseUtil.checkResponse(response);
				if (errCode == 200) {
					ToastUtil.showToastResDuration(JianbaoDetailActivity.this, R.string.recommend_success, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

			}
		});
	}

	private void privilegePost() {
		// Sends the "down" value for this post's privilege; only success gives feedback.
		Call<ApiResponse<IdModel>> call = ApiClient.updatePrivilege(detail.postId, "jb", "down");
		call.enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
				int errCode = ApiResponseUtil.checkResponse(response);
				if (errCode == 200) {
					ToastUtil.showToastResDuration(JianbaoDetailActivity.this, R.string.privilege_success, Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

			}
		});
	}

	private void deleteByAdmin() {
		// Same closing behaviour as deletePost, but calls a different endpoint.
		Call<ApiResponse<IdModel>> call = ApiClient.deleteSnsPosts(detail.postId, "jb");
		call.enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
				int errCode = ApiResponseUtil.checkResponse(response);
				if (errCode == 200) {
					ToastUtil.showToastResDuration(JianbaoDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
					finish();
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {

			}
		});
	}

	@Override
	public void onCommentInputClick() {
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			// commentDraft lets text from a cancelled edit reappear in the editor.
			ActivityNavigator.openPostComment(JianbaoDetailActivity.this,
					detail.postId, "jb", 0, null, commentDraft, detail.user.id, true);
		}
	}

	@Override
	public void onCommentClick() {
		ActivityNavigator.openCommentList(this, detail.postId, "jb", detail.user.id);
	}

	@Override
	public void onLikeClick() {

	}

	@Override
	public void onAlbumCollectClick() {
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			ActivityNavigator.openAlbumCollectDialog(this, detail.postId, "jb");
		}
	}

	public void onClickUserPhoto(View view) {
		ActivityNavigator.openUserHomepageById(this, detail.user.id);
	}

    public void onAppendMediaRecordClick(View view) {
		// The path is built from the post id and resolved against the server base before opening
		// in a web view.
		String url = String.format("/question/%d/append", detail.postId);
		ActivityNavigator.openWeb(this, ServerUrls.resolveBase(url));

	}

    public void onCommentClick(View view) {
		// Uses the id from the intent, whereas onCommentClick() without arguments uses
		// detail.postId.
		ActivityNavigator.openCommentList(this, postId, "jb", detail.user.id);
	}

	public void onInviteIdentifierClick(View view) {
		ActivityNavigator.openInviteMaster(this, postId);
	}

	/**
	 * The action depends on the header's identify_text label. If it matches i_want_identify, the
	 * identify flow runs. If it matches append_media, the append publisher opens. Any other label
	 * does nothing.
	 */
	public void onIdentifyClick(View view) {
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			String iWantIdentifyStr = getString(R.string.i_want_identify);
			String appendMediaStr = getString(R.string.append_media);
			TextView textView = (TextView) headerView.findViewById(R.id.identify_text);
			String text = textView.getText().toString();

			if (iWantIdentifyStr.equals(text)) {
				// An identifiable post opens the result publisher. Otherwise, unless canIdentifyJianbao()
				// is set, an "auditing" post opens the done page and any other opens the unlock
				// page.
				if (detail.identifiable) {
					ActivityNavigator.openPublishJianbaoResult(this, detail);
				} else {
					if (UserSettingsCache.getInstance().canIdentifyJianbao()) {
						return;
					}

					if ("auditing".equals(detail.auditStatus)) {
						ActivityNavigator.openUnlockIdentifyJianbaoDone(this);
					} else {
						ActivityNavigator.openUnlockIdentifyJianbao(this);
					}
				}
			} else if (appendMediaStr.equals(text)) {
				ActivityNavigator.openPublishJianbaoAppend(this, detail.postId, detail.user.id);
			}
		}
	}

	public void onJianbaoDoubtClick(View view) {
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(this);
		} else {
			// canAppend is sent as text, so the page receives its string form.
			String url = String.format("/question/%d/feedback?userId=%d&canAppend=%s", detail.postId, detail.user.id,
					String.valueOf(detail.canAppend.can));
			ActivityNavigator.openWeb(this, ServerUrls.resolveBase(url));
		}
	}

	@Override
	public void onTagClick(TagModel model) {
		// Opens the category with the tag's id and also records an analytics event.
		ActivityNavigator.openTopicCategoryDetail(this, model.id);
		EventReporter.reportEventWithType(this, "nr", "nr_topic");
	}

	@Override
	public void onDataLoaded(List list) {
		ToastUtil.dismissDialog(progressDialog);
	}

	@Override
	public void onLoadFinished() {
		ToastUtil.dismissDialog(progressDialog);
	}

	@Override
	public void onPublished() {
		loadDetail();
	}


	/**
	 * Resetting contentShown forces the next successful load to inflate the full layout again,
	 * because this empty layout replaced it.
	 */
	private void showNoDataState() {
		contentShown = false;
		setContentView(R.layout.activity_main_detail_empty_layout);
		findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);

		ToastUtil.dismissDialog(progressDialog);
	}

	/**
	 * Same reset as showNoDataState, but it shows the retry view, whose click handler is
	 * onRetryClick.
	 */
	private void showErrorState() {
		contentShown = false;
		setContentView(R.layout.activity_main_detail_empty_layout);
		findViewById(R.id.retry_view).setVisibility(View.VISIBLE);

		ToastUtil.dismissDialog(progressDialog);
	}

	/**
	 * Reloads and shows the loading dialog again; one of the response paths dismisses it.
	 */
	public void onRetryClick(View view) {
		loadDetail();
		ToastUtil.showDialog(progressDialog);
	}
}
