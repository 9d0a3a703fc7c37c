/*
 * RecyclerView list of a seller's products that pulls pages from a CacheLoader, lets the seller
 * act on each item through server calls, and follows background publish tasks through broadcasts.
 * Callers must hand over a loader with setDataManager before any refresh, reload or load-more,
 * because those paths call it directly; the loader reports back through onSuccess, onFailure and
 * onError. The products list is shared with the adapter, so loading changes it in place and then
 * notifies the adapter. Item actions confirm with a dialog where needed, call the API, and on a
 * 200 result patch that item locally instead of reloading. Publish broadcasts update a row's
 * status label, patch an edited product, or reload the list after a new publish.
 */
package com.mimeria.myxx.mall.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.ProductListAdapter;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.mimeria.helper.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卖家等商品列表
 */
public class SellerProductListView extends BaseRecyclerView implements CacheLoader.LoadCallback<ProductTimelineInfo> {

	/**
	 * Receives the products list in initView; loading code changes that same list in place and
	 * then notifies this adapter.
	 */
	protected ProductListAdapter productAdapter;
	protected List<ProductTimelineInfo.ProductInfo> products = new ArrayList<>();
	/**
	 * Becomes true after the first full load; loadIfNeeded(false) reads it to skip a repeat load.
	 */
	protected boolean loaded = false;
	/**
	 * Paging cursor from the latest response, sent back on load-more; it stays null until the
	 * first successful load.
	 */
	protected String cursor;
	protected CacheLoader<ProductTimelineInfo> dataManager;

	/**
	 * Maps a publisher id to the list position of its row; removePublishingItem shifts later
	 * positions down by one when a row is removed.
	 */
	protected Map<String,Integer> publishIdToPosition = new HashMap<>();
	/**
	 * Status label views keyed by list position, written by onPublishProgress with waiting or
	 * progress text.
	 */
	protected SparseArray<TextView> positionToStatusView = new SparseArray<>();

	protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
			// Load-more asks for the itemCount after the cursor from the last response. setDataManager
			// must be called before any refresh or load-more fires.
			dataManager.loadPage(cursor, itemCount);
		}
	};

	/**
	 * A view built from a Context alone listens for publish broadcasts by default.
	 */
	public SellerProductListView(Context context) {
		this(context, true);
	}

	/**
	 * publishListening is assigned only after the whole constructor chain, including initView, has
	 * run; it is read only on attach and detach, so this late assignment has no effect on setup.
	 */
	public SellerProductListView(Context context, boolean publishListening) {
		this(context, null);
		this.publishListening = publishListening;
	}

	public SellerProductListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SellerProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Runs from the constructor: vertical linear layout, 10dp spacing that skips the first item,
	 * pull-to-refresh and load-more hooks, then the adapter bound to the shared products list.
	 */
	protected void initView(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10), ListSpacingItemDecoration.MODE_SKIP_FIRST));
		setRefreshListener(refreshListener);
		setOnLoadMoreListener(loadMoreListener, 1);
		productAdapter = new ProductListAdapter(context, products);
		productAdapter.setOnItemClickListener(itemClickListener);
		setAdapter(productAdapter);
	}


	/**
	 * Also registers this view as the loader's callback, so results from this loader arrive in
	 * onSuccess, onFailure and onError here.
	 */
	public void setDataManager(CacheLoader<ProductTimelineInfo> dataManager){
		this.dataManager = dataManager;
		this.dataManager.setListener(this);
	}

	public CacheLoader<ProductTimelineInfo> getDataManager(){
		return dataManager;
	}

	//------------------------------------------------------------------
	// 监听发布广播

	private boolean publishListening = false;

	/**
	 * publishListening is assigned only in constructors, so registration here and unregistration
	 * on detach always test the same value and stay paired.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(publishListening){
			PublishManager.getInstance().registerReceiver(publishReceiver);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(publishListening) {
			PublishManager.getInstance().unregisterReceiver(publishReceiver);
		}
	}

	/**
	 * Routes by loadType: 1 replaces the list and 2 appends a page; any other value is ignored.
	 */
	@Override
	public void onSuccess(ProductTimelineInfo result, int loadType) {
		switch (loadType){
			case 1: // 首次加载
				onDataLoaded(result);
				break;
			case 2: // 加载下一页
				onPageLoaded(result);
				break;
		}
	}
	/**
	 * Full load: hides the loading state, marks the view loaded, stores the cursor and replaces
	 * the list contents. An empty product list sets noMoreData, which is the only end-of-data
	 * check used here. The optional loadFinishedListener then receives the new products.
	 */
	protected void onDataLoaded(ProductTimelineInfo info){
		hideLoading();
		loaded = true;
		cursor = info.cursor;
		noMoreData = info.products.isEmpty();
		products.clear();
		products.addAll(info.products);
		productAdapter.notifyDataSetChanged();
		if(loadFinishedListener != null){
			loadFinishedListener.onDataLoaded(info.products);
		}
	}
	/**
	 * Next page: appends to the existing list and moves the cursor on. For example, 20 shown items
	 * plus a page of 10 gives 30; an empty page sets noMoreData and leaves the list as it was.
	 */
	private void onPageLoaded(ProductTimelineInfo info){
		cursor = info.cursor;
		noMoreData = info.products.isEmpty();
		products.addAll(info.products);
		productAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike onError, which only shows the error state, this also tells loadFinishedListener that
	 * loading has ended.
	 */
	@Override
	public void onFailure() {
		showLoadError();
		if(loadFinishedListener != null){
			loadFinishedListener.onLoadFinished();
		}
	}

	@Override
	public void onError() {
		showLoadError();
	}

	//------------------------------------------------------------------
	// 监听刷新事件

	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			dataManager.load();
		}
	};

	/**
	 * force=true always reloads; force=false reloads only while no full load has succeeded, since
	 * loaded is set in onDataLoaded and never cleared in this class.
	 */
	public void loadIfNeeded(boolean force) {
		if(force){
			reload();
		}else if(!loaded){
			reload();
		}
	}

	/**
	 * Shows the loading state before asking the loader for the first page, whereas pull-to-refresh
	 * calls load() without it.
	 */
	@Override
	public void reload() {
		showLoading();
		dataManager.load();
	}
	//------------------------------------------------------------------
	// 点击事件

	private final ItemClickListener itemClickListener = new ItemClickListener() {
		@Override
		public void onItemClick(View v, int type, final int position) {
			// The item is fetched from the adapter by position before dispatching on the clicked
			// view's id; the same position is passed on so the row can be redrawn after a change.
			final ProductTimelineInfo.ProductInfo info = productAdapter.getItem(position);
			switch (v.getId()){
				case R.id.seller_product_item: // 详情
					ActivityNavigator.openProductDetail(getContext(), info.id);
					break;
				case R.id.edit_product: // 编辑
					ActivityNavigator.openPublishProductForPost(getContext(), info.id, info.categoryId);
					break;
				case R.id.delete_product: // 删除
					showDeleteDialog(info, position);
					break;
				case R.id.refresh_product: // 刷新
					refreshPublishTime(info, position);
					break;
				case R.id.offline_product: // 上线 / 下线
					showOnlineStatusDialog(info, position);
					break;
				case R.id.status_mark: // 出售 / 已售
					showSaleStatusDialog(info, position);
					break;
				// Expanding toggles per-item state in the adapter and redraws only this row.
				case R.id.status_layout:
					productAdapter.toggleExpanded(info);
					productAdapter.notifyItemChanged(position);
			}
		}
	};

	/**
	 * 删除对话框
	 */
	private void showDeleteDialog(final ProductTimelineInfo.ProductInfo info, final int position){
		Context context = getContext();
		GeneralDialog dialog = new GeneralDialog(context);
		dialog.setTitleRes(R.string.delete_product_dialog_title)
				.setPositiveText(context.getString(R.string.delete))
				.setOnButtonClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button starts the delete; any other button leaves the
						// item untouched.
						if(which == DialogInterface.BUTTON_POSITIVE){
							deleteProduct(info, position);
						}
					}
				});
		ToastUtil.showDialog(dialog);
	}

	/**
	 * 删除商品
	 */
	private void deleteProduct(final ProductTimelineInfo.ProductInfo info, final int position){
		// On a 200 result the row is found again with indexOf rather than the clicked position, so
		// a list that shifted during the request loses the right row; an item no longer present
		// (index -1) is skipped. Network failures show nothing.
		ApiClient.deleteProduct(info.id).enqueue(new retrofit2.Callback<ApiResponse>() {
			@Override
			public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
				if(ApiResponseUtil.checkResponse(response) == 200){ // 删除成功
					ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_success, 1);
					int index = products.indexOf(info);
					if(index >= 0){
						productAdapter.removeItem(index);
					}
				}
			}
			@Override
			public void onFailure(retrofit2.Call<ApiResponse> call, Throwable error) {}
		});
	}
	/**
	 * 上架/下架对话框
	 */
	private void showOnlineStatusDialog(final ProductTimelineInfo.ProductInfo info, final int position){
		// Only a status exactly equal to "offline" leads to the go-online dialog; any other
		// status, null included, leads to the go-offline dialog.
		boolean offline = "offline".equals(info.status);
		Context context = getContext();
		GeneralDialog dialog = new GeneralDialog(context);
		dialog.setTitleRes(offline? R.string.online_product_dialog_title : R.string.offline_product_dialog_title);
		dialog.setPositiveText(context.getString(offline ? R.string.online_product : R.string.offline_product));
		dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					changeOnlineStatus(info, position);
				}
			}
		});
		ToastUtil.showDialog(dialog);
	}
	/**
	 * 上架/下架
	 */
	private void changeOnlineStatus(final ProductTimelineInfo.ProductInfo info, final int position){
		// The requested status is the opposite of the current one: "offline" becomes "online", and
		// anything else becomes "offline".
		final String status;
		final int messageRes;
		if("offline".equals(info.status)){ // 下线
			status = "online";
			messageRes = R.string.online_success;
		}else { // 上线
			status = "offline";
			messageRes = R.string.offline_success;
		}
		// On 200 the item's status is set locally and the row at the original position is redrawn;
		// the response body is not read and network failures are dropped.
		ApiClient.updateProductStatus(info.id, status).enqueue(new retrofit2.Callback<ApiResponse<ProductTimelineInfo.ProductInfo>>() {
			@Override
			public void onResponse(retrofit2.Call<ApiResponse<ProductTimelineInfo.ProductInfo>> call, retrofit2.Response<ApiResponse<ProductTimelineInfo.ProductInfo>> response) {
				if(ApiResponseUtil.checkResponse(response) == 200){ // 修改成功
					ToastUtil.showToastResDuration(getContext(), messageRes, 1);
					info.status = status;
					productAdapter.notifyItemChanged(position);
				}
			}
			@Override
			public void onFailure(retrofit2.Call<ApiResponse<ProductTimelineInfo.ProductInfo>> call, Throwable error) {}
		});
	}

	//************************ 出售、已售变更


	/**
	 * 出售|已售标签对话框
	 */
	private void showSaleStatusDialog(final ProductTimelineInfo.ProductInfo info, final int position){
		// sold is true when the item is currently "selling", so the dialog offers to mark it sold;
		// otherwise it offers to mark it selling. Unlike the other dialogs, no positive text is
		// set here.
		boolean sold = "selling".equals(info.sellStatus);
		GeneralDialog dialog = new GeneralDialog(getContext());
		dialog.setTitleRes(sold ? R.string.mark_sold_dialog_title : R.string.mark_selling_dialog_title);
		dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					changeSaleStatus(info, position);
				}
			}
		});
		ToastUtil.showDialog(dialog);
	}

	/**
	 * 出售/已售
	 */
	private void changeSaleStatus(final ProductTimelineInfo.ProductInfo info, final int position){
		// Flips sellStatus: "selling" becomes "sold", and anything else, null included, becomes
		// "selling".
		final String status;
		final int messageRes;
		if("selling".equals(info.sellStatus)){
			status = "sold";
			messageRes = R.string.sold_mark_success;
		}else {
			status = "selling";
			messageRes = R.string.selling_mark_success;
		}
		ApiClient.updateSellStatus(info.id, status).enqueue(new retrofit2.Callback<ApiResponse<ProductTimelineInfo.ProductInfo>>() {
			@Override
			public void onResponse(retrofit2.Call<ApiResponse<ProductTimelineInfo.ProductInfo>> call, retrofit2.Response<ApiResponse<ProductTimelineInfo.ProductInfo>> response) {
				if(ApiResponseUtil.checkResponse(response) == 200){ // 修改成功
					ToastUtil.showToastResDuration(getContext(), messageRes, 1);
					info.sellStatus = status;
					productAdapter.notifyItemChanged(position);
				}
			}
			@Override
			public void onFailure(retrofit2.Call<ApiResponse<ProductTimelineInfo.ProductInfo>> call, Throwable error) {}
		});
	}

	/**
	 * 刷新
	 */
	private void refreshPublishTime(final ProductTimelineInfo.ProductInfo info, final int position){
		// On a 200 result canRefresh is set to false and the row at the original position is
		// redrawn; failures are dropped.
		ApiClient.refreshProduct(info.id).enqueue(new retrofit2.Callback<ApiResponse>() {
			@Override
			public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
				if(ApiResponseUtil.checkResponse(response) == 200) { // 修改成功
					ToastUtil.showToastResDuration(getContext(), R.string.product_publish_time_refreshed, 1);
					info.canRefresh = false;
					productAdapter.notifyItemChanged(position);
				}
			}
			@Override
			public void onFailure(retrofit2.Call<ApiResponse> call, Throwable error) {}
		});
	}


	//------------------------------------------------------------------
	// 监听发布进度

	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The publisher id extra picks the task; failure and cancel share one path.
			String publisherId = intent.getStringExtra("extra_non_block_publisher_id");
			switch (action) {
				case "action_publish_progress": // 进度更新
					onPublishProgress(publisherId);
					break;
				case "action_publish_success": // 发布完成
					onPublishSuccess(publisherId);
					break;
				case "action_publish_failure": // 发布失败
				case "action_publish_cancel": // 发布取消
					onPublishFailure(publisherId);
					break;
			}
		}
	};

	/**
	 * Touches only the status label of a row already mapped to this publisher id. Tasks with any
	 * publishType other than 5, unknown ids, negative positions or rows without a stored label are
	 * ignored. State 0 shows the waiting text; any other state shows task.progress in the
	 * publishing text.
	 */
	private void onPublishProgress(String publisherId) {
		PublishTask task = PublishManager.getInstance().getTask(publisherId);
		if(task != null
				&& task.publishType == 5
				&& publishIdToPosition.size() > 0){ //找到此任务
			Integer positionInteger = publishIdToPosition.get(publisherId);
			if(positionInteger != null
					&& positionInteger >= 0
					&& positionToStatusView.size() > 0){ // 如果找到此发布数据 和 状态栏
				TextView statusView = positionToStatusView.get(positionInteger);
				if(statusView != null){
					if(task.state == 0){
						statusView.setText(getContext().getString(R.string.wait_publish));
					}else {
						statusView.setText(getContext().getString(R.string.product_publishing_status, task.progress));
					}
				}
			}
		}
	}

	/**
	 * 发布完成
	 */
	private void onPublishSuccess(String publisherId) {
		updatePublishedProduct(publisherId);
	}

	/**
	 * 发布失败 / 取消
	 */
	private void onPublishFailure(String publisherId) {
		// Failure and cancel take the same path as success: the task's model decides what is
		// updated.
		updatePublishedProduct(publisherId);
	}

	/**
	 * 更新普通商品数据
	 */
	private void updatePublishedProduct(String publisherId){
		// Handles only tasks with publishType 5 and casts their model to ProductPublishModel. A
		// positive productType marks an edit of an existing product: matching rows are patched and
		// the publishing row is removed. Otherwise the whole list is reloaded to pick up the new
		// product.
		PublishTask task = PublishManager.getInstance().getTask(publisherId);
		if(task != null && task.publishType == 5) { //找到此任务
			ProductPublishModel model = (ProductPublishModel) task.getModel();
			if(model.productType > 0){ //编辑商品
				updateProduct(model); // Update
				removePublishingItem(publisherId); // Remove
			}else { //发布商品
				reload(); // reload data.
			}
		}
	}

	/**
	 * 从新发布定位此商品
	 */
	private void removePublishingItem(String publisherId) {
		// Removes the row mapped to this publisher id and shifts every stored position after it
		// down by one. Example: ids at positions 2, 5 and 7; removing the one at 5 leaves 2 and 6
		// in the id map, and the label array is shifted the same way.
		if(publishIdToPosition.size() > 0){
			Integer positionInteger = publishIdToPosition.get(publisherId);
			if(positionInteger != null
					&& positionInteger >= 0){
				productAdapter.removeItem(positionInteger);
				Set<String> keySet = publishIdToPosition.keySet();
				for(String key : keySet){
					int position = publishIdToPosition.get(key);
					if(position > positionInteger){
						publishIdToPosition.put(key, position - 1);  // 剩余仍在发布的任务，将 position -1
					}
				}
				// The removed row's label is dropped first, so the label moved down from the next
				// position can take its key.
				positionToStatusView.remove(positionInteger);
				for(int i = 0; i < positionToStatusView.size(); i++){
					int position = positionToStatusView.keyAt(i);
					if(position > positionInteger){
						TextView textView = positionToStatusView.valueAt(i);
						positionToStatusView.removeAt(i);
						positionToStatusView.put(position - 1, textView);
					}
				}
				// The publisher's own entry is removed only after the shift, which leaves it alone
				// because its position is not greater than itself.
				publishIdToPosition.remove(publisherId);
			}
		}
	}



	/**
	 * update the product.
	 */
	private void updateProduct(ProductPublishModel model){
		// Patches every product whose id equals model.productType, collecting the indices first
		// and then redrawing only those rows; with no match nothing changes.
		List<Integer> changeIndexList = new ArrayList<>();
		for(int i=0;i<products.size();i++){
			ProductTimelineInfo.ProductInfo info = products.get(i);
			if(info.id == model.productType){
				updateProductFromModel(model, info);
				changeIndexList.add(i);
			}
		}
		if(changeIndexList.size() > 0){
			for(Integer position : changeIndexList){
				productAdapter.notifyItemChanged(position);
			}
		}
	}

	/**
	 * update the product info from the published model.
	 * @param model 发布编辑的商品
	 * @param info  数据商品
	 */
	private void updateProductFromModel(ProductPublishModel model, ProductTimelineInfo.ProductInfo info){
		info.title = model.name;
		// An empty or null category clears the price; otherwise the category text is parsed with
		// PriceConverter.parseFen.
		if(TextUtils.isEmpty(model.category)){
			info.price = null;
		}else {
			info.price = PriceConverter.parseFen(model.category);
		}
		// The cover takes the first image, falls back to the first secondary image, and stays as
		// it was when both lists are null or empty.
		if(model.images != null && !model.images.isEmpty()){
			info.cover = model.images.get(0);
		}else if(model.secondaryImages != null && !model.secondaryImages.isEmpty()){
			info.cover = model.secondaryImages.get(0);
		}
	}


}
