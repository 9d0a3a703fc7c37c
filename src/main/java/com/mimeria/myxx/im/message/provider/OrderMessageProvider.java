/*
 * Renders an order message as a chat bubble whose background follows the message direction,
 * showing a thumbnail, title, item count and total price. A tap opens the order detail screen.
 * newView inflates the bubble and stores a ViewHolder in the view tag. bindView passes each
 * message to fillView, which reads that holder back, and onItemClick passes the tap to
 * handleItemClick, which navigates with the message's string id. The conversation-list summary is
 * the message text, or empty when it is null.
 */
package com.mimeria.myxx.im.message.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.im.message.OrderMessageV2;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Only the content type is given, so the IM kit's default portrait and alignment options apply,
 * unlike the billboard providers.
 */
@ProviderTag(messageContent = OrderMessageV2.class)
public class OrderMessageProvider extends IContainerItemProvider.MessageProvider<OrderMessageV2> {
    @Override
    public void bindView(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(OrderMessageV2 data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {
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
    public void fillView(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages get the white right-hand bubble and every other direction gets the left
        // bubble. Both branches set a background, so a recycled view never keeps the previous
        // message's bubble.
        if (Message.MessageDirection.SEND == uiMessage.getMessageDirection()) {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_white);
        } else {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        viewHolder.thumbnail.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(content.imageId)));
        viewHolder.title.setText(content.content);

        Context context = view.getContext();
        // As in the billboard card, a count of 1 or less, including 0, hides the count and allows
        // two title lines. Larger counts show the formatted count and keep the title to one line.
        if (content.itemCount <= 1) {
            viewHolder.title.setMaxLines(2);
            viewHolder.itemCount.setVisibility(View.GONE);
        } else {
            viewHolder.title.setMaxLines(1);
            viewHolder.itemCount.setVisibility(View.VISIBLE);
            viewHolder.itemCount.setText(context.getString(R.string.im_order_item_count, content.itemCount));
        }

        // The choice of negotiable text is left to PriceConverter.isEmptyPrice rather than a plain
        // null check. Otherwise the fen amount is converted to yuan and placed after the total
        // label.
        if (PriceConverter.isEmptyPrice(content.price)) {
            viewHolder.price.setText(context.getString(R.string.total) + context.getString(R.string.negotiable_price));
        } else {
            viewHolder.price.setText(context.getString(R.string.total) + context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(content.price.longValue())));
        }
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(OrderMessageV2 content) {
        // A null message text becomes an empty summary, so the list always gets a non-null string.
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
    public void handleItemClick(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {
        // The order id is passed through as a string, so no parsing or number check happens before
        // navigation.
        ActivityNavigator.openOrderDetail(view.getContext(), content.id);
    }

    /**
     * 处理 item 长按
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemLongClick(View view, int position, OrderMessageV2 content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // No explicit width is set here, so the bubble's size comes from the layout and the IM
        // kit's container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.parentLayout = view.findViewById(R.id.parent_layout);
        viewHolder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.product_thumbnail);
        viewHolder.title = (TextView) view.findViewById(R.id.order_title);
        viewHolder.itemCount = (TextView) view.findViewById(R.id.order_item_count);
        viewHolder.price = (TextView) view.findViewById(R.id.order_price);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Unlike the billboard holder, this holder keeps the root parentLayout so fillView can switch
     * its bubble background.
     */
    private static class ViewHolder {
        public View parentLayout;
        public SimpleDraweeView thumbnail;
        public TextView title;
        public TextView itemCount;
        public TextView price;
    }
}
