/*
 * Builds and submits a jianbao result for the item passed as jianbao_result_jianbao_info. On
 * creation it immediately launches video recording over the item's original and appended pictures,
 * and it closes itself if recording is cancelled. At the same time it loads the user's identify
 * quota and the attribute tree through ApiClient. The attribute tree renders as a row of top-level
 * tags; the selected tag decides which child rows appear below, and each child row opens a
 * selector whose choice is stored in selectedAttributes. Topic categories, an album and the
 * appreciate switch are also collected, and onPublishClick copies everything into resultModel and
 * queues a JianbaoResultPublishTask.
 */
package com.mimeria.myxx.publish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.AttributeListSelectorActivity;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.activity.MasterRecordVideoActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.mall.view.AppreciateSwitchView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.AttributeListModel;
import com.mimeria.myxx.model.AttributeModel;
import com.mimeria.myxx.model.JianbaoLimit;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.JianbaoResultPublishTask;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.AddTopicCategoryView;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.PublishAlbumCollectView;
import com.mimeria.myxx.view.tag.TagViewFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishJianbaoResultActivity extends ForegroundTrackingActivity {

    private SimpleDraweeView videoThumbnail;
    private AddTopicCategoryView topicCategoryView;
    private LinearLayout topAttributeLayout;
    private LinearLayout childAttributeLayout;
    private TextView identifyStatsView;
    private AppreciateSwitchView appreciateSwitch;
    private PublishAlbumCollectView albumCollectView;

    /**
     * The item being judged; its id becomes resultModel.resultCode and its description becomes the
     * remark.
     */
    private JianbaoResultDetailModel.JianbaoInfo jianbaoInfo;
    /**
     * Created in parseIntent and filled in stages: the video path from the recording result, the
     * album id from the album picker, and the remaining fields on publish.
     */
    private JianbaoResultPublishModel resultModel;
    private ArrayList<TagModel> topicCategories;

    /**
     * Id of the top-level attribute whose children are shown; once attributes load, it starts at
     * the first entry.
     */
    private int selectedAttributeId;
    private TextView selectedTagView;
    /**
     * Choices keyed by child attribute id. preferenceViews holds the row that opened each selector
     * so its summary can be updated, and both maps are cleared when the top-level tag changes.
     */
    private Map<Integer, AttributeModel> selectedAttributes = new HashMap<>();
    private Map<Integer, PreferenceView> preferenceViews = new HashMap<>();
    /**
     * Pictures added to the item after it was first posted, if the intent carries any.
     */
    private ArrayList<String> appendImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_jianbao_result);
        // Views are bound before the network loads start, because the load callbacks write into
        // them.
        bindViews();
        // parseIntent can finish the activity when the item is missing, but finish only schedules
        // the close, so the two loads below still start.
        parseIntent();
        loadIdentifyStats();
        loadAttributes();
    }

    private void bindViews() {
        videoThumbnail = (SimpleDraweeView) findViewById(R.id.video_thumbnail);
        topicCategoryView = (AddTopicCategoryView) findViewById(R.id.add_topic_category_view);
        topAttributeLayout = (LinearLayout) findViewById(R.id.top_attribute_layout);
        childAttributeLayout = (LinearLayout) findViewById(R.id.child_attribute_layout);
        identifyStatsView = (TextView) findViewById(R.id.identifier_stat);
        appreciateSwitch = (AppreciateSwitchView) findViewById(R.id.appreciate_switch);
        albumCollectView = (PublishAlbumCollectView)findViewById(R.id.album_collect_view);

        // The cast selects the ArrayList overload of setTags, so the view starts with no topic
        // tags.
        topicCategoryView.setTags((ArrayList<TagModel>) null);

        // The switch is shown only to users allowed to pay for content; onPublishClick checks the
        // same setting again.
        appreciateSwitch.setVisibility(UserSettingsCache.getInstance().canPaySnsContent() ? View.VISIBLE : View.GONE);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        jianbaoInfo = intent.getParcelableExtra("jianbao_result_jianbao_info");
        if (jianbaoInfo == null) {
            finish();
            return;
        }

        appendImages = intent.getStringArrayListExtra("jianbao_append_picture");

        resultModel = new JianbaoResultPublishModel();
        resultModel.resultCode = jianbaoInfo.id;

        // the video is recorded over the original and the appended pictures
        Intent recordIntent = new Intent(this, MasterRecordVideoActivity.class);
        // Thumbnail paths of the original pictures come first, then the appended ones; for
        // example, 2 original and 1 appended picture give a 3-item list.
        ArrayList<String> images = new ArrayList<>();
        if (jianbaoInfo.pictures != null && !jianbaoInfo.pictures.isEmpty()) {
            for (String path : jianbaoInfo.pictures) {
                images.add(QiniuImageUtil.getThumbnail750Path(path));
            }
        }
        if (appendImages != null && !appendImages.isEmpty()) {
            for (String path : appendImages) {
                images.add(QiniuImageUtil.getThumbnail750Path(path));
            }
        }
        recordIntent.putStringArrayListExtra("image_uri_list", images);
        // Uses request code 1; a cancelled recording finishes this screen in onActivityResult.
        startActivityForResult(recordIntent, 1);
    }

    private void loadIdentifyStats() {
        ApiClient.getJianbaoMasterStat().enqueue(new Callback<ApiResponse<JianbaoLimit>>() {
            @Override
            public void onResponse(Call<ApiResponse<JianbaoLimit>> call, Response<ApiResponse<JianbaoLimit>> response) {
                // Only a checkResponse result of 200 updates the view; failures and other codes
                // leave the stats text unchanged.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ApiResponse<JianbaoLimit> apiResponse = response.body();
                    showIdentifyStats(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JianbaoLimit>> call, Throwable t) {

            }
        });
    }

    private void loadAttributes() {
        ApiClient.getJianbaoResultAttribute().enqueue(new Callback<ApiResponse<AttributeListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AttributeListModel>> call, Response<ApiResponse<AttributeListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ApiResponse<AttributeListModel> apiResponse = response.body();
                    showAttributes(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AttributeListModel>> call, Throwable t) {

            }
        });
    }

    private void showAttributes(AttributeListModel list) {
        // An empty list leaves both layouts unchanged.
        if (list.entries.isEmpty()) {
            return;
        }

        renderTopAttributes(list);
        renderChildAttributes(list);
    }

    private void renderTopAttributes(final AttributeListModel list) {
        // The first entry is the default selection, so its children are rendered right after the
        // tags.
        selectedAttributeId = list.entries.get(0).id;
        topAttributeLayout.removeAllViews();
        for (final AttributeModel attribute : list.entries) {
            final TextView tagView = TagViewFactory.createAttributeTag(this, attribute);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAttributeId = attribute.id;
                    if (selectedTagView != null) {
                        selectedTagView.setSelected(false);
                    }
                    selectedTagView = tagView;
                    v.setSelected(true);
                    // Children are rebuilt for the new tag, and the old choices and row map are
                    // dropped because the rows they referred to are gone.
                    renderChildAttributes(list);

                    // clear cache
                    selectedAttributes.clear();
                    preferenceViews.clear();
                }
            });
            boolean selected = selectedAttributeId == attribute.id;
            tagView.setSelected(selected);
            if (selected) {
                selectedTagView = tagView;
            }
            // A width of 0 with weight 1 splits the row equally among all tags; each tag is 30dp
            // high with a 3dp margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dp(30), 1);
            int margin = DensityUtil.dp(3);
            params.setMargins(margin, 0, margin, 0);
            topAttributeLayout.addView(tagView, params);
        }
    }

    private void renderChildAttributes(AttributeListModel list) {
        List<AttributeModel> children = null;
        for (AttributeModel model : list.entries) {
            if (model.id == selectedAttributeId) {
                children = model.children;
                break;
            }
        }

        // If no entry matches, or the matching entry has no children, the previous child rows stay
        // in place.
        if (children != null) {
            childAttributeLayout.removeAllViews();
            for (final AttributeModel attribute : children) {
                View divider = new View(this);
                divider.setBackgroundResource(R.color.gray_ef);
                // A half-dp divider is added before every row, including the first.
                childAttributeLayout.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(0.5f)));

                final PreferenceView preferenceView = new PreferenceView(this);
                preferenceView.setTitle(attribute.name);
                preferenceView.setTitleColor(R.color.gray_47);
                preferenceView.setSummaryWithColor(getString(R.string.select_title), R.color.gray_87);
                preferenceView.setSummaryTextSize(13f);
                preferenceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row is registered only when it is clicked, and this entry is how the
                        // result for request code 2 finds its row.
                        preferenceViews.put(attribute.id, preferenceView);

                        Intent intent = new Intent(PublishJianbaoResultActivity.this, AttributeListSelectorActivity.class);
                        intent.putExtra("attribute", attribute);
                        startActivityForResult(intent, 2);
                    }
                });
                childAttributeLayout.addView(preferenceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(50)));
            }
        }
    }

    private void showIdentifyStats(JianbaoLimit limit) {
        // Formats the used count and the limit into the identify_stats string.
        identifyStatsView.setText(getString(R.string.identify_stats, limit.jianbaoCountUsed, limit.jianbaoCountLimit));
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation, whatever has been filled in.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_publish_message)
                .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.cancel_publish, R.color.red_remind_color))
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.continue_text))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Any non-OK result from recording, including pressing back there, closes this
                // whole screen.
                if (resultCode != RESULT_OK) {
                    finish();
                } else {
                    // resultMessage carries the recorded video path; both the thumbnail and
                    // onVideoClick read it.
                    resultModel.resultMessage = data.getStringExtra("video_uri");
                    FrescoUtil.loadImage(videoThumbnail,  FileUtils.toUri(resultModel.resultMessage));
                }
                break;
            case 1209:
                if (resultCode == RESULT_OK) {
                    topicCategories = data.getParcelableArrayListExtra("topic_category_list");
                    topicCategoryView.setTags(topicCategories);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    AttributeModel attribute = data.getParcelableExtra("attribute");
                    int key = data.getIntExtra("attribute_id", 0);
                    // An id of 0 is ignored. Otherwise the choice is stored, and the row
                    // registered on click shows the chosen name.
                    if (key != 0) {
                        selectedAttributes.put(key, attribute);
                        preferenceViews.get(key).setSummaryWithColor(attribute.name, R.color.gray_47);
                    }
                }
                break;
            case 1205:
                if(resultCode == RESULT_OK) {
                    AlbumModel album = data.getParcelableExtra("selected_album");
                    // A null album resets score to 0.
                    resultModel.score = album != null?album.id:0;
                    albumCollectView.setAlbumName(album);
                }
                break;
        }
    }

    public void onVideoClick(View v) {
        ActivityNavigator.openVideo(this, resultModel.resultMessage, 2, null, 0);
    }


    public void onIdentifyStatsClick(View v) {
        ToastUtil.showDialog(new TipDialog(this, R.string.identify_stats_instruction));
    }

    public void onPublishClick(View v) {
        // Appreciation is requested only when the user may pay and the switch is on, so a hidden
        // switch cannot enable it.
        resultModel.success = UserSettingsCache.getInstance().canPaySnsContent() && appreciateSwitch.isChecked();
        if (topicCategories != null && !topicCategories.isEmpty()) {
            // Topic ids are copied in list order; without topics, selectedIds keeps the model's
            // default.
            resultModel.selectedIds = new int[topicCategories.size()];
            for (int i = 0; i < topicCategories.size(); i++) {
                TagModel model = topicCategories.get(i);
                resultModel.selectedIds[i] = model.id;
            }
        }
        if (selectedAttributes.size() > 0) {
            // Each chosen attribute puts its id into excludedIds and its name into imageUrls at
            // the same index. HashMap order decides the index: choices 5/"x" and 9/"y" yield
            // either [5,9] with ["x","y"] or [9,5] with ["y","x"].
            resultModel.excludedIds = new int[selectedAttributes.size()];
            resultModel.imageUrls = new ArrayList<>(selectedAttributes.size());
            int index = 0;

            for (AttributeModel model : selectedAttributes.values()) {
                resultModel.excludedIds[index] = model.id;
                resultModel.imageUrls.add(model.name);
                ++index;
            }
        }

        // The item's own description is sent back as the remark.
        resultModel.remark = jianbaoInfo.description;
        PublishManager.getInstance().submit(new JianbaoResultPublishTask(resultModel));
        finish();
    }
}
