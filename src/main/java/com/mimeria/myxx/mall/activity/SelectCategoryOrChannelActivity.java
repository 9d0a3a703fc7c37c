/*
 * Lists the stored categories and lets the user pick one, with heading texts chosen by an integer
 * type from the intent. The activity registers itself as the row binder's listener.
 * onCategorySelected maps the picked position back into the same categories list that fills the
 * adapter. For types 0 and 1 it opens the matching publish screen and finishes; only those two
 * types lead on to another screen.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.binder.CategoryViewBinder;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SelectCategoryOrChannelActivity extends ForegroundTrackingActivity implements CategoryViewBinder.OnCategorySelectedListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Must be supplied: -1, the default when the extra is absent, closes the screen in onCreate
     * before any views are set up.
     */
    private int type;//0 product category, 1 wanted item category, 2 channel
    private CategoriesModel categories;

    private MultiTypeAdapter adapter;
    private CategoryViewBinder categoryBinder;
    private Items items = new Items();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category_or_channel);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("key_type", -1);
        if (type == -1) {
            finish();
            return;
        }

        // The texts depend on type, so this call follows the read. A type other than 0, 1 or 2
        // leaves the layout's own texts.
        updateTexts();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        categories = AppPreferences.getCategories();
        // The items are copied from categories.categories, so a row position also indexes that
        // list, as long as neither one changes.
        items.addAll(categories.categories);
        adapter = new MultiTypeAdapter(items);
        categoryBinder = new CategoryViewBinder();
        categoryBinder.setListener(this);
        adapter.register(CategoriesModel.CategoryEntity.class, categoryBinder);
        mRecyclerView.setAdapter(adapter);
    }

    private void updateTexts() {
        switch (type) {
            case 0:
                mTvTitle.setText("选择商品品类");
                mTvSubtitle.setText("请确保所选品类和发布信息一致");
                break;
            case 1:
                mTvTitle.setText("选择求购的宝贝品类");
                mTvSubtitle.setText("竞标和匹配会更加准确");
                break;
            case 2:
                mTvTitle.setText("选择版块");
                mTvSubtitle.setText("发布到对应版块，可以获得更多曝光");
                break;
        }
    }

    @Override
    public void onCategorySelected(int position) {
        switch (type) {
            case 0:
                ActivityNavigator.openPublishProduct(this, categories.categories.get(position));
                finish();
                break;
            case 1:
                ActivityNavigator.openPublishWantBuy(this, categories.categories.get(position).id);
                finish();
                break;
        }
    }
}
