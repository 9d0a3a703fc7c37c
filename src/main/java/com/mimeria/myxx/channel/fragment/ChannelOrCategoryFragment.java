/*
 * Shows a refreshable grid timeline for one channel or category, described by a request id, an
 * ordering and an id type passed as fragment arguments from newInstance. onCreate reads those
 * arguments, initView builds a ChannelOrCategoryLoader from them and binds it to the recycler,
 * loadData starts a refresh, and onDestroyView cancels the loader. A loader is created only when
 * both orderBy and idType are non-empty. Otherwise the list stays unbound, and loading and
 * cancelling do nothing.
 */
package com.mimeria.myxx.channel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.loader.ChannelOrCategoryLoader;
import com.mimeria.myxx.improve.home.base.BaseFragment;
import com.mimeria.myxx.view.recycler.MultiTimelineGridRecyclerView;

public class ChannelOrCategoryFragment extends BaseFragment {
    @BindView(R.id.rv_channel_or_category)
    MultiTimelineGridRecyclerView mRvChannelOrCategory;

    private ChannelOrCategoryLoader dataManager;
    private int requestId;
    private String orderBy;
    private String idType;
    /**
     * Only handed to the recycler inside initView, so setLayoutPage must be called before the view
     * is created to have any effect.
     */
    private int layoutPage;


    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_or_category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys must match the ones newInstance writes. A missing id reads back as 0 and
            // missing strings as null, and a null string disables loading below.
            requestId = bundle.getInt("key_request_id:ChannelOrCategoryFt");
            orderBy = bundle.getString("key_request_order_by:ChannelOrCategoryFt");
            idType = bundle.getString("key_request_id_type:ChannelOrCategoryFt");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvChannelOrCategory.setRefreshEnabled(true);
        mRvChannelOrCategory.setContentPadding(0, 0, DensityUtil.dpToPx(26.5f), DensityUtil.dpToPx(81));
        // TextUtils.isEmpty treats null and "" alike, so an absent or blank argument leaves
        // dataManager null.
        if (!TextUtils.isEmpty(orderBy) && !TextUtils.isEmpty(idType)) {
            dataManager = new ChannelOrCategoryLoader(requestId, orderBy, idType);
            mRvChannelOrCategory.bindDataManager(dataManager, false);
            mRvChannelOrCategory.setLayoutPage(layoutPage);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (dataManager != null) {
            // dataManager is null when initView skipped creating it, so there is then no refresh
            // and no spinner.
            dataManager.refresh();
            mRvChannelOrCategory.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The loader is cancelled before the base class tears the view down. A recreated view gets
        // a new loader from initView.
        if (dataManager != null){
            dataManager.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Stores the three values under the same keys onCreate reads. Arguments survive fragment
     * recreation, unlike setter-assigned fields such as layoutPage.
     */
    public static ChannelOrCategoryFragment newInstance(int requestId, String orderBy, String idTYpe) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_request_id:ChannelOrCategoryFt", requestId);
        bundle.putString("key_request_order_by:ChannelOrCategoryFt", orderBy);
        bundle.putString("key_request_id_type:ChannelOrCategoryFt", idTYpe);
        ChannelOrCategoryFragment fragment = new ChannelOrCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
