/*
 * Binds UserBrief items into UserViewHolder rows that show a photo and a nickname. Its static
 * inflate and bind helpers accept any BaseRecyclerAdapter or holder, so other adapters can draw
 * the same row.
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.UserViewHolder;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class FollowUserAdapter extends BaseRecyclerAdapter<UserBrief> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(this);
    }

    /**
     * Inflates with a null parent, so the layout root's own layout_ attributes are not applied;
     * clicks go to the adapter's onItemClickListener.
     */
    public static UserViewHolder inflateHolder(BaseRecyclerAdapter adapter) {
        View view = adapter.inflater.inflate(R.layout.layout_follow_user_item, null);
        return new UserViewHolder(view, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFollowUser((UserViewHolder) holder, getItem(position));
    }

    public static void bindFollowUser(UserViewHolder viewHolder, UserBrief user) {
        // The photo is requested through QiniuImageUtil at size 100 rather than by its stored
        // path.
        FrescoUtil.loadImage(viewHolder.userPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100)));
        viewHolder.userName.setText(user.nickname);
    }

    /**
     * Passes a null context and a null list to the base adapter.
     */
    protected FollowUserAdapter() {
        super(null, null);
    }
}
