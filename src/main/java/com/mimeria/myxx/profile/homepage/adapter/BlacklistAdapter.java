/*
 * Adapts a list of blocked users for a RecyclerView with header support: each row shows the user's
 * thumbnail and nickname, and clicks on the row's remove button go to the adapter's item click
 * listener.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class BlacklistAdapter extends HeaderRecyclerAdapter<UserBrief> {

    /**
     * Fixed row height, converted to pixels for the device density in createItemViewHolder.
     */
    private static final int ITEM_HEIGHT_DP = 55;



    public BlacklistAdapter(Context context, List<UserBrief> blacklisters) {
        super(context, blacklisters);
    }



    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's layout params from the XML, so full width
        // and the fixed height are set here by hand.
        View itemView = View.inflate(context, R.layout.layout_user_blacklist_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(ITEM_HEIGHT_DP)));
        return new BlacklistViewHolder(itemView);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, UserBrief item) {
        BlacklistViewHolder holder = (BlacklistViewHolder) viewHolder;

        // The stored photo path is turned into a 480 thumbnail URL by QiniuImageUtil before it is
        // parsed and loaded.
        holder.photo.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(item.photo)));
        holder.nameView.setText(item.nickname);
    }



    /**
     * 黑名单item的ViewHolder
     */
    public class BlacklistViewHolder extends RecyclerView.ViewHolder {

        public final UserPhotoView photo;
        public final TextView nameView;
        public final TextView removeButton;


        public BlacklistViewHolder(View itemView) {
            super(itemView);

            photo = (UserPhotoView) itemView.findViewById(R.id.user_photo);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            removeButton = (TextView) itemView.findViewById(R.id.remove_button);


            // Only the remove button is wired to onItemClickListener, with this holder passed
            // along; other taps on the row are not bound here. The class is non-static so it can
            // reach the adapter's listener.
            RecyclerListeners.bindClick(removeButton, this, onItemClickListener);
        }

    }
}
