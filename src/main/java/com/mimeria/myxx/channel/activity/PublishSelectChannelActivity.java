/*
 * Lets the user pick one channel while publishing and hands the choice back to whoever opened the
 * screen. start stores the caller's callback in a static field and then launches the activity. The
 * list comes from the channel list cached in preferences, or from the network when nothing is
 * cached, in which case the fetched list is cached. Tapping an item delivers it and closes the
 * screen.
 */
package com.mimeria.myxx.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.adapter.PublishSelectChannelAdapter;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.data.SpeedyLinearLayoutManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * @解释: 发布时选择版块
 */
public class PublishSelectChannelActivity extends ForegroundTrackingActivity implements ItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView                    mRvSelectChannel;

    private Unbinder                unbinder;
    private LoadingDialog           progressDialog;
    private PublishSelectChannelAdapter  channelAdapter;
    /**
     * Static so the caller's callback survives the hop from start into the new activity instance;
     * start sets it and onDestroy clears it, and a second start overwrites any earlier caller.
     */
    private static OnChannelPickListener pickListener;


    /**
     * This is the only place pickListener is set; if the screen is opened another way, tapping a
     * channel neither delivers a result nor closes the screen.
     */
    public static void start(Context context, OnChannelPickListener listener) {
        pickListener = listener;
        Intent intent = new Intent(context, PublishSelectChannelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_channel);
        unbinder = ButterKnife.bind(this);

        setupList();
    }

    private void setupList() {
        mRvSelectChannel.setLayoutManager(new SpeedyLinearLayoutManager(this));
        // The channel list cached in preferences is used first; the network is asked only when
        // nothing is stored.
        ChannelModel channelModel = AppPreferences.getChannelTypes();
        if (channelModel == null) {
            loadChannels();
        } else {
            showChannels(channelModel);

            // 注册item点击事件
            registerItemClick();
        }
    }

    private void showChannels(ChannelModel channelModel) {
        channelAdapter = new PublishSelectChannelAdapter(this, channelModel.channels);
        mRvSelectChannel.setAdapter(channelAdapter);
    }

    private void loadChannels() {
        // A new dialog is created for each network load.
        progressDialog = new LoadingDialog(PublishSelectChannelActivity.this);
        ToastUtil.showDialog(progressDialog);
        ApiClient.getChannelList().enqueue(new Callback<ApiResponse<ChannelModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChannelModel>> call, Response<ApiResponse<ChannelModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);

                // A non-200 code goes through onFailure, which dismisses the dialog and shows the
                // network-error toast.
                if (200 == errorCode) {
                    ToastUtil.dismissDialog(progressDialog);
                    ChannelModel channelModel = response.body().getData();
                    // A 200 response with no data dismisses the dialog and leaves the list empty,
                    // with no toast.
                    if (channelModel != null) {
                        // Saving here lets later opens of this screen, and
                        // SplashSelectChannelActivity's loadSelected, read the list from the
                        // cache.
                        AppPreferences.saveChannelTypes(channelModel);
                        // 展示版块列表
                        showChannels(channelModel);

                        // 注册item点击事件
                        registerItemClick();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ChannelModel>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
                ToastUtil.showToast(getApplicationContext(), "网络异常，无法选择版块", Toast.LENGTH_LONG);
            }
        });
    }

    private void registerItemClick() {
        channelAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        if (pickListener != null) {
            // The item at the clicked position is passed back and the screen closes; the listener
            // itself is cleared in onDestroy, not here.
            pickListener.onChannelPicked(channelAdapter.getItem(position));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference drops the caller's callback once this screen is gone.
        pickListener = null;
        unbinder.unbind();
    }

    /* exported interface */

    public interface OnChannelPickListener {
        void onChannelPicked(ChannelModel.ChannelDescModel channel);
    }

}
