/*
 * Drives the second step of a shop-opening form: it collects work years, a major category, a major
 * direction and two image lists, and stores them in an OpenShopDateModel that arrives through the
 * intent and is passed on. onCreate closes the page if no model came in. Otherwise it inflates and
 * binds the views, sets up both image grids and, if asked, prefills them from the model. It then
 * fetches the category and direction list behind a loading dialog. Only after that request
 * succeeds are the three rows made clickable. Their popups call back into the listener methods,
 * which update the fields and the next button. Back saves the fields into the model and returns it
 * as the result; next saves and opens step three.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.model.ShopDirectionInfoModel;
import com.mimeria.myxx.mall.view.ShopMajorCategoryPop;
import com.mimeria.myxx.mall.view.ShopMajorDirectionPop;
import com.mimeria.myxx.mall.view.ShopWorkYearsPop;
import com.mimeria.myxx.model.OpenShopDateModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开店-下一步
 */

public class RequestOpenShopStepTwo extends ForegroundTrackingActivity implements View.OnClickListener,
        ShopMajorCategoryPop.OnCategoryClickListener, ShopMajorDirectionPop.MajorDirectionListener,
        ShopWorkYearsPop.WorkYearsListener {

    /**
     * Bound by the generated binding, which routes its clicks to onNextStepClick; updateNextButton
     * keeps it enabled only while isFormComplete holds.
     */
    @BindView(R.id.bt_next_step)
    Button mBtNextStep;

    @BindView(R.id.prefer_work_years)
    PreferenceView mWorkYearsView;

    @BindView(R.id.prefer_major_category)
    PreferenceView mMajorProductView;

    @BindView(R.id.prefer_major_direction)
    PreferenceView mMajorDirectionView;

    @BindView(R.id.image_gridview_identification)
    AddImageGridRecyclerView mRvAddIdentification;

    @BindView(R.id.image_gridview_product)
    AddImageGridRecyclerView mRvAddProduct;

    /**
     * Created once in loadShopDirections and shown while the direction request is running.
     */
    private LoadingDialog progressDialog;

    /**
     * Never null after onCreate returns, because loadIntentData closes the page otherwise;
     * saveToModel writes the form into it and it is passed on to the caller or to step three.
     */
    private OpenShopDateModel openShopData;

    /**
     * Stays null until the direction request succeeds; showMajorCategoryPop does nothing while it
     * is null.
     */
    private ShopDirectionInfoModel shopDirectionInfo;
    /**
     * The chosen category entity, whose directionNames fill the direction popup; set by
     * onCategoryClick, or by selectDirectionByCategory when prefilling.
     */
    private ShopDirectionInfoModel.ShopDirectionEntity selectedDirection;

    /**
     * Replaced as a whole by a picker result or by the prefill, and shrunk by the grid's removal
     * callback.
     */
    private List<String> identificationImages = new ArrayList<>();

    private List<String> productImages = new ArrayList<>();

    /**
     * Together with majorCategory and majorDirection, one of the three values isFormComplete
     * requires; null or empty keeps next disabled.
     */
    private String workYears;

    private String majorCategory;

    private String majorDirection;

    /**
     * Held so that onStop can cancel the request when the page is closing.
     */
    private Call<ApiResponse<ShopDirectionInfoModel>> shopCall;
    //是否需要回显数据
    private boolean needInitData;

    /**
     * Each popup is created on first show and reused after that.
     */
    private ShopMajorCategoryPop categoryPop;

    private ShopMajorDirectionPop directionPop;

    private ShopWorkYearsPop workYearsPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a model there is nothing to edit or pass on, so the page closes before any
        // layout is inflated.
        if (!loadIntentData()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_open_shop_step_two);
        ButterKnife.bind(this);

        // The grids are set up before fillFromModel so that prefilled lists go into grids that are
        // already configured.
        initImageGrids();
        if (openShopData != null && needInitData) {
            //数据回显
            fillFromModel();
        }
        // Runs with or without prefill; the rows get their click listeners only when this request
        // succeeds.
        loadShopDirections();
    }

    /**
     * 加载数据
     */
    private boolean loadIntentData() {
        Intent intent = getIntent();
        // A missing extra reads as false, which means no prefill.
        needInitData = intent.getBooleanExtra("need_init_data", false);
        openShopData = intent.getParcelableExtra("open_shop_data");
        return openShopData != null;
    }

    private void initImageGrids() {
        //选择身份证照片
        mRvAddIdentification.setSelectRange(1, 6);
        // Request code 1110 is matched in onActivityResult, which stores the returned list in
        // identificationImages; the range lets the user pick 1 to 6 images.
        mRvAddIdentification.setAddImageHintText(R.string.add_image);
        mRvAddIdentification.setAddImageRequestCodeType(1110);
        mRvAddIdentification.setAddMediaType(3);
        mRvAddIdentification.setOnImageRemovedListener(new AddImageGridRecyclerView.ImageRemovedListener() {
            @Override
            public void onImageRemoved(String path) {
                // Removes by equality from the field list, so the list keeps matching the grid.
                identificationImages.remove(path);
            }
        });
        //选择产品照片
        mRvAddProduct.setSelectRange(1, 6);
        mRvAddProduct.setAddImageHintText(R.string.add_image);
        // Request code 1111 sends the picker result to productImages in onActivityResult.
        mRvAddProduct.setAddImageRequestCodeType(1111);
        mRvAddProduct.setAddMediaType(3);
        mRvAddProduct.setOnImageRemovedListener(new AddImageGridRecyclerView.ImageRemovedListener() {
            @Override
            public void onImageRemoved(String path) {
                productImages.remove(path);
            }
        });
    }

    /**
     * 回显的数据
     */
    private void fillFromModel() {
        // Each value is applied only when it is non-empty, so a missing value leaves the field
        // null and the row's default summary in place.
        String workYearsStr = openShopData.getWorkYears();
        String majorCategoryStr = openShopData.getMajorCategory();
        String majorDirectionStr = openShopData.getMajorDirection();
        // These locals shadow the fields; the this. assignments below store the lists returned by
        // the getters into the fields.
        List<String> identificationImages = openShopData.getIdentificationImages();
        List<String> productImages = openShopData.getProductImages();

        if (!TextUtils.isEmpty(workYearsStr)) {
            workYears = workYearsStr;
            mWorkYearsView.setSummaryWithColor(workYears,R.color.gray_24);
        }
        if (!TextUtils.isEmpty(majorCategoryStr)) {
            majorCategory = majorCategoryStr;
            mMajorProductView.setSummaryWithColor(majorCategory,R.color.gray_24);
            // The direction row is shown only once a category exists, the same rule
            // onCategoryClick follows.
            mMajorDirectionView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(majorDirectionStr)) {
            majorDirection = majorDirectionStr;
            mMajorDirectionView.setSummaryWithColor(majorDirection,R.color.gray_24);
        }
        if (identificationImages != null && !identificationImages.isEmpty()) {
            // From here on, grid removals edit this same list object through the field.
            this.identificationImages = identificationImages;
            showIdentificationImages();
        }
        if (productImages != null && !productImages.isEmpty()) {
            this.productImages = productImages;
            showProductImages();
        }
        // After prefill, next is enabled only if all three text values came from the model.
        updateNextButton();
    }

    private void loadShopDirections() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        }

        // Stored in shopCall so that onStop can cancel it.
        shopCall = ApiClient.getShopDirections();
        shopCall.enqueue(new Callback<ApiResponse<ShopDirectionInfoModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopDirectionInfoModel>> call, Response<ApiResponse<ShopDirectionInfoModel>> response) {
                ToastUtil.dismissDialog(progressDialog);
                // Only status 200 continues; any other status goes through onFailure with a null
                // throwable, so every failed outcome closes the page.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    shopDirectionInfo = response.body().getData();
                    if (shopDirectionInfo == null) {
                        // A success with no data also closes the page, because the rows cannot
                        // work without the category list.
                        finish();
                    } else {
                        setupViews();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopDirectionInfoModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
                finish();
            }
        });

        ToastUtil.showDialog(progressDialog);
    }

    private void setupViews() {
        // Matching the prefilled category needs shopDirectionInfo, so it waits until the data has
        // arrived.
        if (needInitData) {
            //数据回显
            selectDirectionByCategory();
        }
        // The rows take taps only from this point on; before the request succeeds, tapping them
        // does nothing.
        mMajorDirectionView.setOnClickListener(this);
        mMajorProductView.setOnClickListener(this);
        mWorkYearsView.setOnClickListener(this);
    }

    /**
     * 通过回显的数据 查询
     */
    private void selectDirectionByCategory() {
        // Reads the category from the model, not from the field. For example, a model category "A"
        // selects the first entity whose categoryName equals "A"; with no match, selectedDirection
        // stays null and the direction popup will not open.
        String majorCategory = openShopData.getMajorCategory();
        if (TextUtils.isEmpty(majorCategory) || shopDirectionInfo == null ||
                shopDirectionInfo.shopDirectionEntities == null || shopDirectionInfo.shopDirectionEntities.isEmpty()) {
            return;
        }

        for (ShopDirectionInfoModel.ShopDirectionEntity direction : shopDirectionInfo.shopDirectionEntities) {
            if (majorCategory.equals(direction.categoryName)) {
                selectedDirection = direction;
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Because saveToModel returns true, back always
        // finishes with RESULT_OK and the updated model.
        KeyboardUtil.hideActivityKeyboard(this);
        if (saveToModel()) {
            Intent data = new Intent();
            data.putExtra("open_shop_data", openShopData);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.bt_next_step)
    public void onNextStepClick() {
        // Both checks need the same three values; isFormComplete is checked again here as well as
        // through the button's enabled state.
        if (mBtNextStep.isEnabled() && isFormComplete()) {
            KeyboardUtil.hideActivityKeyboard(this);
            if (saveToModel()) {
                ActivityNavigator.openRequestOpenShopStepThree(this, openShopData, true);
            }
        }
    }

    /**
     * The three strings are written as they are, so a null clears the model's value. The image
     * lists are written only when non-empty, so an empty list leaves whatever the model already
     * held. Returns true on every path.
     */
    private boolean saveToModel() {

        openShopData.setWorkYears(workYears);
        openShopData.setMajorCategory(majorCategory);
        openShopData.setMajorDirection(majorDirection);

        if (identificationImages != null && !identificationImages.isEmpty()) {
            openShopData.setIdentificationImages(identificationImages);
        }
        if (productImages != null && !productImages.isEmpty()) {
            openShopData.setProductImages(productImages);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids are handled; any other view is ignored.
        switch (v.getId()) {
            case R.id.prefer_work_years:
                showWorkYearsPop();
                break;
            case R.id.prefer_major_category:
                showMajorCategoryPop();
                break;
            case R.id.prefer_major_direction:
                showMajorDirectionPop();
                break;
        }
    }

    /**
     * 工作年限选择
     */
    private void showWorkYearsPop() {
        if (workYearsPop == null) {
            // Height is 300dp converted to pixels; the work-years popup does not need the
            // direction data.
            workYearsPop = new ShopWorkYearsPop(this, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(300));
            workYearsPop.setListener(this);
        }
        workYearsPop.showDimmed(this, getWindow().getDecorView());
    }

    private void showMajorCategoryPop() {
        // Categories are set only when the popup is created, from the data that was loaded.
        if (shopDirectionInfo != null) {
            if (categoryPop == null) {
                categoryPop = new ShopMajorCategoryPop(this, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(300));
                categoryPop.setOnCategoryClickListener(this);
                categoryPop.setCategories(shopDirectionInfo.shopDirectionEntities);
            }
            // The isShowing check keeps a second tap from showing the popup again while it is
            // open.
            if (!categoryPop.isShowing()) {
                categoryPop.showDimmed(this, getWindow().getDecorView());
            }
        }
    }

    private void showMajorDirectionPop() {
        // With no category selected, a tap on the direction row does nothing.
        if (selectedDirection != null) {
            if (directionPop == null) {
                directionPop = new ShopMajorDirectionPop(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                directionPop.setListener(this);
                // directionNames are fixed at creation. onCategoryClick nulls directionPop
                // so a new category gets a fresh list.
                directionPop.setData(selectedDirection.directionNames);
            }
            if (!directionPop.isShowing()) {
                directionPop.showDimmed(this, getWindow().getDecorView());
            }
        }
    }

    @Override
    public void onCategoryClick(ShopDirectionInfoModel.ShopDirectionEntity direction) {
        // Entities are compared by reference. Picking a different entity clears the chosen
        // direction and resets the direction row. Picking the same entity, or making the first
        // choice while selectedDirection is null, keeps the direction.
        if (selectedDirection != null && selectedDirection != direction) {
            majorDirection = null;
            mMajorDirectionView.setSummaryWithColor(getResources().getString(R.string.please_input),R.color.gray_d6);
            // the direction list belongs to the previous category, rebuild it on next show
            directionPop = null;
        }

        selectedDirection = direction;
        // A null entity clears both values and hides the direction row.
        if (selectedDirection == null) {
            majorCategory = null;
            majorDirection = null;
            mMajorDirectionView.setVisibility(View.GONE);
            mMajorProductView.setSummaryWithColor(getResources().getString(R.string.please_input),R.color.gray_d6);
        } else {
            majorCategory = selectedDirection.categoryName;
            mMajorDirectionView.setVisibility(View.VISIBLE);
            mMajorProductView.setSummaryWithColor(direction.categoryName,R.color.gray_24);
        }
        // Called after every change so the button follows the current values; the popup is then
        // dismissed if it is open.
        updateNextButton();
        if (categoryPop != null && categoryPop.isShowing()) {
            categoryPop.dismiss();
        }
    }

    @Override
    public void onYearSelected(String years) {
        workYears = years;
        mWorkYearsView.setSummaryWithColor(years,R.color.gray_24);
        updateNextButton();
    }

    @Override
    public void onDirectionSelected(String direction) {
        majorDirection = direction;
        mMajorDirectionView.setSummaryWithColor(direction,R.color.gray_24);
        updateNextButton();
    }

    private void updateNextButton() {
        mBtNextStep.setEnabled(isFormComplete());
    }

    private boolean isFormComplete() {
        return !TextUtils.isEmpty(workYears) && !TextUtils.isEmpty(majorCategory)
                && !TextUtils.isEmpty(majorDirection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1018:
                    // A 1018 result replaces the whole model with the returned parcel.
                    openShopData = data.getParcelableExtra("open_shop_data");
                    break;
                case 1110:
                    // The picker's list replaces the field as a whole, and the grid is then
                    // refreshed from it.
                    identificationImages = data.getStringArrayListExtra("selected_image_list");
                    showIdentificationImages();
                    break;
                case 1111:
                    productImages = data.getStringArrayListExtra("selected_image_list");
                    showProductImages();
                    break;
            }
        }
    }

    private void showIdentificationImages() {
        // An empty or null list leaves the grid as it is. The cast needs the field to hold an
        // ArrayList, which is what getStringArrayListExtra returns.
        if (identificationImages != null && !identificationImages.isEmpty()) {
            mRvAddIdentification.setVisibility(View.VISIBLE);
            mRvAddIdentification.setImageList((ArrayList<String>) identificationImages);
        }
    }

    private void showProductImages() {
        if (productImages != null && !productImages.isEmpty()) {
            mRvAddProduct.setVisibility(View.VISIBLE);
            mRvAddProduct.setImageList((ArrayList<String>) productImages);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The request is cancelled only when the page is closing, so a stop caused by moving to
        // the background leaves it running.
        if (isFinishing() && shopCall != null) {
            shopCall.cancel();
            shopCall = null;
        }
    }
}
