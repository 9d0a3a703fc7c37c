/*
 * Runs a product publishing form: it settles on a category id, fetches that category's attribute
 * definitions, and builds select, bool and text attribute rows into a required container or an
 * optional one. The form is then filled from one of two sources: a server pre-edit record when a
 * positive post_id extra is present, or the ProductPublishTask that start() hands over through the
 * static pendingPublish in edit mode. Selection messages received over EventBus apply each chosen
 * value's must and conflict constraints to other rows. Those constraints are remembered per source
 * attribute so the next selection of that attribute can undo them first. Images, video, cover and
 * identify image come back through onActivityResult into the shared publishModel. On publish,
 * validateForm gathers every problem into one dialog, and only when there are none does
 * buildPublishModel serialize the form and queue a task with PublishManager before the screen
 * closes.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.activity.PublishProductHelpActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.mall.activity.ProductPromiseActivity;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.MessageSelectAttr;
import com.mimeria.myxx.mall.model.MessageSelectMultiAttr;
import com.mimeria.myxx.mall.model.PreEditModel;
import com.mimeria.myxx.mall.view.BoolAttrItemView;
import com.mimeria.myxx.mall.view.FeatureAttrView;
import com.mimeria.myxx.mall.view.SelectAttrItemView;
import com.mimeria.myxx.mall.view.TextAttrItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.publish.task.ProductPublishTask;
import com.mimeria.myxx.text.filter.EditedText;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.AddProductIdentifyView;
import com.mimeria.myxx.view.AddVideoView;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the feature row, which buildAttrViews registers. It also
 * listens for image removals from the grid so that publishModel, the cover and the cover tip stay
 * in step.
 */
