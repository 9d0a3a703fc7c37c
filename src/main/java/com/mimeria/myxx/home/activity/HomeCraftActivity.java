/*
 * Craft tab of the home screen. One homepage request fills three sections: topics, recommendations
 * and figures. Each section has a title view, a content layout and a "more" view that opens the
 * matching full list. onCreate wires the views and the loading dialog before loadData shows the
 * dialog, enqueues the request and, on success, hands the model to bindData. bindData calls one
 * show method per section; each clears its content layout, adds a child view per item, then
 * reveals its title and more views. Two fixed entries, the figures layout and the customized
 * layout, are handled by the activity's own onClick.
 */
package com.mimeria.myxx.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.home.model.HomeDataModel;
import com.mimeria.myxx.home.model.SiteModel;
import com.mimeria.myxx.home.view.CraftFiguresItemView;
import com.mimeria.myxx.home.view.CraftItemMoreView;
import com.mimeria.myxx.home.view.CraftItemTitleView;
import com.mimeria.myxx.home.view.TopicItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 首页，瓷器作坊Tab
 */

public class HomeCraftActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    /**
     * Clickable entry that opens the figures list, the same target as the figures "more" view.
     */
    private LinearLayout figuresLayout;
    /**
     * Clickable entry that opens a long topic detail page.
     */
    private LinearLayout customizedLayout;

    /**
     * Each section below keeps a title view, a content layout filled by bindData, and a "more"
     * view that links to the full list.
     */
    private CraftItemTitleView topicTitleView;
    private LinearLayout topicContentLayout;
    private CraftItemMoreView topicMoreView;

    private CraftItemTitleView recommendTitleView;
    private LinearLayout recommendContentLayout;
    private CraftItemMoreView recommendMoreView;

    private CraftItemTitleView figuresTitleView;
    private LinearLayout figuresContentLayout;
    private CraftItemMoreView figuresMoreView;

    /**
     * Created in initViews and shown while the homepage request runs.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_craft);
        initViews();
        loadData();
    }

    private void initViews() {
        figuresLayout = findViewById(R.id.figures_layout);
        figuresLayout.setOnClickListener(this);

        customizedLayout = findViewById(R.id.craft_customized_layout);
        customizedLayout.setOnClickListener(this);

        topicTitleView = findViewById(R.id.craft_topic_title_view);
        topicTitleView.setTitle(R.string.craft_topic);
        topicContentLayout = findViewById(R.id.craft_topic_content_layout);
        topicMoreView = findViewById(R.id.craft_topic_more_view);
        topicMoreView.setTitle(R.string.craft_topic_more, new CraftItemMoreView.OnMoreClickListener() {
            @Override
            public void onClick() {
                ActivityNavigator.openCraftTopicList(HomeCraftActivity.this);
            }
        });


        recommendTitleView = findViewById(R.id.craft_recommend_title_view);
        recommendTitleView.setTitle(R.string.craft_recommend);
        recommendContentLayout = findViewById(R.id.craft_recommend_content_layout);
        recommendMoreView = findViewById(R.id.craft_recommend_more_view);
        recommendMoreView.setTitle(R.string.craft_recommend_more, new CraftItemMoreView.OnMoreClickListener() {
            @Override
            public void onClick() {
                ActivityNavigator.openCraftRecommendList(HomeCraftActivity.this);
            }
        });


        figuresTitleView = findViewById(R.id.craft_figures_title_view);
        figuresTitleView.setTitle(R.string.craft_figures);
        figuresContentLayout = findViewById(R.id.craft_figures_content_layout);
        figuresMoreView = findViewById(R.id.craft_figures_more_view);
        figuresMoreView.setTitle(R.string.craft_figures_more, new CraftItemMoreView.OnMoreClickListener() {
            @Override
            public void onClick() {
                ActivityNavigator.openFiguresList(HomeCraftActivity.this);
            }
        });

        // Must exist before loadData runs, since loadData shows it straight away; onCreate calls
        // initViews first to keep that order.
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }

    private void loadData() {
        ToastUtil.showDialog(progressDialog);
        Call<ApiResponse<HomeDataModel>> call = ApiClient.getGyHomepage();
        call.enqueue(new Callback<ApiResponse<HomeDataModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<HomeDataModel>> call, Response<ApiResponse<HomeDataModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                // Any code other than 200 from checkResponse goes to onFailure, so the dialog is
                // dismissed on both paths.
                if (200 == code) {
                    // Binding to views here works because Retrofit on Android delivers enqueue
                    // callbacks on the main thread.
                    HomeDataModel data = response.body().getData();
                    bindData(data);
                    ToastUtil.dismissDialog(progressDialog);
                } else {
                    // Passes a null Throwable; onFailure only dismisses the dialog and never reads
                    // it.
                    this.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HomeDataModel>> call, Throwable t) {
                // On failure nothing is bound, so the section titles and more views keep their
                // layout visibility and no message is shown.
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Each section reads its own list from the model: gyCategory feeds the topics, gySpecial the
     * recommendations, and sites the figures.
     */
    private void bindData(HomeDataModel data) {
        showTopics(data.gyCategory);
        showRecommends(data.gySpecial);
        showFigures(data.sites);
    }

    private void showTopics(List<CategoryListModel.CategoryItemModel> data) {
        // Clearing first means a second bind replaces the items instead of appending to them.
        topicContentLayout.removeAllViews();
        // A null or empty list leaves the section with no items, but the title and more views
        // below are still shown.
        if (null != data && !data.isEmpty()) {
            for (CategoryListModel.CategoryItemModel item : data) {
                TopicItemView view = new TopicItemView(this);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.bindData(item);
                topicContentLayout.addView(view);
            }
        }
        topicTitleView.setVisibility(View.VISIBLE);
        topicMoreView.setVisibility(View.VISIBLE);
    }

    private void showRecommends(List<CategoryListModel.CategoryItemModel> data) {
        recommendContentLayout.removeAllViews();
        if (null != data && !data.isEmpty()) {
            // One params object with 10dp top, left and right margins is shared by every image
            // added below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int spacing = DensityUtil.dpToPx(10);
            layoutParams.topMargin = spacing;
            layoutParams.leftMargin = spacing;
            layoutParams.rightMargin = spacing;
            for (CategoryListModel.CategoryItemModel item : data) {
                SimpleDraweeView imageView = new SimpleDraweeView(this);
                // Height follows width at 2.5 to 1, so an image laid out 1000 px wide is 400 px
                // tall.
                imageView.setAspectRatio(2.5F);
                FrescoUtil.setDefaultPlaceholder(imageView);
                // Loads the 480 thumbnail path that QiniuImageUtil builds from the item's image,
                // with the default placeholder shown until it arrives.
                FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.image)));
                recommendContentLayout.addView(imageView, layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read on click from the item captured for this image view.
                        String uriStr = item.url;
                        // Items without a url do nothing on click; the rest are parsed and passed
                        // to UriRouter.
                        if (!TextUtils.isEmpty(uriStr)) {
                            Uri targetUri = Uri.parse(uriStr);
                            UriRouter.getInstance().route(view.getContext(), targetUri);
                        }
                    }
                });
            }
        }
        recommendTitleView.setVisibility(View.VISIBLE);
        recommendMoreView.setVisibility(View.VISIBLE);
    }


    private void showFigures(List<SiteModel> data) {
        // Same clear-then-fill pattern as the other sections, with one CraftFiguresItemView per
        // site.
        figuresContentLayout.removeAllViews();
        if (null != data && !data.isEmpty()) {
            for (SiteModel item: data) {
                CraftFiguresItemView view = new CraftFiguresItemView(this);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.bindFigure(item);
                figuresContentLayout.addView(view);
            }
        }
        figuresTitleView.setVisibility(View.VISIBLE);
        figuresMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the two entries given this listener in initViews reach here; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.figures_layout:
                ActivityNavigator.openFiguresList(this);
                break;
            case R.id.craft_customized_layout:
                // Opens one fixed long topic detail page.
                ActivityNavigator.openLongTopicDetail(this, 118214);
                break;
        }
    }
}
