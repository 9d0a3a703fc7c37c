/*
 * Lets the user create a new live broadcast or, when a LiveModel arrives under the "live_model"
 * extra, edit an existing one. Two live types are offered: a normal live with its own start time
 * and duration, and a special auction live whose start time comes from an associated special
 * auction. The cover goes from a picked image path through cropping to an upload, and the upload
 * callback stores the resulting URL in coverUrl. The fields coverUrl, startTime, endTime,
 * duration, scene and specialAuction hold the form state. checkInput validates them before
 * createLive or updateMyLive is sent, and a success opens CreateLiveSubmitActivity and finishes
 * this screen.
 */
package com.mimeria.myxx.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadListenerAdapter;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.model.LiveProductTimeModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.picker.TimePickerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CreateLiveActivity extends ForegroundTrackingActivity {
    @BindView(R.id.add_cover_layout)
    LinearLayout mAddCoverLayout;
    @BindView(R.id.iv_special_cover)
    SimpleDraweeView mIvSpecialCover;
    @BindView(R.id.selected_cover_layout)
    RelativeLayout mSelectedCoverLayout;
    @BindView(R.id.tv_special_select)
    TextView mTvSpecialSelect;
    @BindView(R.id.edit_cover)
    TextView mEditCover;
    @BindView(R.id.cover)
    SimpleDraweeView mCover;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.tv_live_start_time)
    TextView mTvLiveStartTime;
    @BindView(R.id.tv_live_end_time)
    TextView mTvLiveEndTime;
    @BindView(R.id.iv_live_outdoor)
    ImageView mIvLiveOutdoor;
    @BindView(R.id.ll_live_outdoor)
    LinearLayout mLlLiveOutdoor;
    @BindView(R.id.iv_live_indoor)
    ImageView mIvLiveIndoor;
    @BindView(R.id.ll_live_indoor)
    LinearLayout mLlLiveIndoor;
    @BindView(R.id.tv_live_special_start_time)
    TextView mTvLiveSpecialStartTime;
    @BindView(R.id.tv_live_special_per_duration)
    TextView mTvLiveSpecialPerDuration;
    @BindView(R.id.ll_live_start_time)
    LinearLayout mLlLiveStartTime;
    @BindView(R.id.ll_live_end_time)
    LinearLayout mLlLiveEndTime;
    @BindView(R.id.ll_associate_special)
    LinearLayout mLlAssociateSpecial;
    @BindView(R.id.view_line_start)
    View mViewLineStart;
    @BindView(R.id.view_line_end)
    View mViewLineEnd;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.iv_live_normal)
    ImageView mIvLiveNormal;
    @BindView(R.id.ll_live_normal)
    LinearLayout mLlLiveNormal;
    @BindView(R.id.iv_live_special)
    ImageView mIvLiveSpecial;
    @BindView(R.id.ll_live_special)
    LinearLayout mLlLiveSpecial;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_live_special_next_duration)
    TextView mTvLiveSpecialNextDuration;
    @BindView(R.id.ll_live_special_info)
    LinearLayout mLlLiveSpecialInfo;

    /**
     * Selected live type: true means the "other" type is sent to the server, false means
     * "special_auction". The view toggles read it through updateLiveTypeView and updateSceneView.
     */
    private boolean isNormalLive = true;

    /**
     * Remote URL of the cover, set only by a completed upload or by the edited live's picture;
     * checkInput rejects the form while it is empty.
     */
    private String coverUrl;

    /**
     * Local path of the cropped cover file; cropCover chooses it, and the 1107 result uploads it
     * only if the file exists.
     */
    private String imagePath;
    /**
     * Associated special auction, from the 1300 result or, when editing, rebuilt from the fetched
     * auction item; a special live cannot be submitted without it.
     */
    private SpecialAuctionModel specialAuction;

    private LoadingDialog loadingDialog;
    private LoadingDialog uploadingDialog;
    /**
     * liveCall is the edit request and submitCall the create request. Each is kept so that
     * repeated submit taps are ignored while it runs, and each is reset to null on failure so the
     * user can retry.
     */
    private Call<ApiResponse<IdModel>> liveCall;
    private Call<ApiResponse<IdModel>> submitCall;

    /**
     * Both pickers are built once in initPickers and shown from the start-time and duration rows.
     */
    private com.bigkoo.pickerview.OptionsPickerView<String> endTimePicker;
    private com.bigkoo.pickerview.OptionsPickerView<String> startTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);
        // Binding must happen before initPickers and initData, because both touch the bound views
        // immediately.
        ButterKnife.bind(this);
        // initPickers puts the views into the empty-form state; initData runs after it so that an
        // edited live's values overwrite those defaults.
        initPickers();
        initData();
    }

    /**
     * Non-null only in edit mode; on submit its presence chooses updateMyLive over createLive.
     */
    private LiveModel liveModel;
    /**
     * "indoor", "outdoor", or null until chosen; checkInput rejects an empty scene.
     */
    private String scene;

    private void initData() {
        // A missing extra leaves the form empty for a new live.
        liveModel = getIntent().getParcelableExtra("live_model");
        if (liveModel != null) {
            // Only the type "other" counts as normal; any other value is treated as a special
            // auction live.
            isNormalLive = liveModel.live_type.equals("other");
            scene = liveModel.scene;
            // In edit mode only the row of the current type stays clickable.
            if (isNormalLive) {
                mLlLiveNormal.setClickable(true);
                mLlLiveSpecial.setClickable(false);
            } else {
                mLlLiveNormal.setClickable(false);
                mLlLiveSpecial.setClickable(true);
            }
            updateLiveTypeView();
            coverUrl = liveModel.picture;
            showCover();
            mEtTitle.setText(liveModel.title);
            if (isNormalLive) {
                startTime = liveModel.start_time;
                mTvLiveStartTime.setText(DateTimeUtils.formatChineseMonthDay(startTime));
                // The duration is derived so the row can show minutes. For example, a start at
                // 10:00 and an end at 11:30 give 5,400,000 ms, which is shown as "90分钟" (90
                // minutes).
                duration = liveModel.end_time - liveModel.start_time;
                endTime = liveModel.end_time;
                mTvLiveEndTime.setText(duration / DateUtils.MINUTE_IN_MILLIS + "分钟");
            } else {
                // The dialog is created lazily here and reused later by loadProductTime.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setMessage(getString(R.string.loading));
                    loadingDialog.setCancelable(false);
                }
                ToastUtil.showDialog(loadingDialog);
                // The stored live carries only the special id, so the auction is fetched to get
                // its picture and start time.
                ApiClient.getAuctionSpecial(liveModel.special_id)
                        .enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                                if (ApiResponseUtil.checkResponse(response) == 200) {
                                    AuctionItemModel item = response.body().getData();
                                    // The fetched item is mapped into the same model the associate
                                    // screen returns, so checkInput and submit treat both sources
                                    // alike.
                                    SpecialAuctionModel model = new SpecialAuctionModel();
                                    model.specialId = item.auctionId;
                                    model.picture = item.picture;
                                    model.startTime = item.startTime;
                                    specialAuction = model;
                                    showSpecialCover();
                                } else {
                                    // A non-200 reply goes to onFailure, which only dismisses the
                                    // dialog and leaves specialAuction unset.
                                    onFailure(call, null);
                                }
                                ToastUtil.dismissDialog(loadingDialog);
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
                                ToastUtil.dismissDialog(loadingDialog);
                            }
                        });
            }
        }
    }

    private void initPickers() {
        // Shows the empty "add cover" state until a cover URL exists.
        mSelectedCoverLayout.setVisibility(View.INVISIBLE);
        mAddCoverLayout.setVisibility(View.VISIBLE);
        updateLiveTypeView();
        // Choosing a start time recomputes the end only once a duration has been picked, which
        // keeps endTime equal to startTime plus duration.
        startTimePicker = TimePickerUtil.createTimePickerNow(this, 7, new TimePickerUtil.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long timeMillis) {
                startTime = timeMillis;
                mTvLiveStartTime.setText(DateTimeUtils.formatChineseMonthDay(startTime));
                if (duration != 0)
                    endTime = startTime + duration;
            }
        });
        endTimePicker = TimePickerUtil.createDurationPicker(this, new TimePickerUtil.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                // The index selects from two parallel lists in TimePickerUtil, durationMillis for
                // the value and durationLabels for the text, so both lists must keep the same
                // order.
                duration = TimePickerUtil.durationMillis.get(index);
                mTvLiveEndTime.setText(TimePickerUtil.durationLabels.get(index));
                // For example, a duration of 3,600,000 ms with a start already set puts endTime
                // one hour later; while startTime is still 0, the end waits for the start picker.
                if (startTime != 0)
                    endTime = duration + startTime;
            }
        });

    }

    /**
     * Shows the start and duration rows for a normal live, or the associate row for a special
     * live, and gives the divider 16 dp side margins in special mode. It ends by refreshing the
     * scene views, because they depend on the type.
     */
    private void updateLiveTypeView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewLine.getLayoutParams();
        if (isNormalLive) {
            mViewLineStart.setVisibility(View.VISIBLE);
            mViewLineEnd.setVisibility(View.VISIBLE);
            mViewSpace.setVisibility(View.VISIBLE);
            mIvLiveNormal.setImageResource(R.drawable.radiobutton_checked);
            mIvLiveSpecial.setImageResource(R.drawable.radiobutton_unchecked);
            mLlLiveStartTime.setVisibility(View.VISIBLE);
            mLlLiveEndTime.setVisibility(View.VISIBLE);
            mLlAssociateSpecial.setVisibility(View.GONE);
            mLlLiveSpecialInfo.setVisibility(View.GONE);
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
        } else {
            mViewLineStart.setVisibility(View.GONE);
            mViewLineEnd.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.GONE);
            mIvLiveNormal.setImageResource(R.drawable.radiobutton_unchecked);
            mIvLiveSpecial.setImageResource(R.drawable.radiobutton_checked);
            mLlLiveStartTime.setVisibility(View.GONE);
            mLlLiveEndTime.setVisibility(View.GONE);
            mLlAssociateSpecial.setVisibility(View.VISIBLE);
            // The special info block and the auction cover appear only once an auction is
            // associated; otherwise the "select" prompt shows.
            mLlLiveSpecialInfo.setVisibility(specialAuction != null ? View.VISIBLE: View.GONE);
            if (specialAuction != null) {
                mTvSpecialSelect.setVisibility(View.GONE);
                mIvSpecialCover.setVisibility(View.VISIBLE);
            } else {
                mTvSpecialSelect.setVisibility(View.VISIBLE);
                mIvSpecialCover.setVisibility(View.GONE);
            }
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx(16);
        }
        // The margins were changed on the existing params object, so a layout pass is requested to
        // apply them.
        mViewLine.requestLayout();
        updateSceneView();
    }

    /**
     * In normal mode both scene rows are enabled and mirror scene. In special mode both are
     * disabled and indoor shows as selected but dimmed, which matches the indoor scene forced on
     * submit.
     */
    public void updateSceneView() {
        if (isNormalLive) {
            mLlLiveIndoor.setEnabled(true);
            mLlLiveOutdoor.setEnabled(true);
            mIvLiveIndoor.setAlpha(1f);
            // A null scene leaves both options unselected.
            mIvLiveOutdoor.setSelected(scene == null ? false : scene.equals("outdoor"));
            mIvLiveIndoor.setSelected(scene == null ? false : scene.equals("indoor"));
        } else {
            mLlLiveIndoor.setEnabled(false);
            mLlLiveOutdoor.setEnabled(false);
            mIvLiveIndoor.setAlpha(0.3f);
            mIvLiveIndoor.setSelected(true);
            mIvLiveOutdoor.setSelected(false);
        }
    }

    /**
     * Single handler for all the clickable rows; ButterKnife routes each listed id here.
     */
    @OnClick({R.id.add_cover_layout, R.id.tv_submit, R.id.ll_live_indoor,
            R.id.ll_associate_special, R.id.ll_live_normal, R.id.ll_live_special,
            R.id.ll_live_start_time, R.id.ll_live_end_time,
            R.id.edit_cover, R.id.ll_live_outdoor})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.add_cover_layout:
            case R.id.edit_cover:
                // Both the empty cover area and the edit button start the same pick, crop and
                // upload chain.
                ActivityNavigator.openSelectImage(this, 0, 1);
                break;
            case R.id.ll_associate_special:
                // The chosen special auction comes back under request code 1300 in
                // onActivityResult.
                startActivityForResult(new Intent(this, AssociateSpecialAuctionActivity.class)
                        , 1300);
                break;
            case R.id.ll_live_start_time:
                startTimePicker.show();
                break;
            case R.id.ll_live_end_time:
                endTimePicker.show();
                break;
            case R.id.ll_live_normal:
                // Only an actual change of type redraws the views.
                if (!isNormalLive) {
                    isNormalLive = true;
                    updateLiveTypeView();
                }
                break;
            case R.id.ll_live_special:
                if (isNormalLive) {
                    isNormalLive = false;
                    updateLiveTypeView();
                }
                break;
            case R.id.ll_live_outdoor:
                // A scene can be picked only for normal lives; special lives keep indoor.
                if (isNormalLive) {
                    scene = "outdoor";
                    updateSceneView();
                }
                break;
            case R.id.ll_live_indoor:
                if (isNormalLive) {
                    scene = "indoor";
                    updateSceneView();
                }
                break;
            case R.id.tv_submit:
                // ignore taps while a create or edit request has already been sent
                if (submitCall != null && submitCall.isExecuted()) return;
                if (liveCall != null && liveCall.isExecuted()) return;
                if (!isNormalLive) {
                    // special auction lives are always indoor
                    scene = "indoor";
                }
                if (checkInput()) {
                    if (liveModel != null) {
                        submitLiveEdit();
                    } else {
                        // A special live sends the auction's id and start time with no end time; a
                        // normal live sends the picked start and the computed end with no special
                        // id.
                        submitCall = ApiClient.createLive(mEtTitle.getText().toString().trim()
                                , coverUrl, isNormalLive ? "other" : "special_auction"
                                , isNormalLive ? null : specialAuction.specialId
                                , isNormalLive ? startTime : specialAuction.startTime
                                , isNormalLive ? endTime : null, scene);
                        submitCall.enqueue(new Callback<ApiResponse<IdModel>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                                // Success opens the submitted screen and closes this form. Any
                                // other code falls into onFailure, which clears submitCall so the
                                // guard above allows a retry, and shows a "submit failed, please
                                // retry" toast.
                                if (ApiResponseUtil.checkResponse(response) == 200) {
                                    startActivity(new Intent(CreateLiveActivity.this, CreateLiveSubmitActivity.class));
                                    finish();
                                } else {
                                    onFailure(call, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                                submitCall = null;
                                ToastUtil.showToastText(CreateLiveActivity.this, "提交失败，请重试");
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Sends the same payload as the create request plus the edited live's id, with the same
     * success and failure handling; liveCall acts as the guard here.
     */
    private void submitLiveEdit() {
        liveCall = ApiClient.updateMyLive(liveModel.id, mEtTitle.getText().toString().trim()
                , coverUrl, isNormalLive ? "other" : "special_auction"
                , isNormalLive ? null : specialAuction.specialId
                , isNormalLive ? startTime : specialAuction.startTime
                , isNormalLive ? endTime : null, scene);
        liveCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    startActivity(new Intent(CreateLiveActivity.this, CreateLiveSubmitActivity.class));
                    finish();
                } else {
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                liveCall = null;
                ToastUtil.showToastText(CreateLiveActivity.this, "提交失败，请重试");
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * cover, title, title length, then the type-specific fields, then the scene.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.showToastRes(this, R.string.live_no_cover);
            return false;
        }
        if (TextUtils.isEmpty(mEtTitle.getText())) {
            ToastUtil.showToastRes(this, R.string.live_no_title);
            return false;
        }
        // A title of 25 or more characters is rejected; exactly 24 passes.
        if (mEtTitle.getText().length() > 24) {
            ToastUtil.showToastRes(this, R.string.live_title_less_than_24);
            return false;
        }
        if (isNormalLive) {
            // Zero means the picker was never used, since these fields start at 0.
            if (startTime == 0) {
                ToastUtil.showToastRes(this, R.string.live_no_start_time_tips);
                return false;
            }
            if (duration == 0) {
                ToastUtil.showToastRes(this, R.string.live_no_duration_time_tip);
                return false;
            }
            if (endTime == 0) {
                ToastUtil.showToastRes(this, R.string.live_no_end_time_tips);
                return false;
            }
            // Equal times are rejected as well, so a live must end strictly after it starts.
            if (endTime <= startTime) {
                ToastUtil.showToastRes(this, R.string.live_end_time_before_start_time);
                return false;
            }
            // The start must still be in the future at submit time; an edited live whose stored
            // start has passed fails here until a new start is picked.
            if (System.currentTimeMillis() > startTime) {
                ToastUtil.showToastRes(this, R.string.live_start_time_overdue_tips);
                return false;
            }
        } else {
            if (specialAuction == null) {
                ToastUtil.showToastRes(this, R.string.live_special_no_associate);
                return false;
            }
        }
        if (TextUtils.isEmpty(scene)) {
            ToastUtil.showToastText(this, "请选择直播场景");
            return false;
        }
        return true;
    }

    /**
     * All three start at 0, which checkInput treats as unset; only the picker listeners and
     * initData set them.
     */
    private long startTime;
    private long endTime;
    private long duration;

    /**
     * Creates a fresh temporary .jpg as the crop target and requests a crop sized to the cover
     * area's current width and height; the result returns under 1107.
     */
    private void cropCover(String path) {
        File tempDir = StorageUtils.getTempDir();
        imagePath = StorageUtils.createFile(tempDir.getPath(), null, ".jpg").getPath();
        startActivityForResult(ImageUtils.buildCropIntent(path, imagePath, mAddCoverLayout.getWidth(), mAddCoverLayout.getHeight()), 1107);
    }

    private void uploadCover() {
        showUploadDialog();
        // The upload uses the key "picture" and the shared callback, which fills coverUrl when the
        // upload completes.
        UploadTaskManager.getInstance().start(imagePath, "picture", uploadCallback);
    }

    private void showUploadDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(this);
            uploadingDialog.setMessage(getString(R.string.uploading));
            uploadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(uploadingDialog);
    }

    /**
     * Kept in a field so the same listener is reused for every upload.
     */
    private UploadListener uploadCallback = new UploadCallback(this);

    /**
     * Static, with a weak reference, so the upload manager holding this listener does not keep a
     * closed activity alive; any callback that arrives after the activity has been collected is
     * dropped.
     */
    static class UploadCallback extends UploadListenerAdapter {
        private WeakReference<CreateLiveActivity> activityRef;

        public UploadCallback(CreateLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Stores the remote URL as the cover, displays it, and closes the upload dialog.
         */
        @Override
        public void onComplete(String key, String url) {
            CreateLiveActivity activity = activityRef.get();
            if (activity != null) {
                activity.coverUrl = url;
                activity.showCover();
                ToastUtil.dismissDialog(activity.uploadingDialog);
            }
        }

        /**
         * Closes the upload dialog whatever the outcome, so a failed upload does not leave the
         * non-cancelable dialog on screen.
         */
        @Override
        public void onFinished(boolean finished) {
            CreateLiveActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtil.dismissDialog(activity.uploadingDialog);
            }
        }
    }

    /**
     * Swaps the placeholder for the selected-cover view and loads the 750 thumbnail of coverUrl.
     */
    private void showCover() {
        mAddCoverLayout.setVisibility(View.INVISIBLE);
        mSelectedCoverLayout.setVisibility(View.VISIBLE);
        FrescoUtil.loadImage(mCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(coverUrl)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1102:
                    // The result under 1102 is read as a list of picked image paths, and only the
                    // first path is cropped.
                    ArrayList<String> pathList = data.getStringArrayListExtra("selected_image_list");
                    if (pathList != null && !pathList.isEmpty()) {
                        cropCover(pathList.get(0));
                    }
                    break;
                case 1107:
                    // The upload runs only if the crop actually wrote the target file.
                    if (FileUtils.isFileExists(imagePath))
                        uploadCover();
                    break;

                case 1300:
                    // After an auction is associated, its details are shown and the time rule is
                    // fetched for the per-item and interval lines.
                    specialAuction = data.getParcelableExtra("select_special_auction_model");
                    if (specialAuction != null) {
                        showSpecialCover();
                        loadProductTime();
                    }
                    break;
            }
        }
    }

    /**
     * Fetches the auction time rule and shows its duration and interval in minutes; on any failure
     * it only closes the dialog and leaves those lines unchanged.
     */
    private void loadProductTime() {
        ToastUtil.showDialog(loadingDialog);
        ApiClient.getAuctionTimeRule().enqueue(new Callback<ApiResponse<LiveProductTimeModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveProductTimeModel>> call, Response<ApiResponse<LiveProductTimeModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    LiveProductTimeModel model = response.body().getData();
                    mTvLiveSpecialPerDuration.setText(String.format("%s分钟", model.duration));
                    mTvLiveSpecialNextDuration.setText(String.format("%s分钟", model.interval));
                } else {
                    onFailure(call, null);
                }
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveProductTimeModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Shows the associated auction's 480 thumbnail and start time and reveals the special info
     * block; specialAuction must be non-null when this is called.
     */
    private void showSpecialCover() {
        mIvSpecialCover.setVisibility(View.VISIBLE);
        mTvSpecialSelect.setVisibility(View.GONE);
        FrescoUtil.loadImage(mIvSpecialCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(specialAuction.picture)));
        mLlLiveSpecialInfo.setVisibility(View.VISIBLE);
        mTvLiveSpecialStartTime.setText(DateTimeUtils.formatMonthDayTime(specialAuction.startTime));
    }

    /**
     * Back asks for confirmation first. Only the positive button runs the default back handling,
     * so any other choice keeps the form open.
     */
    @Override
    public void onBackPressed() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.confirm_exit_live_edit_tips)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            CreateLiveActivity.super.onBackPressed();
                    }
                });
        ToastUtil.showDialog(dialog);
    }


}
