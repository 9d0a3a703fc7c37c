/*
 * Adapter for the publish box list, with one row per ContentInfo showing its thumbnail, title and
 * publish status. Each holder wires its republish, delete and edit controls to the adapter's item
 * click listener. While binding, the status text of an item in state 1 is remembered as the
 * progress view. updateProgress rewrites that one view until clearProgressView drops it. If
 * several rows are in state 1, the last one bound is the one tracked.
 */
package com.mimeria.myxx.publish.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.adapter.item.ContentInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.io.File;
import java.util.List;

public class PublishBoxAdapter extends BaseRecyclerAdapter<ContentInfo> {
	/**
	 * Only one status view is tracked at a time, and it is set only by binding a state-1 item.
	 */
	private TextView progressView;

	public PublishBoxAdapter(Context context, List<ContentInfo> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_publish_box_item_view, parent, false);
		return new ViewHolder(view, onItemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder)holder;
		ContentInfo info = getItem(position);

		// Empty thumbnails get a placeholder, and a value starting with the file separator is
		// loaded as a local file. Anything else is passed through getThumbnail480Path and loaded
		// as a URL.
		if (TextUtils.isEmpty(info.thumbnail)) {
			FrescoUtil.setResourceImage(viewHolder.imageView, R.drawable.jianbao_default_image);
		} else if (info.thumbnail.startsWith(File.separator)) {
			FrescoUtil.loadImage(viewHolder.imageView, FileUtils.toUri(info.thumbnail));
		} else {
			Uri thumbnail = Uri.parse(QiniuImageUtil.getThumbnail480Path(info.thumbnail));
			FrescoUtil.loadImage(viewHolder.imageView, thumbnail);
		}
		viewHolder.titleView.setText(info.title);

		// Reset on every bind, because only state 3 with publishType 5 shows the edit row again,
		// and a recycled holder may still have it visible.
		viewHolder.llEdit.setVisibility(View.GONE);
		Context context = viewHolder.itemView.getContext();
		Resources res = context.getResources();
		// state is the status: 0 waiting, 1 publishing with progress, 3 failed.
		// Any other value leaves text and buttons as the recycled holder had them.
		switch (info.state) {
			case 0:
				viewHolder.publishStatusView.setText(R.string.wait_publish);
				viewHolder.publishStatusView.setTextColor(res.getColor(R.color.gray_88));
				viewHolder.republishButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.GONE);
				break;

			case 1:
				viewHolder.publishStatusView.setText(context.getString(R.string.publish_progress, info.progress));
				viewHolder.publishStatusView.setTextColor(res.getColor(R.color.gray_88));
				viewHolder.republishButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.GONE);
				// Remembered so later progress values can update this row without rebinding it.
				progressView = viewHolder.publishStatusView;
				break;

			case 3:
				// The task is looked up by info.taskId; only publishType 5 gets the edit row.
				if (5 == PublishManager.getInstance().getTask(info.taskId).publishType) {
					viewHolder.llEdit.setVisibility(View.VISIBLE);
				}
				viewHolder.publishStatusView.setText(R.string.publish_failure);
				viewHolder.publishStatusView.setTextColor(res.getColor(R.color.red_e6));
				viewHolder.republishButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * After this call, updateProgress does nothing until another state-1 item is bound.
	 */
	public void clearProgressView() {
		progressView = null;
	}

	public void updateProgress(int progress) {
		if (progressView != null) {
			// Uses the same publish_progress format as onBindViewHolder, so the text matches a
			// fresh bind.
			progressView.setText(AppContext.getInstance().getString(R.string.publish_progress, progress));
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView imageView;
		public TextView titleView;
		public TextView publishStatusView;
		public View republishButton;
		public View deleteButton;
		@BindView(R.id.ll_edit)
		LinearLayout llEdit;

		public ViewHolder(View itemView, ItemClickListener itemClickListener) {
			super(itemView);
			imageView = (SimpleDraweeView)itemView.findViewById(R.id.image);
			titleView = (TextView)itemView.findViewById(R.id.title);
			publishStatusView = (TextView)itemView.findViewById(R.id.publish_status);
			republishButton = itemView.findViewById(R.id.re_publish_button);
			deleteButton = itemView.findViewById(R.id.delete_button);
			// ButterKnife.bind fills llEdit, so it must run before llEdit gets its click binding
			// below. The other views are found directly by id.
			ButterKnife.bind(this, itemView);
			// All three controls are bound to the same itemClickListener with this holder.
			RecyclerListeners.bindClick(republishButton, this, itemClickListener);
			RecyclerListeners.bindClick(deleteButton, this, itemClickListener);
			RecyclerListeners.bindClick(llEdit, this, itemClickListener);
		}
	}
}
