/*
 * Renders a product billboard as a wide card with no portrait, showing a thumbnail, title and
 * price, plus a link that sends the product into the conversation. newView inflates the card, sets
 * its width from the screen size and stores a ViewHolder in the tag. bindView then passes each
 * message to fillView, which reads that holder back. The summary is the message text with null
 * turned into an empty string, and the click hooks forward to the handle methods.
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
import com.mimeria.myxx.im.message.ProductBillboardMessage;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The tag asks the IM kit for a centred item with no avatar, matching the order billboard
 * provider.
 */
@ProviderTag(messageContent = ProductBillboardMessage.class, showPortrait = false, centerInHorizontal = true)
public class ProductBillboardMessageProvider extends IContainerItemProvider.MessageProvider<ProductBillboardMessage> {
    @Override
    public void bindView(View view, int position, ProductBillboardMessage content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(ProductBillboardMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ProductBillboardMessage content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, ProductBillboardMessage content, UIMessage uiMessage) {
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
    public void fillView(View view, int position, final ProductBillboardMessage content, final UIMessage uiMessage) {
        // Relies on the holder that newView attached, so the view must come from this provider.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.thumbnail.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(content.imageId)));
        viewHolder.title.setText(content.content);

        // Unlike the order cards, there is no total label here. A null price shows only the
        // negotiable text, while any other value, including 0, is converted from fen to yuan
        // inside rmb_text.
        if (content.price == null) {
            viewHolder.price.setText(view.getContext().getString(R.string.negotiable_price));
        } else {
            viewHolder.price.setText(view.getContext().getString(R.string.rmb_text, PriceConverter.formatFenToYuan(content.price.longValue())));
        }

        // The listener is set again on each bind so a recycled card sends the product it currently
        // displays. Tapping the link sends the product to the conversation's target id.
        viewHolder.sendLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImMessageHelper.sendProductMessage(uiMessage.getTargetId(), content);
            }
        });
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(ProductBillboardMessage content) {
        // Null text maps to an empty summary so the conversation list never gets null.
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
    public void handleItemClick(View view, int position, ProductBillboardMessage content, UIMessage uiMessage) {

    }

    /**
     * 处理 item 长按
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemLongClick(View view, int position, ProductBillboardMessage content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated without a parent, so the root's layout size is replaced by the
        // parameters built below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_product_billboard_message, null);
        // Width is the screen width minus 20dp. On a 720px screen at density 2 that is 720 − 40 =
        // 680px, and the height wraps the content.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(20);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.product_thumbnail);
        viewHolder.title = (TextView) view.findViewById(R.id.product_title);
        viewHolder.price = (TextView) view.findViewById(R.id.product_price);
        viewHolder.sendLink = (TextView) view.findViewById(R.id.send_product_link);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * The holder has no item-count field because a product card shows only the title and price.
     */
    private static class ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView title;
        public TextView price;
        public TextView sendLink;
    }
}
