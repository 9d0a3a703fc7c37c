/*
 * Shows one row of tags for the given attribute's children and, when a tag with children is
 * selected, a second row of those children below it; the single tag last selected in either row is
 * returned as the result. An optional unlimited tag with id 0 can be put at the front of the first
 * row.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.view.ProductAttributeView;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class SelectProductSecondLevelAttrActivity extends ForegroundTrackingActivity implements
    ProductAttributeView.OnTagClickListener {

	private boolean showUnlimitedOption;

	private TitleBar titleBar;
	private LinearLayout contentLayout;

	private ProductAttribute attributeSet;

	private ProductAttributeView optionView, subOptionView;
	private ProductAttribute selectedAttribute;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_second_level_attr);

		// initViews must run first because readIntentExtras writes the title into titleBar.
		initViews();
		readIntentExtras();
		setupOptionViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);

		contentLayout = (LinearLayout) findViewById(R.id.attribute_content_layout);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		attributeSet = intent.getParcelableExtra("product_attribute");
		showUnlimitedOption = intent.getBooleanExtra("product_attribute_unlimited_option",
		    false);

		String title = intent.getStringExtra("title");
		titleBar.setTitleText(title);
	}

	private void setupOptionViews() {
		if (attributeSet == null) {
			finish();
			return;
		}

		if (showUnlimitedOption) {
			ProductAttribute unlimitedOption = new ProductAttribute();
			unlimitedOption.id = 0;
			unlimitedOption.name = getString(R.string.unlimited);
			// Inserted at index 0 so the unlimited option is the first tag; as an ordinary child
			// it can be selected and returned like any other.
			attributeSet.children.add(0, unlimitedOption);
		}

		optionView = new ProductAttributeView(this);
		optionView.bindAttribute(attributeSet);
		optionView.setOnTagViewClickListener(this);
		contentLayout.addView(optionView);

		// Created once here and rebound on each selection, unlike a row rebuilt from scratch.
		subOptionView = new ProductAttributeView(this);
	}

	@Override
	public void onTagClick(TextView textView, ProductAttribute productAttributeItem) {
		toggleSingleSelection(textView);
		boolean selected = textView.isSelected();

		// Only clicks in the first row rebuild the second row; clicks in the second row just
		// change the selection.
		if (optionView.containsTag(textView)) {
			updateSubOptionView(productAttributeItem, selected);
		}
		// Tracks the last clicked tag in either row, so deselecting a child sets this to null even
		// while its parent stays selected.
		selectedAttribute = (selected ? productAttributeItem : null);
	}

	/**
	 * 设置是否选中，并保证同行只能有一个选中
	 */
	private void toggleSingleSelection(TextView selectedView) {
		WrapTagViewLayout tagLayout = (WrapTagViewLayout) selectedView.getParent();
		for (int i = 0; i < tagLayout.getChildCount(); i++) {
			View textView = tagLayout.getChildAt(i);
			if (textView != selectedView) {
				textView.setSelected(false);
			}
		}

		selectedView.setSelected(!selectedView.isSelected());
	}

	/**
	 * 更新子选项视图，显示在第二位
	 */
	private void updateSubOptionView(ProductAttribute attributeItem, boolean selected) {
		// Removed first and re-added at index 1 only for a selected item with children, so
		// deselecting or picking an item without children hides the row.
		contentLayout.removeView(subOptionView);

		if (attributeItem.hasChildren() && selected) {
			subOptionView.bindAttribute(attributeItem);
			subOptionView.setOnTagViewClickListener(this);
			contentLayout.addView(subOptionView, 1);
		}
	}

	public void onCompleteClick(View view) {
		// With nothing selected the tap does nothing and the screen stays open.
		if (selectedAttribute != null) {
			Intent intent = new Intent();
			intent.putExtra("product_attribute", selectedAttribute);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
