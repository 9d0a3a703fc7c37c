/*
 * Builds the header shown above a mall category listing. It holds a five-column grid of category
 * entries and four image tiles, and forwards search-tab changes to a registered listener. The
 * constructor inflates the layout and binds the views. It then attaches a MultiType adapter to the
 * grid, with the category given at construction passed to the entry binder. Two asynchronous loads
 * fill the header: loadHomeBanners sizes and fills the four tiles, and loadCategoryList replaces
 * the grid entries. Taps on the two tile rows open ProductListActivity with a section name and the
 * constructor's category id.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.activity.ProductListActivity;
import com.mimeria.myxx.mall.binder.CategoryBannerViewBinder;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.MallHomePageModel;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class MallCategoryHeaderView extends LinearLayout implements MallSearchTabView.OnConditionChangeListener {
    /**
     * Backing list shared by reference with the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private me.drakeet.multitype.Items categoryList = new me.drakeet.multitype.Items();
    private me.drakeet.multitype.MultiTypeAdapter adapter;
    private HeaderClickListener headerClickListener;
    private MallSearchCondition searchCondition;
    private CategoriesModel.CategoryEntity category;
    private int layoutPage;
    @BindView(R.id.recommend_attr_recycler_view)
    RecyclerView mRecommendAttrRecyclerView;
    @BindView(R.id.search_tab_view)
    MallSearchTabView mSearchTabView;
    @BindView(R.id.iv_recent_left)
    SimpleDraweeView mIvRecentLeft;
    @BindView(R.id.iv_recent_right)
    SimpleDraweeView mIvRecentRight;
    @BindView(R.id.ll_recent)
    LinearLayout mLlRecent;
    @BindView(R.id.iv_top_left)
    SimpleDraweeView mIvTopLeft;
    @BindView(R.id.iv_top_right)
    SimpleDraweeView mIvTopRight;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;

    /**
     * Both shorter constructors delegate to the four-argument one, so all setup happens in one
     * place.
     */
    public MallCategoryHeaderView(Context context, CategoriesModel.CategoryEntity category) {
        this(context, null, category);
    }

    public MallCategoryHeaderView(Context context, @Nullable AttributeSet attrs, CategoriesModel.CategoryEntity category) {
        this(context, attrs, -1, category);
    }

    public MallCategoryHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, CategoriesModel.CategoryEntity category) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because bind resolves the @BindView ids
        // among the children added here.
        inflate(context, R.layout.layout_mall_category_header_view, this);
        ButterKnife.bind(this);
        // Keeps the grid out of nested scrolling, so it does not dispatch scroll events to an
        // enclosing scrolling parent.
        mRecommendAttrRecyclerView.setNestedScrollingEnabled(false);
        // Example: nine loaded entries plus the appended extra one give ten items, which is
        // exactly two full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRecommendAttrRecyclerView.setLayoutManager(gridLayoutManager);
        this.category = category;
        adapter = new me.drakeet.multitype.MultiTypeAdapter(categoryList);
        // Only CategoryItemModel is registered, so every object put into categoryList must be of
        // that type to have a binder.
        adapter.register(CategoryListModel.CategoryItemModel.class, new CategoryBannerViewBinder(category));
        mRecommendAttrRecyclerView.setAdapter(adapter);
    }

    /**
     * With scrollTop true, the tab gets the condition together with this view, whose
     * onConditionChanged forwards changes. Otherwise the tab's filters are only synced to the
     * condition.
     */
    public void setSearchCondition(MallSearchCondition condition, boolean scrollTop) {
        searchCondition = condition;
        if (scrollTop) {
            mSearchTabView.setSearchCondition(searchCondition, this);
        } else {
            mSearchTabView.syncFilterCondition(searchCondition);
        }
    }

    public void loadHomeBanners(int categoryId) {
        retrofit2.Call<ApiResponse<MallHomePageModel>> call = ApiClient.getMallHomePage(categoryId);

        call.enqueue(new retrofit2.Callback<ApiResponse<MallHomePageModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<MallHomePageModel>> call, retrofit2.Response<ApiResponse<MallHomePageModel>> response) {
                // Only a 200 result from checkResponse updates the tiles. Any other code, like
                // onFailure, leaves them as they were.
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    MallHomePageModel mallHomePageModel = response.body().getData();

                    // If any of the four lists is missing or holds fewer than two entries, none of
                    // the images are changed.
                    if (mallHomePageModel.center_position_img == null || mallHomePageModel.center_position_img.recent == null || mallHomePageModel.center_position_img.recent.size() < 2 ||
                            mallHomePageModel.center_position_img.top == null || mallHomePageModel.center_position_img.top.size() < 2) {
                        return;
                    }

                    // Each image is imageWidth wide, at a 4:3 ratio. Example:
                    // a 1080px screen at density 3 gives width 540, imageWidth (540 - 156) / 2 = 192,
                    // and height 144.
                    int width = DensityUtil.getScreenWidth(getContext()) / 2;
                    int imageWidth = (width - DensityUtil.dp2px(52)) / 2;
                    int height = imageWidth * 3 / 4;
                    // Inside a LinearLayout subclass, LayoutParams resolves to
                    // LinearLayout.LayoutParams. One instance is shared by all four tiles so they
                    // get identical sizes.
                    LayoutParams params = new LayoutParams(imageWidth, height);
                    mIvRecentLeft.setLayoutParams(params);
                    mIvRecentRight.setLayoutParams(params);
                    mIvTopLeft.setLayoutParams(params);
                    mIvTopRight.setLayoutParams(params);
                    // Only the first two entries of each list are shown; any further entries are
                    // ignored.
                    FrescoUtil.loadImage(mIvRecentLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(mallHomePageModel.center_position_img.recent.get(0))));
                    FrescoUtil.loadImage(mIvRecentRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(mallHomePageModel.center_position_img.recent.get(1))));
                    FrescoUtil.loadImage(mIvTopLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(mallHomePageModel.center_position_img.top.get(0))));
                    FrescoUtil.loadImage(mIvTopRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(mallHomePageModel.center_position_img.top.get(1))));
                }
            }

            // Failures are ignored and the tiles keep their current images.
            @Override
            public void onFailure(retrofit2.Call<ApiResponse<MallHomePageModel>> call, Throwable t) {

            }
        });
    }

    public void loadCategoryList(final int categoryId) {
        // The banner key is built from the id, so for example category 12 requests
        // "mall_category_12".
        retrofit2.Call<ApiResponse<CategoryListModel>> call = ApiClient.getBanners("mall_category_" + categoryId, 0, 9);

        call.enqueue(new retrofit2.Callback<ApiResponse<CategoryListModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<CategoryListModel>> call, retrofit2.Response<ApiResponse<CategoryListModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (200 == code) {
                    CategoryListModel categoryListModel = response.body().getData();
                    // Clearing before adding means a repeated load replaces the entries instead of
                    // appending duplicates.
                    categoryList.clear();
                    categoryList.addAll(categoryListModel.entries);
                    // The extra entry with id -1 is added after the server entries, so it always
                    // occupies the last grid cell.
                    CategoryListModel.CategoryItemModel customEntity = new CategoryListModel.CategoryItemModel(-1, "全部", null);
                    categoryList.add(customEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<CategoryListModel>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onConditionChanged(MallSearchCondition condition, boolean scrollTop) {
        if (headerClickListener != null) {
            headerClickListener.onClick(condition, scrollTop);
        }
    }

    /**
     * Both row ids are routed here by the generated binding's click listeners. The view id selects
     * the section extra.
     */
    @OnClick({R.id.ll_recent, R.id.ll_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recent:
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("section", "recent");
                intent.putExtra("extra_category_id", category.id);
                getContext().startActivity(intent);
                break;
            case R.id.ll_top:
                // Reuses the intent variable declared in the first case, since both cases share
                // one switch scope.
                intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("extra_category_id", category.id);
                intent.putExtra("section", "top100");
                getContext().startActivity(intent);
                break;
        }
    }

    public interface HeaderClickListener {
        void onClick(MallSearchCondition searchCondition, boolean scrollTop);
    }

    public void setHeaderViewOnClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }
}
