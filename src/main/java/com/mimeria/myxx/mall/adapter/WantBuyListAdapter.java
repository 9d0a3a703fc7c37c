/*
 * Lists want-buy posts. Each row shows the owner's avatar and nickname, a win badge, a budget line
 * in red followed by the description, up to three images, and a bid and win count line.
 * onBindViewHolder fills the holder directly. The two builder methods return spannable text in
 * which only chosen parts are colored red_e6. The avatar, the nickname and the whole row report
 * clicks to the adapter listener.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.WantBuyItemModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class WantBuyListAdapter extends BaseRecyclerAdapter<WantBuyItemModel> {

    public WantBuyListAdapter(Context context, List<WantBuyItemModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout root's params.
        View view = inflater.inflate(R.layout.layout_want_buy_item_view, parent, false);
        return new WantBuyViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        WantBuyViewHolder holder = (WantBuyViewHolder) vh;
        WantBuyItemModel item = getItem(position);
        // item.owner must be non-null. A null or empty photo shows the bundled default avatar
        // instead of loading a thumbnail URL.
        UserModel owner = item.owner;
        if (TextUtils.isEmpty(owner.photo)) {
            FrescoUtil.setResourceImage(holder.userPhoto, R.drawable.default_avatar);
        } else {
            FrescoUtil.loadImage(holder.userPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(owner.photo)));
        }
        holder.userName.setText(owner.nickname);
        // The win badge is INVISIBLE rather than GONE, so its space stays reserved in rows without
        // wins.
        holder.winFlag.setVisibility(item.winCount > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.description.setText(buildBudgetText(item));
        // Same rule as the other image grids: at most three images, and INVISIBLE for the unused
        // second and third slots.
        List<String> images = item.imageIdList;
        if (images == null || images.isEmpty()) {
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(holder.image1, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(0))));

            if (images.size() > 1) {
                holder.image2.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(holder.image2, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(1))));

                if (images.size() > 2) {
                    holder.image3.setVisibility(View.VISIBLE);
                    FrescoUtil.loadImage(holder.image3, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(2))));
                } else {
                    holder.image3.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            }
        }
        holder.bidCount.setText(buildBidText(item));
    }

    /**
     * The red span is set over the label, the amount and the "about" suffix before the space and
     * description are appended. The span's end is exclusive, so text added afterwards stays in the
     * default color. For example, the budget part is red and the text after it is plain.
     */
    private SpannableStringBuilder buildBudgetText(WantBuyItemModel item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(context.getString(R.string.budget));

        sb.append(context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(item.budget)));
        sb.append(context.getString(R.string.rmb_text_about));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_e6));
        sb.setSpan(redSpan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        sb.append(item.description);

        return sb;
    }

    /**
     * Each count string is colored over the first String.valueOf(count).length() characters. For
     * example, 12 bids colors two characters, which covers the number when the bid_count format
     * puts it first. A bid count of 0 gets no color.
     */
    private SpannableStringBuilder buildBidText(WantBuyItemModel item) {
        int redColor = context.getResources().getColor(R.color.red_e6);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(context.getString(R.string.bid_count, item.bidCount));
        if (item.bidCount > 0) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(redColor);
            sb.setSpan(redSpan, 0, String.valueOf(item.bidCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (item.winCount > 0) {
            SpannableStringBuilder winSb = new SpannableStringBuilder();
            winSb.append(context.getString(R.string.win_count, item.winCount));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(redColor);
            winSb.setSpan(redSpan, 0, String.valueOf(item.winCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A full-width comma joins the two parts. Appending the spanned winSb carries its red
            // span over into sb.
            sb.append("\uFF0C").append(winSb);
        }
        return sb;
    }

    /**
     * Static holder. The avatar, nickname and row are wired for clicks, so the listener can tell
     * which one was tapped through the holder and view it receives.
     */
    private static class WantBuyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView userPhoto;
        public TextView userName;
        public ImageView winFlag;
        public TextView description;
        public View imageLayout;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;
        public TextView bidCount;

        public WantBuyViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            winFlag = (ImageView) itemView.findViewById(R.id.win_flag);
            description = (TextView) itemView.findViewById(R.id.description);
            imageLayout = itemView.findViewById(R.id.image_layout);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.image_1);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.image_2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.image_3);
            bidCount = (TextView) itemView.findViewById(R.id.bid_count);

            RecyclerListeners.bindClick(userPhoto, this, listener);
            RecyclerListeners.bindClick(userName, this, listener);
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
