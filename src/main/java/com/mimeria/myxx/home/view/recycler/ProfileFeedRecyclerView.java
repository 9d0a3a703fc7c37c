/*
 * Shows a vertical list of Post rows fed by a CacheLoader of JianbaoListModel pages, and routes
 * taps on those rows to detail screens, user pages, delete confirmation and invitations.
 * setDataManager attaches this view as the loader's callback and starts a refresh. Each result in
 * onSuccess first clears the refresh and loading indicators; event 1 then replaces the rows, event
 * 2 appends, and both record the returned cursor. handleItemClick is static and public, so any
 * BaseRecyclerView can reuse the routing. It refuses any post whose postId is 0.
 */
package com.mimeria.myxx.home.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.home.adapter.JianbaoAdapter;
import com.mimeria.myxx.home.model.JianbaoListModel;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * 简报列表
 */
public class ProfileFeedRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<JianbaoListModel>,
        ItemClickListener {

    /**
     * These three are protected so subclasses can reach the header, the adapter and the cursor,
     * for instance when overriding replaceItems.
     */
    protected View headerView;
    protected JianbaoAdapter adapter;
    protected String cursor;
    /**
     * Set by setDataManager. onLoadMore calls into it, so paging needs setDataManager to have run
     * first.
     */
    private CacheLoader dataManager;
    /**
     * Passed to trackDetailSource. The default of 0 matches no case, so no source event is sent
     * until setLayoutPage is called.
     */
    private int layoutPage;

    public ProfileFeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        adapter = new JianbaoAdapter(context, new ArrayList<Post>());
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setHeaderView(View view) {
        headerView = view;
        adapter.setHeaderView(view);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setDataManager(CacheLoader<JianbaoListModel> dataManager) {
        // A null loader is ignored, and the current loader, if any, stays attached.
        if (dataManager == null) return;
        showLoading();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    @Override
    public void onSuccess(JianbaoListModel data, int event) {
        // The indicators are cleared for every event, including event values that fall through the
        // switch without changing the rows.
        setRefreshing(false);
        hideLoading();
        switch (event) {
            case 1:
                replaceItems(data);
                break;
            case 2:
                appendItems(data);
                break;
        }
    }

    /**
     * Replaces all rows; an empty jianbaos list sets noMoreData straight away.
     */
    protected void replaceItems(JianbaoListModel data) {
        resetList();
        cursor = data.cursor;
        noMoreData = data.jianbaos.isEmpty();
        adapter.replaceItems(data.jianbaos);
    }

    private void appendItems(JianbaoListModel data) {
        // The cursor is updated on append as well, so it tracks the most recently received page.
        cursor = data.cursor;
        noMoreData = data.jianbaos.isEmpty();
        adapter.addItems(data.jianbaos);
    }

    @Override
    public void onFailure() {
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onError() {
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onItemClick(View v, int eventId, int position) {
        Post jianbao = adapter.getItem(position);
        handleItemClick(this, v, position, jianbao, layoutPage);
    }

    public static void handleItemClick(BaseRecyclerView recyclerView, View v, int position, Post post, int layoutPage) {
        Context context = recyclerView.getContext();
        // A postId of 0 stops all routing, including delete and user links, and shows the
        // publishing_content_click_tip toast instead.
        if (post.postId == 0) {
            ToastUtil.showToastRes(context, R.string.publishing_content_click_tip);
            return;
        }
        switch (v.getId()) {
            // Description, row body and identify_layout open the same detail. comment_count_layout
            // passes an extra true flag to that same call.
            case R.id.description:
            case R.id.jianbao_timeline_item:
                ActivityNavigator.openJianbaoDetail(context, post.postId);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.comment_count_layout:
                ActivityNavigator.openJianbaoDetail(context, post.postId, true);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.identify_layout:
                ActivityNavigator.openJianbaoDetail(context, post.postId);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.user_photo:
            case R.id.user_name:
                ActivityNavigator.openUserHomepageById(context, post.user.id);
                break;
            case R.id.delete:
                // The cast requires the view carrying the delete id to be a TimelineDeleteButton;
                // the list is passed as listener only if it implements OnDeleteListener.
                TimelineDeleteButton deleteButton = (TimelineDeleteButton) v;
                deleteButton.confirmDelete(post, position, recyclerView instanceof TimelineDeleteButton.OnDeleteListener ? (TimelineDeleteButton.OnDeleteListener) recyclerView : null);
                break;
            case R.id.invite_identifier_layout:
                // The invitation screen is keyed by the post's postId, not by a user id.
                ActivityNavigator.openInviteMaster(context, post.postId);
                break;
        }
    }

    /**
     * Maps layoutPage to the nr_detail source tag and, unlike the tracker in FeedRecyclerView,
     * also maps 80 to nr_detail_topic. For example, 101 sends nr_detail_mylike. Unlisted values
     * send nothing.
     */
    private static void trackDetailSource(Context c, int type) {
        switch (type) {
            case 5:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_follow");
                break;
            case 6:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_recommend");
                break;
            case 40:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_personal");
                break;
            case 41:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_shop");
                break;
            case 7:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_section");
                break;
            case 101:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_mylike");
                break;
            case 80:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_topic");
                break;
        }
    }
}
