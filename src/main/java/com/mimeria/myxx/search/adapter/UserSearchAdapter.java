/*
 * Binds user search results into rows showing an avatar, a nickname with a certification badge, an
 * optional title, a post and fan count line, and a follow control. createItemViewHolder inflates
 * the row and builds a UserViewHolder, which looks up the child views once and wires both the
 * follow control and the whole row to the inherited click listener. bindItemViewHolder sets or
 * hides each part from the UserBrief on every bind, so recycled rows do not keep stale state.
 */
package com.mimeria.myxx.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.FollowView;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class UserSearchAdapter extends HeaderRecyclerAdapter<UserBrief> {

	public UserSearchAdapter(Context context, List<UserBrief> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
		View view = inflater.inflate(R.layout.layout_search_result_user_item, null);
		view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		return new UserViewHolder(view, onItemClickListener);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, UserBrief item) {
		UserViewHolder holder = (UserViewHolder) viewHolder;

		Resources resources = context.getResources();
		// An empty or null photo falls back to the bundled default avatar; any other value is
		// loaded as a 480 thumbnail URL.
		if (TextUtils.isEmpty(item.photo)) {
			holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
		} else {
			holder.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(item.photo)));
		}

		// The trailing space separates the nickname from the badge that BadgeSpans appends, which
		// is chosen from role and vipFlag.
		SpannableStringBuilder nameBuilder = new SpannableStringBuilder(item.nickname + " ");
		BadgeSpans.appendCertificationIcon(nameBuilder, item.role, item.vipFlag, BadgeSpans.largeTextSize);
		holder.nameView.setText(nameBuilder);

		// Titles are shown only when non-empty, and the view is set back to visible because
		// recycled rows may have hidden it.
		if (TextUtils.isEmpty(item.title)) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setText(item.title);
			holder.titleView.setVisibility(View.VISIBLE);
		}

		// Exactly one of four outcomes applies. Both counts positive uses the combined string, and
		// only posts uses the post string, so postCount 3 with fansCount 0 shows the post-only
		// text. Only fans uses the fan string, and any other combination, including both zero,
		// hides the line.
		if (item.postCount > 0 && item.fansCount > 0) {
			holder.fansCountView.setText(resources.getString(R.string.dynamic_and_fans_count_text, item.postCount, item.fansCount));
			holder.fansCountView.setVisibility(View.VISIBLE);
		} else if (item.postCount > 0 && item.fansCount == 0) {
			holder.fansCountView.setText(resources.getString(R.string.dynamic_count_text, item.postCount));
			holder.fansCountView.setVisibility(View.VISIBLE);
		} else if (item.fansCount > 0 && item.postCount == 0) {
			holder.fansCountView.setText(resources.getString(R.string.fans_count_text, item.fansCount));
			holder.fansCountView.setVisibility(View.VISIBLE);
		} else {
			holder.fansCountView.setVisibility(View.GONE);
		}

		// On the current user's own row the follow control is INVISIBLE rather than GONE, so it
		// still takes up its space and the row layout matches other rows.
		if (AppPreferences.getCurrentUserId() == item.id) {
			holder.followView.setVisibility(View.INVISIBLE);
		} else {
			holder.followView.setVisibility(View.VISIBLE);
			holder.followView.setFollow(item.followed);
		}
	}

	/**
	 * Holds the row's child views so they are looked up once per holder and not on every bind.
	 */
	private class UserViewHolder extends RecyclerView.ViewHolder {
		private UserPhotoView userPhoto;
		private TextView nameView;
		private TextView titleView;
		private TextView fansCountView;
		private FollowView followView;

		public UserViewHolder(View itemView, ItemClickListener clickListener) {
			super(itemView);

			userPhoto = (UserPhotoView) itemView.findViewById(R.id.user_photo);
			nameView = (TextView) itemView.findViewById(R.id.user_name);
			titleView = (TextView) itemView.findViewById(R.id.user_title);
			fansCountView = (TextView) itemView.findViewById(R.id.user_fans_count);
			followView = (FollowView) itemView.findViewById(R.id.user_follow);

			// The follow control and the whole row are both bound to the same listener with this
			// holder.
			RecyclerListeners.bindClick(followView, this, clickListener);
			RecyclerListeners.bindClick(itemView, this, clickListener);
		}
	}
}
