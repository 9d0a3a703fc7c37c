/*
 * Shows tag rows for a product's variety, place and skin attributes from a ProductAttributeSet
 * passed in the intent, lets the user pick at most one tag per row, and returns the picks as the
 * activity result. Picking a variety that has children inserts a second row of those children
 * under the variety row, and a pick in that row replaces the variety choice. Earlier picks passed
 * in the intent are reapplied by simulated clicks, after the conflict rules of the incoming
 * material, place and skin picks have been applied to the place and skin rows. Every tag click
 * goes through onTagClick, which tells rows apart by comparing a tag's grandparent with the row
 * views.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.util.StringParser;
import com.mimeria.myxx.mall.view.ProductAttributeView;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.ProductAttributeSet;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

/**
 * 选择商品规格属性页面
 */
public class SelectProductAttributeActivity extends ForegroundTrackingActivity implements
    ProductAttributeView.OnTagClickListener {
	private LinearLayout contentLayout;
	/**
	 * One row view per attribute; materialView is only created in updateMaterialView, for a
	 * selected variety that has children.
	 */
	private ProductAttributeView varietyView, placeView, skinView, materialView;

	private ProductAttributeSet attributeSet;
	/**
	 * Current picks, where null means nothing is picked in that row; varietyAttribute holds either
	 * a top-level variety or one of its children, and materialAttribute is only read from the
	 * intent to feed conflict rules.
	 */
	private ProductAttribute varietyAttribute, placeAttribute, skinAttribute, materialAttribute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_attribute);

		initViews();
		readIntentExtras();
		// setupTagViews finishes the activity when the set is missing, and the null check below
		// then stops before the rows, which were never created, are touched.
		setupTagViews();
		if (attributeSet == null) {
			return;
		}
		// Conflicts from the incoming picks are applied before restoring, so a place or skin pick
		// whose id matches a rule's status is cleared by applyConflict and not reselected.
		refreshDependentViews();
		restoreSelections();
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.attribute_content_layout);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		attributeSet = intent.getParcelableExtra("product_attribute_set");

		materialAttribute = intent.getParcelableExtra("product_attribute_material");
		varietyAttribute = intent.getParcelableExtra("product_attribute_variety");
		placeAttribute = intent.getParcelableExtra("product_attribute_place");
		skinAttribute = intent.getParcelableExtra("product_attribute_skin");
	}

	private void setupTagViews() {
		if (attributeSet == null) {
			finish();
			return;
		}

		varietyView = new ProductAttributeView(this);
		ProductAttribute varietyItem = attributeSet.getVariety();
		varietyView.bindAttribute(varietyItem);
		varietyView.setOnTagViewClickListener(this);
		contentLayout.addView(varietyView);

		placeView = new ProductAttributeView(this);
		ProductAttribute placeItem = attributeSet.getPlace();
		placeView.bindAttribute(placeItem);
		placeView.setOnTagViewClickListener(this);
		contentLayout.addView(placeView);

		skinView = new ProductAttributeView(this);
		ProductAttribute skinItem = attributeSet.getSkin();
		skinView.bindAttribute(skinItem);
		skinView.setOnTagViewClickListener(this);
		contentLayout.addView(skinView);
	}

	private void restoreSelections() {
		if (varietyAttribute != null) {
			// Each restore calls onTagClick on a tag that is not yet selected, so the toggle
			// selects it and the fields and rows update exactly as for a real click.
			TextView varietyTagView = varietyView.findTagById(varietyAttribute.id);
			if (varietyTagView != null) {
				onTagClick(varietyTagView, varietyAttribute);
			}
			else {
				// 已选项是子属性时，选中其所属的规格
				selectAvailableMaterial();
			}
		}

		if (placeAttribute != null) {
			TextView placeTagView = placeView.findTagById(placeAttribute.id);
			if (placeTagView != null) {
				onTagClick(placeTagView, placeAttribute);
			}
		}

		if (skinAttribute != null) {
			TextView skinTagView = skinView.findTagById(skinAttribute.id);
			if (skinTagView != null) {
				onTagClick(skinTagView, skinAttribute);
			}
		}
	}

	/** 选中包含已选子属性的规格 */
	private void selectAvailableMaterial() {
		// 找到包含已选子属性的规格
		ProductAttribute selectedVariety = null;
		// Scans only varieties with children for one whose child id equals the stored pick, and
		// stops at the first variety that contains it.
		for (ProductAttribute attribute : attributeSet.getVariety().children) {
			if (!attribute.hasChildren()) {
				continue;
			}

			for (ProductAttribute subAttribute : attribute.children) {
				if (varietyAttribute.id == subAttribute.id) {
					selectedVariety = attribute;
				}
			}

			if (selectedVariety != null) {
				break;
			}
		}

		// Selects the parent tag directly, builds its child row, then clicks the stored child in
		// that row so varietyAttribute ends up as the child.
		TextView varietyTagView = varietyView.findTagById(selectedVariety.id);
		if (varietyTagView != null) {
			toggleSingleSelection(varietyTagView);
			updateMaterialView(selectedVariety, true);

			TextView texturedTagView = materialView.findTagById(varietyAttribute.id);
			if (texturedTagView != null) {
				onTagClick(texturedTagView, varietyAttribute);
			}
		}
	}

	@Override
	public void onTagClick(TextView textView, ProductAttribute productAttributeItem) {
		toggleSingleSelection(textView);
		boolean selected = textView.isSelected();

		// Tags sit in a WrapTagViewLayout inside each row view, so the grandparent identifies
		// which row was clicked.
		ViewParent parentLayout = textView.getParent().getParent();
		if (parentLayout == varietyView) {
			varietyAttribute = (selected ? productAttributeItem : null);
			// Deselecting a variety also removes its child row, because updateMaterialView only
			// re-adds the row for a selected item.
			updateMaterialView(productAttributeItem, selected);
		} else if (parentLayout == materialView) {
			varietyAttribute = (selected ? productAttributeItem : null);
		} else if (parentLayout == placeView) {
			placeAttribute = (selected ? productAttributeItem : null);
			// A place or skin change reruns all conflict rules from a fully re-enabled state.
			refreshDependentViews();
		} else if (parentLayout == skinView) {
			skinAttribute = (selected ? productAttributeItem : null);
			refreshDependentViews();
		}
	}

	/**
	 * 设置是否选中，并保证同行只能有一个选中
	 */
	private void toggleSingleSelection(TextView selectedView) {
		// Clears every sibling, then flips the clicked tag, so a row has at most one selected tag
		// and clicking the selected tag empties the row. Example: with A selected, clicking B
		// leaves only B; clicking B again leaves none.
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
	 * 更新材质选择视图，第二位的材质选择
	 */
	private void updateMaterialView(ProductAttribute varietyItem, boolean selected) {
		// The old child row is always removed first; a new one goes to index 1, directly below the
		// variety row when that row is the layout's first child.
		contentLayout.removeView(materialView);

		if (varietyItem.hasChildren() && selected) {
			materialView = new ProductAttributeView(this);
			materialView.bindAttribute(varietyItem);
			materialView.setOnTagViewClickListener(this);
			contentLayout.addView(materialView, 1);
		}
	}

	private void refreshDependentViews() {
		// Re-enables all place and skin tags before reapplying rules, so conflicts from a pick
		// that was removed do not linger.
		clearDependentViews();

		applyConflicts(materialAttribute);
		applyConflicts(placeAttribute);
		applyConflicts(skinAttribute);
	}

	private void clearDependentViews() {
		placeView.enableAllTags();
		skinView.enableAllTags();
	}

	private void applyConflicts(ProductAttribute parent) {
		// No pick, no rules object or an empty conflict list means there is nothing to apply.
		if (parent == null || parent.rules == null || parent.rules.conflicts.isEmpty()) {
			return;
		}

		for (String rule : parent.rules.conflicts) {
			// Each rule string yields a row tag and an int status through StringParser.
			applyConflict(StringParser.beforeDash(rule), StringParser.afterSlashInt(rule));
		}
	}

	private void applyConflict(String viewTag, int conflictStatus) {
		// An empty tag or a status of 0 is skipped, and tags other than place and skin match no
		// case of the switch.
		if (TextUtils.isEmpty(viewTag) || conflictStatus == 0) {
			return;
		}

		switch (viewTag) {
			case "place": {
				placeView.setConflictStatus(conflictStatus);

				// When the current pick's id equals the status, the pick is dropped from the
				// result fields.
				if (placeAttribute != null && placeAttribute.id == conflictStatus) {
					placeAttribute = null;
				}
				break;
			}
			case "skin": {
				skinView.setConflictStatus(conflictStatus);

				if (skinAttribute != null && skinAttribute.id == conflictStatus) {
					skinAttribute = null;
				}
				break;
			}
		}
	}

	public void onCompleteClick(View view) {
		Intent intent = new Intent();
		// Only variety, place and skin are returned; the variety value may be a child picked in
		// the second row.
		intent.putExtra("product_attribute_variety", varietyAttribute);
		intent.putExtra("product_attribute_place", placeAttribute);
		intent.putExtra("product_attribute_skin", skinAttribute);
		setResult(RESULT_OK, intent);

		finish();
	}
}
