/*
 * A clickable row holds a title and an EditText for a price, and tapping anywhere on the row
 * focuses the field and opens the keyboard. The constructor inflates the layout, sets a
 * transparent background, registers itself as click listener and attaches a watcher. It then reads
 * PriceInputPreferenceView attributes for the title, color, hint, input type and an optional
 * length limit. The watcher hides the hint while text is present, restores the stored hint when
 * the field empties, and passes each new value to an optional listener. A price-symbol drawable
 * sits left of the input.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.util.KeyboardUtil;

/**
 * 价格输入Item
 */
public class PriceInputPreferenceView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private EditText priceEditText;
    private PriceInputListener priceInputListener;
    /**
     * The hint is kept here so the watcher can restore it after clearing the EditText hint; it is
     * null until applyAttributes runs.
     */
    private String hintText;

    private TextWatcher priceWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // 输入为空时才显示提示文字
            if (TextUtils.isEmpty(editable)) {
                // The hint comes from hintText rather than the EditText, because the EditText hint
                // was set to "" while text was present.
                priceEditText.setHint(hintText);
            } else {
                priceEditText.setHint("");
            }

            // The listener may be null, and it receives every change, including text set through
            // setPrice.
            if (priceInputListener != null) {
                priceInputListener.onPriceInputChanged(editable.toString());
            }
        }
    };

    public PriceInputPreferenceView(Context context) {
        this(context, null);
    }

    public PriceInputPreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceInputPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceInputPreferenceView);
        applyAttributes(typedArray);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.price_input_preference_view_layout, this);
        titleView = (TextView) findViewById(R.id.title_text);
        priceEditText = (EditText) findViewById(R.id.price_edit_text);
        setBackgroundResource(R.drawable.common_item_transparent_background);
        setOnClickListener(this);
        priceEditText.addTextChangedListener(priceWatcher);

        // The icon is sized to 11 by 13 dp in pixels. setBounds is required because
        // setCompoundDrawables draws using the bounds already on the drawable, and the padding of
        // 12 is raw pixels, not dp.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_price_symbol);
        int width = (int) DensityUtil.dpToPxFloat(11.0F);
        int height = (int) DensityUtil.dpToPxFloat(13.0F);
        drawable.setBounds(0, 0, width, height);
        priceEditText.setCompoundDrawablePadding(12);
        priceEditText.setCompoundDrawables(drawable, null, null, null);
    }

    private void applyAttributes(TypedArray typedArray) {
        // 主标题
        String title = typedArray.getString(R.styleable.PriceInputPreferenceView_priceTitle);
        // With no priceTitle attribute, title is null and the title view shows empty text.
        titleView.setText(title);

        // 主标题字体颜色
        int titleColor = typedArray.getColor(R.styleable.PriceInputPreferenceView_priceTitleColor, getResources().getColor(R.color.gray_88));
        titleView.setTextColor(titleColor);

        // EditText hint
        hintText = typedArray.getString(R.styleable.PriceInputPreferenceView_priceHint);
        priceEditText.setHint(hintText);

        // The attribute value goes directly to setInputType; TYPE_CLASS_TEXT is used when it is
        // absent.
        int inputType = typedArray.getInt(R.styleable.PriceInputPreferenceView_priceInputType, InputType.TYPE_CLASS_TEXT);
        priceEditText.setInputType(inputType);

        // -1 means no limit, so no filter is added; 0 would allow no characters. setFilters
        // replaces any filters already on the EditText.
        int maxLength = typedArray.getInt(R.styleable.PriceInputPreferenceView_priceMaxLength, -1);
        if (maxLength >= 0) {
            priceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        typedArray.recycle();
    }

    public void setPriceInputListener(PriceInputListener priceInputListener) {
        this.priceInputListener = priceInputListener;
    }

    public interface PriceInputListener {
        void onPriceInputChanged(String price);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setPrice(CharSequence price) {
        // This fires priceWatcher, so the hint and the listener update just as they do for typed
        // input.
        priceEditText.setText(price);
    }

    public String getPrice() {
        return priceEditText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // A click anywhere on the row moves focus to the field, and KeyboardUtil opens the soft
        // keyboard for it.
        priceEditText.requestFocus();
        KeyboardUtil.showKeyboard(priceEditText);
    }
}
