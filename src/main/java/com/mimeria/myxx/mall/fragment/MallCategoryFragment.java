/*
 * Shows the product grid for one mall category, with a header view for banners, the sub-category
 * list and filters. One MallSearchCondition starts with "hot" ordering and this category's id, and
 * it is shared by the header and the ProductSearchLoader. Header clicks, the clear-filter button,
 * pull-to-refresh, refresh() and the reload button all update that condition or reuse it, then
 * reload. Load callbacks swap the grid's placeholder: an empty result shows SearchEmptyView, and
 * onLoadFinished shows NetworkErrorView. That view's settings button returns here through
 * onActivityResult to re-check the network.
 */
package com.mimeria.myxx.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.improve.home.fragment.Refreshable;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallCategoryHeaderView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.mall.view.SearchEmptyView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class MallCategoryFragment extends Fragment implements Refreshable,
		NetworkErrorView.NetworkErrorListener {

	@BindView(R.id.product_recycler_view)
	ProductItemGridRecyclerView mProductRecyclerView;

	Unbinder binder;

	private RecyclerView.OnScrollListener scrollListener;

	private CategoriesModel.CategoryEntity category;
	private ProductSearchLoader productLoader;
	private MallSearchCondition searchCondition;

	private LoadingDialog progressDialog;
	private NetworkErrorView networkErrorView;
	private SearchEmptyView emptyView;
	private MallCategoryHeaderView headerView;

	/**
	 * Pull-to-refresh reloads the products with the current condition, then refetches the header's
	 * banners and category list for category.id.
	 */
	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if(productLoader!=null) productLoader.load();
			//刷新header.
			if(headerView!=null){
				headerView.loadHomeBanners(category.id);
				headerView.loadCategoryList(category.id);
			}
		}
	};

	/**
	 * This must be called before onCreateView, because the listener is handed to the grid only
	 * while the view is built.
	 */
	public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * The category is stored under the key that onCreate reads back, so the fragment must be
	 * created through this method.
	 */
	public static MallCategoryFragment newInstance(CategoriesModel.CategoryEntity category){
		MallCategoryFragment fragment = new MallCategoryFragment();
		Bundle args = new Bundle();
		args.putParcelable("category_entity", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getArguments().getParcelable("category_entity");
		//初始化searchCondition
		searchCondition = new MallSearchCondition();
		//默认按热度排序.
		searchCondition.setOrderBy("hot");

		// The loader holds the condition object. When the header supplies a different object
		// later, it is passed in again through setCondition.
		productLoader = new ProductSearchLoader(searchCondition);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mall_category, null);
		binder = ButterKnife.bind(this, rootView);

		progressDialog = new LoadingDialog(getActivity(), R.style.ProgressDialogNoFloatingTheme);
		//网络错误界面
		networkErrorView = new NetworkErrorView(getActivity());
		networkErrorView.setOnNetworkErrorClickMenuListener(this);
		//清除过滤条件界面
		emptyView = new SearchEmptyView(getActivity());
		emptyView.setClearFilterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clear-filter removes the empty placeholder, resets the shared condition, redraws
				// the header from it, and then reloads with the refresh spinner showing.
				mProductRecyclerView.setPlaceHolderView(null);//隐藏NoSearchResultView

				//清除搜索条件
				searchCondition.clear();
				//更新列表
				headerView.setSearchCondition(searchCondition, true);
				if(productLoader!=null){
					productLoader.setCondition(searchCondition);
					mProductRecyclerView.setRefreshing(true);
					productLoader.load();
				}

			}
		});
		//初始化headerView
		headerView = new MallCategoryHeaderView(rootView.getContext(), category);
		mProductRecyclerView.setHeaderView(headerView);
		// The category id is set before the header first sees the condition, so the header and the
		// first load both filter by this category.
		searchCondition.setCategoryId(String.valueOf(category.id));
		headerView.setSearchCondition(searchCondition, true);

		headerView.setHeaderViewOnClickListener(new MallCategoryHeaderView.HeaderClickListener() {
			@Override
			public void onClick(MallSearchCondition searchCondition, boolean forceQuery) {
				// When offline, checkNetwork shows the error placeholder and the click is ignored.
				if(checkNetwork()) {
					// The header's condition object replaces the fragment's field. After
					// setCondition, the header, the fragment and the loader all share that one
					// instance.
					MallCategoryFragment.this.searchCondition = searchCondition;
					headerView.setSearchCondition(MallCategoryFragment.this.searchCondition,
							false);
					//加载商品
					if(productLoader!=null){
						productLoader.setCondition(MallCategoryFragment.this.searchCondition);
						mProductRecyclerView.setRefreshing(true);
						productLoader.load();
					}
				}
			}
		});

		mProductRecyclerView.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
			@Override
			public void onDataLoaded(List dataSource) {
				//关闭progressDialog.
				ToastUtil.dismissDialog(progressDialog);
				//显示分页加载view 或 NoSearchResultView
				if (mProductRecyclerView != null) {
					// Any earlier error or empty placeholder is removed whenever data arrives. The
					// empty view is then shown again only if the list is empty.
					mProductRecyclerView.setPlaceHolderView(null);

					if (dataSource.isEmpty()) {
						mProductRecyclerView.setPlaceHolderView(emptyView);
					}
				}
			}

			@Override
			public void onLoadFinished() {
				//显示NetworkErrorView
				if (mProductRecyclerView != null) {
					// This callback always shows NetworkErrorView, whatever caused the load to
					// end.
					mProductRecyclerView.setPlaceHolderView(networkErrorView);
				}
			}
		});

		//设置下拉刷新
		mProductRecyclerView.setRefreshListener(refreshListener);

		//设置加载更多的监听
		mProductRecyclerView.setLoadMoreEnabled(true);//设置需要上拉加载更多

		//设置底部滚动的监听
		mProductRecyclerView.setOnScrollListener(scrollListener);

		return rootView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//加载商品列表的数据
		mProductRecyclerView.bindDataManager(productLoader, true);

		//默认自动加载分类信息.
		headerView.loadHomeBanners(category.id);
		headerView.loadCategoryList(category.id);


		// Layout pages are chosen by the category's display name. Any name not listed keeps the
		// views' default pages, and three of the four names share header page 30.
		if ("和田玉".equals(category.name)) {
			headerView.setLayoutPage(29);
			mProductRecyclerView.setLayoutPage(32);
		} else if ("翡翠".equals(category.name)) {
			headerView.setLayoutPage(30);
			mProductRecyclerView.setLayoutPage(33);
		} else if ("南红".equals(category.name)) {
			headerView.setLayoutPage(30);
			mProductRecyclerView.setLayoutPage(34);
		} else if ("绿松石".equals(category.name)) {
			headerView.setLayoutPage(30);
			mProductRecyclerView.setLayoutPage(35);
		}




	}
	/**
	 * Returns false when no network is available, after closing the loading dialog and showing the
	 * error placeholder. Callers skip loading in that case.
	 */
	private boolean checkNetwork(){
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			ToastUtil.dismissDialog(progressDialog);

			mProductRecyclerView.setPlaceHolderView(networkErrorView);

			return false;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets mProductRecyclerView to null, which is why the callbacks and refresh()
		// check it before use.
		binder.unbind();
	}

	@Override
	public void refresh(){
		if(mProductRecyclerView!=null && productLoader!=null){
			// The load state is reset and the spinner shown at once, while the load itself starts
			// 500 ms later.
			mProductRecyclerView.setRefreshing(true);
			mProductRecyclerView.resetLoadState();
			mProductRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					productLoader.load();
				}
			}, 500);
		}
	}
	@Override
	public void onReloadClick() {
		//网络重新加载回调.
		if(checkNetwork()){
			mProductRecyclerView.setPlaceHolderView(null);//去除占位符View

			ToastUtil.showDialog(progressDialog);

			// Reload reuses the pull-to-refresh path, so the header reloads along with the
			// products. The dialog shown here is closed in onDataLoaded.
			refreshListener.onRefresh();
		}
	}

	@Override
	public void onSettingClick() {
		// Request code 1301 links this call to the case in onActivityResult, so returning from
		// system settings runs the network check and reload again.
		ActivityNavigator.openSystemSettings(this, 1301);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			case 1301:
				onReloadClick();//进行网络检查
				break;
			default:
				break;
		}
	}

}