public class PublishProductActivity extends ForegroundTrackingActivity implements View.OnClickListener, AddImageGridRecyclerView.ImageRemovedListener {
    /**
     * Request code for the feature selection screen. Its result is a boolean array whose entries
     * line up by index with featureAttrs.features.
     */
    private static final int REQUEST_PROMISE = 1;
    /**
     * Static so that start() can pass a task object to the next instance without putting it in the
     * Intent. It is read by loadFeatureAttrs, buildAttrViews and submitPublish, and cleared in
     * submitPublish and onDestroy. Every instance shares this one slot.
     */
    private static ProductPublishTask pendingPublish;
    /**
     * JSON keys that PreEditModelDeserializer reads as booleans. Each key that is present and true
     * is added to the model's features list.
     */
    public static String[] featureKeys = new String[]{
            "sunlight",
            "cigar_scale",
            "ziliao_feature",
            "identify",
    };
    private CategoriesModel.CategoryEntity category;
    /**
     * Holds -1 when the extra_category_id extra is absent. onCreate and loadFeatureAttrs treat -1
     * as "no id given".
     */
    private int categoryId;
    private boolean editMode;
    /**
     * The one model the form reads from and writes into. restoreDraft replaces this reference with
     * the pending task's model, and applyPreEdit overwrites its fields.
     */
    private ProductPublishModel publishModel = new ProductPublishModel();
    /**
     * This checks the text the edit would produce against the pattern. Returning an empty string
     * drops the input; returning source keeps it.
     */
    private InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example: "12.5" matches and is kept. "12.55" fails because at most one digit may
            // follow the separator, so that keystroke is dropped.
            String regex = "\\d+(.[0-9]{0,1})?";
            Pattern decimalPattern = Pattern.compile(regex);
            String result = EditedText.of(source, start, end, dest, dstart, dend);
            // An empty result is let through so the user can clear the field completely.
            if (!TextUtils.isEmpty(result) && !decimalPattern.matcher(result).matches()) {
                return "";
            } else {
                return source;
            }
        }
    };

    /**
     * Only the edit flag travels as an extra; the task goes through the static field. No category
     * extras are set here, so in edit mode loadFeatureAttrs takes the category from the task's
     * model.
     */
    public static void start(Context context, boolean editMode, ProductPublishTask task) {
        pendingPublish = task;
        Intent intent = new Intent(context, PublishProductActivity.class);
        intent.putExtra(EDIT, editMode);
        context.startActivity(intent);
    }

    static final String EDIT = "com.mimeria.myxx.publish.activity.PublishProductActivity.EDIT";
    private AddVideoView videoView;
    private AddProductIdentifyView identifyView;

    /**
     * Maps an attribute id to its row view. Events, constraint targets and restored values all
     * find their row here. Attributes whose mode has no row type get no entry.
     */
    private Map<Integer, View> attrViews = new HashMap<>();
    /**
     * Keyed by the source attribute id. Each entry holds the must constraints that this
     * attribute's current selection pushed onto other rows, so the next selection can restore
     * those rows with bindData.
     */
    private Map<Integer, List<FeatureAttrModel.ConflictOrMustEntity>> mustEntities = new HashMap<>();
    /**
     * Same keying as mustEntities, but for conflict constraints. These are undone on the next
     * selection by calling clearData on the target rows.
     */
    private Map<Integer, List<FeatureAttrModel.ConflictOrMustEntity>> conflictEntities = new HashMap<>();

    /**
     * Gson deserializer for PreEditModel. It adds the raw attribute JSON strings and the boolean
     * feature keys to the plainly mapped fields.
     */
    public static class PreEditModelDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parse(json, typeOfT, context);
        }

        public PreEditModel parse(JsonElement json, Type type,
                                  JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            // A fresh Gson has no adapter registered for PreEditModel, so this fromJson call does
            // not recurse back into this deserializer.
            Gson gson = new Gson();
            PreEditModel model = gson.fromJson(json, PreEditModel.class);
            // Requires attr_values to be a JSON array. Each element is kept as its own JSON string
            // so that applyAttrValues can parse it per attribute.
            JsonArray values = object.get("attr_values").getAsJsonArray();
            List<String> modeList = new ArrayList<>();
            for (JsonElement mode : values) {
                modeList.add(mode.getAsJsonObject().toString());
            }
            model.attrValues = modeList;
            // Keys that are absent, or present but false, add nothing. For example,
            // {"sunlight":true,"identify":false} yields features containing only "sunlight".
            for (String key : featureKeys) {
                if (object.has(key)) {
                    boolean hasKey = object.get(key).getAsBoolean();
                    if (hasKey) {
                        model.features.add(key);
                    }
                }
            }
            return model;
        }
    }

    /**
     * These views are bound by ButterKnife.bind in onCreate, so none of them may be touched before
     * that call.
     */
    @BindView(R.id.image_gridview)
    AddImageGridRecyclerView mImageGridview;
    @BindView(R.id.product_title_view)
    EditText mProductTitleView;
    @BindView(R.id.product_description_view)
    EditText mProductDescriptionView;
    @BindView(R.id.ll_feature)
    LinearLayout mLlFeature;
    /**
     * Its summary text is parsed as an integer in validateForm and copied into
     * publishModel.category by buildPublishModel.
     */
    @BindView(R.id.prefer_price)
    EditPreferenceView mPreferPrice;
    /**
     * Its summary is limited by decimalFilter through initViews and is stored in
     * publishModel.subCategory.
     */
    @BindView(R.id.prefer_weight)
    EditPreferenceView mPreferWeight;
    @BindView(R.id.set_cover_tip)
    ImageView mSetCoverTip;
    @BindView(R.id.ll_require)
    LinearLayout mLlRequire;
    @BindView(R.id.ll_better)
    LinearLayout mLlBetter;
    @BindView(R.id.prefer_feature)
    PreferenceView mPreferFeature;
    @BindView(R.id.publish_product)
    TextView mPublishProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_product);
        // Binding must come before initViews, because initViews configures the bound grid and
        // weight views.
        ButterKnife.bind(this);
        initViews();
        category = getIntent().getParcelableExtra("extra_category");
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        editMode = getIntent().getBooleanExtra(EDIT, false);
        // With no category parcel, no category id and no edit flag there is no way to fetch
        // attributes. The screen closes before EventBus registration and before the dialog is
        // created.
        if (category == null && categoryId == -1 && !editMode) {
            ToastUtil.showToastText(this, "请先选择商品品类");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        // The loading dialog cannot be dismissed by an outside touch. It stays up until the
        // attribute load fails, or until buildAttrViews (or the pre-edit callback) dismisses it.
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        progressDialog.setCanceledOnTouchOutside(false);
        ToastUtil.showDialog(progressDialog);
        loadFeatureAttrs();
    }

    /**
     * Stays null until the attribute request succeeds with data. The event handlers and
     * onActivityResult dereference it.
     */
    private FeatureAttrModel featureAttrs;

    private void loadFeatureAttrs() {
        // In edit mode the category comes from the task's model, whose stock field
        // buildPublishModel filled with categoryId.
        if (editMode && pendingPublish != null){
            categoryId = pendingPublish.getPublishModel().stock;
        }else {
            // The parcel's id is used only when no id extra was given. For example, an extra id of
            // 7 wins over a parcel whose id is 3.
            if (category != null && categoryId == -1)
            categoryId = category.id;
        }
        ApiClient.getFeatureAttrs(categoryId,"publish_product").enqueue(new Callback<ApiResponse<FeatureAttrModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeatureAttrModel>> call, Response<ApiResponse<FeatureAttrModel>> response) {
                // A 200 with a null body payload still closes the screen, because no rows can be
                // built without attribute definitions.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    featureAttrs = response.body().getData();
                    if (featureAttrs == null) {
                        ToastUtil.dismissDialog(progressDialog);
                        finish();
                    } else {
                        buildAttrViews();
                    }
                } else {
                    // Non-200 responses go through onFailure with a null throwable, so both
                    // failure paths dismiss the dialog and finish in the same way.
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<FeatureAttrModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
                finish();
            }
        });
    }

    /**
     * Handles multi-select rows. It rebuilds the row's selected ids from the message path,
     * collects the constraints of every selected value, undoes the constraints this attribute set
     * last time, and then applies and records the new set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSelectMultiAttr(MessageSelectMultiAttr messageSelectMultiAttr) {
        View view = attrViews.get(messageSelectMultiAttr.attrId);
        // attrViews is filled only by buildAttrViews after featureAttrs is set, so this early
        // return also keeps featureAttrs from being read while it is null.
        if (view == null) return;
        FeatureAttrModel.AttrsEntity attrsEntity = null;
        for (FeatureAttrModel.AttrsEntity entity : featureAttrs.attrs) {
            if (entity.id == messageSelectMultiAttr.attrId) {
                attrsEntity = entity;
                break;
            }
        }
        // when null or single select
        if (attrsEntity == null || messageSelectMultiAttr.mSelectPath == null
                || !attrsEntity.mode.equals("select") || attrsEntity.multiple == 1) {
            return;
        }

        if (view instanceof SelectAttrItemView) {
            SelectAttrItemView selectAttrItemView = (SelectAttrItemView) view;
            // A fresh SelectedAttr is built on each message, so ids from an earlier selection do
            // not carry over.
            SelectAttrItemView.SelectedAttr selectedAttr = new SelectAttrItemView.SelectedAttr();
            selectedAttr.attrId = attrsEntity.id;
            selectedAttr.valueIds = new ArrayList<>();
            selectAttrItemView.setSelectPath(messageSelectMultiAttr.mSelectPath);


            // These lists gather the constraints from all selected values together, so they are
            // applied as one set after the loop.
            List<FeatureAttrModel.ConflictOrMustEntity> attrCheckedMustEntityList = new ArrayList<>();
            List<FeatureAttrModel.ConflictOrMustEntity> attrCheckedConflictEntityList = new ArrayList<>();
            //遍历每查询的候选项查看每个选择项是否存在限制内容
            for (String id : messageSelectMultiAttr.mSelectPath) {
                // A path entry is either a single id or "parent/child". For example, "12/34"
                // records value 34. Entries with more than two parts are skipped.
                String[] split = id.split("/");
                if (split.length == 1) {
                    selectedAttr.valueIds.add(Integer.parseInt(split[0]));
                    FeatureAttrModel.AttrsEntity.SelectValuesEntity valueRet = SelectAttrItemView.findValueById(attrsEntity, Integer.parseInt(split[0]));
                    if (valueRet == null) {
                        continue;
                    }
                    FeatureAttrModel.ConstraintEntity constraintEntity = null;
                    if (valueRet.constraint == null) {
                        FeatureAttrModel.AttrsEntity.SelectValuesEntity selectValuesEntity = valueRet;
                        // With no constraint of its own, the value inherits the nearest ancestor's
                        // constraint. The walk stops at the first ancestor that has one, or at a
                        // parent_id of 0.
                        while (selectValuesEntity.parent_id != 0) {
                            selectValuesEntity = SelectAttrItemView.findValueById(attrsEntity, selectValuesEntity.parent_id);
                            if (selectValuesEntity.constraint != null) {
                                constraintEntity = selectValuesEntity.constraint;
                                break;
                            }
                        }
                    } else {
                        constraintEntity = valueRet.constraint;
                    }
                    if (valueRet != null && constraintEntity != null) {
                        if (constraintEntity.must != null) {
                            // Must constraints are appended as they are, so two values can add
                            // separate entries for the same target attribute.
                            attrCheckedMustEntityList.addAll(constraintEntity.must);
                        }
                        if (constraintEntity.conflict != null) {
                            // Conflicts on the same target are merged into one entry. For example,
                            // value A conflicting with attr 5 values [1] and value B conflicting
                            // with attr 5 values [2] give one entry, attr 5 with values [1, 2].
                            for (FeatureAttrModel.ConflictOrMustEntity conflictOrMustEntity : constraintEntity.conflict) {
                                boolean isExist = false;
                                for (FeatureAttrModel.ConflictOrMustEntity attrCheckedConflictEntity : attrCheckedConflictEntityList) {
                                    if (attrCheckedConflictEntity.attr_id == conflictOrMustEntity.attr_id) {
                                        if (conflictOrMustEntity.attr_values != null && conflictOrMustEntity.attr_values.size() > 0) {
                                            attrCheckedConflictEntity.attr_values.addAll(conflictOrMustEntity.attr_values);
                                            isExist = true;
                                        }
                                    }
                                }
                                // A new entry copies the values into its own list, so later merges
                                // append to that copy rather than to the definition's list.
                                if (!isExist) {
                                    FeatureAttrModel.ConflictOrMustEntity entity = new FeatureAttrModel.ConflictOrMustEntity();
                                    entity.attr_id = conflictOrMustEntity.attr_id;
                                    entity.attr_values = new ArrayList<>();
                                    if (conflictOrMustEntity.attr_values != null && conflictOrMustEntity.attr_values.size() > 0)
                                        entity.attr_values.addAll(conflictOrMustEntity.attr_values);
                                    attrCheckedConflictEntityList.add(entity);
                                }
                            }
                        }
                    }
                } else if (split.length == 2) {
                    // For a "parent/child" entry the child id is the selected value, and its
                    // constraint is resolved by the same parent walk as in the single-id branch.
                    selectedAttr.valueIds.add(Integer.parseInt(split[1]));
                    FeatureAttrModel.AttrsEntity.SelectValuesEntity valueRet = SelectAttrItemView.findValueById(attrsEntity, Integer.parseInt(split[1]));
                    if (valueRet == null) {
                        continue;
                    }
                    FeatureAttrModel.ConstraintEntity constraintEntity = null;
                    if (valueRet.constraint == null) {
                        FeatureAttrModel.AttrsEntity.SelectValuesEntity selectValuesEntity = valueRet;
                        while (selectValuesEntity.parent_id != 0) {
                            selectValuesEntity = SelectAttrItemView.findValueById(attrsEntity, selectValuesEntity.parent_id);
                            if (selectValuesEntity.constraint != null) {
                                constraintEntity = selectValuesEntity.constraint;
                                break;
                            }
                        }
                    } else {
                        constraintEntity = valueRet.constraint;
                    }
                    if (valueRet != null && constraintEntity != null) {
                        if (constraintEntity.must != null) {
                            attrCheckedMustEntityList.addAll(constraintEntity.must);
                        }
                        if (constraintEntity.conflict != null) {
                            for (FeatureAttrModel.ConflictOrMustEntity conflictOrMustEntity : constraintEntity.conflict) {
                                boolean isExist = false;
                                for (FeatureAttrModel.ConflictOrMustEntity attrCheckedConflictEntity : attrCheckedConflictEntityList) {
                                    if (attrCheckedConflictEntity.attr_id == conflictOrMustEntity.attr_id) {
                                        if (conflictOrMustEntity.attr_values != null && conflictOrMustEntity.attr_values.size() > 0) {
                                            attrCheckedConflictEntity.attr_values.addAll(conflictOrMustEntity.attr_values);
                                            isExist = true;
                                        }
                                    }
                                }
                                if (!isExist) {
                                    FeatureAttrModel.ConflictOrMustEntity entity = new FeatureAttrModel.ConflictOrMustEntity();
                                    entity.attr_id = conflictOrMustEntity.attr_id;
                                    entity.attr_values = new ArrayList<>();
                                    if (conflictOrMustEntity.attr_values != null && conflictOrMustEntity.attr_values.size() > 0)
                                        entity.attr_values.addAll(conflictOrMustEntity.attr_values);
                                    attrCheckedConflictEntityList.add(entity);
                                }
                            }
                        }
                    }
                }
            }
            // The row is given the full id list only after every path entry has been processed.
            selectAttrItemView.setPublishSelectAttr(selectedAttr);

            // Undo must come before apply. Otherwise rows constrained by both the old and the new
            // selection would be reset after receiving the new constraint.
            List<FeatureAttrModel.ConflictOrMustEntity> mustEntityList = mustEntities.get(attrsEntity.id);
            List<FeatureAttrModel.ConflictOrMustEntity> conflictEntityList = conflictEntities.get(attrsEntity.id);
            if (mustEntityList != null && mustEntityList.size() > 0) {
                for (FeatureAttrModel.ConflictOrMustEntity entity : mustEntityList) {
                    FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                    if (attrItemView != null) {
                        // bindData restores a target row that this attribute's previous selection
                        // had marked as must.
                        attrItemView.bindData();
                    }
                }
                mustEntities.remove(attrsEntity.id);
            }
            if (conflictEntityList != null && conflictEntityList.size() > 0) {
                for (FeatureAttrModel.ConflictOrMustEntity entity : conflictEntityList) {
                    FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                    if (attrItemView != null) {
                        // clearData resets a target row that this attribute's previous selection
                        // had marked as conflicting.
                        attrItemView.clearData();
                    }
                }
                conflictEntities.remove(attrsEntity.id);

            }
            if (attrCheckedMustEntityList != null && attrCheckedMustEntityList.size() > 0) {
                for (FeatureAttrModel.ConflictOrMustEntity entity : attrCheckedMustEntityList) {
                    FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                    if (attrItemView != null) {
                        attrItemView.setMustEntity(entity);
                    }
                }
                // The new lists are recorded under this attribute's id so the next message can
                // undo exactly these.
                mustEntities.put(attrsEntity.id, attrCheckedMustEntityList);
            }
            if (attrCheckedConflictEntityList != null && attrCheckedConflictEntityList.size() > 0) {
                for (FeatureAttrModel.ConflictOrMustEntity entity : attrCheckedConflictEntityList) {
                    FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                    if (attrItemView != null) {
                        attrItemView.setConflictEntity(entity);
                    }
                }
                conflictEntities.put(attrsEntity.id, attrCheckedConflictEntityList);
            }
        }
    }

    /**
     * Handles single-select rows in the same way as the multi-select handler, but with one value.
     * The constraint lists are stored as the definition's own lists rather than merged copies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSelectAttr(MessageSelectAttr message) {
        View view = attrViews.get(message.attrId);
        if (view == null) return;
        FeatureAttrModel.AttrsEntity attrsEntity = null;
        for (FeatureAttrModel.AttrsEntity entity : featureAttrs.attrs) {
            if (entity.id == message.attrId) {
                attrsEntity = entity;
                break;
            }
        }
        // when null
        if (attrsEntity == null) {
            return;
        }
        // A value carrying this name is replaced by the entry with the same id in the attribute's
        // definition tree. If no entry is found, the check below ends handling.
        if (message.selectValuesEntity.name.equals("其他")) {
            message.selectValuesEntity = SelectAttrItemView.findValueById(attrsEntity, message
                    .selectValuesEntity.id);
        }
        if (message.selectValuesEntity == null) {
            return;
        }
        // Messages for rows that are not single-select are ignored here. Multi-select rows are
        // handled by onMessageSelectMultiAttr.
        if (attrsEntity.mode.equals("select") && attrsEntity.multiple == 1) {
            FeatureAttrModel.AttrsEntity.SelectValuesEntity selectedValue = message.selectValuesEntity;
            if (view instanceof SelectAttrItemView) {
                SelectAttrItemView selectAttrItemView = (SelectAttrItemView) view;
                SelectAttrItemView.SelectedAttr selectedAttr = new SelectAttrItemView.SelectedAttr();
                selectedAttr.attrId = attrsEntity.id;
                selectedAttr.valueIds = new ArrayList<>();
                selectedAttr.valueIds.add(selectedValue.id);
                selectAttrItemView.setPublishSelectAttr(selectedAttr);
                FeatureAttrModel.ConstraintEntity constraint = null;
                // The constraint is resolved through the same parent walk as in the multi-select
                // handler: the value's own constraint first, then the nearest ancestor's.
                if (selectedValue.constraint == null) {
                    FeatureAttrModel.AttrsEntity.SelectValuesEntity selectValuesEntity = selectedValue;
                    while (selectValuesEntity.parent_id != 0) {
                        selectValuesEntity = SelectAttrItemView.findValueById(attrsEntity, selectValuesEntity.parent_id);
                        if (selectValuesEntity.constraint != null) {
                            constraint = selectValuesEntity.constraint;
                            break;
                        }
                    }
                } else {
                    constraint = selectedValue.constraint;
                }
                // Constraints recorded for this attribute are undone before the new ones are
                // applied, even when the new value has no constraint at all.
                List<FeatureAttrModel.ConflictOrMustEntity> mustEntityList = mustEntities.get(attrsEntity.id);
                List<FeatureAttrModel.ConflictOrMustEntity> conflictEntityList = conflictEntities.get(attrsEntity.id);
                if (mustEntityList != null && mustEntityList.size() > 0) {
                    for (FeatureAttrModel.ConflictOrMustEntity entity : mustEntityList) {
                        FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                        if (attrItemView != null) {
                            attrItemView.bindData();
                        }
                    }
                    mustEntities.remove(attrsEntity.id);
                }
                if (conflictEntityList != null && conflictEntityList.size() > 0) {
                    for (FeatureAttrModel.ConflictOrMustEntity entity : conflictEntityList) {
                        FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                        if (attrItemView != null) {
                            attrItemView.clearData();
                        }
                    }
                    conflictEntities.remove(attrsEntity.id);

                }
                if (constraint != null) {
                    List<FeatureAttrModel.ConflictOrMustEntity> mustEntity = constraint.must;
                    List<FeatureAttrModel.ConflictOrMustEntity> conflictEntity = constraint.conflict;
                    if (mustEntity != null && mustEntity.size() > 0) {
                        for (FeatureAttrModel.ConflictOrMustEntity entity : mustEntity) {
                            FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                            if (attrItemView != null) {
                                attrItemView.setMustEntity(entity);
                            }
                        }
                        mustEntities.put(attrsEntity.id, mustEntity);
                    }
                    if (conflictEntity != null && conflictEntity.size() > 0) {
                        for (FeatureAttrModel.ConflictOrMustEntity entity : conflictEntity) {
                            FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                            if (attrItemView != null) {
                                attrItemView.setConflictEntity(entity);
                            }
                        }
                        conflictEntities.put(attrsEntity.id, conflictEntity);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static task keeps a later, non-edit launch from picking up this screen's
        // draft.
        pendingPublish = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private LoadingDialog progressDialog;

    /**
     * Shows the feature row only when the category defines features. It then creates one row per
     * attribute, and finally decides where the initial data comes from.
     */
    private void buildAttrViews() {
        if (featureAttrs.features != null && featureAttrs.features.size() > 0) {
            mLlFeature.setVisibility(View.VISIBLE);
            mPreferFeature.setOnClickListener(this);
        } else {
            mLlFeature.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (FeatureAttrModel.AttrsEntity attr : featureAttrs.attrs) {
            // The mode decides the row type, and required decides the container. Only rows in
            // mLlRequire get the full validation in validateForm, while mLlBetter rows are checked
            // only if they are text rows.
            switch (attr.mode) {
                case "select":
                    SelectAttrItemView selectAttrItemView = new SelectAttrItemView(this);
                    selectAttrItemView.setAttrsEntity(attr);
                    if (attr.required) {
                        mLlRequire.addView(selectAttrItemView, params);
                    } else {
                        mLlBetter.addView(selectAttrItemView, params);
                    }
                    attrViews.put(attr.id, selectAttrItemView);
                    break;
                case "bool":
                    BoolAttrItemView boolAttrItemView = new BoolAttrItemView(this);
                    boolAttrItemView.setAttrsEntity(attr);
                    if (attr.required) {
                        mLlRequire.addView(boolAttrItemView, params);
                    } else {
                        mLlBetter.addView(boolAttrItemView, params);
                    }
                    attrViews.put(attr.id, boolAttrItemView);
                    break;
                case "text":
                    TextAttrItemView textAttrItemView = new TextAttrItemView(this);
                    textAttrItemView.setAttrsEntity(attr);
                    if (attr.required) {
                        mLlRequire.addView(textAttrItemView, params);
                    } else {
                        mLlBetter.addView(textAttrItemView, params);
                    }
                    attrViews.put(attr.id, textAttrItemView);
                    break;
            }
        }
        // A positive post_id takes precedence over a pending draft. In that case the dialog is
        // dismissed by the loadPreEdit callback instead of here.
        int postId = getIntent().getIntExtra("post_id", 0);
        if (postId > 0) {
            loadPreEdit(postId);
        } else if (editMode && pendingPublish != null) {
            restoreDraft();
            ToastUtil.dismissDialog(progressDialog);
        } else {
            ToastUtil.dismissDialog(progressDialog);
        }
    }

    private void initViews() {
        // Sets the same 4 to 11 image range that validateForm enforces.
        mImageGridview.setSelectRange(4, 11);
        mImageGridview.setOnImageRemovedListener(this);
        mImageGridview.setAddMediaType(1);
        mImageGridview.setNestedScrollingEnabled(false);
        videoView = new AddVideoView(this);
        videoView.setMinRecordTime(9);
        // Removing the video clears both the remote video id (kept in price) and the local path
        // (kept in model). updateVideoPath then shows nothing, and validateForm reports the
        // missing video.
        videoView.setOnVideoRemovedListener(new AddVideoView.VideoRemovedListener() {
            @Override
            public void onVideoRemoved() {
                publishModel.price = "";
                publishModel.model = "";
            }
        });
        // The video picker sits above the image grid and the identify image picker sits below it,
        // so all three scroll together.
        mImageGridview.setHeaderView(videoView);
        identifyView = new AddProductIdentifyView(this);
        mImageGridview.setBottomView(identifyView);
        mPreferWeight.setSummaryInputFilter(new InputFilter[]{decimalFilter});
    }

    private void loadPreEdit(int postId) {
        ApiClient.getPreEditInfo(postId).enqueue(new Callback<ApiResponse<PreEditModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<PreEditModel>> call, Response<ApiResponse<PreEditModel>> response) {
                // On a non-200 response the form simply keeps the empty rows built by
                // buildAttrViews. The dialog is dismissed either way.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    PreEditModel model = response.body().getData();
                    applyPreEdit(model);
                }
                ToastUtil.dismissDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<PreEditModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
            }
        });


    }

    /**
     * Copies a server record into publishModel, using the field layout that fillForm and
     * buildPublishModel read. It then syncs the feature checks and fills the rows.
     */
    private void applyPreEdit(PreEditModel model) {
        // The server id lands in productType. onBackPressed skips its confirmation dialog when
        // this value is positive.
        publishModel.productType = model.id;
        // The price field carries the server's video id here. updateVideoPath falls back to it
        // when there is no local video path.
        publishModel.price = model.videoId;
        publishModel.coverImage = model.coverId;
        publishModel.secondaryImages = model.imageIdList;
        publishModel.name = model.title;
        publishModel.brand = model.description;
        publishModel.remark = model.qualification;
        if (model.price != null) {
            // The server price arrives in fen and is stored as a yuan string, which fillForm shows
            // in the price field.
            publishModel.category = PriceConverter.formatFenToYuan(model.price);
        }
        // A weight of zero or less leaves subCategory untouched, so the weight field is not filled
        // from it.
        if (model.weight > 0) {
            publishModel.subCategory = String.valueOf(model.weight);
        }
        publishModel.stock = model.category_id;
        // Both the flags and entity.isChecked are set. The feature screen receives the features
        // with these checks, and buildPublishModel rebuilds the flags from isChecked.
        if (featureAttrs.features != null && featureAttrs.features.size() > 0) {
            publishModel.flags = new HashMap<>();
            for (FeatureAttrModel.FeaturesEntity entity : featureAttrs.features) {
                publishModel.flags.put(entity.code, model.features.contains(entity.code));
                entity.isChecked = model.features.contains(entity.code);
            }
        }
        if (model.features.size() == 0) {
            mPreferFeature.setSummaryWithColor(getResources().getString(R.string.select_please), R.color.gray_d6);
        } else {
            mPreferFeature.setSummaryWithColor("已选" + model.features.size() + "项", R.color.gray_24);
        }
        applyPreEditAttrs(model);
    }

    /**
     * Reuses the pending task's model as the form's model. It shows the feature count, fills the
     * fixed fields, and then replays the attribute JSON saved in description.
     */
    private void restoreDraft() {
        publishModel = pendingPublish.getPublishModel();
        // Requires flags to be non-null. Only true values count, so flags {a:true, b:false} show
        // 1.
        if (publishModel.flags.size() == 0) {
            mPreferFeature.setSummaryWithColor(getResources().getString(R.string.select_please), R.color.gray_d6);
        } else {
            int sum = 0;
            for (Boolean value : publishModel.flags.values()) {
                sum = value ? sum + 1 : sum;
            }
            mPreferFeature.setSummaryWithColor("已选" + sum + "项", R.color.gray_24);
        }
        fillForm();
        try {
            // description holds the JSON array string written by buildPublishModel. If it does not
            // parse, the error is logged and the attribute rows stay empty.
            JSONArray jsonArray = new JSONArray(publishModel.description);
            int length = jsonArray.length();
            List<String> srcJson = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                srcJson.add(jsonArray.getJSONObject(i).toString());
            }
            applyAttrValues(srcJson);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void applyPreEditAttrs(final PreEditModel model) {
        // Fixed fields are filled first, then the attribute rows from the deserializer's
        // per-attribute strings.
        fillForm();
        applyAttrValues(model.attrValues);
    }

    private void fillForm() {
        if (publishModel == null) {
            return;
        }
        mProductTitleView.setText(publishModel.name);
        mProductDescriptionView.setText(publishModel.brand);
        // In edit mode the grid shows the images list. Otherwise the identify image (remark) is
        // first removed from secondaryImages, so it appears only in identifyView and not also in
        // the grid.
        if (editMode) {
            mImageGridview.setImageList(publishModel.images);
        } else {
            if (publishModel.remark != null)
                publishModel.secondaryImages.remove(publishModel.remark);
            mImageGridview.setImageList(publishModel.secondaryImages);
        }
        identifyView.setImagePath(publishModel.remark);
        mImageGridview.setCoverImage(publishModel.coverImage);
        updateVideoPath();
        // The price field is filled from publishModel.category and the weight field from
        // subCategory, the same fields buildPublishModel writes them back to.
        mPreferPrice.setSummary(publishModel.category);
        mPreferWeight.setSummary(publishModel.subCategory);
    }

    /**
     * Each string must be a JSON object with an integer "id" that matches a built row. Malformed
     * strings, strings without an id, and ids with no row are skipped one by one.
     */
    private void applyAttrValues(List<String> aJsons) {
        if (aJsons == null || aJsons.isEmpty()) {
            return;
        }
        for (String aJson : aJsons) {
            int id = -1;
            try {
                JSONObject jsonObject = new JSONObject(aJson);
                id = jsonObject.getInt("id");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (id == -1) {
                continue;
            }
            View targetView = attrViews.get(id);
            if (targetView == null) {
                continue;
            }
            // A restored row is made visible even if it was hidden, so buildPublishModel will
            // include it again.
            targetView.setVisibility(View.VISIBLE);
            if (targetView instanceof SelectAttrItemView) {
                Gson gson = new Gson();
                SelectAttrItemView.SelectedAttr selectedAttr = gson.fromJson(aJson, SelectAttrItemView.SelectedAttr.class);
                SelectAttrItemView selectAttrItemView = (SelectAttrItemView) targetView;
                selectAttrItemView.setPublishSelectAttr(selectedAttr);
                List<FeatureAttrModel.ConflictOrMustEntity> attrCheckedMustEntityList = new ArrayList<>();
                List<FeatureAttrModel.ConflictOrMustEntity> attrCheckedConflictEntityList = new ArrayList<>();
                // Only each value's own constraint is applied here, with no parent walk. The
                // constraints go straight to the target rows and are not recorded in mustEntities
                // or conflictEntities.
                for (Integer valueId : selectedAttr.valueIds) {
                    FeatureAttrModel.AttrsEntity.SelectValuesEntity valuesEntity = SelectAttrItemView
                            .findValueById(selectAttrItemView.getAttrsEntity(), valueId);
                    if (valuesEntity != null) {
                        if (valuesEntity.constraint != null) {
                            if (valuesEntity.constraint.must != null) {
                                attrCheckedMustEntityList.addAll(valuesEntity.constraint.must);
                            }

                            if (valuesEntity.constraint.conflict != null) {
                                attrCheckedConflictEntityList.addAll(valuesEntity.constraint.conflict);
                            }
                        }
                    }
                }
                selectAttrItemView.setPublishSelectAttr(selectedAttr);
                if (attrCheckedMustEntityList != null && attrCheckedMustEntityList.size() > 0) {
                    for (FeatureAttrModel.ConflictOrMustEntity entity : attrCheckedMustEntityList) {
                        FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                        if (attrItemView != null) attrItemView.setMustEntity(entity);
                    }
                }
                if (attrCheckedConflictEntityList != null && attrCheckedConflictEntityList.size() > 0) {
                    for (FeatureAttrModel.ConflictOrMustEntity entity : attrCheckedConflictEntityList) {
                        FeatureAttrView attrItemView = (FeatureAttrView) attrViews.get(entity.attr_id);
                        if (attrItemView != null) attrItemView.setConflictEntity(entity);
                    }
                }
            } else if (targetView instanceof BoolAttrItemView) {
                Gson gson = new Gson();
                BoolAttrItemView.PublishAttrValue publishAttrValue = gson.fromJson(aJson, BoolAttrItemView.PublishAttrValue
                        .class);
                ((BoolAttrItemView) targetView).setPublishBoolAttr(publishAttrValue);
            } else if (targetView instanceof TextAttrItemView) {
                Gson gson = new Gson();
                TextAttrItemView.PublishAttr publishAttr = gson.fromJson(aJson, TextAttrItemView.PublishAttr.class);
                ((TextAttrItemView) targetView).setPublishTextAttr(publishAttr);
            }
        }
    }

    public void onPerfectAttributeClick(View view) {
        ToastUtil.showDialog(new TipDialog(this, R.string.publish_product_perfect_attribute_title,
                R.string.publish_product_perfect_attribute_content));
    }

    /**
     * Routes results back from the pickers: feature checks, the image list, the video, the cover
     * choice and the identify image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PROMISE:
                // The feature result is read without checking resultCode. A missing intent or
                // array leaves the current checks as they were.
                boolean[] checks = data == null ? null : data.getBooleanArrayExtra("extra_features_result");
                // The array must match the feature count exactly, because entries are matched to
                // features by position.
                if (checks != null && checks.length == featureAttrs.features.size()) {
                    int sum = 0;
                    for (int i = 0; i < checks.length; i++) {
                        featureAttrs.features.get(i).isChecked = checks[i];
                        if (checks[i]) {
                            sum++;
                        }
                    }
                    if (sum == 0) {
                        mPreferFeature.setSummaryWithColor(getResources().getString(R.string.select_please), R.color.gray_d6);
                    } else {
                        mPreferFeature.setSummaryWithColor("已选" + sum + "项", R.color.gray_24);
                    }
                }
                break;
            case 1102:
                if (resultCode == RESULT_OK) {
                    // Only entries containing a path separator are kept in publishModel.images.
                    // The grid still receives the full list.
                    ArrayList<String> list = data.getStringArrayListExtra("selected_image_list");
                    ArrayList<String> paths =  new ArrayList<>();
                    if (null != list && !list.isEmpty()) {
                        for (String s : list) {
                            if (s.contains(File.separator)) {
                                paths.add(s);
                            }
                        }
                    }
                    // The first local path becomes the cover only when no cover is set yet.
                    if (TextUtils.isEmpty(publishModel.coverImage) && !paths.isEmpty()) {
                        publishModel.coverImage = paths.get(0);
                    }
                    publishModel.images =  paths;
                    mImageGridview.setImageList(list);
                    mImageGridview.setCoverImage(publishModel.coverImage);
                    showCoverTip();
                }
                break;
            case 1103:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("video_uri");
                    setVideoUri(path);
                }
                break;
            case 1105:
                // The cover tip is hidden and marked as shown whatever the picker returned.
                dismissCoverTip();
                if (RESULT_OK == resultCode) {
                    String cover = data.getStringExtra("cover_image");
                    // A local path is stored as it is. A URL is reduced to its file name without
                    // the suffix before storing, so the cover matches the way remote images are
                    // named.
                    if (cover.startsWith(File.separator)) {
                        publishModel.coverImage = cover;
                        mImageGridview.setCoverImage(cover);
                    } else if (cover.startsWith("http") || cover.startsWith("https")) {
                        String name = QiniuImageUtil.getFileNameWithoutSuffix(cover);
                        publishModel.coverImage = name;
                        mImageGridview.setCoverImage(name);
                    }
                }
                break;
            case 1109:
                if (resultCode == RESULT_OK) {
                    ArrayList<String>  list = data.getStringArrayListExtra("selected_image_list");
                    // Only a result with exactly one image replaces the identify image.
                    if (list != null && list.size() == 1) {
                        if (identifyView != null) {
                            identifyView.setImagePath(list.get(0));
                        }
                    }
                }
                break;
        }
    }

    private void showCoverTip() {
        // The tip appears only once there are at least two images to choose a cover from, and only
        // if it has never been dismissed before.
        if (countImages() >= 2 && !AppPreferences.isProductCoverTipShown()) {
            mSetCoverTip.setVisibility(View.VISIBLE);
        }
    }

    private void dismissCoverTip() {
        mSetCoverTip.setVisibility(View.GONE);
        // The dismissal is persisted, so the tip stays hidden on later visits too.
        AppPreferences.markProductCoverTipShown();
    }

    private void setVideoUri(String videoPath) {
        // A path that does not point to an existing file leaves the current video unchanged.
        if (FileUtils.isFileExists(videoPath)) {
            publishModel.model = videoPath;
            updateVideoPath();
        }
    }

    private void updateVideoPath() {
        // A local video path wins over the remote video id. With neither, the view is given an
        // empty path.
        if (!TextUtils.isEmpty(publishModel.model)) {
            videoView.setVideoPath(publishModel.model);
        } else if (!TextUtils.isEmpty(publishModel.price)) {
            videoView.setVideoPath(publishModel.price);
        } else {
            videoView.setVideoPath("");
        }
    }

    public void onCoverTipClick(View view) {
        dismissCoverTip();
    }


    public void onPublishClick(View view) {
        // validateForm returns true when it found errors, so only an error-free form is built and
        // submitted.
        boolean validateError = validateForm();
        if (!validateError) {
            buildPublishModel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prefer_feature:
                // The features go to the promise screen with their current isChecked values, and
                // the result comes back under REQUEST_PROMISE.
                Intent intent = ProductPromiseActivity.createIntent(this, featureAttrs.features);
                startActivityForResult(intent, REQUEST_PROMISE);
                break;
        }
    }

    /**
     * Collects every failing check into one message shown in a single dialog, and returns true if
     * any check failed.
     */
    private boolean validateForm() {
        boolean hasError = false;
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(mProductTitleView.getText())) {
            builder.append(getString(R.string.publish_product_title_required));
            hasError = true;
        }
        // Either a local video or a remote video id is enough.
        if (TextUtils.isEmpty(publishModel.model) && TextUtils.isEmpty(publishModel.price)) {
            builder.append(getString(R.string.publish_product_video_required));
            hasError = true;
        }
        int imageCount = countImages();
        // Images from both lists count together. For example, 3 images plus 1 secondary image
        // gives 4, which passes.
        if (imageCount < 4 || imageCount > 11) {
            builder.append(getString(R.string.publish_product_image_limit));
            hasError = true;
        }

        // The price is optional, but when it is given it must parse as a whole number from 10 to
        // 300000.
        if (!TextUtils.isEmpty(mPreferPrice.getSummary())) {
            int price = Integer.parseInt(mPreferPrice.getSummary());
            if (price < 10 || price > 300000) {
                builder.append(getString(R.string.publish_product_price_range));
                hasError = true;
            }
        }
        if (TextUtils.isEmpty(mPreferWeight.getSummary())) {
            builder.append(getString(R.string.publish_product_weight_required));
            hasError = true;
        } else {
            String weightStr = mPreferWeight.getSummary();
            // A trailing separator left from typing is dropped before parsing. For example, "1."
            // is read as 1.0 and passes, while "0." is read as 0 and fails.
            if (weightStr.endsWith(".")) {
                weightStr = weightStr.substring(0, weightStr.length() - 1);
            }
            double weight = Double.parseDouble(weightStr);
            if (weight <= 0) {
                builder.append(getString(R.string.publish_weight_range));
                hasError = true;
            }
        }
        int childCount = mLlRequire.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child of this container is cast to FeatureAttrView. buildAttrViews adds only
            // its three row types here.
            FeatureAttrView attrView = (FeatureAttrView) mLlRequire.getChildAt(i);
            // Hidden rows are skipped, so a required row that is not visible does not block
            // publishing.
            if (attrView.getVisibility() == View.VISIBLE && !attrView.isValid()) {
                if (attrView instanceof TextAttrItemView) {
                    String hintInfo = ((TextAttrItemView) attrView).getHintInfo();
                    if (!TextUtils.isEmpty(hintInfo)) {
                        builder.append(hintInfo);
                    }
                } else if (attrView instanceof SelectAttrItemView) {
                    builder.append("• 请选择商品" + attrView.getAttrsEntity().name + "\n");
                } else {
                    builder.append("• 请输入商品" + attrView.getAttrsEntity().name + "\n");
                }
                hasError = true;
            }
        }
        int childCountBetter = mLlBetter.getChildCount();
        for (int i = 0; i < childCountBetter; i++) {
            FeatureAttrView attrView = (FeatureAttrView) mLlBetter.getChildAt(i);
            // Optional rows are checked only when they are text rows, and only their own hint text
            // is added to the message.
            if (attrView instanceof TextAttrItemView && attrView.getVisibility() == View.VISIBLE && !attrView.isValid()) {
                String hintInfo = ((TextAttrItemView) attrView).getHintInfo();
                if (!TextUtils.isEmpty(hintInfo)) {
                    builder.append(hintInfo);
                }
                hasError = true;
            }
        }
        if (hasError) {
            // The regex strips only a newline at the very end, so the dialog does not end with a
            // blank line.
            ToastUtil.showDialog(new TipDialog(this, R.string.publish_product_condition_limit, builder.toString().replaceAll("\n$", "")));
        }
        return hasError;
    }

    /**
     * Null lists count as zero, so a form with no images at all returns 0.
     */
    private int countImages() {
        int count = 0;
        if (publishModel.images != null) {
            count += publishModel.images.size();
        }
        if (publishModel.secondaryImages != null) {
            count += publishModel.secondaryImages.size();
        }
        return count;
    }

    /**
     * Writes the current field values into publishModel and serializes the visible attribute rows
     * into a JSON array string. It then hands the model to submitPublish.
     */
    private void buildPublishModel() {
        if (featureAttrs == null) return;
        publishModel.category = mPreferPrice.getSummary();
        publishModel.name = mProductTitleView.getText().toString();
        publishModel.brand = mProductDescriptionView.getText().toString();
        publishModel.subCategory = mPreferWeight.getSummary();
        // The category id is stored in stock, which is where loadFeatureAttrs reads it back from
        // when editing a draft.
        publishModel.stock = categoryId;
        // The flags are rebuilt from each feature's isChecked, so any earlier flag entries are
        // dropped.
        publishModel.flags = new HashMap<>();
        if (featureAttrs.features != null && featureAttrs.features.size() > 0) {
            for (FeatureAttrModel.FeaturesEntity entity : featureAttrs.features) {
                publishModel.flags.put(entity.code, entity.isChecked);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int childCount = mLlRequire.getChildCount();
        int childCountBetter = mLlBetter.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FeatureAttrView attrView = (FeatureAttrView) mLlRequire.getChildAt(i);
            // Hidden rows and rows with no publish JSON are left out of the array.
            if (attrView.getVisibility() == View.VISIBLE && attrView.getPublishJson() != null) {
                builder.append(attrView.getPublishJson()).append(",");
            }
        }
        for (int i = 0; i < childCountBetter; i++) {
            FeatureAttrView attrView = (FeatureAttrView) mLlBetter.getChildAt(i);
            if (attrView.getVisibility() == View.VISIBLE && attrView.getPublishJson() != null) {
                builder.append(attrView.getPublishJson()).append(",");
            }
        }
        builder.append("]");
        String s = new String(builder);
        // drop the trailing comma before the closing bracket
        int lastIndexOf = s.lastIndexOf(",");
        // For example, "[{a},{b},]" has its last comma at length minus two and becomes
        // "[{a},{b}]". With no rows the string is "[]", and it is left as it is.
        if (lastIndexOf == s.length() - 2) {
            s = s.substring(0, lastIndexOf) + "]";
        }
        // This array string is what restoreDraft parses back into per-attribute strings.
        publishModel.description = s;
        publishModel.remark = identifyView.getImagePath();
        submitPublish();
    }

    private void submitPublish() {
        ProductPublishTask task;
        // In edit mode the existing task is reset and resubmitted rather than replaced by a new
        // one.
        if (editMode && pendingPublish != null) {
            task = pendingPublish;
            task.reset();
        } else {
            task = new ProductPublishTask(publishModel);
        }
        PublishManager.getInstance().submit(task);
        // The static slot is cleared before the screen closes, so no later launch sees this task.
        pendingPublish = null;
        ActivityNavigator.openSellerProductManager(this, 0);
        finish();
    }

    public void onHelpClick(View view) {
        startActivity(new Intent(this, PublishProductHelpActivity.class));
    }

    @Override
    public void onBackPressed() {
        // A model without a positive productType asks for confirmation before leaving. A record
        // loaded by applyPreEdit with a positive id goes back directly.
        if (publishModel != null && publishModel.productType <= 0) {
            GeneralDialog dialog = new GeneralDialog(this);
            dialog.setTitleRes(R.string.cancel_publish_message)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_publish, R.color.red_remind_color))
                    .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_text))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button closes the screen. The other button does
                            // nothing in this listener.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                PublishProductActivity.this.finish();
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onImageRemoved(String image) {
        // removeImage may change coverImage, so the cover shown in the grid is refreshed from the
        // model right after it.
        publishModel.removeImage(image);
        mImageGridview.setCoverImage(publishModel.coverImage);
        // Below two images there is no cover left to choose, so the tip is hidden, but it is not
        // marked as shown.
        if (countImages() < 2) {
            mSetCoverTip.setVisibility(View.GONE);
        }
    }
}
