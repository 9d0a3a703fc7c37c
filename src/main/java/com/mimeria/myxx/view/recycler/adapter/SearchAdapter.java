/*
 * Binds search results, each a FeedEntry wrapping a Post, a TopicInfoModel or a LongTopic, into
 * one card layout below an optional header, and handles taps on the card, its author area and its
 * like area. Each cover height is derived from the first media's aspect ratio against a fixed
 * width computed once in the constructor. Every clickable view stores its position in its tag, and
 * the single onClick maps that back to an item, then opens a profile, opens the content, or sends
 * a like request. A successful like response flips the model's liked flag and count and redraws
 * only the tapped like area.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends HeaderRecyclerAdapter<FeedEntry> implements View.OnClickListener {

    /**
     * Half the screen width less 15dp; every cover height is scaled from this, and cards without
     * media use imageHeight instead.
     */
    private int itemWidth;
    private int imageHeight;
    /**
     * Set through setSectionType and read only when content is opened, to choose an extra
     * analytics event.
     */
    private int sectionType;

    public SearchAdapter(Context context, List<FeedEntry> noteList) {
        super(context, noteList);
        // Example: a 1080px screen at density 3 gives 1080 - 45 = 1035, so itemWidth is 517 after
        // integer division.
        int screenWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(15);
        itemWidth = screenWidth / 2;
        imageHeight = DensityUtil.dp2px(160);
    }

    public void replaceData(List<FeedEntry> postList) {
        items.clear();
        items.addAll(postList);
        notifyDataSetChanged();
    }

    public void appendData(List<FeedEntry> postList) {
        int preSize = items.size();
        items.addAll(postList);
        // Only the new range is announced; for example, 10 items plus 5 appended posts inserts 5
        // starting at index 10.
        notifyItemRangeInserted(preSize, items.size() - preSize);
    }

    public void setSectionType(int type) {
        sectionType = type;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflated without a parent, so 4.5dp side margins and a 12dp top margin are applied
        // through new RecyclerView params.
        View itemView = inflater.inflate(R.layout.item_search_content, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(4.5f);
        int topMargin = DensityUtil.dp2px(12);
        layoutParams.setMargins(margin, topMargin, margin, 0);
        itemView.setLayoutParams(layoutParams);
        return new SearchViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, FeedEntry data) {
        // Any other holder type, and any null entry, is skipped.
        if (holder instanceof SearchViewHolder && data != null) {
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            // All three clickable views carry the same position tag for onClick to read back, and
            // they are retagged on every bind because a reused holder may now sit at another
            // position.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.headerLayout.setTag(position);
            viewHolder.headerLayout.setOnClickListener(this);
            viewHolder.likeLayout.setTag(position);
            viewHolder.likeLayout.setOnClickListener(this);
            // The scan count is hidden by default and shown again only by the topic binders, so a
            // reused card never keeps a stale count.
            viewHolder.scanCountView.setVisibility(View.GONE);
            Object model = data.getModel();
            if (model != null) {
                if (model instanceof Post) {
                    // Both status layouts are hidden first; bindNoteItem shows one of them again,
                    // while the topic binders leave both hidden.
                    viewHolder.inviteLayout.setVisibility(View.GONE);
                    viewHolder.answerLayout.setVisibility(View.GONE);
                    bindNoteItem(viewHolder, (Post) model);
                } else if (model instanceof TopicInfoModel) {
                    viewHolder.inviteLayout.setVisibility(View.GONE);
                    viewHolder.answerLayout.setVisibility(View.GONE);
                    bindTopicItem(viewHolder, (TopicInfoModel) model);
                } else if (model instanceof LongTopic) {
                    viewHolder.inviteLayout.setVisibility(View.GONE);
                    viewHolder.answerLayout.setVisibility(View.GONE);
                    bindLongTopic(viewHolder, (LongTopic) model);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position passed to bindItemViewHolder; when a header is shown that is
        // one more than the data index, so it is reduced by one, and values outside the item list
        // are dropped.
        int position = (int) v.getTag();
        if (hasHeaderView()) {
            position = position - 1;
        }
        if (position < 0 || position > items.size() - 1) return;
        FeedEntry feedEntry = items.get(position);
        Object model = feedEntry.getModel();
        Context context = v.getContext();
        // The author area opens a profile, the like area sends a like request, and the card itself
        // falls through to the default and opens the content.
        switch (v.getId()) {
            case R.id.ll_header:
                openUserProfile(context, model);
                break;
            case R.id.ll_like:
                requestLike(context, v, model, position);
                break;
            default:
                openContent(context, model);
                break;
        }
    }

    private void openUserProfile(Context context, Object model) {
        if (model instanceof Post) {
            int userId = ((Post) model).user.id;
            ActivityNavigator.openUserHomepageById(context, userId);
        } else if (model instanceof TopicInfoModel) {
            int userId = ((TopicInfoModel) model).user.id;
            ActivityNavigator.openUserHomepageById(context, userId);
        } else if (model instanceof LongTopic) {
            int userId = ((LongTopic) model).user.id;
            ActivityNavigator.openUserHomepageById(context, userId);
        }
    }

    /**
     * Each model type opens its own detail screen by postId; a model of any other type opens
     * nothing, yet both events below are still reported.
     */
    private void openContent(Context context, Object model) {
        if (model instanceof Post) {
            int postId = ((Post) model).postId;
            ActivityNavigator.openJianbaoDetail(context, postId);
        } else if (model instanceof TopicInfoModel) {
            int postId = ((TopicInfoModel) model).postId;
            ActivityNavigator.openTopicById(context, postId);
        } else if (model instanceof LongTopic) {
            int postId = ((LongTopic) model).postId;
            ActivityNavigator.openLongTopicDetail(context, postId);
        }
        trackSectionClick();
        EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_search");
    }

    private void trackSectionClick() {
        // Section types 7 and 80 each add one extra detail event with their own source; any other
        // value adds nothing, and openContent sends the search-source event in every case.
        switch (sectionType) {
            case 7:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_section");
                break;
            case 80:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_topic");
                break;
            default:
                break;
        }
    }

    private void bindNoteItem(final SearchViewHolder viewHolder, Post post) {
        CharSequence content = EmojiCache.getInstance().emojify(post.description);
        viewHolder.contentView.setText(content);
        bindImages(viewHolder, post.medias);
        bindUser(viewHolder, post.user);
        // A status of 0 shows the invite entry, which opens the invite screen for this post's id;
        // any other status is shown as the answer count, so status 3 displays "3".
        if (post.status == 0) {
            viewHolder.answerLayout.setVisibility(View.GONE);
            viewHolder.inviteLayout.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so it refers to the post currently bound to
            // this holder.
            viewHolder.inviteLayout.setOnClickListener(v -> {
                int postId = post.postId;
                Context context = viewHolder.itemView.getContext();
                ActivityNavigator.openInviteMaster(context, postId);
            });
        } else {
            viewHolder.inviteLayout.setVisibility(View.GONE);
            viewHolder.answerLayout.setVisibility(View.VISIBLE);
            viewHolder.answerCountView.setText(post.status + "");
        }
    }

    private void bindTopicItem(SearchViewHolder viewHolder, TopicInfoModel model) {
        viewHolder.scanCountView.setVisibility(View.VISIBLE);
        viewHolder.scanCountView.setText(String.format("", CountFormatter.formatCount(model.clickCount)));
        // Emoji are substituted first, and mention spans are built on that result.
        viewHolder.contentView.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(model.content)));
        bindImages(viewHolder, model.medias);
        bindUser(viewHolder, model.user);
        updateLikeState(viewHolder.likeIcon, viewHolder.likeCountView, model.liked, model.likeCount);
    }

    private void bindLongTopic(SearchViewHolder viewHolder, LongTopic model) {
        viewHolder.scanCountView.setVisibility(View.VISIBLE);
        viewHolder.scanCountView.setText(String.format("", CountFormatter.formatCount(model.clickCount)));
        // Long topics show their title in place of body text, and their media are converted before
        // binding.
        viewHolder.contentView.setText(model.title);
        bindLongTopicImages(viewHolder, model.medias);
        bindUser(viewHolder, model.user);
        updateLikeState(viewHolder.likeIcon, viewHolder.likeCountView, model.liked, model.likeCount);
    }

    private void bindImages(SearchViewHolder viewHolder, List<RemoteMedia> medias) {
        // Only the first media is drawn, and the list size only feeds the count badge: three
        // pictures show the first as the cover and the badge "3".
        if (medias != null && medias.size() > 0) {
            RemoteMedia media = medias.get(0);
            bindCover(viewHolder, media);
            // Any type other than "picture" is treated as video: the cover loads from the URL
            // built by QiniuVideoUtil.buildVideoFrameUrl, and the video label is shown.
            if ("picture".equals(media.type)) {
                FrescoUtil.loadImage(viewHolder.imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url)));
                viewHolder.videoLabel.setVisibility(View.GONE);
                if (medias.size() > 1) {
                    viewHolder.imageCountView.setVisibility(View.VISIBLE);
                    String text = String.valueOf(medias.size());
                    viewHolder.imageCountView.setText(text);
                } else {
                    viewHolder.imageCountView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.videoLabel.setVisibility(View.VISIBLE);
                viewHolder.imageCountView.setVisibility(View.GONE);
                String url = QiniuVideoUtil.buildVideoFrameUrl(media.url, 3);
                FrescoUtil.loadImage(viewHolder.imageView, Uri.parse(url));
            }
        } else {
            // With no media the cover falls back to the fixed 160dp height and the default
            // drawable, and both overlays are hidden so a reused card shows neither.
            setCoverSize(viewHolder, itemWidth, imageHeight);
            FrescoUtil.setResourceImage(viewHolder.imageView, R.drawable.jianbao_default_image);
            viewHolder.videoLabel.setVisibility(View.GONE);
            viewHolder.imageCountView.setVisibility(View.GONE);
        }
    }

    private void bindLongTopicImages(SearchViewHolder viewHolder, List<LongTopicRemoteMedia> medias) {
        // Stays null for a null or empty list, which sends bindImages to its no-media branch.
        List<RemoteMedia> remoteMediaList = null;
        if (medias != null && medias.size() > 0) {
            remoteMediaList = new ArrayList<>();
            for (LongTopicRemoteMedia oldMedia : medias) {
                // Each entry is copied into a RemoteMedia with its type, its media value as a
                // string and its size, so the shared bindImages logic applies.
                RemoteMedia newMedia = new RemoteMedia(oldMedia.mediaType, oldMedia.media.getAsString(),
                        oldMedia.width, oldMedia.height);
                remoteMediaList.add(newMedia);
            }
        }
        bindImages(viewHolder, remoteMediaList);
    }

    private void bindCover(SearchViewHolder viewHolder, RemoteMedia media) {
        int height;
        // A zero width or height falls back to a square cover, itemWidth high.
        if (media.width == 0 || media.height == 0) {
            height = itemWidth;
        } else {
            // Ratios fall into three heights. With itemWidth 517, a 600x900 image (0.67) gets
            // 517*4/3 = 689, a 1000x800 image (1.25, inclusive) stays 517, and a 1600x900 image
            // (1.78) gets 517*3/4 = 387.
            float scale = (float) media.width / (float) media.height;
            if (scale < 0.8f) {//width:height = 3:4
                height = itemWidth * 4 / 3;
            } else if (scale >= 0.8f && scale <= 1.25f) {//width:height = 1:1
                height = itemWidth;
            } else {//width:height = 4:3
                height = itemWidth * 3 / 4;
            }
        }
        setCoverSize(viewHolder, itemWidth, height);
    }

    private void setCoverSize(SearchViewHolder viewHolder, int width, int height) {
        // The size is set on the image's parent container, which must already have layout params;
        // the width is forced to MATCH_PARENT and only the height varies.
        View coverContainer = (View) viewHolder.imageView.getParent();
        ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        coverContainer.setLayoutParams(layoutParams);
    }

    private void bindUser(SearchViewHolder viewHolder, UserModel user) {
        // A null user leaves the name and avatar views as they were.
        if (user != null) {
            viewHolder.userNameView.setText(user.nickname);
            FrescoUtil.loadImage(viewHolder.avatarView, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        }
    }

    private void updateLikeState(ImageView likeIcon, TextView likeCountView, boolean hasLiked, int likeCount) {
        // A liked state shows the unlike drawable with red count text, otherwise the like drawable
        // with gray text; a count of zero shows the like_text string instead of a number.
        Resources res = AppContext.getInstance().getResources();
        if (hasLiked) {
            likeIcon.setImageResource(R.drawable.unlike);
            likeCountView.setTextColor(res.getColor(R.color.red_e5_1717));
        } else {
            likeIcon.setImageResource(R.drawable.like);
            likeCountView.setTextColor(res.getColor(R.color.gray_88));
        }
        if (likeCount == 0) {
            likeCountView.setText(R.string.like_text);
        } else {
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    /**
     * v is the like area that was tapped, so the icon and count are looked up inside it; only that
     * area is redrawn, and the adapter is not notified.
     */
    private void toggleLike(View v, int position) {
        ImageView likeIcon = (ImageView) v.findViewById(R.id.iv_like);
        TextView likeCountText = (TextView) v.findViewById(R.id.tv_like_count);
        FeedEntry feedEntry = items.get(position);
        Object model = feedEntry.getModel();
        // Flips the cached model so later binds match the server, so a liked item with count 5
        // becomes not liked with 4; models other than the two topic types are left unchanged.
        if (model instanceof TopicInfoModel) {
            TopicInfoModel topicInfoModel = (TopicInfoModel) model;
            if (topicInfoModel.liked) {
                topicInfoModel.liked = false;
                topicInfoModel.likeCount--;
            } else {
                topicInfoModel.liked = true;
                topicInfoModel.likeCount++;
            }
            updateLikeState(likeIcon, likeCountText, topicInfoModel.liked, topicInfoModel.likeCount);
        } else if (model instanceof LongTopic) {
            LongTopic longTopic = (LongTopic) model;
            if (longTopic.liked) {
                longTopic.liked = false;
                longTopic.likeCount--;
            } else {
                longTopic.liked = true;
                longTopic.likeCount++;
            }
            updateLikeState(likeIcon, likeCountText, longTopic.liked, longTopic.likeCount);
        }
    }

    private void requestLike(final Context context, final View v, Object model, final int position) {
        // Logged-out users are sent to the login screen, and no request is made.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(context);
            return;
        }
        boolean hasLiked = false;
        int postId = 0;
        String targetType = "";
        if (model instanceof TopicInfoModel) {
            TopicInfoModel topicInfoModel = (TopicInfoModel) model;
            hasLiked = topicInfoModel.liked;
            postId = topicInfoModel.postId;
        } else if (model instanceof LongTopic) {
            LongTopic longTopic = (LongTopic) model;
            hasLiked = longTopic.liked;
            postId = longTopic.postId;
        }
        Call<ApiResponse<IdModel>> call;
        // The current flag picks the call: a liked target is unliked, and anything else is liked.
        if (hasLiked) {
            call = ApiClient.unlikeTarget(postId, targetType);
        } else {
            call = ApiClient.likeTarget(postId, targetType);
        }
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                // Local state changes only after checkResponse reports 200; other statuses and
                // failures leave the card as it was.
                if (status == 200) {
                    toggleLike(v, position);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                //no op
            }
        });
    }

    /**
     * Holds every view of the search card, looked up once after inflation so that binding does no
     * view searches.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public SimpleDraweeView avatarView;
        public ImageView likeIcon;
        public ImageView videoLabel;
        public TextView imageCountView;
        public TextView contentView;
        public TextView userNameView;
        public View likeLayout;
        public TextView likeCountView;
        public View answerLayout;
        public TextView answerCountView;
        public View inviteLayout;
        public View headerLayout;
        public TextView scanCountView;

        SearchViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            videoLabel = (ImageView) itemView.findViewById(R.id.iv_video_label);
            imageCountView = (TextView) itemView.findViewById(R.id.tv_image_count);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            answerLayout = itemView.findViewById(R.id.ll_answer);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_answer_count);
            inviteLayout = itemView.findViewById(R.id.ll_invite_identifier);
            headerLayout = itemView.findViewById(R.id.ll_header);
            scanCountView = (TextView) itemView.findViewById(R.id.tv_scan_count);
        }
    }
}
