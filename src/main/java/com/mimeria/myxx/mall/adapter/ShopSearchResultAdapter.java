/*
 * Adapter for a RecyclerView that lists shop search results, with no selection, single selection
 * or multiple selection. Each row is filled from a ShopInfoModel: logo, name, brand badge, counts,
 * a seller score and up to four product tiles that show either an auction marker or a price.
 * Selection lives in selectedModels, plus selectedPosition in single mode. onItemClicked changes
 * that state and pushes the checkbox state straight into any holder that is on screen, found
 * through the attached RecyclerView. Binding reads the checkbox state back from selectedModels, so
 * recycled rows stay correct when they scroll back into view.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.view.CommentStarBar;
import com.mimeria.myxx.model.AuctionItem;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop search result adapter.
 */
public class ShopSearchResultAdapter extends HeaderRecyclerAdapter<ShopInfoModel> {
    /**
     * Position of the current single-mode pick, passed to setItemChecked to uncheck it later; -1
     * means nothing has been picked yet.
     */
    private int selectedPosition = -1;
    /**
     * Membership is checked with contains and remove, so ShopInfoModel equality decides whether
     * two entries count as the same shop.
     */
    private ArrayList<ShopInfoModel> selectedModels = new ArrayList<>();
    /**
     * In onItemClicked, 0 ignores clicks, 1 means single select and any other value means multi
     * select. updateSelectionUi only changes checkbox visibility for 0, 1 and values above 1.
     */
    private int selectionMode;

    /**
     * Set only while the adapter is attached, so selection changes can reach holders that are
     * currently shown; null otherwise.
     */
    private RecyclerView recyclerView;

    public ShopSearchResultAdapter(Context context, List<ShopInfoModel> data) {
        super(context, data);
    }

    /**
     * Every selected model is dropped here, but no rebind is requested, so rows already on screen
     * keep their old checkbox look until they are bound again.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        selectedModels.clear();
    }

    /**
     * Dispatches a click by selectionMode; the same pos is used both as a data index for getItem
     * and as an adapter position for finding the holder.
     */
    public void onItemClicked(int pos) {
        if (selectionMode == 0) {
            // do nothing
        } else if (selectionMode == 1) {
            selectSingle(pos);
        } else {
            toggleMulti(pos);
        }
    }

    /**
     * Returns the live list rather than a copy, so later clicks or a setSelectionMode call change
     * what the caller holds.
     */
    public ArrayList<ShopInfoModel> getSelectedModels() {
        return selectedModels;
    }

    /**
     * Example: picking 2 and then 5 clears [m2] and unchecks the holder at 2, then stores [m5],
     * sets selectedPosition to 5 and checks that row. Clicking the same row again clears the list
     * and re-adds the same model, so it stays checked.
     */
    private void selectSingle(int pos) {
        if (selectedPosition >= 0) {
            // clear the previous selection
            selectedModels.clear();
            setItemChecked(selectedPosition, false);
        }

        ShopInfoModel model = getItem(pos);
        selectedModels.add(model);

        selectedPosition = pos;

        setItemChecked(selectedPosition, true);
    }

    /**
     * Flips membership of the clicked model: the first click on position 3 adds it and checks the
     * box, a second click removes it and unchecks it.
     */
    private void toggleMulti(int pos) {
        ShopInfoModel model = getItem(pos);
        if (selectedModels.contains(model)) {
            selectedModels.remove(model);
            setItemChecked(pos, false);
        } else {
            selectedModels.add(model);
            setItemChecked(pos, true);
        }
    }

    /**
     * Only reaches a holder that is currently laid out; if the row is off screen the lookup
     * returns null and nothing happens here, and bindItemViewHolder later sets the box from
     * selectedModels.
     */
    private void setItemChecked(int pos, boolean isChecked) {
        if (recyclerView != null) {
            ShopViewHolder viewHolder =
                    (ShopViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);

            if (viewHolder != null) {
                viewHolder.checkBox.setChecked(isChecked);
            }
        }
    }

