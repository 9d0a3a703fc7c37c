/*
 * Renders a ProductMessage as a direction-dependent bubble with a thumbnail, title and price. A
 * tap opens either a product or an order detail screen, depending on the message type. newView
 * inflates the bubble and stores a ViewHolder in the tag. bindView passes each message to
 * fillView, and onItemClick passes the tap to handleItemClick, which switches on content.type. The
 * conversation summary is the message text, with null becoming an empty string.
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
import com.mimeria.myxx.im.message.ProductMessage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * The class is marked deprecated but keeps its ProviderTag, so messages of this content type are
 * still rendered by it.
 */
@ProviderTag(messageContent = ProductMessage.class)
@Deprecated
public class ProductMessageProvider extends IContainerItemProvider.MessageProvider<ProductMessage> {
    @Override
    public void bindView(View view, int position, ProductMessage content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(ProductMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ProductMessage content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, ProductMessage content, UIMessage uiMessage) {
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
    public void fillView(View view, int position, ProductMessage content, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages use the plain right bubble, not the white variant used by the V2
        // providers. All other directions use the left bubble.
        if (Message.MessageDirection.SEND == uiMessage.getMessageDirection()) {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.parentLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        viewHolder.thumbnail.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(content.imageId)));
        viewHolder.title.setText(content.content);

        // Only null counts as no price. Any other value is treated as fen, converted to yuan and
        // put in rmb_text, with no total label.
        if (content.price == null) {
            viewHolder.price.setText(view.getContext().getString(R.string.negotiable_price));
        } else {
            viewHolder.price.setText(view.getContext().getString(R.string.rmb_text, PriceConverter.formatFenToYuan(content.price.longValue())));
        }
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(ProductMessage content) {
        // A null message text becomes an empty summary.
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
    public void handleItemClick(View view, int position, ProductMessage content, UIMessage uiMessage) {
        Context context = view.getContext();
        // TYPE_PRODUCT needs a numeric id: "57" opens product 57, while a non-numeric id such as
        // "p57" throws, is caught, and the tap does nothing. TYPE_ORDER passes the string id
        // unchanged. Any other type matches no case, so no screen opens.
        switch (content.type) {
            case ProductMessage.TYPE_PRODUCT:
                try {
                    int productId = Integer.parseInt(content.id);
                    ActivityNavigator.openProductDetail(context, productId);
                } catch (NumberFormatException e) {
                }
                break;
            case ProductMessage.TYPE_ORDER:
                ActivityNavigator.openOrderDetail(context, content.id);
                break;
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
    public void handleItemLongClick(View view, int position, ProductMessage content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // This is the same layout the V2 provider inflates, but this provider does not look up the
        // auction icon.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_product_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.parentLayout = view.findViewById(R.id.parent_layout);
        viewHolder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.product_thumbnail);
        viewHolder.title = (TextView) view.findViewById(R.id.product_title);
        viewHolder.price = (TextView) view.findViewById(R.id.product_price);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Holds parentLayout so fillView can swap the bubble background by message direction.
     */
    private static class ViewHolder {
        public View parentLayout;
        public SimpleDraweeView thumbnail;
        public TextView title;
        public TextView price;
    }
}
