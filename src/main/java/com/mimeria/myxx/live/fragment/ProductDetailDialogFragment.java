/*
 * Shows a bottom-sheet dialog with one page for each product id, opened at the product given by
 * id. Each page is a ProductDetailFragment made by a FragmentPagerAdapter on the child fragment
 * manager. The previous and next labels move one page at a time, and swiping or tapping both pass
 * through onPageSelected, which keeps currentIndex, the label colors and the title in step. The
 * title and the pages rely on productTitles and productIds having the same order and length.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailDialogFragment extends DialogFragment {

    @BindView(R.id.last_item)
    TextView mLastItem;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.next_item)
    TextView mNextItem;
    @BindView(R.id.product_view_pager)
    ViewPager mProductViewPager;

    /**
     * Parallel to productTitles: the id at a position selects the page and the title at that
     * position heads it.
     */
    private List<Integer> productIds;
    private List<String> productTitles;
    private int currentIndex = -1;
    private FragmentPagerAdapter pagerAdapter;
    private int currentProductId;

    public static ProductDetailDialogFragment newInstance(ArrayList<String> productTitles, ArrayList<Integer> productIds, int currentProductId) {
        ProductDetailDialogFragment fragment = new ProductDetailDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("product_titles", productTitles);
        args.putIntegerArrayList("product_ids", productIds);
        args.putInt("current_product_id", currentProductId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productTitles = getArguments().getStringArrayList("product_titles");
        productIds = getArguments().getIntegerArrayList("product_ids");
        currentProductId = getArguments().getInt("current_product_id");
        // currentIndex is the position of the given id in productIds; indexOf gives -1 when the id
        // is not in the list.
        currentIndex = productIds.indexOf(new Integer(currentProductId));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(480));
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_product_detail, null);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    Unbinder unbinder;

    /**
     * The first page grays out the previous label and the last page grays out the next label; with
     * a single product both are gray.
     */
    private void updateNavigationColors() {
        if(currentIndex == 0) {
            mLastItem.setTextColor(getContext().getResources().getColor(R.color.gray_d6));
        } else {
            mLastItem.setTextColor(getContext().getResources().getColor(R.color.gray_24));
        }

        if(currentIndex == productIds.size() - 1) {
            mNextItem.setTextColor(getContext().getResources().getColor(R.color.gray_d6));
        } else {
            mNextItem.setTextColor(getContext().getResources().getColor(R.color.gray_24));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter and its listener are created only once, so view recreation does not add a
        // second listener.
        if (pagerAdapter == null) {
            // Pages live in the child fragment manager, so product fragments belong to this dialog
            // and not to the host activity.
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return productIds.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return ProductDetailFragment.newInstance(productIds.get(position));
                }
            };
            mProductViewPager.setAdapter(pagerAdapter);

            mProductViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Both swipes and label taps end here, so this is where the index, colors and
                    // title are brought in line with the page shown.
                    currentIndex = position;
                    updateNavigationColors();
                    updateTitle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // selecting page 0 fires no page change, so update the header directly
        mProductViewPager.setCurrentItem(currentIndex);
        // For the start page 0 the header is filled by hand, since the listener does not run for
        // it.
        if(currentIndex == 0) {
            updateNavigationColors();
            updateTitle(0);
        }
    }

    /**
     * Example: position 0 with three titles where the first is "A" gives "(1/3)A".
     */
    private void updateTitle(int position) {
        mTitle.setText("(" + (position + 1) + "/" + productTitles.size() + ")" + productTitles.get(position));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.last_item, R.id.next_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.last_item:
                currentIndex--;
                if(currentIndex < 0) {
                    currentIndex = 0;
                    return;
                }
                break;
            case R.id.next_item:
                currentIndex++;
                if(currentIndex > productIds.size() - 1) {
                    currentIndex = productIds.size() - 1;
                    return;
                }
                break;
            default:
                break;
        }
        updateNavigationColors();
        // Moving the pager fires onPageSelected, which updates the title.
        mProductViewPager.setCurrentItem(currentIndex);
    }

}
