/*
 * Home page header that fetches live streams into left and right cards, opens each live according
 * to its status, and routes taps on entry tiles to their screens. loadHotLives requests the list
 * and hands it to showLiveList, which binds the cards. Taps on a card go to openLive, and taps on
 * the entries go through onClick. ButterKnife binds the annotated fields and the live-list click,
 * so these work only after binding. getContext must be an Activity for any navigation.
 */
package com.mimeria.myxx.home.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.activity.HomeCraftActivity;
import com.mimeria.myxx.home.activity.HomeJianbaoActivity;
import com.mimeria.myxx.home.activity.KnowledgeActivity;
import com.mimeria.myxx.home.activity.LatestActivity;
import com.mimeria.myxx.live.activity.LiveListActivity;
import com.mimeria.myxx.live.model.LiveListModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.polling.PollingManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotPageHeaderView extends LinearLayout implements View.OnClickListener {

    private HomeEntryItemView entryItem;
    @BindView(R.id.iv_live_left)
    SimpleDraweeView mIvLiveLeft;
    @BindView(R.id.tv_live_left_title)
    TextView mTvLiveLeftTitle;
    @BindView(R.id.live_status_left)
    LiveStatusView mLiveStatusLeft;
    @BindView(R.id.ll_live_left)
    LinearLayout mLlLiveLeft;
    @BindView(R.id.iv_live_right)
    SimpleDraweeView mIvLiveRight;
    @BindView(R.id.tv_live_right_title)
    TextView mTvLiveRightTitle;
    @BindView(R.id.live_status_right)
    LiveStatusView mLiveStatusRight;
    @BindView(R.id.ll_live_right)
    LinearLayout mLlLiveRight;
    /**
     * Tapping this opens the full live list through onViewClicked.
     */
    @BindView(R.id.ll_live)
    LinearLayout mLlLive;
    /**
     * Outer live section; it is hidden whenever loading fails or returns no lives.
     */
    @BindView(R.id.ll_home_live)
    LinearLayout mLlHomeLive;

    protected HotPageHeaderView() {
        super(null);
    }

    public void loadHotLives() {
        // Retrofit delivers the callback on Android's main thread, so the views can be changed
        // directly inside it.
        ApiClient.getLiveList(null, 0, 2)
                .enqueue(new Callback<ApiResponse<LiveListModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LiveListModel>> call, Response<ApiResponse<LiveListModel>> response) {
                        // Only a 200 from checkResponse counts as success. Any other status takes
                        // the same path as a network failure, with a null Throwable.
                        int returnStatus = ApiResponseUtil.checkResponse(response);
                        if (200 == returnStatus) {
                            LiveListModel liveListModel = response.body().getData();
                            showLiveList(liveListModel);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LiveListModel>> call, Throwable t) {
                        mLlHomeLive.setVisibility(GONE);
                    }
                });
    }

    public void showLiveList(LiveListModel liveListModel) {
        // An empty or missing list hides the whole section. One live fills the left card and makes
        // the right card INVISIBLE, which hides it but keeps its space in the layout. Two or more
        // lives bind the first two and ignore the rest.
        if (liveListModel.liveModelList == null || liveListModel.liveModelList.size() == 0) {
            mLlHomeLive.setVisibility(GONE);
            return;
        }
        mLlHomeLive.setVisibility(VISIBLE);
        if (liveListModel.liveModelList.size() == 1) {
            mLlLiveRight.setVisibility(View.INVISIBLE);
            bindLeftLive(liveListModel.liveModelList.get(0));
        } else {
            mLlLiveRight.setVisibility(VISIBLE);
            bindLeftLive(liveListModel.liveModelList.get(0));
            bindRightLive(liveListModel.liveModelList.get(1));
        }
    }

    /**
     * Binds the left card. The click listener captures this live, so a later bind replaces which
     * live opens.
     */
    private void bindLeftLive(final LiveModel live) {
        FrescoUtil.loadImage(mIvLiveLeft, Uri.parse(QiniuImageUtil.getImageFilePathDefault(live.picture)));
        mTvLiveLeftTitle.setText(live.title);
        mLiveStatusLeft.bindLiveStatus(live);
        mLlLiveLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLive(live);
            }
        });
    }


    /**
     * Mirror of bindLeftLive for the right card.
     */
    private void bindRightLive(final LiveModel live) {
        FrescoUtil.loadImage(mIvLiveRight, Uri.parse(QiniuImageUtil.getImageFilePathDefault(live.picture)));
        mTvLiveRightTitle.setText(live.title);
        mLiveStatusRight.bindLiveStatus(live);
        mLlLiveRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLive(live);
            }
        });
    }

    /**
     * Status decides the action. going or published opens live playback by id. end opens the
     * recorded video when a playback url exists, and otherwise shows the
     * live_play_back_video_making_tip toast. Any other status does nothing. status must be
     * non-null.
     */
    private void openLive(LiveModel live) {
        if (live.status.equals("going") || live.status.equals("published")) {
            ActivityNavigator.openLivePlayback(getContext(), live.id);
        }
        if (live.status.equals("end")) {
            if (live.playback != null && live.playback.playback_url != null) {
                String url = QiniuVideoUtil.getVideoFilePath(live.playback.playback_url);
                ActivityNavigator.openLiveVideo(getContext(), live, url);
            } else {
                ToastUtil.showToastRes(getContext(), R.string.live_play_back_video_making_tip);
            }
        }

    }

    public void setJianbaoUnreadCountRedDot(int unreadCount) {
        entryItem.setUnreadCountRedDot(unreadCount);
    }

    @Override
    public void onClick(View v) {
        // Assumes the view's context is an Activity; the cast fails otherwise.
        Activity activity = (Activity) getContext();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.craft_entry:
                intent = new Intent(activity, HomeCraftActivity.class);
                break;
            case R.id.knowledge_entry:
                intent = new Intent(activity, KnowledgeActivity.class);
                break;
            // Before opening, clears the jianbao_identified red dot by broadcast and records the
            // click time under the same feeds type.
            case R.id.jianbao_entry:
                intent = new Intent(activity, HomeJianbaoActivity.class);
                clearRedDot("jianbao_identified");
                recordJianbaoClick("jianbao_identified");
                break;
            case R.id.latest_entry:
                intent = new Intent(activity, LatestActivity.class);
                break;
            default:
                break;
        }
        // Ids not listed above leave intent null, so nothing opens.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers for action_clear_red_dot registered in this
     * app's process.
     */
    private void clearRedDot(String feedsType) {
        Intent intent = new Intent("action_clear_red_dot");
        intent.putExtra("extra_feeds_type", feedsType);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the last time for this feeds type through the PollingManager singleton.
     */
    private void recordJianbaoClick(String feedsType) {
        PollingManager.getInstance().saveLastTime(feedsType);
    }

    /**
     * ButterKnife wires this method to clicks on ll_live.
     */
    @OnClick(R.id.ll_live)
    public void onViewClicked(View view) {
        Activity activity = (Activity) getContext();
        switch (view.getId()) {
            case R.id.ll_live:
                Intent intent = new Intent(activity, LiveListActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
