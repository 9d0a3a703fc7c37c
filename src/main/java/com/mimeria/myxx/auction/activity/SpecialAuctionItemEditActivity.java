/*
 * Edits the products of a special auction and a start price and increment for each product, then
 * returns them to the caller. Products and the two price arrays arrive as intent extras and are
 * kept as three parallel lists. refreshItems copies these lists into ProductTimeline rows for
 * AuctionEditAdapter, and collectItems copies the rows back. Adding, removing and confirming run
 * collectItems first, so edits made in the rows are not lost. Rows can be moved with buttons or
 * touch gestures, deleted after a dialog, and extended through the product selector. Confirm
 * validates every row and returns RESULT_OK with the three lists as extras.
 */
package com.mimeria.myxx.auction.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ArrayUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.adapter.AuctionEditAdapter;
import com.mimeria.myxx.auction.model.ProductTimeline;
import com.mimeria.myxx.auction.touch.AuctionItemTouchCallback;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.ArrayList;

public class SpecialAuctionItemEditActivity extends ForegroundTrackingActivity implements View.OnClickListener, ItemClickListener, ItemTextListener {

    /**
     * Fewest products confirm accepts; with fewer, validateItems shows the too-few toast instead
     * of checking prices.
     */
    private final int minCount = 2;
    /**
     * Passed to the product selector as its limit; Integer.MAX_VALUE sets no practical cap.
     */
    private final int maxCount = Integer.MAX_VALUE;
    /**
     * Compared directly with the stored start price, in the unit PriceConverter.parseFen produces,
     * not with the converted value used by the multiple checks.
     */
    private final long minStartPrice = 10000L;

    /**
     * Index i of startPrices and incrementPrices belongs to products.get(i); while the screen is
     * edited the adapter rows hold the live values and collectItems rebuilds these lists from
     * them.
     */
    private ArrayList<ProductTimelineInfo.ProductInfo> products;
    private ArrayList<Long> startPrices;
    private ArrayList<Long> incrementPrices;

    private RecyclerView recyclerView;
    private AuctionEditAdapter adapter;

    /**
     * Rows shown by the adapter, passed to it at construction; this class changes the list and
     * then notifies the adapter.
     */
    private ArrayList<ProductTimeline> items;
    private View confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setUpViews, because refreshItems there reads products and both price
        // lists by index.
        loadIntentData();
        setContentView(R.layout.activity_special_auction_item_edit);
        setUpViews();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        products = intent.getParcelableArrayListExtra("product_info_list");
        // An empty list opens the product selector at once; onActivityResult later appends the
        // choice or finishes if nothing came back. The call only reads products, so the price
        // lists need not be loaded yet.
        if (products.isEmpty()) {
            onAddProductClick(null);
        }

        long[] startPrices = intent.getLongArrayExtra("auction_start_price_array");
        // A missing array becomes an empty list; refreshItems still reads one entry per product,
        // so callers that send products must send matching arrays.
        if (startPrices == null) {
            this.startPrices = new ArrayList<>();
        } else {
            this.startPrices = ArrayUtils.toLongList(startPrices);
        }

