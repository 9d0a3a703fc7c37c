/*
 * Shows one product's details in a dialog anchored to the bottom of the screen: an image pager
 * with dots and an "n/total" counter, a price, a buy or status button, a two-column attribute grid
 * and a description. onCreate reads the product id and creates a ProductDetailLoader with this
 * fragment as its callback. onCreateView binds the views and builds the dot drawables, and
 * onActivityCreated stores the activity and starts the load. onSuccess fills the views from the
 * model, and the button's click handler later uses that model to open order confirmation.
 * onDestroyView cancels the loader before releasing the bound views.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.adapter.ProductAttributeAdapter;
import com.mimeria.myxx.mall.adapter.ProductHeaderPagerAdapter;
import com.mimeria.myxx.mall.listing.ProductDetailLoader;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.SensitiveViewPager;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;

public class ProductDetailFragment extends DialogFragment implements ProductDetailLoader.ProductDetailCallback {

    @BindView(R.id.image_view_pager)
    SensitiveViewPager mImageViewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    @BindView(R.id.tv_image_indicator)
    TextView mTvImageIndicator;
    @BindView(R.id.tv_price_label)
    TextView mTvPriceLabel;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_operation)
    TextView mTvOperation;
    @BindView(R.id.recycle_view_product_attributes)
    RecyclerView mRecycleViewProductAttributes;
    @BindView(R.id.tv_product_content)
    TextView mTvProductContent;
    private Activity activity;

    private Unbinder unbinder;

    /**
     * Backgrounds for the current page's dot and for the other dots; both are built in
     * onCreateView on one shared rounded shape and differ only in paint colour.
     */
    private ShapeDrawable dotSelected;
    private ShapeDrawable dotNormal;
    private int productId;
    private ProductDetailLoader presenter;
    /**
     * pageIndex is the selected page. pageCount is the adapter's page count and also the number of
     * dots added, which updatePageIndicator relies on.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * This stays null until onSuccess runs, and operation does nothing while it is null.
     */
    private ProductDetailModel model;

    public static ProductDetailFragment newInstance(int productId) {
        ProductDetailFragment instance = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current_product_id", productId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getArguments().getInt("current_product_id");
        // Only the loader is built here. The load itself waits until onActivityCreated, so the
        // bound views and the activity already exist when onSuccess writes to them.
        presenter = new ProductDetailLoader(productId, this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸dialog外部取消
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, hence the check. When it
        // is shown, the window is re-sized on every resume to full width and a fixed 480dp height
        // converted to pixels.
        if (dialog != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(480));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View self = inflater.inflate(R.layout.fragment_product_detail, null);
        unbinder = ButterKnife.bind(this, self);
        mRecycleViewProductAttributes.setNestedScrollingEnabled(false);

        // A 2.5dp corner radius on a 5dp by 5dp drawable is half the side, so each dot draws as a
        // circle. The eight values are the x and y radii of the four corners.
        float v = DensityUtil.dpToPx(2.5f);
        float[] outerR = new float[]{v, v, v, v, v, v, v, v};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);

        dotSelected = new ShapeDrawable(rr);
        dotSelected.setIntrinsicWidth(DensityUtil.dpToPx(5));
        dotSelected.setIntrinsicHeight(DensityUtil.dpToPx(5));
        dotSelected.getPaint().setColor(self.getResources().getColor(R.color.white));

        dotNormal = new ShapeDrawable(rr);
        dotNormal.setIntrinsicWidth(DensityUtil.dpToPx(5));
        dotNormal.setIntrinsicHeight(DensityUtil.dpToPx(5));
        dotNormal.getPaint().setColor(self.getResources().getColor(R.color.white_30_transparent));


        return self;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is stored before load() because onSuccess passes it to the adapters and to
        // the layout manager.
        activity = getActivity();
        presenter.load();
    }

    @Override
    public void onDestroyView() {
        // Cancelling comes before unbind because onSuccess writes to the bound views, and unbind
        // sets those fields to null.
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onUnavailable() {

    }

    @OnClick({R.id.tv_operation})
    public void operation() {
        // Both checks matter: a click before onSuccess has no model yet, and a detached fragment
        // has no activity.
        FragmentActivity activity = getActivity();
        if (activity != null && model != null) {
            // The order confirmation screen takes a list of ids; this list holds only this
            // product's id.
            ArrayList<Integer> productIds = new ArrayList<>(1);
            productIds.add(model.id);
            ActivityNavigator.openOrderConfirm(activity, productIds);
        }
    }

    @Override
    public void onSuccess(ProductDetailModel detail) {
        this.model = detail;
        // A null price hides the label and shows fixed text instead of an amount. Otherwise the
        // value goes through PriceConverter.formatFenToYuan.
        if (model.price == null) {
            mTvPriceLabel.setVisibility(View.GONE);
            mTvPrice.setText("面议");
        } else {
            mTvPriceLabel.setVisibility(View.VISIBLE);
            mTvPrice.setText(PriceConverter.formatFenToYuan(model.price));
        }

        // Calling equals on the literal keeps a null sellStatus from throwing. Only "selling" gets
        // the buy text and the red background; "sold" and every other value, null included, get a
        // grey background.
        if ("selling".equals(model.sellStatus)) {
            mTvOperation.setText(R.string.buy_now);
            mTvOperation.setBackgroundResource(R.drawable.red_e6_solid_12);
        } else if ("sold".equals(model.sellStatus)) {
            mTvOperation.setText(R.string.product_status_sold_out);
            mTvOperation.setBackgroundResource(R.drawable.gray_b3_solid_12);
        } else {
            mTvOperation.setText(R.string.product_status_sold);
            mTvOperation.setBackgroundResource(R.drawable.gray_b3_solid_12);
        }


        ProductHeaderPagerAdapter adapter = new ProductHeaderPagerAdapter(activity,model);
        mImageViewPager.setAdapter(adapter);
        // pageCount must be set and the dots added before updatePageIndicator runs, because that
        // method reads one child of mLlIndicator for each page.
        pageCount = adapter.getCount();
        addIndicatorDots(adapter.getCount());
        mImageViewPager.addOnPageChangeListener(new SensitiveViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first page at the start. With three images, the text reads "1/3" and dot 0
        // gets the selected drawable.
        updatePageIndicator(0);

        mRecycleViewProductAttributes.setLayoutManager(new GridLayoutManager(activity, 2));
        // The span count of 2 matches the GridLayoutManager, so the 5dp spacing lines up with the
        // two columns.
        mRecycleViewProductAttributes.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(5)));

        ProductAttributeAdapter.showAttributes(activity,mRecycleViewProductAttributes,model);

        // TextUtils.isEmpty treats null and "" alike, so a missing description hides the text
        // view.
        if (!TextUtils.isEmpty(model.description)) {
            mTvProductContent.setVisibility(View.VISIBLE);
            mTvProductContent.setText(model.description);
        } else {
            mTvProductContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * Rewrites the counter text and every dot's background. position is zero-based, while the text
     * shows it one-based.
     */
    private void updatePageIndicator(int position) {
        pageIndex = position;
        String format = String.format("%d/%d", pageIndex + 1, pageCount);
        mTvImageIndicator.setText(format);
        for (int i = 0; i < pageCount; i++) {
            View childAt = mLlIndicator.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundDrawable(dotSelected);
            } else {
                childAt.setBackgroundDrawable(dotNormal);
            }
        }
    }

    /**
     * Adds count dots of 5dp each, with a 5dp right margin on every dot except the last. Three
     * dots take 5+5+5+5+5 = 25dp.
     */
    private void addIndicatorDots(int count) {
        for (int i = 0; i < count; i++) {
            View view = new View(getActivity());
            view.setBackgroundDrawable(dotNormal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(5), DensityUtil.dpToPx(5));
            if (i != count - 1) {
                layoutParams.rightMargin = DensityUtil.dpToPx(5);
            }
            mLlIndicator.addView(view, layoutParams);
        }

    }
}
