/*
 * Shows a titled price input whose layout is chosen by the auctionEditType attribute. Prices go in
 * and out as long values through PriceConverter, and isValidPrice checks the typed text against
 * the priceStep attribute.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class AuctionPriceEditView extends LinearLayout {
    private final String auctionEditType = "auction_item_edit";
    private final String specialAuctionEditType = "special_auction_item_edit";
    private TextView titleView;
    private EditText priceEditText;
    private String editType;
    private String title;
    private int priceStep;

    public AuctionPriceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Only the two known types inflate a layout. Any other value returns before initViews and
        // leaves both text views null. A missing attribute makes the String switch throw
        // NullPointerException.
        switch (editType) {
            case auctionEditType:
                inflate(context, R.layout.layout_auction_price_edit_view, this);
                break;

            case specialAuctionEditType:
                inflate(context, R.layout.layout_special_auction_price_edit_view, this);
                break;

            default:
                return;
        }
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.AuctionPriceEditView);
        editType = attr.getString(R.styleable.AuctionPriceEditView_auctionEditType);
        title = attr.getString(R.styleable.AuctionPriceEditView_auctionEditTitle);
        // priceStep defaults to 1, and with that step every whole number passes isValidPrice.
        priceStep = attr.getInt(R.styleable.AuctionPriceEditView_auctionPriceStep, 1);
        attr.recycle();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        priceEditText = (EditText) findViewById(R.id.price);
        titleView.setText(title);
    }

    /**
     * True only for non-empty text that parses as an int and is a multiple of priceStep. With a
     * step of 10, "50" passes and "55" fails; "5.5", or a value beyond int range, fails to parse
     * and counts as invalid.
     */
    public boolean isValidPrice() {
        boolean isValid = false;
        String priceText = priceEditText.getText().toString();
        if (!TextUtils.isEmpty(priceText)) {
            try {
                int price = Integer.parseInt(priceText);
                if (price % priceStep == 0) {
                    isValid = true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return isValid;
    }

    /**
     * 设置价格
     */
    public void setPrice(long price) {
        // A zero or negative price clears the field instead of showing a number.
        if (price <= 0) {
            priceEditText.setText("");
        } else {
            priceEditText.setText(PriceConverter.formatFenToYuan(price));
        }
    }

    /**
     * Empty text reads as 0, matching setPrice, which clears the field for 0. Any other text is
     * converted by PriceConverter.parseFen.
     */
    public long getPrice() {
        String price = priceEditText.getText().toString();
        return TextUtils.isEmpty(price) ? 0 : PriceConverter.parseFen(price);
    }

    public EditText getPriceView() {
        return priceEditText;
    }

    public void addPriceTextWatcher(TextWatcher watcher) {
        priceEditText.addTextChangedListener(watcher);
    }
}
