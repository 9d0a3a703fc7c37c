/*
 * Shows a checklist of feature entries passed in through "extra_features" and reports their
 * checked states back. createIntent packs the list. onCreate finishes when the list is null or
 * empty, and otherwise shows it through a MultiTypeAdapter with FeatureViewBinder. Both the done
 * click and a back press call saveResult before closing. saveResult returns a boolean array in the
 * same order as the input list.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.binder.FeatureViewBinder;
import com.mimeria.myxx.mall.model.FeatureAttrModel;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductPromiseActivity extends ForegroundTrackingActivity {

    @BindView(R.id.recycler_view_feature)
    RecyclerView mRecyclerViewFeature;

    private MultiTypeAdapter adapter;
    private Items items;
    private List<FeatureAttrModel.FeaturesEntity> features;

    /**
     * Builds the launch intent. The list goes in as a parcelable array list under
     * "extra_features", the key onCreate reads.
     */
    public static Intent createIntent(Context context, ArrayList<FeatureAttrModel.FeaturesEntity> features) {
        Intent intent = new Intent(context, ProductPromiseActivity.class);
        intent.putParcelableArrayListExtra("extra_features", features);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_promise);
        ButterKnife.bind(this);
        mRecyclerViewFeature.setLayoutManager(new LinearLayoutManager(this));
        features = getIntent().getParcelableArrayListExtra("extra_features");
        // A null or empty list finishes the activity before items is created.
        if (features == null || features.size() == 0) {
            finish();
        } else {
            items = new Items();
            items.addAll(features);
            adapter = new MultiTypeAdapter(items);
            adapter.register(FeatureAttrModel.FeaturesEntity.class, new FeatureViewBinder());
            mRecyclerViewFeature.setAdapter(adapter);
        }
    }

    public void onDoneClick(View view) {
        // The result is set before finish, so it reaches the caller.
        saveResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, which closes the activity.
        saveResult();
        super.onBackPressed();
    }

    private void saveResult() {
        // Index i matches position i of the input list. For example, three features with only the
        // second checked give [false, true, false].
        boolean[] results = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            FeatureAttrModel.FeaturesEntity item = ((FeatureAttrModel.FeaturesEntity) items.get(i));
            results[i] = item.isChecked;
        }

        Intent intent = new Intent();
        intent.putExtra("extra_features_result", results);
        // Both exit paths use RESULT_CANCELED, so the array travels only in the
        // "extra_features_result" extra.
        setResult(RESULT_CANCELED, intent);
    }
}