    /**
     * Keeps the RecyclerView so setItemChecked can find visible holders.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Drops the reference so setItemChecked does nothing while the adapter is detached.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * The row is inflated without a parent, so the layout's own root params are not applied;
     * setting MATCH_PARENT width here makes each row span the list.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.layout_search_result_shop_item, null);
        view.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ShopViewHolder(view, onItemClickListener);
    }

    /**
     * updateSelectionUi runs before bindShop so the checkbox gets its mode-specific background
     * before its checked state is set from selectedModels.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int posInData,
                                     ShopInfoModel model) {
        ShopViewHolder viewHolder = (ShopViewHolder) holder;

        updateSelectionUi(viewHolder, selectionMode);

        boolean isSelected = selectedModels.contains(model);

        bindShop(viewHolder, model, isSelected);

        // Only the first data row shows the divider; every other row hides it, so recycled holders
        // do not carry a divider into the wrong position.
        viewHolder.divider.setVisibility(posInData == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the 480 thumbnail of the shop logo through Fresco. The count views are null-checked,
     * so the row still binds if the layout lacks those ids. The fan count is left blank when the
     * shop has no owner.
     */
    private void bindShop(ShopViewHolder viewHolder, ShopInfoModel model, boolean isSelected) {
        FrescoUtil.loadImage(viewHolder.shopPhoto,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(model.logo)));
        viewHolder.shopName.setText(model.shopName);
        viewHolder.brandLogo.setVisibility(model.brandShop ? View.VISIBLE : View.GONE);
        viewHolder.checkBox.setChecked(isSelected);
        if (viewHolder.sellingCountText != null) {
            viewHolder.sellingCountText.setText("" + model.sellingCount);
        }
        if (viewHolder.fansNumberText != null) {
            viewHolder.fansNumberText.setText(model.owner != null ? "" + model.owner.fansCount : "");
        }
        bindSellerComment(viewHolder, model);
        bindProducts(viewHolder, model);
    }

    /**
     * The score block is hidden first so a recycled row never keeps the previous shop's score. At
     * least two commentIndex entries are needed, but only the first is read. Example: [4.56, x]
     * sets the rounded text and the star mark and shows the block; [0.0, x] sets both values but
     * leaves the block hidden.
     */
    private void bindSellerComment(ShopViewHolder viewHolder, ShopInfoModel model) {
        viewHolder.scoreLayout.setVisibility(View.GONE);
        ShopProfileModel.SellerComment comment = model.sellerComment;
        if ((comment != null && comment.commentIndex != null)) {
            if (comment.commentIndex.size() > 1) {
                Float score = comment.commentIndex.get(0);
                if (score != null) {
                    viewHolder.scoreText.setText(
                            String.valueOf(PriceConverter.roundToOneDecimal(score.floatValue())));
                    viewHolder.commentStarBar.setMark(score);
                    if (score > 0.0f) {
                        viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * An ongoing auction takes priority: the icon and the ongoing-status string replace the price
     * completely. Otherwise the price, held in fen, is shown as yuan, or as the negotiable text
     * when PriceConverter reports it as empty.
     */
    private void bindAuctionPrice(TextView priceText, ImageView auctionIcon, AuctionItem model) {
        Resources res = context.getResources();

        /*
         * The auction status is considered first. If an auction is ongoing, only the auction
         * status is shown in the price text.
         */
        if (model.auction != null) {
            auctionIcon.setVisibility(View.VISIBLE);
            priceText.setText(R.string.auction_status_ongoing);
        } else {
            auctionIcon.setVisibility(View.GONE);
            Long price = model.price;
            priceText.setText(PriceConverter.isEmptyPrice(price) ?
                    res.getString(R.string.negotiable_price_no_rmb) :
                    PriceConverter.formatFenToYuan(price.longValue()));
        }
    }

    /**
     * All four tiles are reset to INVISIBLE rather than GONE, so they keep their space and the
     * strip stays a fixed four-slot grid. Then the first min(size, 4) tiles are filled, and
     * products beyond the fourth are ignored. Example: two products show tiles 1 and 2 and leave 3
     * and 4 as blank slots. A null or empty list hides the whole strip.
     */
    private void bindProducts(ShopViewHolder viewHolder, ShopInfoModel shopInfo) {
        List<AuctionItem> products = shopInfo.products;
        if (products != null && shopInfo.products.size() != 0) {
            viewHolder.productLayout.setVisibility(View.VISIBLE);

            viewHolder.productLayout1.setVisibility(View.INVISIBLE);
            viewHolder.productLayout2.setVisibility(View.INVISIBLE);
            viewHolder.productLayout3.setVisibility(View.INVISIBLE);
            viewHolder.productLayout4.setVisibility(View.INVISIBLE);

            if (shopInfo.products.size() > 0) {
                viewHolder.productLayout1.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(viewHolder.cover1,
                        Uri.parse(QiniuImageUtil.getThumbnail480Path(products.get(0).cover)));
                bindAuctionPrice(viewHolder.price1, viewHolder.auctionIcon1, products.get(0));
            }
            if (shopInfo.products.size() > 1) {
                viewHolder.productLayout2.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(viewHolder.cover2,
                        Uri.parse(QiniuImageUtil.getThumbnail480Path(products.get(1).cover)));
                bindAuctionPrice(viewHolder.price2, viewHolder.auctionIcon2, products.get(1));
            }
            if (shopInfo.products.size() > 2) {
                viewHolder.productLayout3.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(viewHolder.cover3,
                        Uri.parse(QiniuImageUtil.getThumbnail480Path(products.get(2).cover)));
                bindAuctionPrice(viewHolder.price3, viewHolder.auctionIcon3, products.get(2));
            }
            if (shopInfo.products.size() > 3) {
                viewHolder.productLayout4.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(viewHolder.cover4,
                        Uri.parse(QiniuImageUtil.getThumbnail480Path(products.get(3).cover)));
                bindAuctionPrice(viewHolder.price4, viewHolder.auctionIcon4, products.get(3));
            }
        } else {
            viewHolder.productLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 0 hides the checkbox area. Mode 1 shows it with the single-select drawable. Modes above
     * 1 show it with the multi-select drawable. Other values leave the area as it was.
     */
    private void updateSelectionUi(ShopViewHolder viewHolder, int mode) {
        if (mode == 0) {
            viewHolder.checkboxLayout.setVisibility(View.GONE);
        } else if (mode == 1) {
            viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setBackgroundResource(R.drawable.single_select_checkbox_drawable);
        } else if (mode > 1) {
            viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setBackgroundResource(R.drawable.multi_select_checkbox_drawable);
        }
    }

    /**
     * Looks up every row view once at creation so binding never searches the view tree again.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout shopLayout;
        private SimpleDraweeView shopPhoto;
        private RelativeLayout rightLayout;
        private TextView shopName;
        private ImageView brandLogo;
        private TextView shopLocale;
        private TextView enterShopText;
        private TextView sellingCountText;
        private TextView fansNumberText;
        private TextView scoreText;
        private View scoreLayout;
        private CommentStarBar commentStarBar;
        private LinearLayout todayNewProductLayout;
        private TextView todayNewProductCountText;
        private View searchDividerView;
        private LinearLayout couponLayout;
        private TextView couponListText;

        private LinearLayout productLayout;
        private AspectRatioFrameLayout productLayout1;
        private SimpleDraweeView cover1;
        private TextView price1;
        private ImageView auctionIcon1;
        private AspectRatioFrameLayout productLayout2;
        private SimpleDraweeView cover2;
        private TextView price2;
        private ImageView auctionIcon2;
        private AspectRatioFrameLayout productLayout3;
        private SimpleDraweeView cover3;
        private TextView price3;
        private ImageView auctionIcon3;
        private AspectRatioFrameLayout productLayout4;
        private SimpleDraweeView cover4;
        private TextView price4;
        private ImageView auctionIcon4;

        private View checkboxLayout;
        private CheckBox checkBox;

        private View divider;

        public ShopViewHolder(View view, ItemClickListener onItemClickListener) {
            super(view);
            shopLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
            shopPhoto = (SimpleDraweeView) view.findViewById(R.id.shop_photo);
            rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
            shopName = (TextView) view.findViewById(R.id.shop_name);
            brandLogo = (ImageView) view.findViewById(R.id.brand_shop_logo);
            shopLocale = (TextView) view.findViewById(R.id.shop_locale);
            enterShopText = (TextView) view.findViewById(R.id.tv_enter_shop);
            sellingCountText = (TextView) view.findViewById(R.id.selling_product_count);
            fansNumberText = (TextView) view.findViewById(R.id.tv_fans_number);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
            scoreLayout = view.findViewById(R.id.layout_score);
            commentStarBar = (CommentStarBar) view.findViewById(R.id.comment_star);
            todayNewProductLayout = (LinearLayout) view.findViewById(R.id.today_new_product_layout);
            todayNewProductCountText = (TextView) view.findViewById(R.id.today_new_product_count);
            searchDividerView = view.findViewById(R.id.shop_search_divider_view);
            couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
            couponListText = (TextView) view.findViewById(R.id.coupon_list_view);

            productLayout = (LinearLayout) view.findViewById(R.id.product_layout);
            productLayout1 = (AspectRatioFrameLayout) view.findViewById(R.id.product_layout1);
            cover1 = (SimpleDraweeView) view.findViewById(R.id.cover1);
            price1 = (TextView) view.findViewById(R.id.price1);
            auctionIcon1 = (ImageView) view.findViewById(R.id.auction_icon1);
            productLayout2 = (AspectRatioFrameLayout) view.findViewById(R.id.product_layout2);
            cover2 = (SimpleDraweeView) view.findViewById(R.id.cover2);
            price2 = (TextView) view.findViewById(R.id.price2);
            auctionIcon2 = (ImageView) view.findViewById(R.id.auction_icon2);
            productLayout3 = (AspectRatioFrameLayout) view.findViewById(R.id.product_layout3);
            cover3 = (SimpleDraweeView) view.findViewById(R.id.cover3);
            price3 = (TextView) view.findViewById(R.id.price3);
            auctionIcon3 = (ImageView) view.findViewById(R.id.auction_icon3);
            productLayout4 = (AspectRatioFrameLayout) view.findViewById(R.id.product_layout4);
            cover4 = (SimpleDraweeView) view.findViewById(R.id.cover4);
            price4 = (TextView) view.findViewById(R.id.price4);
            auctionIcon4 = (ImageView) view.findViewById(R.id.auction_icon4);

            checkboxLayout = view.findViewById(R.id.checkbox_layout);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            divider = view.findViewById(R.id.divider);

            // The whole row, the checkbox area, the shop block and each product tile all report to
            // the same listener with this holder, so any of them can trigger onItemClicked through
            // that listener.
            RecyclerListeners.bindClick(view, this, onItemClickListener);
            RecyclerListeners.bindClick(checkboxLayout, this, onItemClickListener);
            RecyclerListeners.bindClick(shopLayout, this, onItemClickListener);
            RecyclerListeners.bindClick(productLayout1, this, onItemClickListener);
            RecyclerListeners.bindClick(productLayout2, this, onItemClickListener);
            RecyclerListeners.bindClick(productLayout3, this, onItemClickListener);
            RecyclerListeners.bindClick(productLayout4, this, onItemClickListener);
        }
    }
}
