/*
 * Shows feed entries of three post kinds (PostSummary, PostCard and PostBrief) as cards. Each card
 * has a cover sized from its first media, the author, text, and either like or answer information.
 * Binding stores the row's position in the tags of the row, the author header and the like area,
 * and makes the adapter their click listener. onClick turns a tag back into an items index and, by
 * the clicked view's id, opens the profile, sends a like request or opens the detail screen. A
 * like only changes the model and the like views after the server answers 200, and content opens
 * are reported according to the value passed to setSource.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.improve.home.util.CountFormatter;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchContentAdapter extends HeaderRecyclerAdapter<FeedEntry> implements View.OnClickListener {
    /**
     * Half of the screen width less DensityUtil.dpToPx(15), computed once in the constructor;
     * every cover height is derived from it.
     */
    private int itemWidth;
    /**
     * The cover height used when an entry has no media.
     */
    private int imageHeight;
    /**
     * Selects the event reportSearchClick sends; only 50 and 102 send one.
     */
    private int source;

    public SearchContentAdapter(Context context, List<FeedEntry> data) {
        super(context, data);
        itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(15)) / 2;
        imageHeight = DensityUtil.dpToPx(160);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setItems(List<FeedEntry> list) {
        // Replaces the whole list and redraws every row, the header included.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    public void appendItems(List<FeedEntry> list) {
        // Only the new range is notified, shifted past the header. For example, with a header and
        // 10 items, appending 5 notifies 5 insertions starting at 11.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(hasHeaderView() ? start + 1 : start, items.size() - start);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.item_search_content, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        SearchViewHolder viewHolder = new SearchViewHolder(view);

        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition, FeedEntry entry) {
        // Any other holder type, or a null entry, leaves the holder untouched.
        if (!(holder instanceof SearchViewHolder) || entry == null) {
            return;
        }

        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        // Tags and listeners are reset on every bind because a recycled holder may now stand for
        // another position; onClick reads these tags back.
        viewHolder.itemView.setTag(realPosition);
        viewHolder.itemView.setOnClickListener(this);

        viewHolder.headerLayout.setTag(realPosition);
        viewHolder.headerLayout.setOnClickListener(this);

        viewHolder.likeLayout.setTag(realPosition);
        viewHolder.likeLayout.setOnClickListener(this);

        // Hidden here and shown again only by the PostCard and PostBrief binders, so a PostSummary
        // card on a recycled holder never keeps an earlier count.
        viewHolder.scanCountText.setVisibility(View.GONE);

        Object object = entry.getModel();
        // An entry without a model keeps its click tags but gets no content bound.
        if (object == null) {
            return;
        }

        // Invite and answer areas are hidden for every kind first; only bindTopicItem turns one of
        // them back on.
        if (object instanceof PostSummary) {
            viewHolder.inviteLayout.setVisibility(View.GONE);
            viewHolder.answerLayout.setVisibility(View.GONE);
            bindTopicItem(viewHolder, (PostSummary) object);
        } else if (object instanceof PostCard) {
            viewHolder.inviteLayout.setVisibility(View.GONE);
            viewHolder.answerLayout.setVisibility(View.GONE);
            bindPostItem(viewHolder, (PostCard) object);
        } else if (object instanceof PostBrief) {
            viewHolder.inviteLayout.setVisibility(View.GONE);
            viewHolder.answerLayout.setVisibility(View.GONE);
            bindLongTopicItem(viewHolder, (PostBrief) object);
        }
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();

        // tags hold adapter positions, which are shifted by the header
        if (hasHeaderView()) {
            --position;
        }

        // With a header, a tag of 0 becomes -1 and the click is ignored; any index past the last
        // item is ignored as well.
        if (position < 0 || position > items.size() - 1) {
            return;
        }

        Object object = items.get(position).getModel();
        Context context = view.getContext();

        // Clicks on headerLayout and likeLayout are recognised by their ids. Every other id falls
        // to opening the content, which is how a click on the row itself is handled.
        switch (view.getId()) {
            case R.id.ll_header:
                openProfile(context, object);
                break;
            case R.id.ll_like:
                requestLike(context, view, object, position);
                break;
            default:
                openContent(context, object);
                break;
        }
    }

    /**
     * Each kind carries its author in a user field; a model of any other kind leads nowhere.
     */
    private void openProfile(Context context, Object object) {
        if (object instanceof PostSummary) {
            ActivityNavigator.openUserHomepageById(context, ((PostSummary) object).user.id);
        } else if (object instanceof PostCard) {
            ActivityNavigator.openUserHomepageById(context, ((PostCard) object).user.id);
        } else if (object instanceof PostBrief) {
            ActivityNavigator.openUserHomepageById(context, ((PostBrief) object).user.id);
        }
    }

    /**
     * Each kind opens its own detail screen by postId, and the click is reported after the
     * navigation call whatever the kind.
     */
    private void openContent(Context context, Object object) {
        if (object instanceof PostSummary) {
            ActivityNavigator.openJianbaoDetail(context, ((PostSummary)object).postId);
        } else if (object instanceof PostCard) {
            ActivityNavigator.openTopicById(context, ((PostCard)object).postId);
        } else if (object instanceof PostBrief) {
            ActivityNavigator.openLongTopicDetail(context, ((PostBrief)object).postId);
        }

        reportSearchClick();
    }

    private void reportSearchClick() {
        // Uses the adapter's context field rather than the clicked view's; any source other than
        // 50 or 102 reports nothing.
        switch (this.source) {
            case 50:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_search");
                break;
            case 102:
                EventReporter.reportEventWithSource(context, "nr_detail", "nr_detail_related");
                break;
            default:
                break;
        }
    }

    private void bindTopicItem(SearchViewHolder holder, PostSummary postSummary) {
        holder.contentText.setText(EmojiCache.getInstance().emojify(postSummary.description));

        bindMedia(holder, postSummary.medias);
        bindUser(holder, postSummary.user);

        // A post with no comments shows the invite area; otherwise the answer area shows
        // commentCount as text.
        if (postSummary.commentCount == 0) {
            holder.answerLayout.setVisibility(View.GONE);
            holder.inviteLayout.setVisibility(View.VISIBLE);
            // The listener is created again on each bind, so it captures this postSummary and not
            // one a recycled holder showed before.
            holder.inviteLayout.setOnClickListener((View view) ->
                    ActivityNavigator.openInviteMaster(holder.itemView.getContext(), postSummary.postId));
        } else {
            holder.inviteLayout.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerCountText.setText(postSummary.commentCount + "");
        }
    }

    private void bindPostItem(SearchViewHolder holder, PostCard postModel) {
        holder.scanCountText.setVisibility(View.VISIBLE);
        holder.scanCountText.setText(String.format("", CountFormatter.formatCount(postModel.clickCount)));

        // Emoji replacement runs first, and its result is passed to
        // MentionUtils.buildMentionSpans.
        holder.contentText.setText(MentionUtils.buildMentionSpans(
                EmojiCache.getInstance().emojify(postModel.content)));
        bindMedia(holder, postModel.medias);
        bindUser(holder, postModel.user);
        bindLikeState(holder.likeIcon, holder.likeCountText, postModel.liked, postModel.likeCount);
    }

    private void bindLongTopicItem(SearchViewHolder holder, PostBrief longTopic) {
        holder.scanCountText.setVisibility(View.VISIBLE);
        holder.scanCountText.setText(String.format("", CountFormatter.formatCount(longTopic.clickCount)));

        // Long topics show their title, not a body, as the card text.
        holder.contentText.setText(longTopic.title);

        bindMedia(holder, longTopic.medias);
        bindUser(holder, longTopic.user);
        bindLikeState(holder.likeIcon, holder.likeCountText, longTopic.liked, longTopic.likeCount);
    }

    private void bindMedia(SearchViewHolder holder, List<RemoteMedia> medias) {
        // Only the first media drives the cover. For example, three pictures give a cover from the
        // first one and an image count of "3", while a single picture hides the count.
        if (medias != null && medias.size() > 0) {
            RemoteMedia media = medias.get(0);
            bindMediaSize(holder, media);

            // Any media type other than "picture" is treated as a video: the cover is a frame URL
            // built by QiniuVideoUtil.buildVideoFrameUrl and the video label shows.
            if ("picture".equals(media.type)) {
                Uri coverUri = Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url));
                FrescoUtil.loadImage(holder.coverImage, coverUri);

                holder.videoLabel.setVisibility(View.GONE);
                if (medias.size() > 1) {
                    holder.imageCountText.setVisibility(View.VISIBLE);
                    holder.imageCountText.setText(String.valueOf(medias.size()));
                } else {
                    holder.imageCountText.setVisibility(View.GONE);
                }
            } else {
                holder.videoLabel.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);

                Uri videoUri = Uri.parse(QiniuVideoUtil.buildVideoFrameUrl(media.url, 3));
                FrescoUtil.loadImage(holder.coverImage, videoUri);
            }
        } else {
            // With a null or empty media list, the cover gets the fixed imageHeight and a bundled
            // default drawable.
            setItemHeight(holder, itemWidth, imageHeight);
            FrescoUtil.setResourceImage(holder.coverImage, R.drawable.jianbao_default_image);

            holder.videoLabel.setVisibility(View.GONE);
            holder.imageCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The height starts square at itemWidth. With itemWidth 510, media of 600x900 gives radio
     * 0.667 and height 510*4/3 = 680; 1000x1000 stays 510; 1600x900 gives radio 1.78 and height
     * 1530/4 = 382 after integer division. A width or height of 0 keeps the cover square.
     */
    private void bindMediaSize(SearchViewHolder holder, RemoteMedia media) {
        int height = itemWidth;
        if (media.width != 0 && media.height != 0) {
            // tall, roughly square or wide cover
            float radio = (float) media.width / media.height;
            if (radio < 0.8) {
                height = itemWidth * 4 / 3;
            } else if (radio >= 0.8 && radio <= 1.25) {
                height = itemWidth;
            } else {
                height = itemWidth * 3 / 4;
            }
        }

        setItemHeight(holder, itemWidth, height);
    }

    private void setItemHeight(SearchViewHolder holder, int width, int height) {
        // Sizing goes to the cover image's parent view, whose width is forced to MATCH_PARENT and
        // whose height takes the caller's value.
        View coverLayout = (View) holder.coverImage.getParent();
        ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        coverLayout.setLayoutParams(layoutParams);
    }

    private void bindUser(SearchViewHolder holder, UserModel user) {
        // A null user leaves the name and avatar as a recycled holder last showed them.
        if (user == null) {
            return;
        }

        holder.userNameText.setText(user.nickname);
        Uri uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo));
        FrescoUtil.loadImage(holder.avatarImage, uri);
    }

    private void bindLikeState(ImageView likeIcon, TextView likeCountText, boolean isLike, int count) {
        // Colors come from the AppContext singleton's resources, not from a view's context.
        Resources resources = AppContext.getInstance().getResources();

        // A liked post gets the R.drawable.unlike icon and a red count; otherwise it gets
        // R.drawable.like and a gray count.
        if (isLike) {
            likeIcon.setImageResource(R.drawable.unlike);
            likeCountText.setTextColor(resources.getColor(R.color.red_e5_1717));
        } else {
            likeIcon.setImageResource(R.drawable.like);
            likeCountText.setTextColor(resources.getColor(R.color.gray_88));
        }

        // A count of 0 shows the like_text label instead of a number.
        if (count == 0) {
            likeCountText.setText(R.string.like_text);
        } else {
            likeCountText.setText(String.valueOf(count));
        }
    }

    private void toggleLike(View view, int position) {
        // view is the clicked like area, so the icon and count are looked up inside it rather than
        // through the holder.
        ImageView likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        TextView likeCountText = (TextView) view.findViewById(R.id.tv_like_count);

        // The model itself is flipped, so later rebinds show the new state. For example, liked
        // with 5 becomes not liked with 4. PostSummary models are left as they are.
        Object model = items.get(position).getModel();
        if (model instanceof PostCard) {
            PostCard post = (PostCard) model;
            if (post.liked) {
                post.liked = false;
                post.likeCount--;
            } else {
                post.liked = true;
                post.likeCount++;
            }

            bindLikeState(likeIcon, likeCountText, post.liked, post.likeCount);
        } else if (model instanceof PostBrief) {
            PostBrief longTopic = (PostBrief) model;
            if (longTopic.liked) {
                longTopic.liked = false;
                longTopic.likeCount--;
            } else {
                longTopic.liked = true;
                longTopic.likeCount++;
            }

            bindLikeState(likeIcon, likeCountText, longTopic.liked, longTopic.likeCount);
        }
    }

    private void requestLike(Context context, View view, Object object, int position) {
        // A logged-out user is sent to the login screen and no request is made.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(context);
            return;
        }

        // A PostCard is sent with target type "tp" and a PostBrief with "rt". The current liked
        // state picks the unlike call over the like call.
        int id = 0;
        String targetType = "";
        boolean currentLikeState = false;
        if (object instanceof PostCard) {
            PostCard post = (PostCard) object;
            currentLikeState = post.liked;
            id = post.postId;
            targetType = "tp";
        } else if (object instanceof PostBrief) {
            PostBrief longTopic = (PostBrief) object;
            currentLikeState = longTopic.liked;
            id = longTopic.postId;
            targetType = "rt";
        }

        Call<ApiResponse<IdModel>> call = currentLikeState ?
                ApiClient.unlikeTarget(id, targetType) :
                ApiClient.likeTarget(id, targetType);

        // The request runs asynchronously. Only a checkResponse result of 200 flips the state,
        // using the view and position captured at click time; a failure leaves the model and views
        // unchanged.
        call.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    toggleLike(view, position);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable throwable) {
            }
        });
    }

    /**
     * Views are looked up once per holder. The ids of headerLayout and likeLayout are the keys
     * onClick switches on.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverImage;
        public ImageView videoLabel;
        public TextView imageCountText;
        public TextView contentText;

        public SimpleDraweeView avatarImage;
        public TextView userNameText;

        public View answerLayout;
        public TextView answerCountText;
        public View inviteLayout;
        public View headerLayout;

        public View likeLayout;
        public ImageView likeIcon;
        public TextView likeCountText;
        public TextView scanCountText;

        SearchViewHolder(View itemView) {
            super(itemView);

            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);

            videoLabel = (ImageView) itemView.findViewById(R.id.iv_video_label);
            imageCountText = (TextView) itemView.findViewById(R.id.tv_image_count);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);

            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);

            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_like_count);

            answerLayout = itemView.findViewById(R.id.ll_answer);
            answerCountText = (TextView) itemView.findViewById(R.id.tv_answer_count);
            inviteLayout = itemView.findViewById(R.id.ll_invite_identifier);
            headerLayout = itemView.findViewById(R.id.ll_header);
            scanCountText = (TextView) itemView.findViewById(R.id.tv_scan_count);
        }
    }
}
