/*
 * Shows one attribute's selectable values in a single-column list, with the attribute title in the
 * title bar. createIntent packs the value list, title and id under the same extra keys that
 * onCreate reads back, and onCreate hands the title and id to the row binder. Each live instance
 * sits in a shared static list from its first resume until it is destroyed.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.binder.SelectValuesEntityViewBinder;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAttrActivity extends ForegroundTrackingActivity {

    /**
     * Shared by all instances. An activity joins on its first onResume and leaves in onDestroy, so
     * one that finishes inside onCreate never joins.
     */
    public static List<SelectAttrActivity> instances = new ArrayList<>();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view_attr)
    RecyclerView mRecyclerViewAttr;

    private List<FeatureAttrModel.AttrsEntity.SelectValuesEntity> selectValues;
    private String title;
    private int attrId;

    private MultiTypeAdapter adapter;
    private Items items;

    public static Intent createIntent(Context context, ArrayList<FeatureAttrModel.AttrsEntity.SelectValuesEntity> selectValues,
                                      String title, int attrId) {
        Intent intent = new Intent(context, SelectAttrActivity.class);
        intent.putParcelableArrayListExtra("select_entity_list", selectValues);
        intent.putExtra("select_attr_title", title);
        intent.putExtra("select_attr_id", attrId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_attr);
        ButterKnife.bind(this);

        selectValues = getIntent().getParcelableArrayListExtra("select_entity_list");
        title = getIntent().getStringExtra("select_attr_title");
        // A missing id reads as -1.
        attrId = getIntent().getIntExtra("select_attr_id", -1);

        // Only the value list is required; a missing title or id still builds the screen.
        // Finishing returns before any view is touched.
        if (selectValues == null) {
            finish();
            return;
        }

        mTitleBar.setTitleText(title);
        mRecyclerViewAttr.setLayoutManager(new LinearLayoutManager(this));
        items = new Items();
        items.addAll(selectValues);
        adapter = new MultiTypeAdapter(items);
        // Every row is bound by the same binder, built with this screen's title and attrId.
        adapter.register(FeatureAttrModel.AttrsEntity.SelectValuesEntity.class, new SelectValuesEntityViewBinder(title, attrId));
        mRecyclerViewAttr.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and the contains check keeps each
        // activity in the list once.
        if (!instances.contains(this)) {
            instances.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instances.remove(this);
    }
}
