/*
 * Asks the user to confirm a new price in a titleless dialog whose confirm button has its own text
 * and a red colour. setCurrentPrice shows the existing bid price, and getPrice reads the price the
 * user typed. Both use the views found in inflateContent, so that method must have run before
 * either is called.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class ChangePriceDialog extends CustomDialog {
    private TextView currentPriceView;
    private EditText priceInput;

    public ChangePriceDialog(Context context) {
        super(context);

        hideTitle();

        setPositiveStyle(new ButtonStyle(
                R.string.confirm_change_price,
                R.color.red_e6
        ));
    }

    /**
     * An empty price, as PriceConverter.isEmptyPrice judges it, shows the negotiable-price text
     * inside the current-price string instead of a formatted amount.
     */
    public void setCurrentPrice(long price) {
        if (PriceConverter.isEmptyPrice(price)) {
            currentPriceView.setText(context.getString(R.string.current_bid_price,
                    context.getString(R.string.negotiable_price_no_rmb)));
        } else {
            currentPriceView.setText(context.getString(R.string.current_bid_price,
                    PriceConverter.formatFenToYuan(price)));
        }
    }

    /**
     * Returns 0 when PriceConverter.parseFen throws for the typed text, so a caller cannot tell an
     * unparsable entry from a typed zero.
     */
    public long getPrice() {
        long price = 0;
        try {
            price = PriceConverter.parseFen(priceInput.getText().toString());
        } catch (Exception e) {
        }
        return price;
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        View view = View.inflate(container.getContext(),
                R.layout.layout_want_buy_change_price_dialog, container);

        currentPriceView = (TextView) view.findViewById(R.id.current_price);
        priceInput = (EditText) view.findViewById(R.id.input_price);
    }
}
