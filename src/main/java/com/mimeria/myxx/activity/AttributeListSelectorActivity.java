/*
 * Lets the user pick a node from an attribute tree passed in the "attribute" extra.
 * currentAttribute is the node whose children are listed. A tap moves down a level only in
 * second-level mode and only when the tapped node has children; otherwise the tapped node is
 * returned as the result. Back climbs one level by searching the tree from the root for the
 * current node's parent, and closes the screen at the root. A new intent restarts at its own root.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.AttributeAdapter;
import com.mimeria.myxx.model.AttributeModel;
import com.mimeria.myxx.view.TitleBar;

import java.util.List;

public class AttributeListSelectorActivity extends ForegroundTrackingActivity implements AdapterView.OnItemClickListener {

	/**
	 * attribute is the root of the tree, and currentAttribute is the node currently shown,
	 * starting at the root.
	 */
	private AttributeModel attribute, currentAttribute;
	private AttributeAdapter adapter;
	private boolean secondLevel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attribute_list_selector);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		attribute = intent.getParcelableExtra("attribute");
		if (attribute == null) {
			// Without an attribute there is nothing to list, so the screen closes.
			finish();
		} else {
			currentAttribute = attribute;
			secondLevel = intent.getBooleanExtra("second_level_attribute", false);
			initViews();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	@Override
	public void onBackPressed() {
		// The parent search starts from the root. A null result means the current node is the root
		// or is not found, so the screen closes.
		AttributeModel parentAttribute = findParentAttribute(attribute, currentAttribute);
		if (parentAttribute == null) {
			finish();
		} else {
			currentAttribute = parentAttribute;
			adapter.setAttribute(currentAttribute);
		}
	}

	/**
	 * Depth-first search using equals. Returns null if child is the root or is not in the tree.
	 * A node whose children list is null is treated as a leaf.
	 */
	private AttributeModel findParentAttribute(AttributeModel parent, AttributeModel child) {
		if (parent.children == null) {
			return null;
		}
		for (AttributeModel item : parent.children) {
			if (item.equals(child)) {
				return parent;
			} else {
				AttributeModel r = findParentAttribute(item, child);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private void initViews() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(attribute.name);
		ListView listView = (ListView) findViewById(R.id.select_attribute_listview);
		adapter = new AttributeAdapter(this, attribute, secondLevel);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the current node's children, since the adapter always lists that
		// node.
		currentAttribute = currentAttribute.children.get(position);
		List<AttributeModel> children = currentAttribute.children;
		// Without second-level mode, the first tap returns immediately even when the node has
		// children.
		if (secondLevel && children != null && !children.isEmpty()) {
			adapter.setAttribute(currentAttribute);
		} else {
			returnResult(currentAttribute);
		}
	}

	private void returnResult(AttributeModel attribute) {
		Intent intent = new Intent();
		intent.putExtra("attribute", attribute);
		// attribute_id carries the root's id, not the id of the chosen node.
		intent.putExtra("attribute_id", this.attribute.id);
		setResult(RESULT_OK, intent);
		finish();
	}
}
