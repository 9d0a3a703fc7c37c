/*
 * Collects a buy request: a description, a budget, one to three images and category attributes
 * that the server defines. onCreate reads the category id and requests the attribute model, and
 * buildAttrViews turns each attribute into an input view in the required or suggested container.
 * The EventBus handlers react to single or multi selections by applying that value's must and
 * conflict constraints to other attribute views, and record them so they can be undone on the next
 * change. onPublishClick fills the shared publishModel, validates it, joins the visible views'
 * JSON into remark and submits a WantBuyPublishTask. publishCallback then shows the success
 * dialog, which moves on to payment.
 */
package com.mimeria.myxx.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.FeatureAttrModel.AttrsEntity;
import com.mimeria.myxx.mall.model.FeatureAttrModel.AttrsEntity.SelectValuesEntity;
import com.mimeria.myxx.mall.model.FeatureAttrModel.ConflictOrMustEntity;
import com.mimeria.myxx.mall.model.FeatureAttrModel.ConstraintEntity;
import com.mimeria.myxx.mall.model.MessageSelectAttr;
import com.mimeria.myxx.mall.model.MessageSelectMultiAttr;
import com.mimeria.myxx.mall.view.BoolAttrItemView;
import com.mimeria.myxx.mall.view.FeatureAttrView;
import com.mimeria.myxx.mall.view.SelectAttrItemView;
import com.mimeria.myxx.mall.view.TextAttrItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.listener.NoOpPublishListener;
import com.mimeria.myxx.publish.listener.PublishListener;
import com.mimeria.myxx.publish.task.WantBuyPublishTask;
import com.mimeria.myxx.publish.model.WantBuyPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishWantBuyActivity extends ForegroundTrackingActivity {

    /**
     * ButterKnife fills these view fields in onCreate, so they can be used only after
     * ButterKnife.bind has run.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * buildAttrViews adds views for attributes with required true here; validateInput and
     * onPublishClick cast every child to FeatureAttrView.
     */
    @BindView(R.id.ll_require)
    LinearLayout mLlRequire;  //参数必填项

    /**
     * Gets the views for attributes whose required flag is false. Validation checks only the
     * visible TextAttrItemView children here.
     */
    @BindView(R.id.ll_better)
    LinearLayout mLlBetter;  //参数建议项

    @BindView(R.id.description)
    EditText mDescription;

    @BindView(R.id.price)
    EditPreferenceView mPrice; //想预算

    @BindView(R.id.weight)
    EditPreferenceView mWeight;

    @BindView(R.id.add_image_recycler_view)
    AddImageGridRecyclerView mAddImageRecyclerView;

    /**
     * Comes from the intent extra "extra_category_id"; -1 means it was absent and the screen
     * closes. fillPublishModel also copies it into publishModel.quantity.
     */
    private int categoryId;

    /**
     * Null until the attribute request succeeds; both EventBus handlers iterate attrModel.attrs to
     * find the entity for a message.
     */
    private FeatureAttrModel attrModel;

    /**
     * One dialog instance is shared by the initial attribute load and by publishing, and is
     * dismissed on every success or failure path of each.
     */
    private LoadingDialog loadingDialog;

    /**
     * Passed together with maxImageCount to setSelectRange, so the image grid accepts between 1
     * and 3 images.
     */
    private final int minImageCount = 1;

    private final int maxImageCount = 3;

    /**
     * 3000_00_00 is 30,000,000 fen, which is 300,000 yuan. It is compared with the result of
     * PriceConverter.parseFen, so both must be in fen.
     */
    private final long maxBudget = 3000_00_00L;  //最大预算为3000万分

    /**
     * One instance is reused across publish attempts; fillPublishModel and onPublishClick
     * overwrite its fields on each click.
     */
    private WantBuyPublishModel publishModel = new WantBuyPublishModel();

    /**
     * Only success and failure are overridden. Both dismiss the loading dialog that onPublishClick
     * shows after submitting.
     */
    private PublishListener publishCallback = new NoOpPublishListener() {
        @Override
        public void onSuccess(String uniqueId, String publishId) {
            ToastUtil.dismissDialog(loadingDialog);
            showPublishSuccess(publishId);
        }

        @Override
        public void onFailure(String uniqueId) {
            ToastUtil.dismissDialog(loadingDialog);
            ToastUtil.showToastRes(PublishWantBuyActivity.this, R.string.want_buy_publish_failed_title);
        }
    };

    /**
     * Maps attribute id to its input view. Modes other than bool, select and text get no entry, so
     * any message or constraint naming them is ignored.
     */
    private Map<Integer, View> attrViews = new HashMap<>();

    /**
     * Keyed by the attribute whose selection caused them, holding the must constraints that
     * selection applied to other views, so the next selection can undo them with bindData.
     */
    private Map<Integer, List<ConflictOrMustEntity>> mustEntities = new HashMap<>();

    /**
     * Same keying as mustEntities, but for conflict constraints, which are undone with clearData.
     */
    private Map<Integer, List<ConflictOrMustEntity>> conflictEntities = new HashMap<>();

    /**
     * Sets up the layout, exits early if no category was passed, and otherwise starts the
     * attribute load behind a loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_want_buy);
        ButterKnife.bind(this);

        // The return after finish keeps the image grid, the EventBus registration and the network
        // request from running without a category.
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        if (categoryId == -1) {
            ToastUtil.showToastText(this, "请先选择商品品类");
            finish();
            return;
        }
        initImageRecycler();
        // Registration is needed for the two @Subscribe handlers to receive selection messages;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Shown here and dismissed by buildAttrViews once views exist, or by the failure paths in
        // loadFeatureAttributes.
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);

        //加载属性，然后获取数据，生成动态view
        loadFeatureAttributes();
    }

    /**
     * Asks the API for the category's attributes in the "publish_purchase" context. On success it
     * stores attrModel and builds the views; any failure closes the screen.
     */
    private void loadFeatureAttributes() {
        ApiClient.getFeatureAttrs(categoryId, "publish_purchase").enqueue(new Callback<ApiResponse<FeatureAttrModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeatureAttrModel>> call, Response<ApiResponse<FeatureAttrModel>> response) {
                // Takes the status from ApiResponseUtil.checkResponse and not from the raw HTTP
                // code. Only 200 counts as success.
                int statusCode = ApiResponseUtil.checkResponse(response);
                if (statusCode == 200) {
                    attrModel = response.body().getData();
                    // A successful response with no data is treated like a failure: dismiss the
                    // dialog and close, since there is nothing to build.
                    if (attrModel == null) {
                        ToastUtil.dismissDialog(loadingDialog);
                        finish();
                        return;
                    }

                    buildAttrViews();
                } else {
                    // Non-200 statuses reuse the failure path with a null Throwable, which the
                    // failure branch never reads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeatureAttrModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                finish();
            }
        });
    }

    /**
     * For each attribute it builds the view that matches its mode, places it by the required flag
     * and registers it in attrViews. One LayoutParams object fills width and wraps height for all.
     */
    private void buildAttrViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Modes are matched as exact strings; an unknown mode falls through the switch and adds no
        // view.
        for (AttrsEntity attrsEntity : attrModel.attrs) {
            switch (attrsEntity.mode) {
                case "bool": {
                    BoolAttrItemView boolAttrItemView = new BoolAttrItemView(this);
                    boolAttrItemView.setAttrsEntity(attrsEntity);
                    // The container chosen here decides validation later: required views are
                    // checked whatever their type, suggested ones only when they are text views.
                    if (attrsEntity.required) {
                        mLlRequire.addView(boolAttrItemView, params);
                    } else {
                        mLlBetter.addView(boolAttrItemView, params);
                    }
                    // A repeated attribute id replaces the earlier map entry, though both views
                    // stay in the layout.
                    attrViews.put(attrsEntity.id, boolAttrItemView);
                    break;
                }
                case "select": {
                    SelectAttrItemView selectAttrItemView = new SelectAttrItemView(this);
                    selectAttrItemView.setAttrsEntity(attrsEntity);
                    if (attrsEntity.required) {
                        mLlRequire.addView(selectAttrItemView, params);
                    } else {
                        mLlBetter.addView(selectAttrItemView, params);
                    }
                    attrViews.put(attrsEntity.id, selectAttrItemView);
                    break;
                }
                case "text": {
                    TextAttrItemView textAttrItemView = new TextAttrItemView(this);
                    textAttrItemView.setAttrsEntity(attrsEntity);
                    if (attrsEntity.required) {
                        mLlRequire.addView(textAttrItemView, params);
                    } else {
                        mLlBetter.addView(textAttrItemView, params);
                    }
                    attrViews.put(attrsEntity.id, textAttrItemView);
                    break;
                }
            }
        }
        // Dismissed only after every view is added, so the loading dialog covers the whole build.
        ToastUtil.dismissDialog(loadingDialog);
    }

    //多选
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSelectMultiAttr(MessageSelectMultiAttr msg) {
        // Messages for attributes without a built view are dropped before any model lookup.
        View v = attrViews.get(msg.attrId);
        if (v == null) {
            return;
        }

        // Linear search for the entity with the message's attrId; the first match wins.
        AttrsEntity entity = null;
        for (AttrsEntity attrsEntity : attrModel.attrs) {
            if (attrsEntity.id == msg.attrId) {
                entity = attrsEntity;
                break;
            }
        }

        if (entity == null || msg.mSelectPath == null) {
            return;
        }

        // This handler serves only select attributes whose multiple is not 1. Those with multiple
        // equal to 1 go through onMessageSelectAttr.
        if (!entity.mode.equals("select") || entity.multiple == 1) {
            return;
        }

        if (v instanceof SelectAttrItemView) {

            SelectAttrItemView selectAttrItemView = (SelectAttrItemView) v;

            // A fresh SelectedAttr is built on each message, so the stored selection is replaced,
            // not merged with the earlier one.
            SelectAttrItemView.SelectedAttr selectAttr = new SelectAttrItemView.SelectedAttr();
            selectAttr.attrId = entity.id;
            selectAttr.valueIds = new ArrayList<>();
            selectAttrItemView.setSelectPath(msg.mSelectPath);

            // These lists collect the constraints of every selected value in this message and
            // later replace whatever this attribute applied before.
            List<ConflictOrMustEntity> tempMustList = new ArrayList<>();
            List<ConflictOrMustEntity> tempConflictList = new ArrayList<>();

            //解析路径,获取选择的属性值
            for (String path : msg.mSelectPath) {
                // Each path is either "valueId" or "parentId/valueId"; the last segment is the
                // selected value id. For example, "12/34" records value 34. Paths with more
                // segments are skipped.
                String[] paths = path.split("/");
                if (paths.length == 1) {
                    selectAttr.valueIds.add(Integer.parseInt(paths[0]));

                    /*********************************处理依赖和冲突**********************************************/
                    SelectValuesEntity selectValuesEntity = SelectAttrItemView.findValueById(entity, Integer.parseInt(paths[0]));
                    // A value id not found in the entity's value tree is recorded as selected but
                    // adds no constraints.
                    if (selectValuesEntity == null) {
                        continue;
                    }
                    ConstraintEntity constraintEntity = null;

                    // A value without its own constraint inherits the nearest ancestor's, walking
                    // parent_id upward until one has a constraint or parent_id is 0. For example,
                    // value 34 with parent 12, where only 12 has a constraint, uses 12's.
                    if (selectValuesEntity.constraint == null) {
                        SelectValuesEntity parentSelectValuesEntity = selectValuesEntity;
                        while (true) {
                            if (parentSelectValuesEntity.parent_id == 0) {
                                break;
                            }

                            parentSelectValuesEntity = SelectAttrItemView.findValueById(entity, parentSelectValuesEntity.parent_id);

                            if (parentSelectValuesEntity.constraint != null) {
                                constraintEntity = parentSelectValuesEntity.constraint;
                                break;
                            }
                        }
                    } else {
                        constraintEntity = selectValuesEntity.constraint;
                    }

                    if (selectValuesEntity == null || constraintEntity == null) {
                        continue;
                    }

                    // Must constraints from all selected values are appended in path order, and
                    // duplicates are kept.
                    if (constraintEntity.must != null) {
                        tempMustList.addAll(constraintEntity.must);
                    }

                    //冲突属性保存起来
                    if (constraintEntity.conflict != null) {

                        // Conflicts that target the same attribute are merged into one entry. For
                        // example, values conflicting with attr 5 values [1] and [2] give one
                        // entry for attr 5 with [1, 2].
                        for (ConflictOrMustEntity conflictEntity : constraintEntity.conflict) {

                            // Merging adds only to entries created in this loop with their own
                            // lists, so the model's constraint lists stay unchanged.
                            boolean isSameAttrId = false;

                            for (ConflictOrMustEntity tmp : tempConflictList) {
                                if (tmp.attr_id == conflictEntity.attr_id && conflictEntity.attr_values != null
                                        && conflictEntity.attr_values.size() > 0) {
                                    tmp.attr_values.addAll(conflictEntity.attr_values);
                                    isSameAttrId = true;
                                }
                            }

                            // A conflict with no values, or the first one for its attr_id, gets a
                            // new entry holding a copy of its values, which may be empty.
                            if (!isSameAttrId) {
                                ConflictOrMustEntity tempConflictEntity = new ConflictOrMustEntity();
                                tempConflictEntity.attr_id = conflictEntity.attr_id;
                                tempConflictEntity.attr_values = new ArrayList<>();
                                if (conflictEntity.attr_values != null && conflictEntity.attr_values.size() > 0) {
                                    tempConflictEntity.attr_values.addAll(conflictEntity.attr_values);
                                }

                                tempConflictList.add(tempConflictEntity);
                            }
                        }

                    }
                    /*********************************处理依赖和冲突**********************************************/

                } else if (paths.length == 2) {
                    // Same constraint handling as the single-segment branch, applied to the child
                    // id in the second segment.
                    selectAttr.valueIds.add(Integer.parseInt(paths[1]));

                    /*********************************处理依赖和冲突**********************************************/
                    SelectValuesEntity selectValuesEntity = SelectAttrItemView.findValueById(entity, Integer.parseInt(paths[1]));
                    if (selectValuesEntity == null) {
                        continue;
                    }
                    ConstraintEntity constraintEntity = null;

                    if (selectValuesEntity.constraint == null) {
                        SelectValuesEntity parentSelectValuesEntity = selectValuesEntity;
                        while (true) {
                            if (parentSelectValuesEntity.parent_id == 0) {
                                break;
                            }

                            parentSelectValuesEntity = SelectAttrItemView.findValueById(entity, parentSelectValuesEntity.parent_id);

                            if (parentSelectValuesEntity.constraint != null) {
                                constraintEntity = parentSelectValuesEntity.constraint;
                                break;
                            }
                        }
                    } else {
                        constraintEntity = selectValuesEntity.constraint;
                    }

                    if (selectValuesEntity == null || constraintEntity == null) {
                        continue;
                    }

                    if (constraintEntity.must != null) {
                        tempMustList.addAll(constraintEntity.must);
                    }

                    //冲突属性保存起来
                    if (constraintEntity.conflict != null) {

                        for (ConflictOrMustEntity conflictEntity : constraintEntity.conflict) {

                            boolean isSameAttrId = false;

                            for (ConflictOrMustEntity tmp : tempConflictList) {
                                if (tmp.attr_id == conflictEntity.attr_id && conflictEntity.attr_values != null
                                        && conflictEntity.attr_values.size() > 0) {
                                    tmp.attr_values.addAll(conflictEntity.attr_values);
                                    isSameAttrId = true;
                                }
                            }

                            if (!isSameAttrId) {
                                ConflictOrMustEntity tempConflictEntity = new ConflictOrMustEntity();
                                tempConflictEntity.attr_id = conflictEntity.attr_id;
                                tempConflictEntity.attr_values = new ArrayList<>();
                                if (conflictEntity.attr_values != null && conflictEntity.attr_values.size() > 0) {
                                    tempConflictEntity.attr_values.addAll(conflictEntity.attr_values);
                                }

                                tempConflictList.add(tempConflictEntity);
                            }
                        }

                    }
                    /*********************************处理依赖和冲突**********************************************/

                }
            }

            //如果有上一次的冲突和依赖，首先清空上一次的
            selectAttrItemView.setPublishSelectAttr(selectAttr);
            // The old constraints of this attribute are undone before the new ones are applied. A
            // view named by both the old and the new sets therefore ends up in the new state, not
            // cleared.
            List<ConflictOrMustEntity> oldMustList = mustEntities.get(entity.id);
            List<ConflictOrMustEntity> oldConflictList = conflictEntities.get(entity.id);

            // Views that an earlier selection marked as must are returned to their normal data
            // with bindData.
            if (oldMustList != null && oldMustList.size() > 0) {
                for (ConflictOrMustEntity oldMustEntity : oldMustList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(oldMustEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.bindData();
                    }
                }

                mustEntities.remove(entity.id);
            }

            // Views that an earlier selection limited with a conflict are reset with clearData.
            if (oldConflictList != null && oldConflictList.size() > 0) {
                for (ConflictOrMustEntity oldConflictEntity : oldConflictList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(oldConflictEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.clearData();
                    }
                }

                conflictEntities.remove(entity.id);
            }


            /*********************处理属性之间的联动关系*********************/
            if (tempMustList != null && tempMustList.size() > 0) {
                // Each target view gets the must entry addressed to it; targets that are not in
                // attrViews are skipped.
                for (ConflictOrMustEntity tempMustEntity : tempMustList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(tempMustEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.setMustEntity(tempMustEntity);
                    }
                }

                // Stored only when not empty. With no new constraints, the removals above leave
                // this attribute with no entry.
                mustEntities.put(entity.id, tempMustList);
            }

            //处理属性值的冲突关系
            if (tempConflictList != null && tempConflictList.size() > 0) {
                // Each merged conflict entry is applied once to its target view.
                for (ConflictOrMustEntity tempConflictEntity : tempConflictList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(tempConflictEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.setConflictEntity(tempConflictEntity);
                    }
                }

                // Kept so the next selection on this attribute can undo these conflicts.
                conflictEntities.put(entity.id, tempConflictList);
            }

            /*********************处理属性之间的联动关系*********************/


        }
    }

    //单选
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSelectAttr(MessageSelectAttr msg) {
        // Handles a single-choice selection. It applies the constraint of the chosen value, or of
        // its nearest constrained ancestor, to other attribute views.
        View v = attrViews.get(msg.attrId);
        if (v == null) {
            return;
        }

        // Same lookup as the multi-select handler: the first entity whose id equals msg.attrId.
        AttrsEntity entity = null;
        for (AttrsEntity attrsEntity : attrModel.attrs) {
            if (attrsEntity.id == msg.attrId) {
                entity = attrsEntity;
                break;
            }
        }

        if (entity == null) {
            return;
        }

        // When the value is named "其他", the message's value object is replaced with the one found
        // by the same id in the entity's value tree. If none is found, the check below ends the
        // handler.
        if (msg.selectValuesEntity.name.equals("其他")) {
            msg.selectValuesEntity = SelectAttrItemView.findValueById(entity, msg.selectValuesEntity.id);
        }

        if (msg.selectValuesEntity == null) {
            return;
        }

        // Only select attributes with multiple equal to 1 are handled here, the complement of
        // onMessageSelectMultiAttr.
        if (!entity.mode.equals("select") || entity.multiple != 1) {
            return;
        }

        SelectValuesEntity selectValuesEntity = msg.selectValuesEntity;

        if (v instanceof SelectAttrItemView) {

            SelectAttrItemView selectAttrItemView = (SelectAttrItemView) v;
            // The published selection is always exactly this one value id.
            SelectAttrItemView.SelectedAttr selectAttr = new SelectAttrItemView.SelectedAttr();
            selectAttr.attrId = entity.id;
            selectAttr.valueIds = new ArrayList<>();
            selectAttr.valueIds.add(selectValuesEntity.id);
            selectAttrItemView.setPublishSelectAttr(selectAttr);

            /*********************************处理依赖和冲突**********************************************/
            ConstraintEntity constraintEntity = null;

            // Same ancestor walk as the multi-select handler: the value's own constraint, else the
            // first ancestor that has one.
            if (selectValuesEntity.constraint == null) {
                SelectValuesEntity parentSelectValuesEntity = selectValuesEntity;
                while (true) {
                    if (parentSelectValuesEntity.parent_id == 0) {
                        break;
                    }

                    parentSelectValuesEntity = SelectAttrItemView.findValueById(entity, parentSelectValuesEntity.parent_id);

                    if (parentSelectValuesEntity.constraint != null) {
                        constraintEntity = parentSelectValuesEntity.constraint;
                        break;
                    }
                }
            } else {
                constraintEntity = selectValuesEntity.constraint;
            }

            //如果有上一次的冲突和依赖，首先清空上一次的
            List<ConflictOrMustEntity> oldMustList = mustEntities.get(entity.id);
            List<ConflictOrMustEntity> oldConflictList = conflictEntities.get(entity.id);

            // Undoing the previous selection's effects comes before the null check below, so
            // choosing an unconstrained value still clears the old must and conflict effects.
            if (oldMustList != null && oldMustList.size() > 0) {
                for (ConflictOrMustEntity oldMustEntity : oldMustList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(oldMustEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.bindData();
                    }
                }

                mustEntities.remove(entity.id);
            }

            if (oldConflictList != null && oldConflictList.size() > 0) {
                for (ConflictOrMustEntity oldConflictEntity : oldConflictList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(oldConflictEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.clearData();
                    }
                }

                conflictEntities.remove(entity.id);
            }

            // After clearing, an unconstrained value leaves this attribute with no map entries.
            if (constraintEntity == null) {
                return;
            }

            /*********************处理属性之间的联动关系*********************/
            List<ConflictOrMustEntity> mustList = constraintEntity.must;
            // Here the model's own lists are stored and applied as they are, without the copying
            // and merging the multi-select handler does.
            List<ConflictOrMustEntity> conflictList = constraintEntity.conflict;

            // Each must entry goes to the view of its attr_id; ids without a view are skipped.
            if (mustList != null && mustList.size() > 0) {
                for (ConflictOrMustEntity mustEntity : mustList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(mustEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.setMustEntity(mustEntity);
                    }
                }

                // Stored so a later selection on this attribute can call bindData on these
                // targets.
                mustEntities.put(entity.id, mustList);
            }

            //处理属性值的冲突关系
            if (conflictList != null && conflictList.size() > 0) {
                // Each conflict entry goes to the view of its attr_id.
                for (ConflictOrMustEntity conflictEntity : conflictList) {
                    FeatureAttrView featureAttrView = (FeatureAttrView) attrViews.get(conflictEntity.attr_id);
                    if (featureAttrView != null) {
                        featureAttrView.setConflictEntity(conflictEntity);
                    }
                }

                // Stored so a later selection can call clearData on these targets.
                conflictEntities.put(entity.id, conflictList);
            }

            /*********************处理属性之间的联动关系*********************/

            /*********************************处理依赖和冲突**********************************************/


        }
    }

    /**
     * Unregisters from EventBus so no selection message reaches this instance after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies the image count limits; the grid is meant to sit inside an outer scroll view, which
     * takes over scrolling.
     */
    private void initImageRecycler() {
        mAddImageRecyclerView.setSelectRange(minImageCount, maxImageCount);
        mAddImageRecyclerView.setNestedScrollingEnabled(false);  //滚动事件交给上级scrollview
    }

    /**
     * Only results with RESULT_OK and request code 1102 are handled. Their "selected_image_list"
     * replaces the grid's image list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> imagePaths;
            switch (requestCode) {
                case 1102:
                    imagePaths = data.getStringArrayListExtra("selected_image_list");
                    mAddImageRecyclerView.setImageList(imagePaths);
                    break;
            }
        }
    }

    /**
     * Collects the model fields and validates them, then serialises the visible attribute views to
     * JSON and submits the publish task.
     */
    public void onPublishClick(View view) {

        // Fields are copied before validation because validateInput reads them from publishModel,
        // not from the views.
        fillPublishModel();

        // On failure validateInput has already shown a toast or tip dialog, so the method just
        // stops.
        if (!validateInput()) {
            return;
        }

        //验证通过之后，拼接json
        StringBuilder stringBuilder = new StringBuilder();
        // Builds a JSON array by joining each view's own JSON fragment, with a comma after each.
        stringBuilder.append("[");
        int childCountRequire = mLlRequire.getChildCount();
        int childCountBetter = mLlBetter.getChildCount();

        // Required views come first, then suggested ones. Hidden views and views whose
        // getPublishJson returns null are left out.
        for (int i = 0; i < childCountRequire; i++) {
            FeatureAttrView featureAttrView = (FeatureAttrView) mLlRequire.getChildAt(i);
            if (featureAttrView.getVisibility() == View.VISIBLE) {
                if (featureAttrView.getPublishJson() != null) {
                    stringBuilder.append(featureAttrView.getPublishJson()).append(",");
                }
            }
        }

        for (int i = 0; i < childCountBetter; i++) {
            FeatureAttrView featureAttrView = (FeatureAttrView) mLlBetter.getChildAt(i);
            if (featureAttrView.getVisibility() == View.VISIBLE) {
                if (featureAttrView.getPublishJson() != null) {
                    stringBuilder.append(featureAttrView.getPublishJson()).append(",");
                }
            }
        }

        // The trailing comma is removed below. For example, "[a,]" has length 4 and its last comma
        // at index 2, which equals 4 - 2, so it becomes "[a]".
        stringBuilder.append("]");
        String tempStr = new String(stringBuilder);
        int lastIndex = tempStr.lastIndexOf(",");
        // With no fragments the string is "[]", lastIndexOf returns -1 and does not equal 0, so
        // "[]" is kept.
        if (lastIndex == tempStr.length() - 2) {
            tempStr = tempStr.substring(0, lastIndex) + "]";
        }

        // The attribute JSON goes into remark, alongside the title, budget and images set in
        // fillPublishModel.
        publishModel.remark = tempStr;
        // The listener is set before submit so the task's success or failure reaches
        // publishCallback.
        PublishManager.getInstance().setListener(publishCallback);
        PublishManager.getInstance().submit(new WantBuyPublishTask(publishModel));
        // The loading dialog stays up until publishCallback dismisses it.
        ToastUtil.showDialog(loadingDialog);
    }

    /**
     * Copies the form into publishModel: description to title, the budget from the price field as
     * fen to createTime, the image list to images and categoryId to quantity.
     */
    private void fillPublishModel() {
        publishModel.title = mDescription.getText().toString();
        // PriceConverter.parseFen gives fen, the unit maxBudget uses, so the comparison in
        // validateInput is direct.
        publishModel.createTime = PriceConverter.parseFen(mPrice.getSummary());
        publishModel.images = mAddImageRecyclerView.getImageList();
        publishModel.quantity = categoryId;
    }

    // 必填项都填了不？有没有超过预算
    private boolean validateInput() {
        // Basic fields are checked in order and the first failure shows a toast. Attribute
        // problems are all collected into one tip dialog.
        boolean result = false;
        boolean hasProblem = false;

        // An empty or null title stops validation before the budget is checked.
        if (TextUtils.isEmpty(publishModel.title)) {
            ToastUtil.showToastRes(this, R.string.want_buy_no_description_tips);
            return false;
        }

        // A budget of zero or less is rejected as missing.
        if (publishModel.createTime <= 0) {
            ToastUtil.showToastRes(this, R.string.want_buy_no_budget_tips);
            return false;
        }

        // The limit is inclusive: exactly maxBudget passes and one fen more fails.
        if (publishModel.createTime > maxBudget) {
            ToastUtil.showToastRes(this, R.string.want_buy_max_budget);
            return false;
        }

        // Every invalid visible view adds one hint line ending in a newline, except text views
        // whose getHintInfo is empty.
        StringBuilder hintBuilder = new StringBuilder();
        int childCount = mLlRequire.getChildCount();
        // Every visible required view is checked whatever its type; hidden ones are skipped.
        for (int i = 0; i < childCount; i++) {
            FeatureAttrView featureAttrView = (FeatureAttrView) mLlRequire.getChildAt(i);
            if (featureAttrView.getVisibility() == View.VISIBLE) {
                if (!featureAttrView.isValid()) {
                    hasProblem = true;

                    // Text views give their own hint text; select views get a "choose" message and
                    // other views an "enter" message, both with the attribute name.
                    if (featureAttrView instanceof TextAttrItemView) {
                        String hintInfo = ((TextAttrItemView) featureAttrView).getHintInfo();
                        if (!TextUtils.isEmpty(hintInfo)) {
                            hintBuilder.append(hintInfo);
                        }
                    } else if (featureAttrView instanceof SelectAttrItemView) {
                        hintBuilder.append("• 请选择商品" + featureAttrView.getAttrsEntity().name + "\n");
                    } else {
                        hintBuilder.append("• 请输入商品" + featureAttrView.getAttrsEntity().name + "\n");
                    }
                }
            }
        }

        // Suggested attributes block publishing only if they are visible text views whose isValid
        // returns false.
        int childCountBetter = mLlBetter.getChildCount();
        for (int i = 0; i < childCountBetter; i++) {
            FeatureAttrView featureAttrView = (FeatureAttrView) mLlBetter.getChildAt(i);
            if (featureAttrView instanceof TextAttrItemView && featureAttrView.getVisibility() == View.VISIBLE) {
                if (!featureAttrView.isValid()) {
                    hasProblem = true;

                    String hintInfo = ((TextAttrItemView) featureAttrView).getHintInfo();
                    if (!TextUtils.isEmpty(hintInfo)) {
                        hintBuilder.append(hintInfo);
                    }
                }
            }
        }

        // All problems are collected before the dialog appears, so one dialog lists every invalid
        // field.
        if (hasProblem) {
            // The regex "\n$" removes only the final newline, so the message does not end with a
            // blank line.
            TipDialog tipDialog = new TipDialog(this, R.string.publish_product_condition_limit, hintBuilder.toString().replaceAll("\n$", ""));
            ToastUtil.showDialog(tipDialog);
        } else {
            result = true;
        }


        return result;
    }

    /**
     * Shows a success dialog that cannot be cancelled. After 2000 ms it is dismissed, the payment
     * screen for this publishId opens and this screen closes.
     */
    private void showPublishSuccess(final String publishId) {
        final GeneralDialog dialog = new GeneralDialog(this);
        dialog.setIcon(R.drawable.icon_operate_success);
        dialog.setTitleRes(R.string.want_buy_publish_success_title);
        // Not cancellable, so the delayed navigation below always runs with the dialog still up.
        dialog.setCancelable(false);
        ToastUtil.showDialog(dialog);
        ToastUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.dismissDialog(dialog);
                // The intent carries publishId, an empty string, "purchase" and 100L to
                // ActivityNavigator.buildPaymentIntent; finish follows so back does not return to
                // the form.
                Intent intent = ActivityNavigator.buildPaymentIntent(PublishWantBuyActivity.this, publishId, "", "purchase", 100L);
                startActivity(intent);
                finish();
            }
        }, 2000L);
    }
}
