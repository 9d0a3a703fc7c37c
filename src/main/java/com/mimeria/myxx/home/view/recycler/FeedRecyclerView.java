/*
 * Shows a vertical list of JianbaoPost rows fed by a CacheLoader of ResultListModel pages, and
 * turns taps on those rows into navigation, like, delete and analytics calls. setDataManager
 * registers this view as the loader's callback and starts a refresh. The loader answers through
 * onSuccess, which replaces the adapter contents on events 0 and 1 and appends on event 2;
 * onFailure and onError only clear the refresh and loading indicators. onLoadMore asks the same
 * loader for more, so setDataManager must run before the list can page. Item taps go through the
 * adapter to the static handleItemClick, and layoutPage picks the source tag that detail and topic
 * events carry.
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
import com.mimeria.myxx.home.adapter.JianbaoResultAdapter;
import com.mimeria.myxx.home.model.ResultListModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.home.view.TimelineDeleteButton;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * 简报列表
 */
public class FeedRecyclerView extends BaseRecyclerView implements CacheLoader.LoadCallback<ResultListModel>,
        ItemClickListener {

    /**
     * Kept only so getHeaderView can hand back what setHeaderView gave the adapter.
     */
    private View headerView;
    private JianbaoResultAdapter adapter;
    /**
     * Paging cursor taken from the latest full replacement of the list.
     */
    private String cursor;
    /**
     * Set by setDataManager; onLoadMore calls into it, so paging relies on setDataManager having
     * run first.
     */
    private CacheLoader<ResultListModel> dataManager;
    /**
     * Screen code passed to trackDetailSource and trackTopicSource. Its default of 0 matches none
     * of their cases, so no source event is reported until setLayoutPage is called.
     */
    private int layoutPage;

    public FeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        // The adapter starts empty with this view as its click listener, so every row tap comes
        // back through onItemClick.
        adapter = new JianbaoResultAdapter(context, new ArrayList<JianbaoPost>());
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

    public void setDataManager(CacheLoader<ResultListModel> dataManager) {
        // A null loader is ignored, leaving any earlier loader and the current rows untouched.
        if (dataManager == null) return;
        showLoading();
        this.dataManager = dataManager;
        // The listener is attached before refresh() so the first result is delivered to this view.
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onLoadMore() {
        // The loader reports the next page back through onSuccess, which appends it on event 2.
        dataManager.load();
    }

    @Override
    public void onItemClick(final View v, int eventId, final int position) {
        JianbaoPost jianbao = adapter.getItem(position);
        handleItemClick(this, v, position, jianbao, layoutPage);
    }

    /**
     * Routes a tap by the clicked view's id, and unlisted ids do nothing. Delete and like pass the
     * list on as their listener only when it implements the matching interface, and pass null
     * otherwise. Example: tapping comment_layout with layoutPage 80 opens the result detail with
     * the extra true flag and reports source nr_detail_topic.
     */
    public static void handleItemClick(BaseRecyclerView recyclerView, final View v, final int position, JianbaoPost post, int layoutPage) {
        Context context = recyclerView.getContext();
        // Read before the switch, though only the photo and name cases use it.
        UserModel user = post.identifier;
        switch (v.getId()) {
            case R.id.jianbao_result_item:
            case R.id.description:
            case R.id.jianbao_content:
            case R.id.comment_count_layout:
                // Body, description, content and comment count all open the underlying jianbao by
                // its postId; the two result layouts below open the result entry itself by
                // post.id.
                ActivityNavigator.openJianbaoDetail(context, post.jianbao.postId);
                trackDetailSource(context, layoutPage);
                break;
            case R.id.jianbao_result_layout:
                ActivityNavigator.openJianbaoResultDetail(context, post.id);
                trackTopicSource(context, layoutPage);
                break;
            case R.id.comment_layout:
                ActivityNavigator.openJianbaoResultDetail(context, post.id, true);
                trackTopicSource(context, layoutPage);
                break;
            case R.id.user_photo:
            case R.id.user_name:
                ActivityNavigator.openUserHomepageById(context, user.id);
                break;
            case R.id.video_play_button:
                // The player takes a ResultModel, so the post's video fields are copied into one
                // first.
                PostModel.ResultModel result = toVideoModel(post);
                ActivityNavigator.openIdentifierVideoPlay(context, result.id, result.identifier.id);
                break;
            case R.id.delete:
                // The cast requires the view carrying the delete id to be a TimelineDeleteButton;
                // any other view type there throws ClassCastException.
                TimelineDeleteButton deleteButton = (TimelineDeleteButton) v;
                deleteButton.confirmDelete(post, position, recyclerView instanceof TimelineDeleteButton.OnDeleteListener ? (TimelineDeleteButton.OnDeleteListener) recyclerView : null);
                break;
            case R.id.like_status_layout:
                JianbaoActions.onLikeClick(v, position, post, recyclerView instanceof JianbaoActions.OnLikeClickListener ? (JianbaoActions.OnLikeClickListener) recyclerView : null);
                break;
        }
    }

    /**
     * Builds a new ResultModel holding only id, video, like state, like count and identifier;
     * every other field keeps its default.
     */
    private static PostModel.ResultModel toVideoModel(JianbaoPost item) {
        PostModel.ResultModel m = new PostModel.ResultModel();
        m.id = item.id;
        m.video = item.video;
        m.liked = item.liked;
        m.likeCount = item.likeCount;
        m.identifier = item.identifier;
        return m;
    }

    /**
     * Maps layoutPage to the source tag of the nr_detail event; values other than 5, 6, 7, 40, 41
     * and 101 report nothing. For example, type 40 reports nr_detail_personal.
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
        }
    }

    /**
     * Covers fewer pages than trackDetailSource, only 7, 41 and 80. Of these, 80 gives
     * nr_detail_topic, which the detail tracker in this class has no case for.
     */
    private static void trackTopicSource(Context c, int type) {
        switch (type) {
            case 7:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_section");
                break;
            case 41:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_shop");
                break;
            case 80:
                EventReporter.reportEventWithSource(c, "nr_detail", "nr_detail_topic");
                break;
        }
    }

    @Override
    public void onSuccess(ResultListModel data, int event) {
        // Events 0 and 1 both rebuild the list from scratch, event 2 adds to the end, and any
        // other event value is ignored.
        switch (event) {
            case 0:
            case 1:
                replaceFeed(data);
                break;
            case 2:
                appendFeed(data);
                break;
        }
    }

    private void replaceFeed(ResultListModel data) {
        // A null page or null result list leaves the current rows and paging state as they are.
        if (data == null || data.results == null) return;
        resetList();
        cursor = data.cursor;
        // noMoreData follows the emptiness of this page, so an empty first page marks the list as
        // exhausted at once.
        noMoreData = data.results.isEmpty();
        adapter.replaceItems(data.results);
    }

    private void appendFeed(ResultListModel data) {
        // An empty appended page sets noMoreData, and a non-empty one clears it again.
        noMoreData = data.results.isEmpty();
        adapter.addItems(data.results);
    }

    @Override
    public void onFailure() {
        // A failure shows a long network-error toast as well as stopping the indicators, while
        // onError below only stops them.
        ToastUtil.showToastResDuration(getContext(), R.string.network_error, Toast.LENGTH_LONG);
        setRefreshing(false);
        hideLoading();
    }

    @Override
    public void onError() {
        setRefreshing(false);
        hideLoading();
    }
}
