/*
 * Shows a centered dialog where the user types a custom amount for a target set through setTarget,
 * then starts a payment for that amount. The input filter screens each edit. The text watcher
 * enables the button, and colors the text normally, only while the parsed value is between 1 and
 * 500 inclusive. The button click converts the text with PriceConverter.parseFen and opens the
 * payment screen from the owner activity. setTarget should be called before the button is pressed,
 * because the click reads targetId and targetName.
 */
package com.mimeria.myxx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.text.filter.EditedText;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;

import java.util.regex.Pattern;

public class AppreciateAmountDialog extends Dialog {

    /**
     * Filled by setTarget; until then the payment call sends the id as "0" and a null name.
     */
    private int targetId;
    private String targetName;

    private EditText amountInput;
    private TextView appreciateButton;
    private ImageView closeButton;

    public AppreciateAmountDialog(Context context) {
        super(context, R.style.DialogTheme);

        setupWindow();
        initViews();

        // The cast means the context must be an Activity, otherwise a ClassCastException is
        // thrown; onAppreciateClick opens the payment screen from this owner activity.
        setOwnerActivity((Activity) context);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.layout_appreciate_custom_amount_dialog);
        // Requests the soft keyboard when the dialog window takes focus, so the amount can be
        // typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window width is the screen width less 45 dp; for example, a 1080 px screen at 3x density
        // gives 1080 - 135 = 945 px.
        layoutParams.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(45);
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        amountInput = (EditText) findViewById(R.id.appreciate_amount);
        appreciateButton = (TextView) findViewById(R.id.appreciate_button);
        closeButton = (ImageView) findViewById(R.id.close_button);

        final Resources resources = getContext().getResources();
        amountInput.setFilters(new InputFilter[]{amountFilter});
        amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: "0.5" or "600" disable the button and turn the text red, while "20"
                // enables it in the normal color. An empty field only disables the button and
                // leaves the color as it was.
                if (s.length() > 0) {
                    float amount = Float.parseFloat(s.toString());
                    if (amount >= 1 && amount <= 500) {
                        appreciateButton.setEnabled(true);
                        amountInput.setTextColor(resources.getColor(R.color.gray_39));
                    } else {
                        appreciateButton.setEnabled(false);
                        amountInput.setTextColor(resources.getColor(R.color.red_dark));
                    }
                } else {
                    appreciateButton.setEnabled(false);
                }
            }
        });

        appreciateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppreciateClick();
            }
        });

        // Captured for the inner listener, where this would refer to the listener itself.
        final Dialog dialog = this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.dismissDialog(dialog);
            }
        });
    }

    public void setTarget(int targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;
    }

    private void onAppreciateClick() {
        // The button is enabled only by the watcher, so this text last parsed to a value in the
        // 1–500 range.
        String amount = amountInput.getText().toString();
        long goodsPrice = PriceConverter.parseFen(amount);
        ActivityNavigator.openPaymentForResult(getOwnerActivity(), String.valueOf(targetId), targetName,
                "appreciate", goodsPrice);
    }

    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // EditedText.of builds the text as it would read after this edit, so the whole result
            // is checked and not just the inserted characters.
            final CharSequence inputTxt = EditedText.of(source, start, end, dest, dstart, dend);

            Pattern pattern = Pattern.compile("");
            // Returning an empty string replaces the incoming characters with nothing, and
            // returning source accepts the edit. An edit that leaves the field empty is always
            // accepted.
            if (!TextUtils.isEmpty(inputTxt) && !pattern.matcher(inputTxt).matches()) {
                return "";
            }
            return source;
        }
    };
}
