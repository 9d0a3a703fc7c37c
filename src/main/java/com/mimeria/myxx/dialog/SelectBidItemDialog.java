/*
 * Confirms one of two actions on a bid item, chosen by setType. Type 1 uses the want_buy_bak
 * strings and type 2 the eliminate strings, each with its own button text, label and reason hint.
 * getReason returns the typed reason or, when nothing was typed, that type's hint text, so both
 * types always yield a reason. setType writes to views found in inflateContent, so it must be
 * called after they exist.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.CustomEditText;

public class SelectBidItemDialog extends CustomDialog {
    private TextView operationView;
    private CustomEditText reasonInput;

    /**
     * Defaults to 0, which matches neither case, so no button style or label is set and getReason
     * returns the raw input.
     */
    private int type;

    public SelectBidItemDialog(Context context) {
        super(context);

        hideTitle();
    }

    public void setType(int type) {
        this.type = type;

        // Values other than 1 and 2 leave the button, label and hint unchanged.
        switch (this.type) {
            case 1:
                setPositiveStyle(new CustomDialog.ButtonStyle(
                        R.string.confirm_want_buy_bak,
                        R.color.red_e6
                ));
                operationView.setText(context.getString(R.string.want_buy_bak));
                reasonInput.setHint(context.getString(R.string.want_buy_select_bid_item_bak));
                break;

            case 2:
                setPositiveStyle(new CustomDialog.ButtonStyle(
                        R.string.confirm_eliminate,
                        R.color.red_e6
                ));
                operationView.setText(context.getString(R.string.eliminate));
                reasonInput.setHint(context.getString(R.string.want_buy_select_bid_item_reject));
                break;

            default:
                break;
        }
    }

    public String getReason() {
        String result = reasonInput.getText();
        // Example: type 2 with an empty input returns the want_buy_select_bid_item_reject string,
        // the same text that was shown as the hint.
        if (TextUtils.isEmpty(result)) {
            switch (this.type) {
                case 1:
                    result = context.getString(R.string.want_buy_select_bid_item_bak);
                    break;

                case 2:
                    result = context.getString(R.string.want_buy_select_bid_item_reject);
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        View view = View.inflate(container.getContext(),
                R.layout.layout_want_buy_select_bid_item_dialog, container);

        operationView = (TextView) view.findViewById(R.id.operation);
        reasonInput = (CustomEditText) view.findViewById(R.id.reason);
    }
}
