/*
 * Lets the user pick an area from a tree loaded by AreaUtil and returns its id and full name as
 * the activity result. The tree is loaded on a background thread and shown on the main thread.
 * Each tap goes down one level, and a tap at the second level or on an area with no children ends
 * the picker. selectedArea and selectionDepth track the current path so that back moves up a
 * level. The entry matching the id passed in is moved to the top of each list shown.
 */
package com.mimeria.myxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.AreaAdapter;
import com.mimeria.myxx.model.Category;
import com.mimeria.myxx.util.AreaUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends ForegroundTrackingActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Area id passed in as "select_locale_id", or 0 when absent; it only decides which entry is
	 * moved to the top.
	 */
	private int initialAreaId;
	private List<Category> rootAreas;
	@SuppressWarnings("rawtypes")
	private List<Category> displayedAreas;
	@SuppressWarnings("rawtypes")
	private AreaAdapter areaAdapter;
	private ListView areaListView;
	/**
	 * Number of levels gone down; reaching 2 returns the tapped area.
	 */
	private int selectionDepth;

	/**
	 * Most recently tapped area; its parent chain gives the returned name and the target of back.
	 */
	private Category selectedArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_area_layout);

		readAreaIdFromIntent(getIntent());
		initList();
	}

	private void readAreaIdFromIntent(Intent intent) {
		initialAreaId = intent.getIntExtra("select_locale_id", 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only the stored id changes; the new value applies the next time a list is shown.
		readAreaIdFromIntent(intent);
	}

	@SuppressWarnings("unchecked")
	private void initList() {
		areaListView = (ListView) findViewById(R.id.select_area_listview);

		displayedAreas = new ArrayList<>();
		areaAdapter = new AreaAdapter(this, displayedAreas);

		loadAreas();

		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void loadAreas() {
		Thread loadThread = new Thread() {
			@Override
			public void run() {
				// Runs off the main thread; a null result leaves the list empty.
				rootAreas = AreaUtil.loadAreas(SelectAreaActivity.this);
				if (rootAreas != null) {
					postAreas(rootAreas);
				}
			}
		};
		loadThread.start();
	}

	@SuppressWarnings("unchecked")
	private void postAreas(final List areas) {
		ToastUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				showAreaList(areas);
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private void selectInitialArea(List areas) {
		// findAreaById returns the entry at this level that either is the wanted area or contains
		// it below. That entry moves to position 0 with the adapter header on; with no match the
		// order stays and the header is off.
		Category initialArea = findAreaById(areas, initialAreaId);
		if (initialArea == null) {
			areaAdapter.setShowHeader(false);
			return;
		}

		areas.remove(initialArea);
		areas.add(0, initialArea);
		areaAdapter.setShowHeader(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Category clickedArea = (Category) displayedAreas.get(position);
		// Linking the tapped area to the previous one builds the chain that buildFullAreaName
		// walks.
		clickedArea.parent = selectedArea;
		selectedArea = clickedArea;

		selectionDepth += 1;
		// After two taps the second-level area is returned; at the first level, an area with no
		// children is returned at once.
		if (selectionDepth == 2) {
			Intent returnData = new Intent();
			returnData.putExtra("select_locale_id", clickedArea.id);
			returnData.putExtra("select_locale_name", buildFullAreaName(clickedArea));
			setResult(Activity.RESULT_OK, returnData);

			finish();
		} else {
			List areas = clickedArea.children;
			if (areas != null && !areas.isEmpty()) {
				showAreaList(areas);
			} else {
				Intent returnData = new Intent();
				returnData.putExtra("select_locale_id", clickedArea.id);
				returnData.putExtra("select_locale_name", buildFullAreaName(clickedArea));
				setResult(Activity.RESULT_OK, returnData);

				finish();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private String buildFullAreaName(Category area) {
		String name = ((Category) area).name;
		Category parent = ((Category) area).parent;
		// Each ancestor's name is prefixed with a space, so a child "B" under "A" gives "A B".
		while (parent != null) {
			name = parent.name + " " + name;
			parent = parent.parent;
		}
		return name;
	}

	@SuppressWarnings("unchecked")
	private void showAreaList(List areas) {
		// Copying into displayedAreas means the reordering in selectInitialArea changes only the
		// shown list, not the list passed in.
		displayedAreas.clear();
		displayedAreas.addAll(areas);
		selectInitialArea(displayedAreas);
		areaAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// If nothing is chosen yet or the tree never loaded, back simply closes the picker.
		if (selectedArea == null || rootAreas == null) {
			finish();
			return;
		}

		List areaList;
		// A top-level selection goes back to the root list and clears the selection; a deeper
		// selection looks up the list above it.
		if (rootAreas.contains(selectedArea)) {
			selectedArea = null;
			areaList = rootAreas;
		} else {
			areaList = findParentList(selectedArea, rootAreas);
			if (areaList == null) {
				finish();
				return;
			}
		}
		// going up one level undoes one step of the selection depth
		selectionDepth--;
		showAreaList(areaList);
	}

	private Category findAreaById(List<Category> areas, int areaId) {
		for (Category area : areas) {
			// Reads as (has children and some descendant matches) or the id itself matches; the
			// area returned is the one at this level, not the nested match.
			if (!area.children.isEmpty() && findAreaById(area.children, areaId) != null
					|| area.id == areaId) {
				return area;
			}
		}
		return null;
	}

	private List<Category> findParentList(Category target, List<Category> areas) {
		// For a target below the top level, returns the child list of the top-level area whose
		// subtree holds it, and makes that area selectedArea so that the next back press returns
		// to the root list.
		if (areas.contains(target)) {
			return areas;
		}
		for (Category area : areas) {
			if (!area.children.isEmpty() && findParentList(target, area.children) != null) {
				selectedArea = area;
				return area.children;
			}
		}
		return null;
	}

}
