/*
 * Renders a V2 product message as a direction-dependent bubble with a thumbnail and title. An
 * auction product shows an auction icon and the ongoing-status text; any other product shows its
 * price. newView inflates the bubble and stores a ViewHolder in the tag. bindView passes each
 * message to fillView, and onItemClick passes the tap to handleItemClick. Both fillView and
 * handleItemClick use the same auctionId test, so the tap target matches what the card shows.
 */
package com.mimeria.myxx.im.message.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.im.message.ProductMessageV2;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Only the content type is declared, so this provider uses the IM kit's default portrait and
 * alignment.
 */
@ProviderTag(messageContent = ProductMessageV2.class)
public class ProductMessageV2Provider extends IContainerItemProvider.MessageProvider<ProductMessageV2> {
    @Override
    public void bindView(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(ProductMessageV2 data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {
        handleItemLongClick(view, position, content, uiMessage);
    }

    /**
     * 填充 item view
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void fillView(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages get the white right bubble and all others the left bubble. Both branches
        // set a background, so recycled views stay correct.
        if (Message.MessageDirection.SEND == uiMessage.getMessageDirection()) {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_white);
        } else {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        viewHolder.thumbnail.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(content.imageId)));
        viewHolder.title.setText(content.content);

        Context context = view.getContext();
        // A message counts as an auction only when auctionId is non-null and above 0, so both null
        // and 0 fall through to the price display. Each branch sets the icon's visibility, so a
        // recycled view never shows a stale icon.
        if (content.auctionId != null && content.auctionId.intValue() > 0) {
            viewHolder.auctionIcon.setVisibility(View.VISIBLE);
            viewHolder.price.setText(context.getString(R.string.auction_status_ongoing));
        } else {
            viewHolder.auctionIcon.setVisibility(View.GONE);
            // The negotiable text is chosen by PriceConverter.isEmptyPrice. Otherwise the fen
            // amount is converted to yuan in rmb_text, with no total label.
            if (PriceConverter.isEmptyPrice(content.price)) {
                viewHolder.price.setText(context.getString(R.string.negotiable_price));
            } else {
                viewHolder.price.setText(context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(content.price.longValue())));
            }
        }
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(ProductMessageV2 content) {
        // Null message text becomes an empty summary.
        String summary = content.content;
        if (summary == null) {
            summary = "";
        }
        return new SpannableString(summary);
    }

    /**
     * 处理 item 点击
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemClick(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {
        // An auction tap opens the auction by auctionId with no parsing. Otherwise id must parse
        // as an int. Integer.parseInt throws NumberFormatException for both non-numeric and null
        // ids, and that exception is caught here, so the tap opens nothing.
        try {
            if (content.auctionId != null && content.auctionId.intValue() > 0) {
                ActivityNavigator.openAuctionDetail(view.getContext(), content.auctionId.intValue());
            } else {
                int productId = Integer.parseInt(content.id);
                ActivityNavigator.openProductDetail(view.getContext(), productId);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * 处理 item 长按
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemLongClick(View view, int position, ProductMessageV2 content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // This shares layout_product_message with ProductMessageProvider and also looks up
        // auction_icon, so the layout must contain that id.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_product_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.parentLayout = view.findViewById(R.id.parent_layout);
        viewHolder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.product_thumbnail);
        viewHolder.title = (TextView) view.findViewById(R.id.product_title);
        viewHolder.price = (TextView) view.findViewById(R.id.product_price);
        viewHolder.auctionIcon = (ImageView) view.findViewById(R.id.auction_icon);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Adds auctionIcon to the usual bubble fields so fillView can toggle it per message.
     */
    private static class ViewHolder {
        public View parentLayout;
        public SimpleDraweeView thumbnail;
        public TextView title;
        public TextView price;
        public ImageView auctionIcon;
    }
}
