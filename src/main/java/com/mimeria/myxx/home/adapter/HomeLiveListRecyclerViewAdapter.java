/*
 * Binds live-stream entries to rows below an optional header. Each row's cover box is sized to the
 * screen width minus 24dp at a 16:9 ratio. It is then filled with the cover, status, title, host,
 * a replay icon, an optional strip of four product thumbnails and an auction label. The holder
 * binds its views by annotation and passes taps on the user block, the name, the play icon and the
 * whole row to the adapter's item click listener.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusViewImprove;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class HomeLiveListRecyclerViewAdapter extends HeaderRecyclerAdapter<LiveModel> {

  public HomeLiveListRecyclerViewAdapter(Context context, List<LiveModel> dataList) {
    super(context, dataList);
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
    View currentView = inflater.inflate(R.layout.layout_home_live_list_item_improve, null);
    return new ViewHolder(currentView, onItemClickListener);
  }

  @Override
  public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, LiveModel itemDatas) {
    ViewHolder listViewHolder = (ViewHolder) holder;

    // Example: on a 1080px-wide screen at density 3, the width is 1080 - 72 = 1008px and the
    // height is 1008 * 9 / 16 = 567px.
    int width = DensityUtil.getScreenWidth(holder.itemView.getContext()) - DensityUtil.dp2px(24);
    ViewGroup.LayoutParams ivBgParams = listViewHolder.mRlBg.getLayoutParams();
    ivBgParams.width = width;
    ivBgParams.height = (int) ((9 * width) / 16.0);
    // The params object is changed in place, so the box and the row both request layout for the
    // new size to take effect.
    listViewHolder.mRlBg.requestLayout();
    listViewHolder.itemView.requestLayout();

    FrescoUtil.loadImage(listViewHolder.mIvCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(itemDatas.picture)));
    listViewHolder.mLiveStatus.bindLiveStatus(itemDatas);
    listViewHolder.mTvTitle.setText(itemDatas.title);
    //user
    if (itemDatas.user != null) {
      listViewHolder.mTvUserName.setText(itemDatas.user.nickname);
      FrescoUtil.loadImage(listViewHolder.mIvUserPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(itemDatas.user.photo)));
    } else {
      listViewHolder.mTvUserName.setText("");
      listViewHolder.mIvUserPhoto.setImageURI((Uri) null);
    }

    // status is read without a null check. Only the value "end" shows the play icon; any other
    // value hides it.
    if (itemDatas.status.equals("end")) {//回看
      listViewHolder.mIvVideoPlay.setVisibility(View.VISIBLE);
    } else {
      listViewHolder.mIvVideoPlay.setVisibility(View.GONE);
    }

    //产品
    listViewHolder.mLlProductShow.setVisibility(View.GONE);
    // The strip needs at least four products. With fewer it stays hidden, and products after the
    // fourth are ignored.
    if (itemDatas.products != null && itemDatas.products.size() >= 4) {
      listViewHolder.mLlProductShow.setVisibility(View.VISIBLE);
      FrescoUtil.loadImage(listViewHolder.mIvProductOne, Uri.parse(QiniuImageUtil.getThumbnail240Path(itemDatas.products.get(0).cover)));
      FrescoUtil.loadImage(listViewHolder.mIvProductTwo, Uri.parse(QiniuImageUtil.getThumbnail240Path(itemDatas.products.get(1).cover)));
      FrescoUtil.loadImage(listViewHolder.mIvProductThree, Uri.parse(QiniuImageUtil.getThumbnail240Path(itemDatas.products.get(2).cover)));
      FrescoUtil.loadImage(listViewHolder.mIvProductFour, Uri.parse(QiniuImageUtil.getThumbnail240Path(itemDatas.products.get(3).cover)));
    } else {
      listViewHolder.mLlProductShow.setVisibility(View.GONE);
    }

    //是否为竞拍直播
    if (itemDatas.live_type.equals("special_auction")) {
      listViewHolder.mTvAuction.setVisibility(View.VISIBLE);
    } else {
      listViewHolder.mTvAuction.setVisibility(View.GONE);
    }
  }

  /**
   * The fields are package-visible because the binding class writes to them directly.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_user_photo) SimpleDraweeView mIvUserPhoto;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.ll_user) LinearLayout mLlUser;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.live_status) LiveStatusViewImprove mLiveStatus;
    @BindView(R.id.iv_cover) SimpleDraweeView mIvCover;
    @BindView(R.id.tv_video_length) TextView mTvVideoLength;
    @BindView(R.id.ll_video) LinearLayout mLlVideo;
    @BindView(R.id.ll_video_info) LinearLayout mLlVideoInfo;
    @BindView(R.id.iv_video_play) ImageView mIvVideoPlay;
    @BindView(R.id.rl_bg) RelativeLayout mRlBg;
    @BindView(R.id.ll_product_show) LinearLayout mLlProductShow;
    @BindView(R.id.iv_product_one) SimpleDraweeView mIvProductOne;
    @BindView(R.id.iv_product_two) SimpleDraweeView mIvProductTwo;
    @BindView(R.id.iv_product_three) SimpleDraweeView mIvProductThree;
    @BindView(R.id.iv_product_four) SimpleDraweeView mIvProductFour;
    @BindView(R.id.tv_auction) TextView mTvAuction;

    public ViewHolder(View view, ItemClickListener itemClickListener) {
      super(view);
      ButterKnife.bind(this, view);

      // The same holder and listener are passed for all four targets, including the whole row
      // view.
      RecyclerListeners.bindClick(mLlUser, this, itemClickListener);
      RecyclerListeners.bindClick(mIvVideoPlay, this, itemClickListener);
      RecyclerListeners.bindClick(mTvUserName, this, itemClickListener);
      RecyclerListeners.bindClick(view, this, itemClickListener);
    }
  }
}
