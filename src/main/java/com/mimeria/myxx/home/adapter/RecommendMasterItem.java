/*
 * Adapter for fixed-width user cards: each UserBrief becomes a card 174dp wide and as tall as the
 * list, showing the photo, the nickname with a certification badge, the title and the follow
 * state.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.FollowUserViewHolder;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class RecommendMasterItem extends HeaderRecyclerAdapter<UserBrief> {
    public RecommendMasterItem(Context context, List<UserBrief> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        View view = inflater.inflate(R.layout.layout_recommend_master_item, null);
        // Inflated without a parent, so the size is set here: 174dp is 522px at density 3.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dp2px(174), RecyclerView.LayoutParams.MATCH_PARENT));
        return new FollowUserViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, UserBrief item) {
        FollowUserViewHolder h = (FollowUserViewHolder) holder;
        // No photo gives the default avatar, otherwise the 480 thumbnail path is loaded.
        if (TextUtils.isEmpty(item.photo)) {
            FrescoUtil.setResourceImage(h.userPhoto, R.drawable.default_avatar);
        } else {
            FrescoUtil.loadImage(h.userPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.photo)));
        }

        // The trailing space separates the name from the icon that BadgeSpans appends for role and
        // vipFlag.
        SpannableStringBuilder title = new SpannableStringBuilder(item.nickname + " ");
        BadgeSpans.appendCertificationIcon(title, item.role, item.vipFlag, BadgeSpans.largeTextSize);
        h.userName.setText(title);
        h.userTitle.setText(item.title);
        // Set on every bind, so a reused card never keeps another user's follow state.
        h.followView.setFollow(item.followed);
    }
}