        long[] incrementPrices = intent.getLongArrayExtra("auction_increment_price_array");
        if (incrementPrices == null) {
            this.incrementPrices = new ArrayList<>();
        } else {
            this.incrementPrices = ArrayUtils.toLongList(incrementPrices);
        }
    }

    private void setUpViews() {
        items = new ArrayList<>();

        adapter = new AuctionEditAdapter(this, items);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemTextListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(12.5f), ListSpacingItemDecoration.MODE_SKIP_FIRST));
        // Any scroll hides the soft keyboard opened by a row's price field.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                KeyboardUtil.hideActivityKeyboard(SpecialAuctionItemEditActivity.this);
            }
        });
        recyclerView.setAdapter(adapter);

        // Touch gestures on rows are handled by AuctionItemTouchCallback, which is given the
        // adapter.
        AuctionItemTouchCallback touchCallback = new AuctionItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        refreshItems();

        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Builds one row per product by index; the row's startTime field carries the start price and
     * endTime the increment. Each price list must be at least as long as products: 3 products with
     * 2 start prices throws at i = 2.
     */
    private void refreshItems() {
        items.clear();
        ProductTimeline item;
        for (int i = 0; i < products.size(); i++) {
            item = new ProductTimeline();
            item.productInfo = products.get(i);
            item.startTime = this.startPrices.get(i);
            item.endTime = this.incrementPrices.get(i);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result carrying newly chosen products. collectItems runs first so the current
                // order and typed prices are kept before the new products are appended. Each new
                // product gets 0 for both prices, so it fails the minimum start price until
                // edited. Both lists grow by the same count, staying aligned with products.
                case 1008:
                    collectItems();
                    ArrayList<ProductTimelineInfo.ProductInfo> newItems = data.getParcelableArrayListExtra("product_info_list");
                    products.addAll(newItems);
                    ArrayList<Long> times = new ArrayList<>(newItems.size());
                    for (int i = 0; i < newItems.size(); i++) {
                        times.add(0L);
                    }
                    this.startPrices.addAll(times);
                    this.incrementPrices.addAll(times);
                    refreshItems();
                    break;
            }
        }

        // Runs for every result, including a cancel, so if the selector opened from loadIntentData
        // returns nothing the screen closes.
        if (products.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                onConfirmClick();
                break;
        }
    }

    /**
     * Rows are collected first so validation and the returned extras reflect the current order and
     * edits; if validation fails the screen stays open with the toast from validateItems.
     */
    private void onConfirmClick() {
        collectItems();
        if (validateItems()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("product_info_list", products);
            intent.putExtra("auction_start_price_array", ArrayUtils.toLongArray(startPrices));
            intent.putExtra("auction_increment_price_array", ArrayUtils.toLongArray(incrementPrices));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears and refills the three lists from the adapter rows in display order, so moves made
     * only in items or by drag take effect here.
     */
    private void collectItems() {
        products.clear();
        startPrices.clear();
        incrementPrices.clear();
        ProductTimeline item;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            item = adapter.getItem(i);
            products.add(item.productInfo);
            startPrices.add(item.startTime);
            incrementPrices.add(item.endTime);
        }
    }

    /**
     * After the count check, rows are checked in order and the first failure returns with a single
     * toast. The start price must convert to a multiple of 10 and be at least minStartPrice, and
     * the increment must convert to a multiple of 5. startPrices.get(i) matches the row only
     * because collectItems ran just before.
     */
    private boolean validateItems() {
        boolean isValid = false;
        if (products.size() >= minCount) {
            ProductTimeline item;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                item = adapter.getItem(i);
                if (!isMultipleOf(item.startTime, 10)) {
                    ToastUtil.showToastRes(this, R.string.auction_check_start_price_tips);
                    return isValid;
                } else if (startPrices.get(i) < minStartPrice) {
                    ToastUtil.showToastRes(this, R.string.auction_min_start_price_tips);
                    return isValid;
                } else if (!isMultipleOf(item.endTime, 5)) {
                    ToastUtil.showToastRes(this, R.string.auction_check_increment_price_tips);
                    return isValid;
                }
            }

            isValid = true;
        } else {
            ToastUtil.showToastRes(this, R.string.special_auction_product_count_too_little);
        }

        return isValid;
    }

    /**
     * Converts the stored amount with PriceConverter.fenToYuan and tests divisibility by n on the
     * converted value, not on the stored amount.
     */
    private boolean isMultipleOf(long fenAmount, int n) {
        return PriceConverter.fenToYuan(fenAmount) % n == 0;
    }

    /**
     * With products present, their ids are passed along with the limit; with none, the selector
     * opens without an id list.
     */
    public void onAddProductClick(View view) {
        if (products.isEmpty()) {
            ActivityNavigator.openProductSelector(this, "special_auction", maxCount);
        } else {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            for (ProductTimelineInfo.ProductInfo product : products) {
                selectedIds.add(product.id);
            }
            ActivityNavigator.openProductSelector(this, "special_auction", maxCount, selectedIds);
        }
    }

    @Override
    public void onItemClick(View v, final int action, final int position) {
        switch (v.getId()) {
            case R.id.move_up_button:
                moveUp(position);
                break;
            case R.id.move_down_button:
                moveDown(position);
                break;
            case R.id.remove:
                confirmDelete(position);
                break;
        }
    }

    /**
     * The position is captured when the dialog is built and used only when the positive button is
     * pressed; other buttons do nothing.
     */
    private void confirmDelete(final int position) {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.confirm_delete_auction_tips).setPositiveText(getString(R.string.delete)).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeItem(position);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * collectItems first brings the parallel lists in line with the rows, so the same index can
     * then be removed from the rows and from all three lists.
     */
    private void removeItem(int position) {
        collectItems();
        items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
        products.remove(position);
        startPrices.remove(position);
        incrementPrices.remove(position);
    }

    /**
     * Changes only items; the parallel lists catch up on the next collectItems. Moving position 2
     * puts that row at 1 and the former row 1 at 2.
     */
    private void moveUp(int position) {
        ProductTimeline temp = items.remove(position);
        items.add(position - 1, temp);
        adapter.notifyItemMoved(position, position - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of moveUp: position 1 goes to 2 and the former row 2 becomes row 1; only items
     * changes.
     */
    private void moveDown(int position) {
        ProductTimeline item = items.remove(position);
        items.add(position + 1, item);
        adapter.notifyItemMoved(position, position + 1);
        adapter.notifyDataSetChanged();

    }

    /**
     * fieldIndex picks the field (0 = start price, 1 = increment) and position the row. Empty text
     * is stored as 0, which later fails the minimum start price. The value is written to both the
     * row and the matching parallel list.
     */
    @Override
    public void onItemTextChanged(EditText view, CharSequence text, int fieldIndex, int position) {
        // The text is read from the view itself, not from the text argument.
        String s = view.getText().toString();
        long price = 0;
        if (!TextUtils.isEmpty(s)) {
            price = PriceConverter.parseFen(s);
        }

        switch (fieldIndex) {
            case 0:
                startPrices.set(position, price);
                items.get(position).startTime = price;
                break;
            case 1:
                incrementPrices.set(position, price);
                items.get(position).endTime = price;
                break;
        }
    }
}
