/*
 * Shows a menu of attribute categories next to a container that holds the fragment for the
 * selected entry. Above them sits a search bar that only opens the search screen when tapped. The
 * menu reports clicks through onMenuClick, which swaps in the recommendation fragment for the key
 * "recommend" and a category fragment for any other key, parsed as an integer. With no category id
 * in the intent, the recommendation view is shown at once. With an id, the activity waits for the
 * menu's first layout and then simulates a click on the row at that position.
 */
package com.mimeria.myxx.mall.activity;

import android.widget.TextView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.search.view.SearchBar.SearchListener;
import com.mimeria.myxx.mall.fragment.ProductCategoryFragment;
import com.mimeria.myxx.mall.fragment.ProductCategoryRecommendFragment;
import com.mimeria.myxx.mall.view.AttributeMenuRecyclerView;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ActivityNavigator;

public class ProductAttributeListActivity extends ForegroundTrackingActivity implements
    AttributeMenuRecyclerView.OnMenuClickListener {

  private SearchBar searchBar;

  private AttributeMenuRecyclerView menuRecyclerView;

  private FrameLayout attributeContainer;

  private int categoryId;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_product_attribute_list);
    // -1 is the "no category" marker checked further down; any other value is treated as a menu
    // row position.
    categoryId = getIntent().getIntExtra("extra_category_id", -1);
    initViews();
  }

  private void initViews() {
    searchBar = (SearchBar) findViewById(R.id.search_bar);
    // Fake-search mode together with the input click listener turns the bar into a button that
    // opens the search screen. No text is ever typed on this screen.
    searchBar.setFakeSearch(true);
    searchBar.setSearchButtonVisibility(View.GONE);
    searchBar.setInputHint(R.string.product_attribute_search_hint);
    searchBar.setInputHintTextColor(R.color.gray_88);
    searchBar.setInputOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        ActivityNavigator.openSearch(ProductAttributeListActivity.this, 1);
      }
    });
    searchBar.setSearchListener(new SearchListener() {
      @Override
      public void onBackClick() {
        // Back in the search bar closes this activity. The other search callbacks stay empty
        // because no input happens here.
        ProductAttributeListActivity.this.finish();
      }

      @Override
      public void onSearch(String searchContent) {
      }

      @Override
      public void onTextChanged(String input) {
      }

      @Override
      public void onMenuClick() {
      }

      @Override
      public void onRightButtonClick(TextView rightButton) {
      }
    });

    menuRecyclerView = (AttributeMenuRecyclerView) findViewById(R.id.attribute_menu_recycler_view);
    menuRecyclerView.setOnMenuClickListener(this);
    attributeContainer = (FrameLayout) findViewById(R.id.fl_attribute);

    if (categoryId == -1) {
      onMenuClick("recommend");
    } else {
      // select the requested category once the menu has been laid out
      menuRecyclerView.getRecyclerView().getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The listener removes itself on its first call, so the selection is attempted only
              // once, even if the menu lays out again later.
              menuRecyclerView.getRecyclerView().getViewTreeObserver()
                  .removeGlobalOnLayoutListener(this);
              // Checking getChildCount first skips the row lookup while the menu still has no
              // rows.
              if (menuRecyclerView.getRecyclerView().getChildCount() > 0
                  && menuRecyclerView.getRecyclerView()
                      .findViewHolderForAdapterPosition(categoryId) != null) {
                // categoryId is used as an adapter position, so it must equal the category's row
                // index in the menu. If that row is not laid out yet, nothing is selected.
                menuRecyclerView.getRecyclerView()
                    .findViewHolderForAdapterPosition(categoryId).itemView
                    .performClick();
              }
            }
          });
    }
  }

  @Override
  public void onMenuClick(final String key) {
    // Any key other than "recommend" must be a decimal integer, because Integer.parseInt throws
    // NumberFormatException otherwise. For example, "12" opens the category fragment for 12.
    if (key.equals("recommend")) {
      // replace removes whatever fragment is in fl_attribute, so each menu click swaps out the
      // previous page instead of stacking on top of it.
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fl_attribute, new ProductCategoryRecommendFragment())
          .commit();
    } else {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fl_attribute, ProductCategoryFragment.newInstance(Integer.parseInt(key)))
          .commit();
    }
  }
}
