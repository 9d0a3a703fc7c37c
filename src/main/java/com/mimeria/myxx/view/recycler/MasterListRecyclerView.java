/*
 * Lists user summaries loaded through a CacheLoader, with pull-to-refresh, cursor paging and an
 * optional invite button on each row. setDataManager registers dataListener and starts the first
 * load. The loader answers with mode 1, which rebuilds the list and adapter, or mode 2, which
 * appends rows. The cursor from each page is stored and sent back on the next loadPage. When
 * jianbaoPostId is positive, rows show an invite button that sends that user to the post through
 * ApiClient; the row is marked invited only after a 200 result.
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.MasterListModel;
import com.mimeria.myxx.model.UserSummary;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemClickListener so that row and invite-button clicks from the adapter arrive in
 * onItemClick.
 */
public class MasterListRecyclerView extends BaseRecyclerView implements ItemClickListener {
    private List<UserSummary> masterItems = new ArrayList<>();
    private CacheLoader<MasterListModel> dataManager;
    /**
     * Stays 0 unless set, and 0 hides every invite button. Rows that are already bound only pick
     * up a new value when they are rebound.
     */
    private int jianbaoPostId;
    /**
     * Null until the first page succeeds; after that it holds the token from the latest page.
     */
    private String cursor;

    public MasterListRecyclerView(Context context) {
        this(context, null);
    }

