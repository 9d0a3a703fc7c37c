/*
 * Builds the header of a result detail screen from one JianbaoResultDetailModel. setData stores
 * the model, binds the media strip, the description, the result count, the shop, the appreciation,
 * sharing, tags and comment count, and then attaches a comment loader to the embedded comment
 * list. The class listens both to that list's comment events and to taps in the media strip, and
 * every one of those callbacks reads the stored model, so setData must run before any of them
 * fire. The "jd" string is passed as the content type to the appreciate view, the comment loader
 * and the comment helper calls.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.RemoteMediaAdapter;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.list.CommentLoader;
import com.mimeria.myxx.comment.view.recycler.NoPagingCommentRecyclerView;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.AppreciatedUserInfo;
import com.mimeria.myxx.mall.view.AppreciateView;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.ShareDataFactory;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.tag.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

public class JianbaoResultHeaderView extends LinearLayout implements CommentListener, ItemClickListener {

    /**
     * Stays null until setData runs. The comment callbacks and the gallery callback all
     * dereference it.
     */
    private JianbaoResultDetailModel detail;

    private TextView descriptionView;
    private LinearLayout resultCountLayout;
    private TextView resultCountView;
    private RecyclerView imageRecyclerView;
    private JianbaoResultView resultContentView;
    private ShopInfoView shopInfoView;
    private AppreciateView appreciateView;
    private ShareView shareView;
    private TextView tagView;
    private TextView commentCountView;
    private View commentEmptyView;
    private NoPagingCommentRecyclerView commentsView;
    private View loadAllCommentView;
    private TextView loadCommentCountView;

    /**
     * The same list instance is given to RemoteMediaAdapter and later to the gallery, so it is
     * refilled in place rather than replaced, and adapter positions match gallery indexes.
     */
    private List<RemoteMedia> mediaList = new ArrayList<>();

    public JianbaoResultHeaderView(Context context) {
        this(context, null);
    }

    public JianbaoResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.activity_jianbao_result_detail_header_view, this);
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);

        initViews(context);
    }

    private void initViews(Context context) {
        descriptionView = (TextView) findViewById(R.id.jianbao_description);
        // Without a movement method, the mention spans that bindData puts into the description
        // would not respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        resultCountLayout = (LinearLayout) findViewById(R.id.jianbao_result_count_layout);
        resultCountView = (TextView) findViewById(R.id.jianbao_result_count);
        imageRecyclerView = (RecyclerView) findViewById(R.id.image_recycler_view);

        resultContentView = (JianbaoResultView) findViewById(R.id.jianbao_result_content);
        resultContentView.setVideoWidthAspect(1f);

        shopInfoView = (ShopInfoView) findViewById(R.id.shop_info);
        appreciateView = (AppreciateView) findViewById(R.id.appreciate_view);
        shareView = (ShareView) findViewById(R.id.share_view);
        tagView = (TextView) findViewById(R.id.tag_view);
        commentCountView = (TextView) findViewById(R.id.comment_count_view);
        commentEmptyView = findViewById(R.id.comment_empty_view);
        commentsView = (NoPagingCommentRecyclerView) findViewById(R.id.comments_view);
        commentsView.setOnCommentOperationListener(this);
        loadAllCommentView = findViewById(R.id.load_all_comment);
        loadCommentCountView = (TextView) findViewById(R.id.load_comment_count_view);

        // The media strip scrolls horizontally, with 2dp between items.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        imageRecyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(2))

        );
    }

    public void setData(JianbaoResultDetailModel detail) {
        // The model is bound first and the comment loader is attached after it. Calling setData
        // again rebinds every section and installs a new CommentLoader.
        this.detail = detail;
        bindData();
        loadComments();
    }

    private void bindData() {
        bindMedia();

        // detail.info must be non-null, because its description, pictures and result count are
        // read unchecked.
        JianbaoResultDetailModel.JianbaoInfo j = this.detail.info;

        // The result view reads the answerer as the result's identifier.
        detail.identifier = detail.user;
        resultContentView.bind(detail, null, null);

        // Emoji codes in the description are replaced first, and mention spans are then built over
        // the emojified text.
        descriptionView.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(j.description)));

        setJianbaoResultData(j);
        bindShopInfo();
        bindAppreciate();
        bindShare();
        bindTags();
        bindCommentCount();
    }

    private void bindMedia() {
        // The video goes first, so position 0 is the video when one exists. Gallery positions
        // index into this list. detail.info.pictures is iterated unchecked and must be non-null.
        mediaList.clear();
        // An empty or null video string adds nothing. For example, a video plus two pictures gives
        // positions 0 to 2, with the video at 0.
        if (!TextUtils.isEmpty(detail.info.video)) {
            mediaList.add(new RemoteMedia("video", detail.info.video));
        }
        for (String photo : detail.info.pictures) {
            mediaList.add(new RemoteMedia("picture", photo));
        }

        if (mediaList.isEmpty()) {
            imageRecyclerView.setVisibility(GONE);
        } else {
            imageRecyclerView.setVisibility(VISIBLE);
            RemoteMediaAdapter adapter = (RemoteMediaAdapter) imageRecyclerView.getAdapter();
            // On the first bind the adapter is created around mediaList and reports taps to this
            // view. Later binds reuse it, and because it holds the same list, notifyDataSetChanged
            // is enough to refresh it.
            if (adapter == null) {
                adapter = new RemoteMediaAdapter(getContext(), mediaList);
                adapter.setOnItemClickListener(this);
                imageRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setJianbaoResultData(JianbaoResultDetailModel.JianbaoInfo j) {
        // The count is shown only above 1. For example, resultCount 3 formats result_status_text
        // with 3, while 0 or 1 hides the whole count row.
        if (j.resultCount > 1) {
            resultCountView.setText(getContext().getString(R.string.result_status_text, j.resultCount));
            resultCountLayout.setVisibility(VISIBLE);
        } else {
            resultCountLayout.setVisibility(GONE);
        }
    }

    private void bindShopInfo() {
        // detail.user must be non-null. A null shop hides the shop card, and a non-null one makes
        // it visible again, which matters when setData is called more than once.
        ShopInfoModel shopInfo = detail.user.shop;

        if (shopInfo == null) {
            shopInfoView.setVisibility(GONE);
        } else {
            shopInfoView.setVisibility(VISIBLE);
            shopInfoView.bindData(shopInfo);
        }
    }

    private void bindAppreciate() {
        // The appreciated user passed in is the answerer, built from detail.user's id, photo and
        // name.
        appreciateView.setData(
                detail.id,
                "jd",
                detail.appreciates,
                new AppreciatedUserInfo(detail.user.id, detail.user.photo, detail.user.name));
    }

    private void bindShare() {
        shareView.setShareData(ShareDataFactory.jianbaoShare(detail));
    }

    private void bindTags() {
        if (detail.tags == null || detail.tags.isEmpty()) {
            tagView.setVisibility(GONE);
            return;
        }

        // The hosting Context must implement TagViewFactory.OnTagClickListener whenever tags
        // exist, or this cast throws ClassCastException.
        final TagViewFactory.OnTagClickListener listener = (TagViewFactory.OnTagClickListener) getContext();
        List<TagModel> tags = new ArrayList<>();
        tags.addAll(detail.tags);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (final TagModel tag : tags) {
            // Each tag becomes "#name#" followed by a space. For example, tags "a" and "b" give
            // "#a# #b# ".
            String topicBuilder = "#" + tag.name + "#";
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onTagClick(tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // The span keeps the paint's other settings, removes the underline and colors
                    // the tag text blue_63.
                    ds.setColor(getResources().getColor(R.color.blue_63));
                }
            };
            SpannableString spannableString = new SpannableString(topicBuilder);
            // The span covers only "#name#", so the separating space is not clickable.
            spannableString.setSpan(span, 0, topicBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" ");
        }
        tagView.setVisibility(VISIBLE);
        tagView.setText(spannableStringBuilder);
        tagView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped tag from leaving a colored background.
        tagView.setHighlightColor(Color.TRANSPARENT);
    }

    private void bindCommentCount() {
        Context context = getContext();
        // With 3 comments the title uses comment_count_text with 3, the empty view is hidden and
        // "load all" stays hidden because 3 is not above 5. With 8 comments "load all" shows with
        // 8.
        if (detail.commentCount > 0) {
            commentCountView.setText(context.getString(R.string.comment_count_text, detail.commentCount));
        } else {
            commentCountView.setText(context.getString(R.string.comment));
        }

        if (detail.commentCount == 0) {
            commentEmptyView.setVisibility(VISIBLE);
            loadAllCommentView.setVisibility(GONE);
        } else {
            commentEmptyView.setVisibility(GONE);
            loadAllCommentView.setVisibility(detail.commentCount > 5 ? VISIBLE : GONE);
            loadCommentCountView.setText(context.getString(R.string.load_all_comment, detail.commentCount));
        }
    }

    private void loadComments() {
        // A new loader for this detail id is created on each call and handed to the list, which
        // loads from it.
        CommentLoader commentLoader = new CommentLoader(this.detail.id, "jd", "score", null);
        commentsView.setDataManager(commentLoader);
    }

    /* CommentListener */
    @Override
    public void onCommentClick(PostComment comment, int pos) {
        // Users who are not logged in are sent to login and get no menu.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }

        // Passing this as the listener routes a confirmed delete back into onCommentDeleted with
        // the same position.
        if (CommentHelper.isOwnComment(comment)) {
            CommentHelper.confirmDeleteComment(getContext(), detail.id, "jd", comment, pos, this);
        } else {
            CommentHelper.showCommentMenu(getContext(), detail.id, "jd", detail.user.id, comment, null, pos, this);
        }
    }

    @Override
    public void onCommentSubmitted(PostComment comment, boolean success) {

    }

    @Override
    public void onCommentDeleted(PostComment comment, int pos) {
        // The local count drives the header texts, so it is decremented and rebound before the row
        // at pos is removed. The list's adapter must be a CommentListAdapter for this cast.
        detail.commentCount--;
        bindCommentCount();

        CommentListAdapter adapter = (CommentListAdapter) commentsView.getAdapter();
        adapter.removeItem(pos);
    }

    @Override
    public void onLikeChanged(PostComment comment, int pos) {
        // Only the affected row is redrawn.
        commentsView.getAdapter().notifyItemChanged(pos);
    }

    @Override
    public void onReplyExpanded(PostComment comment, int pos) {
        commentsView.getAdapter().notifyItemChanged(pos);
    }

    /* ItemClickListener */
    @Override
    public void onItemClick(View v, int viewType, int position) {
        // position indexes mediaList directly, because the adapter was built over that same list.
        ActivityNavigator.openRemoteMediaGallery(getContext(), mediaList, position, "jianbao", detail.info.id);
    }
}
