/*
 * Shows brand-shop products in a recycler with a fixed banner at the top. initHeader builds the
 * banner image and attaches it to the recycler as a header, then initData gives the recycler a
 * search loader limited to brand shops and sorted by "common" before putting it into the
 * refreshing state. A click handler opens the brand-shop rule help page in the in-app web view.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.view.BrandShopRecycleView;
import com.mimeria.myxx.search.loader.ProductSearchLoader;
import com.mimeria.myxx.search.result.SearchParams;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;

public class BrandShopActivity extends ForegroundTrackingActivity {

    private BrandShopRecycleView shopRecyclerView;
    private ImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_shop);
        initHeader();
        initData();
    }

    private void initHeader(){
        headerImage=new ImageView(this);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setImageResource(R.drawable.brand_top);
        // RecyclerView.LayoutParams are used because the image becomes a recycler header. It spans
        // the full width and is 75dp tall.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, com.mimeria.common.DensityUtil.dp(75));
        headerImage.setLayoutParams(params);
        // The recycler is found here, so initHeader must run before initData, which uses it.
        shopRecyclerView = findViewById(R.id.brand_shop_recycle_view);
        shopRecyclerView.setHeaderView(headerImage);
    }

    private void initData(){
        SearchParams params = new SearchParams();
        params.brandShop=true;
        params.orderBy="common";
        shopRecyclerView.setDataManager(new ProductSearchLoader(params));
        // Starts the list in its refreshing state so the loader's first page is requested.
        shopRecyclerView.setRefreshing(true);
    }

    public void onGoJudgeRuleClick(View view) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/brand-shop-detail/brand_shop_rule"));
    }
}
