/*
 * Shows one selectable attribute as a preference row and keeps the chosen value ids for
 * publishing. A click deep-copies the attribute's value tree, removes any values named by the
 * current conflict, and opens a picker: SelectAttrActivity when multiple is 1, and
 * SelectMultiAttrActivity with the select path otherwise. setPublishSelectAttr stores the chosen
 * ids and writes their names into the row summary, and setConflictEntity drops conflicting ids
 * from that choice. setMustEntity and setConflictEntity change visibility, which bindData and
 * clearData restore from init_show.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.activity.SelectAttrActivity;
import com.mimeria.myxx.mall.activity.SelectMultiAttrActivity;
import com.mimeria.myxx.mall.model.FeatureAttrModel.AttrsEntity;
import com.mimeria.myxx.mall.model.FeatureAttrModel.ConflictOrMustEntity;
import com.mimeria.myxx.view.PreferenceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SelectAttrItemView extends FeatureAttrView {

    @BindView(R.id.prefer)
    PreferenceView mPrefer;

    /**
     * Null while nothing is chosen; isValid and getPublishJson both depend on it.
     */
    private SelectedAttr publishSelectAttr;
    /**
     * Value paths handed to SelectMultiAttrActivity. setSelectPath stores the caller's list
     * itself, so removals in setConflictEntity change that list too.
     */
    private ArrayList<String> selectPath = new ArrayList<>();

    public SelectAttrItemView(Context context) {
        this(context, null);
    }

    public SelectAttrItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectAttrItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before binding because mPrefer is looked up by R.id.prefer inside
        // it.
        inflate(context, R.layout.layout_select_attr_item, this);
        ButterKnife.bind(this);
    }

    private void setSummary(StringBuilder selectText) {
        mPrefer.setSummaryWithColor(selectText, R.color.gray_24);
    }

    @Override
    public void refreshViews() {
        mPrefer.setTitle(attrsEntity.name);
        mPrefer.setOnClickListener(v -> {
            // A deep copy of the values is filtered, so removing entries at any level does not
            // change attrsEntity.select_values.
            Gson gson = new Gson();
            ArrayList<AttrsEntity.SelectValuesEntity> list = gson.fromJson(gson.toJson(attrsEntity.select_values),
                    new TypeToken<ArrayList<AttrsEntity.SelectValuesEntity>>() {}.getType());
            // Filtering happens only when the conflict lists at least one value id.
            if (conflictEntity != null && conflictEntity.attr_values != null && conflictEntity.attr_values.size() > 0) {
                filterSelected(list, conflictEntity.attr_values);
            }
            if (attrsEntity.multiple == 1) {
                getContext().startActivity(SelectAttrActivity.createIntent(getContext(), list, attrsEntity.name, attrsEntity.id));
            } else {
                // The entity holds the filtered list only while the intent is created. Putting the
                // original back means later clicks filter from the full tree again.
                ArrayList<AttrsEntity.SelectValuesEntity> originalValues = attrsEntity.select_values;
                attrsEntity.select_values = list;
                getContext().startActivity(SelectMultiAttrActivity.createIntent(getContext(), attrsEntity, selectPath));
                attrsEntity.select_values = originalValues;
            }
        });
    }

    /**
     * Removes every node whose id, as a string, appears in attr_values, together with its whole
     * subtree, since removed nodes are never queued. For example, [1 with children 2 and 3, then
     * 4] with conflicts "3" and "4" leaves [1 with child 2].
     */
    private void filterSelected(ArrayList<AttrsEntity.SelectValuesEntity> list, List<String> attr_values) {

        // 借助层次遍历过滤effect选中值
        Queue<AttrsEntity.SelectValuesEntity> queue = new LinkedList<>();
        // A synthetic root lets top-level entries be removed through the same iterator as deeper
        // ones.
        AttrsEntity.SelectValuesEntity root = new AttrsEntity.SelectValuesEntity();
        root.children = list;

        queue.offer(root);
        while (!queue.isEmpty()) {
            AttrsEntity.SelectValuesEntity valuesEntity = queue.poll();
            if (valuesEntity.children == null || valuesEntity.children.size() <= 0) continue;
            Iterator<AttrsEntity.SelectValuesEntity> iterator = valuesEntity.children.iterator();
            while (iterator.hasNext()) {
                AttrsEntity.SelectValuesEntity child = iterator.next();
                if (attr_values.contains(String.valueOf(child.id))) {
                    iterator.remove();
                } else {
                    queue.offer(child);
                }
            }
        }
    }

    /**
     * Searches the same tree breadth-first and returns the shallowest node with this id. It
     * returns null for a null entity or an id that is not found.
     */
    public static AttrsEntity.SelectValuesEntity findValueById(AttrsEntity attrsEntity, int id) {
        if (attrsEntity == null) {
            return null;
        }

        Queue<AttrsEntity.SelectValuesEntity> queue = new LinkedList<>();
        AttrsEntity.SelectValuesEntity root = new AttrsEntity.SelectValuesEntity();
        root.children = attrsEntity.select_values;

        queue.offer(root);
        while (!queue.isEmpty()) {
            AttrsEntity.SelectValuesEntity valuesEntity = queue.poll();
            if (valuesEntity.children == null || valuesEntity.children.size() <= 0) continue;
            for (AttrsEntity.SelectValuesEntity value : valuesEntity.children) {
                if (value.id == id) {
                    return value;
                }

                queue.offer(value);
            }
        }

        return null;
    }

    public void setSelectPath(ArrayList<String> selectPath) {
        this.selectPath = selectPath;
    }

    /**
     * A null argument changes nothing. An empty id list clears the choice and shows the
     * please-select text in a lighter gray.
     */
    public void setPublishSelectAttr(SelectedAttr selectAttr) {
        if (selectAttr == null) {
            return;
        }

        if (selectAttr.valueIds.size() == 0) {
            publishSelectAttr = null;
            mPrefer.setSummaryWithColor(getResources().getString(R.string.select_please), R.color.gray_d6);
            return;
        }
        publishSelectAttr = selectAttr;
        List<String> pathNameList = new ArrayList<>();
        // Ids with no matching value are skipped. A one-segment path shows the value name, and a
        // two-segment path shows the parent found by its first segment, then the value; longer
        // paths add an empty entry.
        for (int valueId : selectAttr.valueIds) {
            AttrsEntity.SelectValuesEntity value = findValueById(attrsEntity, valueId);
            if (value == null) {
                continue;
            }
            String[] valuePathArray = value.path.split("/");
            if (valuePathArray.length == 0) {
                return;
            }
            List<String> pathList = new ArrayList<>();
            if (valuePathArray.length == 1) {
                pathList.add(value.name);
            } else if (valuePathArray.length == 2) {
                AttrsEntity.SelectValuesEntity parent = findValueById(attrsEntity, Integer.parseInt(valuePathArray[0]));
                pathList.add(parent.name);
                pathList.add(value.name);
            }

            // Joins the names with " - ", so path "5/12" under parent Color for value Red gives
            // "Color - Red".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pathList.size(); i++) {
                builder.append(pathList.get(i));
                if (i != pathList.size() - 1) {
                    builder.append(" - ");
                }
            }
            pathNameList.add(builder.toString());
        }

        // When no id resolves, the summary keeps its old text although publishSelectAttr has
        // already been replaced.
        if (pathNameList.size() == 0) {
            return;
        }

        // Entries are joined with commas, as in "Color - Red,Size - L".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pathNameList.size(); i++) {
            builder.append(pathNameList.get(i));
            if (i != pathNameList.size() - 1) {
                builder.append(",");
            }
        }
        setSummary(builder);
    }

    @Override
    public void setMustEntity(ConflictOrMustEntity mustEntity) {
        this.mustEntity = mustEntity;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        if (mustEntity == null) {
            return;
        }
        if (mustEntity != null) {
            setVisibility(attrsEntity.init_show ? View.VISIBLE : View.GONE);
        }
        mustEntity = null;
    }

    @Override
    public void setConflictEntity(ConflictOrMustEntity conflictEntity) {
        this.conflictEntity = conflictEntity;
        if (conflictEntity.attr_values == null || conflictEntity.attr_values.size() == 0) {
            setVisibility(View.GONE);
        } else {
            List<String> confilicts = conflictEntity.attr_values;
            if (publishSelectAttr != null && publishSelectAttr.valueIds.size() > 0) {
                for (String id : confilicts) {
                    if (publishSelectAttr.valueIds.contains(Integer.parseInt(id))) {
                        // Integer.valueOf makes this List.remove(Object), so it removes the id
                        // itself rather than the element at that index.
                        publishSelectAttr.valueIds.remove(Integer.valueOf(Integer.parseInt(id)));
                    }
                    AttrsEntity.SelectValuesEntity valuesEntity = findValueById(attrsEntity, Integer.parseInt(id));
                    if (selectPath.contains(valuesEntity.path)) {
                        selectPath.remove(valuesEntity.path);
                    }
                }
                setPublishSelectAttr(publishSelectAttr);
            }
        }
    }

    @Override
    public void clearData() {
        if (conflictEntity == null) {
            return;
        }
        if (conflictEntity.attr_values == null || conflictEntity.attr_values.size() == 0) {
            setVisibility(attrsEntity.init_show ? View.VISIBLE : View.GONE);
        }
        conflictEntity = null;
    }

    @Override
    public boolean isValid() {
        return publishSelectAttr != null && publishSelectAttr.valueIds != null && publishSelectAttr.valueIds.size() != 0;
    }

    @Override
    public String getPublishJson() {
        return publishSelectAttr == null ? null : new Gson().toJson(publishSelectAttr);
    }

    /**
     * The Gson names id and value give the published JSON its keys.
     */
    public static class SelectedAttr {
        @SerializedName("id")
        public int attrId;
        @SerializedName("value")
        public List<Integer> valueIds;
    }
}
