/*
 * Lets the user tick channels of interest, then sends the choice and opens the main screen. The
 * list is filled only from the channel list cached in preferences. Each item click updates
 * selectedIds, and the size of that list sets the submit button's state and label. The submit and
 * ignore actions both store a flag with saveChannelShow before going home, except that an empty
 * selection goes home without storing anything.
 */
package com.mimeria.myxx.channel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.adapter.ChooseChannelAdapter;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SplashSelectChannelActivity extends ForegroundTrackingActivity implements ItemClickListener {
    @BindView(R.id.rv_sections)
    RecyclerView                        mRvSections;
    @BindView(R.id.bt_select_like)
    Button                              mBtSelectLike;

    private Unbinder                    unbinder;

    private ChooseChannelAdapter        sectionAdapter;

    /**
     * Ids of the ticked channels in click order; its size drives the button label, and it becomes
     * the int array sent to favoriteChannels.
     */
    private List<Integer>               selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_choose);
        unbinder = ButterKnife.bind(this);
        setupList();
        // setupList must run first, because loadSelected and registerItemClick both use the
        // adapter it creates.
        loadSelected();
        registerItemClick();
    }

    private void setupList() {
        mRvSections.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSections.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(20), ListSpacingItemDecoration.MODE_DEFAULT));
        sectionAdapter = new ChooseChannelAdapter(this, new ArrayList<ChannelModel.ChannelDescModel>());
        mRvSections.setAdapter(sectionAdapter);
    }

    private void loadSelected() {
        // Only the cached list is used; with nothing cached the list stays empty and no request is
        // made.
        ChannelModel data = AppPreferences.getChannelTypes();
        if (data != null) {
            sectionAdapter.replaceItems(data.channels);
        }
    }

    private void registerItemClick() {
        sectionAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        ChannelModel.ChannelDescModel item = sectionAdapter.getItem(position);
        // The id is added when the item's selected flag is true and removed otherwise, so
        // selectedIds follows the flag as each click reports it.
        if (item.selected) {
            selectedIds.add(item.channelId);
        } else {
            // Boxing the id picks remove(Object), which removes by value; example: with [3, 7],
            // deselecting channel 7 leaves [3], whereas remove(7) as an int would address index 7.
            selectedIds.remove(new Integer(item.channelId));
        }
        int size = selectedIds.size();
        // Example: two ticked channels give an enabled button reading 已选2个品类，进入首页; zero disables
        // it and restores the prompt text.
        if (size > 0) {
            mBtSelectLike.setEnabled(true);
            mBtSelectLike.setText(String.format("已选%s个品类，进入首页", size));
        } else {
            mBtSelectLike.setEnabled(false);
            mBtSelectLike.setText("选择兴趣品类");
        }
    }

    /**
     * Set on the first tap of the submit button and never reset in this class, so repeated taps
     * send at most one request.
     */
    private boolean submitting;

    @OnClick({R.id.bt_select_like,
              R.id.tv_ignore,})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_ignore:
                // Skipping stores the flag as true before going home.
                AppPreferences.saveChannelShow(true);
                finishAndGoHome();
                break;
            case R.id.bt_select_like:
                if (!submitting) {
                    submitting = true;
                    submitSelection();
                }
                break;
        }
    }

    private void submitSelection() {
        int[] channelIds = toIntArray(selectedIds);
        // With nothing ticked, no request is made and the flag is left untouched. toIntArray
        // returns null only for a null list, and selectedIds is never null, so the length check
        // covers the empty case.
        if (channelIds == null || channelIds.length == 0) {
            finishAndGoHome();
        } else {
            ApiClient.favoriteChannels(channelIds).enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // A 200 stores the flag as true, while any other code or a failed request
                    // stores false; both paths then go home.
                    if (200 == ApiResponseUtil.checkResponse(response)) {
                        AppPreferences.saveChannelShow(true);
                    } else {
                        AppPreferences.saveChannelShow(false);
                    }
                    finishAndGoHome();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    AppPreferences.saveChannelShow(false);
                    finishAndGoHome();
                }
            });
        }
    }

    /**
     * Unboxes each element in order; example: [4, 9] becomes an int array {4, 9}.
     */
    private int[] toIntArray(List<Integer> list) {
        if(list == null){
            return null;
        }
        int[] ret = new int[list.size()];
        for(int i = 0; i < ret.length; i++){
            ret[i] = list.get(i);
        }
        return ret;
    }


    private void finishAndGoHome() {
        // Finishing after opening the main screen removes this screen from the back stack, so Back
        // from home does not return here.
        ActivityNavigator.openMainScreen(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
