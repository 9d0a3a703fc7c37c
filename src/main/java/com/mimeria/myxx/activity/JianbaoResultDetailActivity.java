/*
 * Loads one appraisal result by id and shows it, starting from the placeholder layout with a
 * loading dialog up. When loadDetail succeeds it inflates the detail layout once, tracked by
 * contentShown, and fills the header and the bottom panel. Otherwise it restores the placeholder
 * with a no-data view or a retry view. The fetched detail is shared by the menu, comment, collect
 * and delete handlers; the bottom-panel listener is set only inside showDetail, after detail is
 * assigned. A LoginManager listener from onCreate to onDestroy reloads the detail after a login,
 * and a RESULT_OK for request 1204 also reloads it.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.share.ShareAction;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.DetailBottomPanel;
import com.mimeria.myxx.view.JianbaoResultHeaderView;
import com.mimeria.myxx.view.tag.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One appraisal result (an answer to a jianbao request): the request's media and text, the
 * appraiser's verdict, appreciations and the first comments. Extras "post_id" (the result id) and
 * "show_all_comment". Starts on the placeholder layout like JianbaoDetailActivity.
 */
public class JianbaoResultDetailActivity extends ForegroundTrackingActivity implements LoginManager.LoginListener,
        ShareAction, DetailBottomPanel.OnDetailBottomPanelClickListener, TagViewFactory.OnTagClickListener {

    /**
     * -1 when the extra is missing; the request is still sent with that id.
     */
    private int resultId;
    /**
     * Used only once: it is cleared on the first successful load, so later reloads do not reopen
     * the comment list.
     */
    private boolean showAllComment;
    private JianbaoResultDetailModel detail;
    /**
     * True while the detail layout is inflated, so a reload refills the existing header and panel
     * instead of inflating again.
     */
    private boolean contentShown;
    private JianbaoResultHeaderView headerView;
    private DetailBottomPanel bottomPanel;
    private LoadingDialog progressDialog;
    /**
     * The raw draft returned with a cancelled comment, passed back on the next openPostComment so
     * the unfinished text is kept.
     */
    private String commentDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_detail_empty_layout);
        resultId = getIntent().getIntExtra("post_id", -1);
        showAllComment = getIntent().getBooleanExtra("show_all_comment", false);
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // The dialog is up before the request, and every response and failure path dismisses it.
        ToastUtil.showDialog(progressDialog);
        loadDetail();
        // Registered after the first request is sent and removed in onDestroy; a login in that
        // time triggers another load through onLoginSuccess.
        LoginManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
    }

    private void loadDetail() {
        ApiClient.getAppraisalResult(resultId).enqueue(new Callback<ApiResponse<JianbaoResultDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<JianbaoResultDetailModel>> call, Response<ApiResponse<JianbaoResultDetailModel>> response) {
                // A 200 with data shows the detail, 3003 shows the no-data view, and any other
                // code shows retry; a network failure also shows retry.
                int errCode = ApiResponseUtil.checkResponse(response);
                ToastUtil.dismissDialog(progressDialog);
                // A 200 whose data is null falls through to the retry view.
                if (errCode == 200 && response.body().getData() != null) {
                    detail = response.body().getData();
                    showDetail();
                    if (showAllComment) {
                        // Cleared before opening the list, so a reload after a login or a new
                        // comment leaves the user on this screen.
                        showAllComment = false;
                        onCommentClick();
                    }
                } else if (errCode == 3003) {
                    showEmptyState(R.id.no_data_view);
                } else {
                    showEmptyState(R.id.retry_view);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JianbaoResultDetailModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
                showEmptyState(R.id.retry_view);
            }
        });
    }

    private void showDetail() {
        if (!contentShown) {
            // showEmptyState resets contentShown, so a success that follows an error inflates the
            // detail layout again, with a new header view.
            setContentView(R.layout.activity_jianbao_result_detail_layout);
            contentShown = true;
            headerView = new JianbaoResultHeaderView(this);
            ((android.view.ViewGroup) findViewById(R.id.header_container)).addView(headerView);
            bottomPanel = (DetailBottomPanel) findViewById(R.id.bottom_panel);
            // Results have no like action: the like control is hidden, and onLikeClick does
            // nothing.
            bottomPanel.hideLike();
            bottomPanel.setOnDetailBottomPanelClickListener(this);
        }
        headerView.setData(detail);
        bottomPanel.setCommentCount(detail.commentCount);
    }

    private void showEmptyState(int viewId) {
        contentShown = false;
        // Setting contentShown to false first makes the next successful load inflate the detail
        // layout again.
        setContentView(R.layout.activity_main_detail_empty_layout);
        findViewById(viewId).setVisibility(View.VISIBLE);
    }

    public void onRetryClick(View view) {
        // Retry shows the loading dialog again and repeats the same request with the same id.
        ToastUtil.showDialog(progressDialog);
        loadDetail();
    }

    public void onRightPressed(View view) {
        if (detail == null) {
            return;
        }
        // 10 and 12 always; 11 (delete) only on the current user's own result.
        List<Integer> actions = new ArrayList<>(3);
        actions.add(10);
        // Ownership is judged by user id: on the current user's own result the actions are [10,
        // 11, 12], on anyone else's [10, 12].
        if (detail.user != null && detail.user.id == AppPreferences.getCurrentUserId()) {
            actions.add(11);
        }
        actions.add(12);
        ShareData shareData = ShareDataFactory.jianbaoShare(detail);
        // If ShareDataFactory gives no share data, no menu opens.
        if (shareData != null) {
            // "jd" is the type key this screen also passes to the comment, comment list and
            // collect screens.
            ShareConfig config = new ShareConfig(detail.id, "jd", detail.user.id, this, actions.toArray(new Integer[0]));
            ToastUtil.showDialog(new OperationMenuDialog(this, shareData, config));
        }
    }

    @Override
    public void onAction(int action) {
        // Only action 11 is handled here. A 200 shows a long toast and closes the screen; any
        // other code or a network failure leaves the screen open without a message.
        if (action == 11) {
            ApiClient.deleteJianbaoResult(detail.id).enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        ToastUtil.showToastResDuration(JianbaoResultDetailActivity.this, R.string.toast_delete_success, Toast.LENGTH_LONG);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                }
            });
        }
    }

    public void onLoadAllCommentClick(View view) {
        onCommentClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads the detail so the comment count updates, and clears both drafts.
        // Otherwise the display draft returned in data goes back into the input, and the raw draft
        // is kept for the next open.
        if (requestCode == 1204) {
            if (resultCode == RESULT_OK) {
                loadDetail();
                bottomPanel.setCommentInputText(null);
                commentDraft = null;
            } else if (data != null) {
                bottomPanel.setCommentInputText(data.getStringExtra("comment_draft"));
                commentDraft = data.getStringExtra("comment_raw_draft");
            }
        }
    }

    @Override
    public void onCommentInputClick() {
        // A signed-out user is sent to login; onLoginSuccess then reloads the detail.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            // Passes the kept raw draft and the result owner's id to the comment screen.
            ActivityNavigator.openPostComment(this, detail.id, "jd", 0, null, commentDraft, detail.user.id, true);
        }
    }

    @Override
    public void onCommentClick() {
        ActivityNavigator.openCommentList(this, detail.id, "jd", detail.user.id);
    }

    @Override
    public void onLikeClick() {
    }

    @Override
    public void onAlbumCollectClick() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            ActivityNavigator.openAlbumCollectDialog(this, detail.id, "jd");
        }
    }

    @Override
    public void onTagClick(TagModel model) {
        ActivityNavigator.openTopicCategoryDetail(this, model.id);
    }

    @Override
    public void onLoginSuccess() {
        // The detail is fetched again after a login.
        loadDetail();
    }

    @Override
    public void onLoginFailed(int resultCode) {
    }

    @Override
    public void onLogout() {
    }
}
