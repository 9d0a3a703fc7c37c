/*
 * Builds a right-anchored filter dialog for a mall search. The user can pick a category, a price
 * range (typed or from preset tags), weight and circle-size ranges, and feature attribute tags for
 * the chosen category, and the choices are written back into the MallSearchCondition passed in.
 * The constructor reads that condition to decide which sections show. When a category is already
 * set, it fetches that category's attributes through ApiClient and caches them by category id.
 * Text watchers, tag click handlers and onTagClick keep counters that updateConfirmButton adds up
 * into the confirm label and the condition's mConditionCount. Confirm parses and checks the
 * inputs, serialises attribute choices with Gson, passes the condition to OnConfirmListener and
 * dismisses, while reset clears inputs and selections.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.model.SearchSelectModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.MallFilterItemView;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own listener for the reset and confirm buttons, for focus on the two price
 * fields and for attribute tag clicks coming from MallFilterItemView rows.
 */
public class SearchFilterDialog extends Dialog implements View.OnClickListener,
        View.OnFocusChangeListener, MallFilterItemView.OnTagClickListener {

    /**
     * Parallel with priceLabelIds: tag i covers priceSteps[i] up to priceSteps[i + 1], and the
     * last tag has no upper bound, so tag 1 means 1000 to 3000 and tag 4 means 50000 and up.
     */
    private static final long[] priceSteps = {0L, 1000L, 3000L, 10000L, 50000L};
    private static final int[] priceLabelIds = {
            R.string.mall_search_price_zero,
            R.string.mall_search_price_one_thousand,
            R.string.mall_search_price_three_thousand,
            R.string.mall_search_price_ten_thousand,
            R.string.mall_search_price_fifty_thousand};

    private Context context;
    private View weightTitle;
    private View weightLayout;
    private View circleTitle;
    private View circleLayout;

    private LinearLayout priceContainer;
    private LinearLayout weightContainer;
    private LinearLayout circleContainer;
    private LinearLayout categoryContainer;
    private LinearLayout attrContainer;

    private EditText priceMinInput;
    private EditText priceMaxInput;
    private EditText weightMinInput;
    private EditText weightMaxInput;
    private EditText circleSizeMinInput;
    private EditText circleSizeMaxInput;

    private WrapTagViewLayout priceTagView;
    private WrapTagViewLayout categoryTagView;

    private TextView resetButton;
    private TextView confirmButton;
    /**
     * Attribute choices already present in the condition when the dialog opened, parsed from its
     * JSON; their rows are hidden in showFeatureAttrs and the list is appended unchanged on
     * confirm.
     */
    private List<SearchSelectModel> selectedAttrs;
    /**
     * The one selected category tag, or null when none is selected; selectedPriceView below
     * follows the same rule for price tags.
     */
    private TextView selectedCategoryView;
    private TextView selectedPriceView;
    private OnConfirmListener listener;
    private MallSearchCondition condition;

    /**
     * -1 means no category; otherwise it holds the preset id or the view id of the tapped category
     * tag, and it keys both attrModelCache and the attribute request.
     */
    private int categoryId = -1;
    /**
     * Each input counter is 0 or 1 depending on whether either field of that section has text,
     * categorySelected is 0 or 1, and attrSelectedCount counts single tags; updateConfirmButton
     * adds them all.
     */
    private int priceInputCount;
    private int weightInputCount;
    private int circleSizeInputCount;
    private int attrSelectedCount;
    private int categorySelected;
    /**
     * True while a preset price tag is selected, so priceWatcher can tell text written by the tag
     * apart from typed text.
     */
    private boolean priceTagSelected;

    /**
     * Attribute id to the tag views currently selected for it; a list can end up empty after
     * deselection but stays in the map.
     */
    private Map<Integer, List<TextView>> selectedAttrViews = new HashMap<>();
    /**
     * Attributes from the server keyed by category id, kept for the dialog's lifetime so going
     * back to a category does not request it again.
     */
    private Map<Integer, FeatureAttrModel> attrModelCache = new HashMap<>();

    public SearchFilterDialog(Context context, MallSearchCondition condition,
                              OnConfirmListener listener) {
        super(context, R.style.DialogRightInTheme);
        this.condition = condition;
        this.context = context;
        this.listener = listener;

        // initWindowContent must run first because it sets the content view that every
        // findViewById and initCategoryTags depend on; the watcher fields it attaches are already
        // assigned, since field initializers run before the constructor body.
        initWindowContent();
        setupWindowLayout();
        initCategoryTags();

        // The preset category id is stored as a string in the condition and must parse as an int
        // here.
        if (this.condition.getCategoryId() != null) {
            categoryId = Integer.parseInt(this.condition.getCategoryId());
        }
        if (this.condition.getAttrs() != null) {
            Gson gson = new Gson();
            selectedAttrs = gson.fromJson(this.condition.getAttrs(),
                    new TypeToken<List<SearchSelectModel>>() {
                    }.getType()
            );
        }
        // With the price section hidden, the condition's price bounds are nulled so no earlier
        // price is carried into the search.
        if (!this.condition.showPrice) {
            this.condition.setPriceMin(null);
            this.condition.setPriceMax(null);
            priceContainer.setVisibility(View.GONE);
        } else {
            priceContainer.setVisibility(View.VISIBLE);
        }
        // A preset category hides the category chooser and loads its attributes right away;
        // otherwise the chooser is shown and the user must pick a category before any attribute
        // rows appear.
        if (categoryId == -1) {
            categoryContainer.setVisibility(View.VISIBLE);
            this.condition.showCategory = true;
        } else {
            categoryContainer.setVisibility(View.GONE);
            this.condition.showCategory = false;
            loadFeatureAttrs();
        }
        weightContainer.setVisibility(this.condition.showWeight ? View.VISIBLE : View.GONE);
        circleContainer.setVisibility(this.condition.showCircle ? View.VISIBLE : View.GONE);
        attrContainer.setVisibility(this.condition.showAttr ? View.VISIBLE : View.GONE);
    }

    private void initCategoryTags() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(34));

        // One tag per stored category; the tag's view id is later read back as the category id.
        CategoriesModel categories = AppPreferences.getCategories();
        for (int i = 0; i < categories.categories.size(); i++) {
            TagModel model = new TagModel(categories.categories.get(i).id, categories.categories.get(i).name);
            TextView tv = TagViewFactory.createFilterTag(context, model);
            categoryTagView.addView(tv, lp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected category again deselects it: categoryId goes back to
                    // -1, attribute choices and counts are dropped and the attribute rows are
                    // removed.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedCategoryView = null;
                        categoryId = -1;
                        selectedAttrViews.clear();
                        categorySelected = 0;
                        attrSelectedCount = 0;
                        updateConfirmButton();
                        if (condition != null && condition.showAttr) {
                            attrContainer.removeAllViews();
                        }
                    } else {
                        // Otherwise this tag becomes the only selected category; attribute
                        // selections are reset because they belonged to the old category, and the
                        // new category's attributes are loaded.
                        if (selectedCategoryView == null) {
                            v.setSelected(true);
                            selectedCategoryView = (TextView) v;
                        } else {
                            // 取消之前选择
                            selectedCategoryView.setSelected(false);
                            v.setSelected(true);
                            selectedCategoryView = (TextView) v;
                        }
                        categoryId = v.getId();
                        categorySelected = 1;
                        selectedAttrViews.clear();
                        attrSelectedCount = 0;
                        updateConfirmButton();
                        if (condition != null && condition.showAttr) {
                            loadFeatureAttrs();
                        }
                    }
                }
            });
        }
    }

    private void initWindowContent() {
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_dialog_background));
        RelativeLayout filterLayout = (RelativeLayout) View.inflate(context, R.layout.mall_search_filter_dialog, null);
        setContentView(filterLayout);
        // initPriceAndFilterViews looks views up through Dialog.findViewById, so it has to come
        // after setContentView.
        initPriceAndFilterViews();

        attrContainer = (LinearLayout) filterLayout.findViewById(R.id.search_filter_layout);
        resetButton = (TextView) filterLayout.findViewById(R.id.reset_button);
        confirmButton = (TextView) filterLayout.findViewById(R.id.confirm_button);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initPriceAndFilterViews() {
        categoryContainer = (LinearLayout) findViewById(R.id.ll_category);
        categoryTagView = (WrapTagViewLayout) findViewById(R.id.category_tag_view);

        priceContainer = (LinearLayout) findViewById(R.id.ll_price);
        priceMinInput = (EditText) findViewById(R.id.price_min);
        priceMinInput.setOnFocusChangeListener(this);
        priceMinInput.addTextChangedListener(priceWatcher);

        priceMaxInput = (EditText) findViewById(R.id.price_max);
        priceMaxInput.setOnFocusChangeListener(this);
        priceMaxInput.addTextChangedListener(priceWatcher);

        priceTagView = (WrapTagViewLayout) findViewById(R.id.price_tag_view);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        // Each price tag gets TagModel id i, which the click handler reads back through getId as
        // the index into priceSteps and, in getPriceRange, as the step index.
        for (int i = 0; i < priceSteps.length; i++) {

            TagModel tagModel = new TagModel(i, context.getString(priceLabelIds[i]));
            TextView addTipView = TagViewFactory.createFilterTag(context, tagModel);
            priceTagView.addView(addTipView, lp);
            addTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: with no tag selected the tapped one is selected, a different
                    // tag replaces the old one, and the same tag is deselected and both price
                    // fields are emptied.
                    if (selectedPriceView == null){
                        selectedPriceView = (TextView) v;
                        selectedPriceView.setSelected(true);
                    } else if (v.getId() != selectedPriceView.getId()) {
                        selectedPriceView.setSelected(false);
                        selectedPriceView = (TextView) v;
                        selectedPriceView.setSelected(true);
                    } else {
                        clearPriceSelection();
                        priceMinInput.setText("");
                        priceMaxInput.setText("");
                    }
                    if (selectedPriceView != null) {
                        if (selectedPriceView.isSelected()) {
                            // The flag is set before setText so that priceWatcher, which setText
                            // fires, keeps the tag that wrote the text; for tag 4 the fields
                            // become "50000" and empty.
                            priceTagSelected = true;
                            Long[] range = getPriceRange();
                            priceMinInput.setText(String.valueOf(range[0]));
                            priceMinInput.clearFocus();
                            priceMaxInput.setText(range[1] != null ? String.valueOf(range[1]) : "");
                            priceMaxInput.clearFocus();
                        }
                    }
                }
            });
        }

        weightContainer = (LinearLayout) findViewById(R.id.ll_weight_filter);
        weightTitle = findViewById(R.id.weight_filter_title);
        weightLayout = findViewById(R.id.weight_filter_layout);
        weightMinInput = (EditText) findViewById(R.id.weight_min);
        weightMinInput.addTextChangedListener(weightWatcher);
        weightMaxInput = (EditText) findViewById(R.id.weight_max);
        weightMaxInput.addTextChangedListener(weightWatcher);

        circleContainer = (LinearLayout) findViewById(R.id.ll_circle_filter);
        circleTitle = findViewById(R.id.circle_size_filter_title);
        circleLayout = findViewById(R.id.circle_size_filter_layout);
        circleSizeMinInput = (EditText) findViewById(R.id.circle_size_min);
        circleSizeMinInput.addTextChangedListener(circleSizeWatcher);
        circleSizeMaxInput = (EditText) findViewById(R.id.circle_size_max);
        circleSizeMaxInput.addTextChangedListener(circleSizeWatcher);
    }

    /**
     * Needs selectedPriceView to be non-null; id 2 gives {3000, 10000} and id 4 gives {50000,
     * null} because no higher step exists.
     */
    private Long[] getPriceRange() {
        int id = selectedPriceView.getId();
        Long lowerValue = priceSteps[id];
        Long higherValue = null;
        if (id + 1 < priceSteps.length) {
            higherValue = priceSteps[id + 1];
        }
        return new Long[]{lowerValue, higherValue};
    }

    /**
     * A cache hit shows the rows at once; otherwise the request runs asynchronously.
     */
    private void loadFeatureAttrs() {
        FeatureAttrModel model = attrModelCache.get(categoryId);
        if (model != null) {
            showFeatureAttrs();
        } else {
            // The category is captured because the user may switch categories before the response
            // arrives.
            final int requestedId = categoryId;
            retrofit2.Call<ApiResponse<FeatureAttrModel>> call = ApiClient.getFeatureAttrs(requestedId, "search_filter");
            call.enqueue(new retrofit2.Callback<ApiResponse<FeatureAttrModel>>() {

                @Override
                public void onResponse(retrofit2.Call<ApiResponse<FeatureAttrModel>> call,
                              retrofit2.Response<ApiResponse<FeatureAttrModel>> response) {
                    // Any status other than 200 from checkResponse goes to onFailure with a null
                    // throwable.
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        ApiResponse<FeatureAttrModel> apiResponse = response.body();
                        FeatureAttrModel rData = apiResponse.getData();
                        // A successful response without data dismisses the whole dialog.
                        if (rData == null) {
                            dismiss();
                        } else {
                            // The data is cached even if the user has moved on, but rows are only
                            // built for the category that is still current.
                            attrModelCache.put(requestedId, rData);
                            if (requestedId == categoryId) {
                                showFeatureAttrs();
                            }
                        }
                    } else {
                        // 请求成功，但服务器返回状态失败
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<FeatureAttrModel>> call, Throwable t) {
                    // 请求失败
                    if (requestedId == categoryId) {
                        // A failure for a category the user has already left is ignored, so it
                        // neither clears the rows nor shows a toast.
                        attrContainer.removeAllViews();
                        ToastUtil.showToastRes(context, R.string.list_load_failed);
                    }
                }
            });
        }
    }

    private void setupWindowLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is 50dp narrower than the screen and anchored to the bottom-right corner.
        lp.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(50);
        lp.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        getWindow().setAttributes(lp);
    }

    private void showFeatureAttrs() {
        // Reads the cache for the current categoryId; without an entry it shows a toast and
        // dismisses.
        FeatureAttrModel attrs = attrModelCache.get(categoryId);
        if (attrs == null) {
            ToastUtil.showToastText(context, "发生未知错误");
            dismiss();
            return;
        }

        // Rows are rebuilt from scratch each time, and only attributes whose mode is "select" get
        // a row.
        attrContainer.removeAllViews();
        for (int i = 0; i < attrs.attrs.size(); i++) {
            if (attrs.attrs.get(i).mode.equals("select")) {
                MallFilterItemView view = new MallFilterItemView(context);
                view.setData(attrs.attrs.get(i), SearchFilterDialog.this);
                // Attributes already chosen before the dialog opened are added but hidden, so they
                // cannot be picked again here; confirm keeps them through selectedAttrs.
                if (selectedAttrs != null) {
                    for (SearchSelectModel select : selectedAttrs) {
                        if (select.id == attrs.attrs.get(i).id) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                attrContainer.addView(view);
            }
        }
    }

    private void updateConfirmButton() {
        // For example, a filled price range (1), two attribute tags (2) and a chosen category (1)
        // give 4, shown with the complete_count string.
        int selectedCount = attrSelectedCount + priceInputCount
                + weightInputCount + circleSizeInputCount + categorySelected;
        if (selectedCount > 0) {
            confirmButton.setText(context.getString(R.string.complete_count, selectedCount));
        } else {
            confirmButton.setText(context.getString(R.string.complete));
        }
        // The count is written into the condition on every change, even if the user never
        // confirms.
        condition.mConditionCount = selectedCount;
    }

    /**
     * Shared by both price fields and checks both of them, so the count is 1 when either field has
     * text.
     */
    private SimpleTextWatcher priceWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // typing a price by hand drops the preset price tag
            if (s.length() > 0) {
                // Text written by a tag leaves the tag selected; typing after choosing a tag is
                // handled by onFocusChange, which drops the tag as soon as a price field gains
                // focus.
                if (!priceTagSelected) {
                    clearPriceSelection();
                }
            }
            if (!TextUtils.isEmpty(priceMinInput.getText()) || !TextUtils.isEmpty(priceMaxInput.getText())) {
                priceInputCount = 1;
            } else {
                priceInputCount = 0;
            }
            updateConfirmButton();
        }
    };

    /**
     * Same 0-or-1 rule as the price count, for the two weight fields.
     */
    private SimpleTextWatcher weightWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(weightMinInput.getText()) || !TextUtils.isEmpty(weightMaxInput.getText())) {
                weightInputCount = 1;
            } else {
                weightInputCount = 0;
            }
            updateConfirmButton();
        }
    };

    /**
     * Same 0-or-1 rule, for the two circle-size fields.
     */
    private SimpleTextWatcher circleSizeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(circleSizeMinInput.getText()) || !TextUtils.isEmpty(circleSizeMaxInput.getText())) {
                circleSizeInputCount = 1;
            } else {
                circleSizeInputCount = 0;
            }
            updateConfirmButton();
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain matters: it drops the selected price tag but leaves the text already in
        // the fields.
        if (hasFocus) {
            clearPriceSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                confirm();
                break;
            case R.id.reset_button:
                reset();
                break;
        }
    }

    public void applyCondition(MallSearchCondition condition) {
    }

    /**
     * clearInputs empties the fields with setText, which fires the watchers and recomputes their
     * counters before the button is updated here.
     */
    public void reset() {
        clearInputs();
        // 重置特征属性选择
        for (Integer key : selectedAttrViews.keySet()) {
            List<TextView> list = selectedAttrViews.get(key);
            TextView tv;
            for (int i = 0; i < list.size(); i++) {
                tv = list.get(i);
                tv.setSelected(false);
            }
        }
        // The category is only cleared when the user could choose it; a preset category and its
        // attribute rows stay in place.
        if (categoryContainer.getVisibility() == View.VISIBLE) {
            attrContainer.removeAllViews();
            if (selectedCategoryView != null) {
                selectedCategoryView.setSelected(false);
            }
            categoryId = -1;
            categorySelected = 0;
        }
        attrSelectedCount = 0;
        selectedAttrViews.clear();
        updateConfirmButton();
    }

    /**
     * Besides emptying the fields, it makes the weight title and layout visible again.
     */
    private void clearInputs() {
        priceMinInput.setText(null);
        priceMaxInput.setText(null);
        clearPriceSelection();
        priceInputCount = 0;
        weightMinInput.setText(null);
        weightMaxInput.setText(null);
        showWeightFilter();
        weightInputCount = 0;
        circleSizeMinInput.setText(null);
        circleSizeMaxInput.setText(null);
    }

    private void showWeightFilter() {
        weightTitle.setVisibility(View.VISIBLE);
        weightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no price tag is selected, so priceTagSelected only changes together with a
     * selection.
     */
    private void clearPriceSelection() {
        if (selectedPriceView != null) {
            selectedPriceView.setSelected(false);
            selectedPriceView = null;
            priceTagSelected = false;
        }
    }

    /**
     * Fields are written into the condition in order, so if a later range check fails, the
     * category and the fields set before it stay written and the dialog stays open.
     */
    private void confirm() {
        if (categoryId == -1) {
            condition.setCategoryId(null);
        } else {
            condition.setCategoryId(String.valueOf(categoryId));
        }
        if (TextUtils.isEmpty(priceMinInput.getText())) {
            condition.setPriceMin(null);
        } else {
            condition.setPriceMin(Long.parseLong(priceMinInput.getText().toString()));
        }
        if (TextUtils.isEmpty(priceMaxInput.getText())) {
            condition.setPriceMax(null);
        } else {
            condition.setPriceMax(Long.parseLong(priceMaxInput.getText().toString()));
        }
        // 校验价格输入
        if (condition.getPriceMin() != null && condition.getPriceMax() != null) {
            // Only min strictly greater than max is rejected, so equal bounds such as 1000 to 1000
            // pass.
            if (condition.getPriceMin() > condition.getPriceMax()) {
                ToastUtil.showToastText(context, "价格最大值不能小于最小值");
                return;
            }
        }

        if (TextUtils.isEmpty(weightMinInput.getText())) {
            condition.setWeightMin(null);
        } else {
            condition.setWeightMin(Float.parseFloat(weightMinInput.getText().toString()));
        }
        if (TextUtils.isEmpty(weightMaxInput.getText())) {
            condition.setWeightMax(null);
        } else {
            condition.setWeightMax(Float.parseFloat(weightMaxInput.getText().toString()));
        }
        if (TextUtils.isEmpty(circleSizeMinInput.getText())) {
            condition.setCircleSizeMin(null);
        } else {
            condition.setCircleSizeMin(Float.parseFloat(circleSizeMinInput.getText().toString()));
        }
        if (TextUtils.isEmpty(circleSizeMaxInput.getText())) {
            condition.setCircleSizeMax(null);
        } else {
            condition.setCircleSizeMax(Float.parseFloat(circleSizeMaxInput.getText().toString()));
        }
        // 校验重量输入
        if (condition.getWeightMin() != null && condition.getWeightMax() != null) {
            if (condition.getWeightMin() > condition.getWeightMax()) {
                ToastUtil.showToastText(context, "重量最大值不能小于最小值");
                return;
            }
        }

        // 圈口尺寸
        if (condition.getCircleSizeMin() != null && condition.getCircleSizeMax() != null) {
            if (condition.getCircleSizeMin() > condition.getCircleSizeMax()) {
                ToastUtil.showToastText(context, "圈口最大值不能小于最小值");
                return;
            }
        }

        // The attribute string is nulled only when nothing is selected now and nothing was preset.
        if (selectedAttrViews.size() == 0 && selectedAttrs == null) {
            condition.setAttrs(null);
        } else {
            List<SearchSelectModel> attrList = new ArrayList<SearchSelectModel>();
            // One SearchSelectModel per attribute id, whose values are the view ids of its
            // selected tags, so attribute 7 with tags 21 and 22 gives id 7 and values [21, 22].
            for (Map.Entry<Integer, List<TextView>> entry : selectedAttrViews.entrySet()) {
                SearchSelectModel model = new SearchSelectModel();
                model.id = entry.getKey();
                model.value = new ArrayList<Integer>();
                List<TextView> tags = entry.getValue();
                for (TextView tv : tags) {
                    model.value.add(tv.getId());
                }
                attrList.add(model);
            }
            // Preset choices go after the new ones and are also stored as mSearchSelectModelInit.
            if (selectedAttrs != null) {
                attrList.addAll(selectedAttrs);
                condition.mSearchSelectModelInit = selectedAttrs;
            }
            Gson gson = new Gson();
            String valueStr = gson.toJson(attrList, new TypeToken<List<SearchSelectModel>>() {
            }.getType());
            condition.setAttrs(valueStr);
        }

        // The listener is optional; with none, the condition is still updated and the dialog is
        // dismissed.
        if (listener != null) {
            listener.onConfirm(condition);
        }

        dismiss();
    }

    @Override
    public void onTagClick(View v) {

        // The tag view's tag holds the attribute id as an Integer, while its view id is the value
        // id that confirm collects.
        int attrId = (Integer) v.getTag();
        FeatureAttrModel.AttrsEntity attr = getAttrById(attrId);
        // Clicks for attributes missing from the current category's cache are ignored.
        if (attr == null) {
            return;
        }
        List<TextView> values = selectedAttrViews.get(attrId);
        if (values == null) {
            values = new ArrayList<TextView>();
            selectedAttrViews.put(attrId, values);
        }
        if (v.isSelected()) {
            v.setSelected(false);
            values.remove((TextView) v);
            attrSelectedCount--;
        } else {
            // With multiple == 1 only one value is kept: if A is selected and B is tapped, A is
            // deselected (count down by one) and B is added (count up by one), so the total is
            // unchanged.
            if (attr.multiple == 1) {
                // only one value allowed: drop the previous choice
                if (values.size() == 1) {
                    values.get(0).setSelected(false);
                    values.clear();
                    attrSelectedCount--;
                }
                v.setSelected(true);
                values.add((TextView) v);
            } else {
                v.setSelected(true);
                values.add((TextView) v);
            }
            attrSelectedCount++;
        }
        updateConfirmButton();
    }

    /**
     * Linear search over the current category's cached attributes, or null when that category has
     * no cache entry.
     */
    private FeatureAttrModel.AttrsEntity getAttrById(int attrId) {
        FeatureAttrModel model = attrModelCache.get(categoryId);
        if (model == null) {
            return null;
        }
        for (FeatureAttrModel.AttrsEntity attr : model.attrs) {
            if (attrId == attr.id) {
                return attr;
            }
        }
        return null;
    }

    /**
     * Hiding the section zeroes its count, but the button label only changes on the next
     * updateConfirmButton call, and the fields keep their text.
     */
    public void setPriceVisible(boolean isShowPrice) {
        if (!isShowPrice) {
            priceContainer.setVisibility(View.GONE);
            priceInputCount = 0;
        } else {
            priceContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at most once per successful confirm, with the same condition instance given to the
     * constructor, just before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        public void onConfirm(MallSearchCondition condition);
    }
}