    public MasterListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Items get 10dp gaps, with the first item skipped as the decoration mode says. Refresh and
     * load-more both call the data manager.
     */
    private void initView(Context context) {
        setLayoutManager(new SpeedyLinearLayoutManager(context));
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), ListSpacingItemDecoration.MODE_SKIP_FIRST));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 1);
    }

    public void setJianbaoPostId(int postId) {
        this.jianbaoPostId = postId;
    }

    /**
     * This must run before any refresh or load-more, because those callbacks use dataManager
     * directly.
     */
    public void setDataManager(CacheLoader<MasterListModel> dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(dataListener);
        this.dataManager.load();
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        final UserSummary user = masterItems.get(position);
        switch (view.getId()) {
            case R.id.parent_layout:
                ActivityNavigator.openUserHomepageById(getContext(), user.userId);
                break;
            case R.id.invite_button:
                inviteMaster(user, position);
                break;
        }
    }

    /**
     * A null model is ignored and the current rows stay. Otherwise the shared masterItems list is
     * refilled in place and a new adapter is built over it. noMoreData becomes true when the page
     * has no users.
     */
    private void applyFirstPage(MasterListModel model) {
        if (model != null) {
            List<UserSummary> users = model.masters;
            cursor = model.cursor;
            noMoreData = users.isEmpty();
            masterItems.clear();
            masterItems.addAll(users);
            MasterListAdapter adapter = new MasterListAdapter(getContext(), masterItems);
            adapter.setOnItemClickListener(this);
            setAdapter(adapter);
        }
    }

    /**
     * Expects applyFirstPage to have installed the adapter. For example, with 20 rows and a page
     * of 10 users, the call inserts range 20..29, and noMoreData stays false.
     */
    private void appendPage(MasterListModel model) {
        if (model != null) {
            List<UserSummary> users = model.masters;
            cursor = model.cursor;
            noMoreData = users.isEmpty();
            int startPosition = masterItems.size();
            masterItems.addAll(users);
            int count = users.size();
            getAdapter().notifyItemRangeInserted(startPosition, count);
        }
    }

    /**
     * Calls load() with no cursor, the same call that pull-to-refresh makes.
     */
    @Override
    public void onLoadMore() {
        dataManager.load();
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };

    /**
     * Sends the stored cursor and the current item count; the next page comes back through
     * dataListener in mode 2.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            dataManager.loadPage(cursor, itemCount);
        }
    };

    /**
     * Modes other than 1 and 2 are ignored. onFailure shows the no-more-data toast and onError
     * does nothing.
     */
    private final CacheLoader.LoadCallback dataListener = new CacheLoader.LoadCallback<MasterListModel>() {
        @Override
        public void onSuccess(MasterListModel data, int mode) {
            if (mode == 1) {
                applyFirstPage(data);
            } else if (mode == 2) {
                appendPage(data);
            }
        }
        @Override
        public void onFailure() {
            ToastUtil.showToast(getContext(), R.string.no_more_data);
        }
        @Override
        public void onError() {
        }
    };

    /**
     * Nothing changes until the server answers. If checkResponse returns 200, the row flips to
     * invited; any other code leaves it as it was, and this callback does nothing else. A network
     * failure shows an icon toast.
     */
    public void inviteMaster(final UserSummary user, final int position) {
        ApiClient.addJianbaoMasters(jianbaoPostId, user.userId).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int returnCode = ApiResponseUtil.checkResponse(response);
                if (returnCode == 200) {
                    markInvited(user, position);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                showToast(R.drawable.icon_failed, R.string.invite_master_failed);
            }
        });
    }

    /**
     * Sets the flag on the same UserSummary held in masterItems, so rebinding that position shows
     * the invited text and a disabled button.
     */
    private void markInvited(UserSummary user, int position) {
        user.isInvited = true;
        getAdapter().notifyItemChanged(position);
    }

    private void showToast(int icon, int messageId) {
        ToastUtil.showIconToast(getContext(), icon, getContext().getString(messageId), 0);
    }

    /**
     * Static, so it holds no reference to the outer view. Child views are looked up once per
     * holder, and the row and the invite button both report to the given listener.
     */
    private static class MasterListViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatar;
        public final TextView nickname;
        public final TextView localeText;
        public final View localeDivider;
        public final ImageView levelIcon;
        public final TextView titleText;
        public final TextView resultCountText;
        public final TextView likeCountText;
        public final TextView fansCountText;
        public final WrapTagViewLayout tagLayout;
        public final TextView inviteButton;
        public final View goodAtLayout;
        public final TextView goodAtText;

        public MasterListViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            nickname = (TextView) itemView.findViewById(R.id.name);
            localeText = (TextView) itemView.findViewById(R.id.locale);
            localeDivider = itemView.findViewById(R.id.locale_divider);
            levelIcon = (ImageView) itemView.findViewById(R.id.jianbao_level);
            titleText = (TextView) itemView.findViewById(R.id.jianbao_title);
            resultCountText = (TextView) itemView.findViewById(R.id.result_count);
            likeCountText = (TextView) itemView.findViewById(R.id.like_count);
            fansCountText = (TextView) itemView.findViewById(R.id.fans_count);
            tagLayout = (WrapTagViewLayout) itemView.findViewById(R.id.tag_layout);
            inviteButton = (TextView) itemView.findViewById(R.id.invite_button);
            goodAtLayout = itemView.findViewById(R.id.good_at_layout);
            goodAtText = (TextView) itemView.findViewById(R.id.good_at);

            RecyclerListeners.bindClick(itemView, this, listener);
            RecyclerListeners.bindClick(inviteButton, this, listener);
        }
    }

    /**
     * An inner class, because binding reads the outer view's jianbaoPostId.
     */
    public class MasterListAdapter extends BaseRecyclerAdapter<UserSummary> {
        public MasterListAdapter(Context context, List<UserSummary> dataList) {
            super(context, dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_master_list_item_view, parent, false);
            return new MasterListViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MasterListViewHolder masterHolder = (MasterListViewHolder) holder;
            UserSummary user = getItem(position);

            // The avatar is loaded from the 480 thumbnail path built from user.photo.
            FrescoUtil.loadImage(masterHolder.avatar, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
            masterHolder.nickname.setText(user.nickname);
            // The locale text and its divider are shown or hidden together, so a recycled row
            // never shows a divider with no text beside it.
            if (!TextUtils.isEmpty(user.localeName)) {
                masterHolder.localeText.setText(user.localeName);
                masterHolder.localeText.setVisibility(View.VISIBLE);
                masterHolder.localeDivider.setVisibility(View.VISIBLE);
            } else {
                masterHolder.localeText.setVisibility(View.GONE);
                masterHolder.localeDivider.setVisibility(View.GONE);
            }
            // jianbaoLevel is 1-based: level 1 uses index 0 of jianbaoLevelIcons. The level must
            // run from 1 to the array length, or this index throws.
            masterHolder.levelIcon.setImageResource(BadgeSpans.jianbaoLevelIcons[user.jianbaoLevel - 1]);
            masterHolder.titleText.setText(BadgeSpans.getMasterTitle(user.jianbaoLevel));
            // Count strings are formatted with the application context from AppContext, not the
            // view's context.
            Context context = AppContext.getInstance();
            masterHolder.resultCountText.setText(context.getString(R.string.jianbao_result_count, user.resultCount));
            masterHolder.likeCountText.setText(context.getString(R.string.jianbao_like_count, user.likeCount));
            masterHolder.fansCountText.setText(context.getString(R.string.jianbao_fans_count, user.fansCount));

            // Holders are reused, so the old tags are cleared first; without this a row would keep
            // the previous user's tags.
            masterHolder.tagLayout.removeAllViews();
            if (user.label != null && !user.label.isEmpty()) {
                for (String tagName : user.label) {
                    TextView tagView = TagViewFactory.createBadgeTag(context, tagName);
                    masterHolder.tagLayout.addView(tagView);
                }
            }

            // Each branch sets both the enabled state and the text, so a recycled holder never
            // keeps another user's invite state.
            if (jianbaoPostId > 0) {
                if (user.isInvited) {
                    masterHolder.inviteButton.setEnabled(false);
                    masterHolder.inviteButton.setText(R.string.have_invited_master);
                } else {
                    masterHolder.inviteButton.setEnabled(true);
                    masterHolder.inviteButton.setText(R.string.invite);
                }
                masterHolder.inviteButton.setVisibility(View.VISIBLE);
            } else {
                masterHolder.inviteButton.setVisibility(View.GONE);
            }

            // The good-at block is shown only when the text is non-empty.
            if (TextUtils.isEmpty(user.goodAt)) {
                masterHolder.goodAtLayout.setVisibility(View.GONE);
            } else {
                masterHolder.goodAtText.setText(user.goodAt);
                masterHolder.goodAtLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
