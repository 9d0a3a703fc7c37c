/*
 * Shows a list of recommended users, one row per UserBrief, with avatar, nickname, title and
 * follow state. Every row uses the same layout, so createItemViewHolder ignores viewType and wires
 * each holder to the shared item click listener.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.adapter.holder.UserViewHolder;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class RecommendUserAdapter extends HeaderRecyclerAdapter<UserBrief> {
    public RecommendUserAdapter(Context context, List<UserBrief> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.recommend_user_item_layout_temp, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new UserViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, UserBrief userBrief) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // Users without a photo get the bundled default avatar. Otherwise the photo key is turned
        // into a 480 thumbnail URL before it is parsed.
        if (TextUtils.isEmpty(userBrief.photo)) {
            viewHolder.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            viewHolder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(userBrief.photo)));
        }

        viewHolder.userName.setText(userBrief.nickname);
        viewHolder.userTitle.setText(userBrief.title);
        viewHolder.followView.setFollow(userBrief.followed);
    }

}
