/*
 * Shows the children of a parcelled product attribute as a list and returns the one the user
 * picks. initArguments reads the root and an option flag, and initList may prepend an "unlimited"
 * entry before handing the root to the adapter. A tap either returns that child at once or, past
 * the end of the children, opens a name input whose result comes back as a CustomProductAttribute.
 * Back uses a recursive parent search to climb from currentAttribute toward the root, and finishes
 * once there is no parent.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.ProductAttributeAdapter;
import com.mimeria.myxx.model.CustomProductAttribute;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.view.TitleBar;

public class ProductAttributeListSelectorActivity extends ForegroundTrackingActivity
        implements AdapterView.OnItemClickListener {


    private ProductAttribute rootAttribute;
    /**
     * Level whose children the list positions index; starts as rootAttribute and is what the back
     * handler steps upward from.
     */
    private ProductAttribute currentAttribute;
    private boolean unlimitedOption;

    private ProductAttributeAdapter attributeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_list_selector);
        initArguments();
    }

    private void initArguments() {
        Intent intent = getIntent();
        rootAttribute = intent.getParcelableExtra("product_attribute");
        if (rootAttribute == null) {
            finish();
            return;
        }
        unlimitedOption = intent.getBooleanExtra("product_attribute_unlimited_option",
                false);
        currentAttribute = rootAttribute;
        initList();
    }

    private void initList() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(rootAttribute.name);
        ListView listView = (ListView) findViewById(R.id.select_attribute_listview);
        if (unlimitedOption) {
            ProductAttribute unlimited = new ProductAttribute();
            unlimited.id = 0;
            unlimited.name = getString(R.string.unlimited);
            // The entry is inserted into the root's own children list at index 0 with id 0, so the
            // original first child moves to position 1 and every later one shifts by one.
            rootAttribute.children.add(0, unlimited);
        }
        attributeAdapter = new ProductAttributeAdapter(this, rootAttribute,
                false);
        listView.setAdapter(attributeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCustomOption(position)) {
            openCustomNameInput();
        } else {
            currentAttribute = currentAttribute.children.get(position);
            returnResult(currentAttribute);
        }
    }

    private boolean isCustomOption(int position) {
        // Any position at or past the child count counts as the custom option, e.g. with 3
        // children, position 3 opens the name input.
        return position >= currentAttribute.children.size();
    }

    private void openCustomNameInput() {
        Intent intent = new Intent(this, InputAttributeNameActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openCustomNameInput; the custom attribute takes the id of the
        // level being browsed plus the typed name.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String customName = data.getStringExtra("product_attribute_name");
            returnResult(new CustomProductAttribute(currentAttribute.id, customName));
        }
    }

    private void returnResult(ProductAttribute attribute) {
        Intent intent = new Intent();
        intent.putExtra("product_attribute", attribute);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // A null parent, as when the search finds currentAttribute nowhere under the root,
        // finishes the activity; otherwise the list is rebound one level up without leaving.
        ProductAttribute parentAttribute = findParentAttribute(rootAttribute,
                currentAttribute);
        if (parentAttribute == null) {
            finish();
        } else {
            currentAttribute = parentAttribute;
            attributeAdapter.setAttribute(currentAttribute);
        }
    }

    /**
     * Depth-first search comparing with equals that returns the first node whose direct children
     * contain target, so with equal attributes in several places the earliest branch wins; a null
     * start, null children list or null target yields null.
     */
    private ProductAttribute findParentAttribute(ProductAttribute start, ProductAttribute target) {
        if (start == null || start.children == null || target == null) {
            return null;
        }
        for (ProductAttribute attribute : start.children) {
            if (attribute.equals(target)) {
                return start;
            } else {
                ProductAttribute parent = findParentAttribute(attribute, target);
                if (parent != null) {
                    return parent;
                }
            }
        }
        return null;
    }
}
