/*
 * Static helpers build and fill a live-stream card for other adapters: the factory inflates the
 * item layout and wires the caller's click listener, and the binder sizes the background, loads
 * the cover and user photo, and shows the play icon only for ended streams.
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.LiveViewHolder;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

public class LiveItem extends HeaderRecyclerAdapter<LiveModel> {

    public static LiveViewHolder createViewHolder(BaseRecyclerAdapter adapter) {
        View v = adapter.inflater.inflate(R.layout.layout_home_live_list_item, null);
        return new LiveViewHolder(v, adapter.onItemClickListener);
    }

    public static void bindViewHolder(LiveViewHolder holder, LiveModel item) {

        // A 16:9 box spanning the screen minus 24dp; e.g. 1080px at density 3 gives 1008px by
        // 567px.
        int listWidth = DensityUtil.getScreenWidth(holder.itemView.getContext()) - DensityUtil.dp2px(24);

        ViewGroup.LayoutParams params = holder.mRlBg.getLayoutParams();
        params.width = listWidth;
        params.height = (int) (listWidth * 9d / 16);
        // The params object is changed in place, so a layout pass is requested explicitly.
        holder.mRlBg.requestLayout();

        FrescoUtil.loadImage(holder.mIvCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(item.picture)));
        holder.mLiveStatus.bindLiveStatus(item);
        holder.mTvTitle.setText(item.title);
        if (null != item.user) {
            holder.mTvUserName.setText(item.user.nickname);
            FrescoUtil.loadImage(holder.mIvUserPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(item.user.photo, 100)));
        }

        // status must be non-null, as equals is called on it.
        if (item.status.equals("end")) {
            holder.mIvVideoPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVideoPlay.setVisibility(View.GONE);
        }
    }

    protected LiveItem() {
        super(null, null);
    }
}
