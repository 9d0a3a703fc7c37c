/*
 * Shows one channel's detail screen. It reads the channel id from the launching intent, fetches
 * the whole channel list and picks the entry with that id. It then swaps the placeholder layout
 * for the real one, which has a header and three tabbed post lists. The matched entry is kept in
 * channelDesc, and both setupViews and the publish popup read it. The screen closes when no id is
 * given or no channel matches it, and a failed load leaves the placeholder on screen.
 */
package com.mimeria.myxx.channel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.adapter.ChannelPagerAdapter;
import com.mimeria.myxx.channel.fragment.ChannelOrCategoryFragment;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.channel.view.ChannelDetailHeadView;
import com.mimeria.myxx.channel.view.ChannelOrCategoryPublishWayPop;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.improve.home.bean.TabItem;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.listener.AppBarOffsetListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * @解释: 版块->详情
 */
public class ChannelDetailActivity extends ForegroundTrackingActivity {
    @BindView(R.id.tab_channel_detail)
    SlidingTabLayout   mTabChannel;
    @BindView(R.id.vp_channel)
    ViewPager          mVpChannel;
    @BindView(R.id.header_channel_detail)
    ChannelDetailHeadView mChannelHeadView;
    @BindView(R.id.appbar_channel_detail)
    AppBarLayout       mAppBarLayout;
    @BindView(R.id.toolbar_top)
    Toolbar            mToolBar;


