/*
 * Lists products, each with a checkbox, and tracks which ones are picked, in a no-checkbox,
 * single-choice or multi-choice mode chosen by selectionLimit. toggleSelection takes an adapter
 * position and updates selectedProducts. It then flips the on-screen checkbox directly through the
 * attached RecyclerView rather than rebinding the row. onBindViewHolder works out each checkbox
 * again from selectedProducts and excludedIds, so recycled rows show the current state. Excluded
 * ids count against the multi-choice limit, and their rows show a checked image in place of the
 * checkbox.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.PriceView;
import com.mimeria.myxx.view.ShopPromiseView;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectorAdapter extends BaseRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * 0 hides the checkbox area, 1 means single choice, and above 1 is the largest count allowed
     * in multi-choice mode, excluded ids included. A negative value makes toggleSelection do
     * nothing.
     */
    private int selectionLimit;
    /**
     * Set while the adapter is attached and used only to find on-screen holders for direct
     * checkbox updates; it is null after detach.
     */
    private RecyclerView recyclerView;
    /**
     * Adapter position of the current single-choice pick; -1 until the first single-choice pick.
     */
    private int selectedPosition = -1;
    /**
     * Ids whose rows show the checked image instead of the checkbox; their count is added to the
     * picks when checking the multi-choice limit. It may be null.
     */
    private ArrayList<Integer> excludedIds;
    /**
     * Picked items in the order they were picked; contains and remove match items through their
     * equals method.
     */
    private ArrayList<ProductTimelineInfo.ProductInfo> selectedProducts = new ArrayList<>();

    public ProductSelectorAdapter(Context context, List<ProductTimelineInfo.ProductInfo> dataList) {
        super(context, dataList);
    }

    /**
     * Changing the mode drops the current picks but does not notify the adapter, so the visible
     * checkboxes and mode styling change only on the next bind.
     */
    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
        selectedProducts.clear();
    }

    /**
     * Chooses the handler by mode; with selectionLimit 0 or below, nothing happens.
     */
    public void toggleSelection(int index) {
        if (selectionLimit == 1) {
            selectSingle(index);
        } else if (selectionLimit > 1) {
            selectMulti(index);
        }
    }

    /**
     * Removes each picked product from the backing items list as well as from the selection, then
     * rebinds every row. Example: with 5 items and 2 picked, 3 rows remain and none is picked.
     */
    public void clearSelection() {
        for (ProductTimelineInfo.ProductInfo productInfo : selectedProducts) {
            items.remove(productInfo);
        }
        selectedProducts.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ProductTimelineInfo.ProductInfo> getSelectedProducts() {
        return selectedProducts;
    }

    /**
     * Unchecks the previous pick's on-screen box, then records and checks the new one, so
     * selectedProducts holds exactly one item afterwards. Picking the same row again leaves it
     * selected.
     */
    private void selectSingle(int index) {
        if (selectedPosition >= 0) {
            selectedProducts.clear();
            setItemChecked(selectedPosition, false);
        }

        ProductTimelineInfo.ProductInfo item = getItem(index);
        selectedProducts.add(item);
        selectedPosition = index;
        setItemChecked(selectedPosition, true);
    }

    /**
     * A picked item is unpicked. Otherwise it is added only while the picks plus the excluded ids
     * stay under the limit; if not, a toast says that no more can be chosen.
     */
    private void selectMulti(int index) {
        ProductTimelineInfo.ProductInfo item = getItem(index);
        if (selectedProducts.contains(item)) {
            selectedProducts.remove(item);
            setItemChecked(index, false);
        } else {
            int checkedCount = selectedProducts.size();
            if (excludedIds != null) {
                checkedCount += excludedIds.size();
            }

            // Example: with a limit of 9, 3 excluded ids and 6 picks, the count is 9, which is not
            // below 9, so a seventh pick is refused.
            if (checkedCount < selectionLimit) {
                selectedProducts.add(item);
                setItemChecked(index, true);
            } else {
                ToastUtil.showToastRes(context, R.string.can_not_select_more_product);
            }
        }
    }

    /**
     * Updates only the checkbox of a row that is on screen. Rows that are off screen, or a
     * detached adapter, are skipped, and such rows take their state from selectedProducts on their
     * next bind.
     */
    private void setItemChecked(int position, boolean checked) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                ((SelectorViewHolder) holder).checkBox.setChecked(checked);
            }
        }
    }

    /**
     * Keeps the RecyclerView so that setItemChecked can look up holders by position.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so that holder lookups stop and the RecyclerView is not kept after detach.
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = inflater.inflate(R.layout.layout_product_selector_item, viewGroup, false);
        return new SelectorViewHolder(convertView, onItemClickListener);
    }

    /**
     * Sets a 10dp top margin for the first row and none for every other row. The margin is set on
     * every bind because holders are recycled across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, position == 0 ? DensityUtil.dpToPx(10) : 0, 0, 0);

        ProductTimelineInfo.ProductInfo item = getItem(position);
        SelectorViewHolder selectorHolder = (SelectorViewHolder) holder;
        FrescoUtil.loadImage(selectorHolder.cover, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover)));
        selectorHolder.title.setText(item.title);
        selectorHolder.promiseView.setPromises(item.sunlight, item.cigarScale, item.ziliaoFeature);
        // Auction items show the icon and the ongoing-auction text. Otherwise a null price shows
        // the negotiable text without the currency, and any other price goes to PriceView.
        if(item.auction != null){
            selectorHolder.auctionIcon.setVisibility(View.VISIBLE);
            selectorHolder.priceView.setPriceTextRes(R.string.auction_status_ongoing, false);
        }else{
            selectorHolder.auctionIcon.setVisibility(View.GONE);
            if (item.price == null) {
                selectorHolder.priceView.setPriceTextRes(R.string.negotiable_price_no_rmb, true);
            } else {
                selectorHolder.priceView.setPrice(item.price);
            }
        }
        // The checkbox area is restyled for the current mode on every bind, since the mode can
        // change between binds.
        selectorHolder.applyMode(selectionLimit);

        // Checked state is set on every bind because the holder may last have shown another item.
        if (excludedIds != null && excludedIds.contains(item.id)) {
            selectorHolder.checkedView.setVisibility(View.VISIBLE);
            selectorHolder.checkBox.setVisibility(View.GONE);
        } else {
            selectorHolder.checkedView.setVisibility(View.GONE);
            selectorHolder.checkBox.setChecked(selectedProducts.contains(item));
            selectorHolder.checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the list as given, null allowed, and rebinds all rows so the checked images and
     * checkboxes match it.
     */
    public void setExcludedIds(ArrayList<Integer> excludedIds) {
        this.excludedIds = excludedIds;
        notifyDataSetChanged();
    }


    /**
     * Holds a row's views. Clicks on the checkbox area and on the whole row both go to the same
     * item click listener through RecyclerListeners.
     */
    private static class SelectorViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private TextView title;
        private ShopPromiseView promiseView;
        private PriceView priceView;
        private View checkboxLayout;
        private CheckBox checkBox;
        private ImageView checkedView;
        public ImageView auctionIcon;

        public SelectorViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.product_cover);
            title = (TextView) itemView.findViewById(R.id.product_title);
            promiseView = (ShopPromiseView) itemView.findViewById(R.id.shop_promise);
            priceView = (PriceView) itemView.findViewById(R.id.product_price);

            checkboxLayout = itemView.findViewById(R.id.checkbox_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            checkedView = (ImageView) itemView.findViewById(R.id.checked_image_view);
            auctionIcon = (ImageView)itemView.findViewById(R.id.auction_icon);

            setupClicks(itemClickListener);
        }

        private void setupClicks(ItemClickListener itemClickListener) {
            RecyclerListeners.bindClick(checkboxLayout, this, itemClickListener);
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }


        /**
         * Mode 0 hides the checkbox area, 1 uses the single-choice drawable and above 1 uses the
         * multi-choice drawable. A negative limit leaves the visibility from the previous bind.
         */
        private void applyMode(int selectionLimit) {
            if (selectionLimit == 0) {
                checkboxLayout.setVisibility(View.GONE);
            } else if (selectionLimit == 1) {
                checkboxLayout.setVisibility(View.VISIBLE);
                checkBox.setBackgroundResource(R.drawable.single_select_checkbox_drawable);
            } else if (selectionLimit > 1) {
                checkboxLayout.setVisibility(View.VISIBLE);
                checkBox.setBackgroundResource(R.drawable.multi_select_checkbox_drawable);
            }
        }
    }
}
