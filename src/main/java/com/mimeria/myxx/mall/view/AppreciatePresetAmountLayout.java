/*
 * Shows six preset amounts as tappable tiles, three to a row, and lets at most one be selected at
 * a time. Each tile is a horizontal layout holding a symbol view and an amount view, built once in
 * the constructor. A tap toggles that tile. Selecting it recolours it and hands it to select(),
 * which resets whichever tile was held before. Every tap ends in notifyListener(), which reports
 * whether a tile is held and its raw preset value. The three selected* fields always change
 * together and either all point at one tile's views or are all null.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.PriceConverter;

public class AppreciatePresetAmountLayout extends LinearLayout {

    /**
     * Raw values shown through PriceConverter.formatFenToYuan, and the same raw values are what
     * the listener receives. Tile tags are indexes into this array.
     */
    private static final int[] PRESET_AMOUNTS = {
            88,
            168,
            888,
            1680,
            6600,
            8800
    };

    /**
     * The currently selected tile, or null when nothing is selected. Its tag is read back in
     * notifyListener to find the amount.
     */
    private LinearLayout selectedItem;
    private TextView selectedSymbolView;
    private TextView selectedAmountView;

    private AmountListener listener;

    public AppreciatePresetAmountLayout(Context context) {
        this(context, null);
    }

    public AppreciatePresetAmountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        buildItems();
    }

    /**
     * Removes any existing children first, so a repeated call yields exactly one set of rows
     * rather than duplicates.
     */
    private void buildItems() {

        removeAllViews();

        final Resources resources = getResources();
        LinearLayout rowLayout = null;

        for (int i = 0; i < PRESET_AMOUNTS.length; i++) {

            // Each tile gets its own LayoutParams, so the margin writes later in the loop only
            // affect this tile. Weight 1 lets the tiles in a row split its width.
            final LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(60), 1);
            final LinearLayout item = new LinearLayout(getContext());
            item.setLayoutParams(itemParams);
            item.setOrientation(HORIZONTAL);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.appreciate_preset_amount_background);
            item.setActivated(false);
            // The index tag is what notifyListener uses to map the selected tile back to its
            // preset value.
            item.setTag(i);

            final TextView symbolView = new TextView(getContext());
            symbolView.setText("\uFFE5");
            symbolView.setTextColor(resources.getColor(R.color.red_dark));
            symbolView.setTextSize(15);
            item.addView(symbolView);

            final TextView amountView = new TextView(getContext());
            amountView.setText(PriceConverter.formatFenToYuan(PRESET_AMOUNTS[i]));
            amountView.setTextColor(resources.getColor(R.color.red_dark));
            amountView.setTextSize(24);

            final LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            amountParams.leftMargin = DensityUtil.dp(3);
            item.addView(amountView, amountParams);

            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tile starts inactive, so the first tap activates it. A second tap on the
                    // same tile deactivates it and clears the selection.
                    item.setActivated(!item.isActivated());
                    if (item.isActivated()) {
                        symbolView.setTextColor(resources.getColor(R.color.white));
                        amountView.setTextColor(resources.getColor(R.color.white));
                        // Pass the new tile only after recolouring it. select() resets the
                        // previously held tile, so switching from tile 0 to tile 4 leaves only
                        // tile 4 activated and white.
                        select(item, symbolView, amountView);
                    } else {
                        symbolView.setTextColor(resources.getColor(R.color.red_dark));
                        amountView.setTextColor(resources.getColor(R.color.red_dark));
                        select(null, null, null);
                    }

                    AppreciatePresetAmountLayout.this.notifyListener();
                }
            });

            // Indexes 0 and 3 start a new row. Indexes 1, 2, 4 and 5 get an 8dp left gap from
            // their neighbour instead. Because index 0 always creates a row first, rowLayout is
            // never null at the addView below.
            if ((i % 3) == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(HORIZONTAL);
                addView(rowLayout);
            } else {
                itemParams.leftMargin = DensityUtil.dp(8);
            }
            // Only tiles in the second row (indexes 3 to 5) get the 8dp top gap, which separates
            // the two rows.
            if (i >= 3) {
                itemParams.topMargin = DensityUtil.dp(8);
            }
            rowLayout.addView(item);
        }
    }

    private void notifyListener() {
        if (listener != null) {

            boolean isSelected = selectedItem != null;
            // The tag holds the tile's array index. A selected tile at index 2 therefore reports
            // PRESET_AMOUNTS[2], which is 888, while no selection reports false and 0.
            int amount = isSelected ? PRESET_AMOUNTS[(Integer)selectedItem.getTag()] : 0;

            listener.onAmountChanged(isSelected, amount);
        }
    }

    /**
     * Deactivates the old tile and restores its red text before storing the new one, so only one
     * tile is ever drawn as selected. Passing nulls just clears the selection.
     */
    private void select(LinearLayout item, TextView symbolView, TextView amountView) {

        final Resources resources = getResources();
        if (selectedItem != null) {
            selectedItem.setActivated(false);
            selectedSymbolView.setTextColor(resources.getColor(R.color.red_dark));
            selectedAmountView.setTextColor(resources.getColor(R.color.red_dark));
        }

        selectedItem = item;
        selectedSymbolView = symbolView;
        selectedAmountView = amountView;
    }

    public void setAmountClickListener(AmountListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection without calling notifyListener, so the listener keeps its last reported
     * amount until the next tap.
     */
    public void clearSelection() {
        select(null, null, null);
    }

    public interface AmountListener {
        void onAmountChanged(boolean isSelected, int amount);
    }
}