    private Unbinder                 unbinder;
    private ChannelPagerAdapter      pagerAdapter;
    /**
     * Filled once in setupViews in the order latest reply, latest publish, essence, which is the
     * tab order the pager adapter receives.
     */
    private List<TabItem>    tabFragments = new ArrayList<>();
    /**
     * Stays null until selectChannelDesc finds the entry whose channelId matches; setupViews and
     * the publish popup read it, and both run only after a match.
     */
    private ChannelModel.ChannelDescModel channelDesc;
    /**
     * Taken from the "channel_id" extra; 0 also means "not supplied" because getIntExtra returns
     * the default 0 when the extra is missing.
     */
    private int channelId;
    private Dialog progressDialog;
    /**
     * Kept so onDestroy can cancel the list request if it is still pending.
     */
    private Call<ApiResponse<ChannelModel>> channelCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A placeholder layout is shown while the channel list loads; setupViews later replaces it
        // with the real layout.
        setContentView(R.layout.activity_common_detail_empty_layout);
        readIntentAndLoad();
    }

    private void readIntentAndLoad() {
        channelId = getIntent().getIntExtra("channel_id", 0);
        // Example: an intent without the extra yields 0, so the screen closes before any request
        // is made.
        if (0 == channelId) {
            finish();
        } else {
            loadChannel();
        }
    }

    private void loadChannel() {
        // The full channel list is requested, and the entry matching channelId is picked on the
        // client in selectChannelDesc.
        channelCall = ApiClient.getChannelList();
        channelCall.enqueue(new Callback<ApiResponse<ChannelModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChannelModel>> call, Response<ApiResponse<ChannelModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);

                // Only a 200 from checkResponse counts as success; any other code is handed to
                // onFailure, which just hides the dialog and leaves the placeholder layout in
                // place.
                if (200 == errorCode) {
                    ChannelModel data = response.body().getData();
                    selectChannelDesc(data);
                    // No channel with this id is in the list, so the screen closes instead of
                    // showing an empty detail page.
                    if (channelDesc == null) {
                        hideLoading();
                        finish();
                        return;
                    }
                    setupViews();
                    hideLoading();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ChannelModel>> call, Throwable t) {
                hideLoading();
            }
        });
        // The dialog is shown after enqueue; each callback path ends in hideLoading, and onDestroy
        // dismisses it as well.
        showLoading();
    }

    private void showLoading() {
        // The dialog is created on the first call and reused on later ones.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        }
        ToastUtil.showDialog(progressDialog);
    }

    private void selectChannelDesc(ChannelModel data) {
        List<ChannelModel.ChannelDescModel> channels = data.channels;
        // Linear scan: the first entry with a matching id wins and the loop stops. With no match
        // channelDesc keeps its previous value, which is null on the first load.
        for (ChannelModel.ChannelDescModel t : channels) {
            if (channelId == t.channelId) {
                channelDesc = t;
                break;
            }
        }

    }

    private void hideLoading() {
        ToastUtil.dismissDialog(progressDialog);
    }

    private void setupViews() {
        // The content view must be replaced before ButterKnife.bind runs, because the bound views
        // exist only in this layout; unbinder is therefore null until this point.
        setContentView(R.layout.activity_channel_detail);

        unbinder = ButterKnife.bind(this);

        // All three tabs show the same channel and differ only in the sort key passed to each
        // fragment.
        ChannelOrCategoryFragment replyFragment = ChannelOrCategoryFragment.newInstance(channelDesc.channelId, "latest_comment", "id_channel_type:ChannelOrCategoryDataM");
        ChannelOrCategoryFragment publishFragment = ChannelOrCategoryFragment.newInstance(channelDesc.channelId, "latest_created", "id_channel_type:ChannelOrCategoryDataM");
        ChannelOrCategoryFragment hotFragment = ChannelOrCategoryFragment.newInstance(channelDesc.channelId, "hot", "id_channel_type:ChannelOrCategoryDataM");

        tabFragments.add(new TabItem(replyFragment, getString(R.string.latest_reply)));
        tabFragments.add(new TabItem(publishFragment, getString(R.string.latest_publish)));
        tabFragments.add(new TabItem(hotFragment, getString(R.string.essence)));

        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), tabFragments);
        mVpChannel.setAdapter(pagerAdapter);
        mTabChannel.setViewPager(mVpChannel);

        mChannelHeadView.bindData(channelDesc);

        // Listeners are attached after binding, since mAppBarLayout and mToolBar are still null
        // before it.
        setupListeners();

        replyFragment.setLayoutPage(7);
        publishFragment.setLayoutPage(7);
        hotFragment.setLayoutPage(7);
    }

    private void setupListeners() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The toolbar is selected only while the app bar reports the COLLAPSED state, and
                // it is deselected in every other state.
                mToolBar.setSelected(state == State.COLLAPSED);
            }
        });
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.iv_channel_publish})
    public void click(View view) {
        // The switch has a single case, so any other id reaches no branch.
        switch (view.getId()) {
            case R.id.iv_channel_publish:
                showPublishPop();
                break;
        }
    }

    private void showPublishPop() {
        ChannelOrCategoryPublishWayPop publishMenu = new ChannelOrCategoryPublishWayPop(this);
        publishMenu.setAnimationStyle(R.style.BottomPopupAnimation);
        // A new description built from only the id and name is passed to each of the four publish
        // routes below.
        ChannelModel.ChannelDescModel desc = new ChannelModel.ChannelDescModel(channelDesc.channelId,channelDesc.channelName);
        publishMenu.setListener(new ChannelOrCategoryPublishWayPop.PublishWayListener() {
            @Override
            public void onPicSelected() {
                ActivityNavigator.openPublishTopicImageWithChannel(ChannelDetailActivity.this, desc);
            }

            @Override
            public void onVideoSelected() {
                ActivityNavigator.openPublishTopicVideoWithChannel(ChannelDetailActivity.this, desc);
            }

            @Override
            public void onTpSelected() {
                ActivityNavigator.openPublishLongTopicWithChannel(ChannelDetailActivity.this, desc);
            }

            @Override
            public void onIdentifySelected() {
                ActivityNavigator.openPublishJianbaoWithChannel(ChannelDetailActivity.this, desc);
            }
        });
        publishMenu.showDimmed(this, mChannelHeadView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the list callback from building views on a destroyed activity; Retrofit
        // reports a cancel through onFailure, which only hides the dialog.
        if (channelCall != null) {
            channelCall.cancel();
        }
        hideLoading();
        // unbinder is set only once setupViews has run, so it is still null if the screen closed
        // early or the load failed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
