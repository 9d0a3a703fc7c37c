/*
 * Renders an order billboard as a wide card with no portrait, showing a thumbnail, title, item
 * count and total price, plus a link that sends the order into the conversation. The IM kit calls
 * newView to inflate the card and store a ViewHolder in its tag. It then calls bindView for each
 * message, which hands off to fillView; that method reads the holder back from the tag.
 * getContentSummary supplies the conversation-list text through buildSummary, and the click hooks
 * forward to the handle methods.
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
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.im.ImMessageHelper;
import com.mimeria.myxx.im.message.OrderBillboardMessage;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The tag tells the IM kit to draw this item without an avatar and centred horizontally. That is
 * why newView gives the card an explicit width instead of relying on a bubble.
 */
@ProviderTag(messageContent = OrderBillboardMessage.class, showPortrait = false, centerInHorizontal = true)
public class OrderBillboardMessageProvider extends IContainerItemProvider.MessageProvider<OrderBillboardMessage> {
    @Override
    public void bindView(View view, int position, OrderBillboardMessage content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(OrderBillboardMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, OrderBillboardMessage content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, OrderBillboardMessage content, UIMessage uiMessage) {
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
    public void fillView(View view, int position, final OrderBillboardMessage content, final UIMessage uiMessage) {
        // Relies on newView having stored the holder in the tag, so views passed here must come
        // from this provider's newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The image is loaded from the 480 thumbnail path that QiniuImageUtil derives from
        // imageId, not from a local file.
        viewHolder.thumbnail.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(content.imageId)));
        viewHolder.title.setText(content.content);

        Context context = view.getContext();
        // A count of 1 or less, including 0, hides the count row and lets the title wrap to two
        // lines. For example, itemCount 3 limits the title to one line and shows the count through
        // the im_order_item_count format.
        if (content.itemCount <= 1) {
            viewHolder.title.setMaxLines(2);
            viewHolder.itemCount.setVisibility(View.GONE);
        } else {
            viewHolder.title.setMaxLines(1);
            viewHolder.itemCount.setVisibility(View.VISIBLE);
            viewHolder.itemCount.setText(context.getString(R.string.im_order_item_count, content.itemCount));
        }

        // Only null counts as no price here, so a price of 0 goes to the amount branch. Amounts
        // are held in fen and converted by formatFenToYuan before being placed in rmb_text after
        // the total label.
        if (content.price == null) {
            viewHolder.price.setText(context.getString(R.string.total) + context.getString(R.string.negotiable_price));
        } else {
            viewHolder.price.setText(context.getString(R.string.total) + context.getString(R.string.rmb_text, PriceConverter.formatFenToYuan(content.price.longValue())));
        }

        // The listener is set again on every bind, so a recycled card always sends the message it
        // currently shows. The final parameters let the anonymous class capture them, and the tap
        // sends the order to the conversation's target id.
        viewHolder.sendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImMessageHelper.sendOrderMessage(uiMessage.getTargetId(), content);
            }
        });
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(OrderBillboardMessage content) {
        // A null message text becomes an empty summary, so the conversation list never receives a
        // null string.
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
    public void handleItemClick(View view, int position, OrderBillboardMessage content, UIMessage uiMessage) {

    }

    /**
     * 处理 item 长按
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemLongClick(View view, int position, OrderBillboardMessage content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated with a null parent, so the layout root's own size attributes are
        // not applied; the next lines set the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_billboard_message, null);
        // Card width is the screen width minus 20dp. For example, a 1080px screen at density 3
        // gives 1080 − 60 = 1020px, while the height wraps the content.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(20);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.product_thumbnail);
        viewHolder.title = (TextView) view.findViewById(R.id.order_title);
        viewHolder.itemCount = (TextView) view.findViewById(R.id.order_item_count);
        viewHolder.price = (TextView) view.findViewById(R.id.order_price);
        viewHolder.sendLink = (TextView) view.findViewById(R.id.send_product_link);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Caches the child lookups made once in newView, so fillView can rebind without calling
     * findViewById again.
     */
    private static class ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView title;
        public TextView itemCount;
        public TextView price;
        public TextView sendLink;
    }
}
