/*
 * Fills the shop presentation row from a ShopPresentationModel's media list. The first media, if
 * it is text, becomes the description. Of the remaining picture media, at most the first three are
 * shown as thumbnails. A working copy of the list is filtered so the model's own list is left
 * untouched.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopPresentationViewHolder extends RecyclerView.ViewHolder {

	private View descriptionTitle;
	private View descriptionDivider;
	private View descriptionLayout;
	private TextView description;
	private View photoLayout;

	private SimpleDraweeView photo1;
	private SimpleDraweeView photo2;
	private SimpleDraweeView photo3;

	public ShopPresentationViewHolder(View itemView, ItemClickListener listener) {
		super(itemView);
		descriptionTitle = itemView.findViewById(R.id.shop_description_title);
		descriptionDivider = itemView.findViewById(R.id.shop_description_divider);
		descriptionLayout = itemView.findViewById(R.id.shop_description_layout);
		description = (TextView) itemView.findViewById(R.id.shop_description);

		photoLayout = itemView.findViewById(R.id.shop_photo_layout);
		photo1 = (SimpleDraweeView) itemView.findViewById(R.id.shop_photo_1);
		photo2 = (SimpleDraweeView) itemView.findViewById(R.id.shop_photo_2);
		photo3 = (SimpleDraweeView) itemView.findViewById(R.id.shop_photo_3);

		// Only taps on the description block are reported to the listener.
		RecyclerListeners.bindClick(descriptionLayout, this, listener);
	}

	public void bindPresentation(ShopPresentationModel presentation) {
		// With no presentation or no media the method returns without touching any view, so
		// visibility stays as the layout or an earlier bind left it.
		if (presentation == null || presentation.medias == null || presentation.medias.isEmpty()) {
			return;
		}
		descriptionTitle.setVisibility(View.VISIBLE);
		descriptionDivider.setVisibility(View.VISIBLE);
		descriptionLayout.setVisibility(View.VISIBLE);

		// Copied because the loop below removes entries, which must not change the model's list.
		List<RemoteMedia> medias = new ArrayList<>(presentation.medias);

		// text media
		RemoteMedia textMedia = medias.get(0);
		// Only the first media is checked for text; if it is another type, the description is set
		// to empty.
		if ("text".equals(textMedia.type)) {
			description.setText(textMedia.content);
		} else {
			description.setText("");
		}

		// keep only picture medias
		Iterator<RemoteMedia> iterator = medias.iterator();
		// Removes every non-picture media and keeps pictures in order: [text, picture A, other,
		// picture B] leaves [A, B].
		while (iterator.hasNext()) {
			RemoteMedia media = iterator.next();
			if (!"picture".equals(media.type)) {
				iterator.remove();
			}
		}

		// picture medias
		if (medias.isEmpty()) {
			// With no pictures the whole photo strip is hidden.
			photoLayout.setVisibility(View.GONE);
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			photo1.setVisibility(View.VISIBLE);

			RemoteMedia photoMedia = medias.get(0);
			// Thumbnails are loaded from a 480 thumbnail path built from the media content;
			// pictures beyond the third are ignored.
			FrescoUtil.loadImage(photo1, Uri.parse(QiniuImageUtil.getThumbnail480Path(photoMedia.content)));

			if (medias.size() > 1) {
				photo2.setVisibility(View.VISIBLE);
				photoMedia = medias.get(1);
				FrescoUtil.loadImage(photo2, Uri.parse(QiniuImageUtil.getThumbnail480Path(photoMedia.content)));
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the photos that are
				// shown keep their place and size.
				photo2.setVisibility(View.INVISIBLE);
			}
			if (medias.size() > 2) {
				photo3.setVisibility(View.VISIBLE);
				photoMedia = medias.get(2);
				FrescoUtil.loadImage(photo3, Uri.parse(QiniuImageUtil.getThumbnail480Path(photoMedia.content)));
			} else {
				photo3.setVisibility(View.INVISIBLE);
			}
		}
	}

}
