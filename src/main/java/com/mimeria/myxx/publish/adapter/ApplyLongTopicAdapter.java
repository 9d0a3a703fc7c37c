/*
 * Adapter that turns a mixed list of long-topic edit items into rows, with one holder class per
 * item type. The item's type decides both which holder is created and how it is bound. Binding
 * casts the holder and the item to the classes that type implies. Image, video and product rows
 * also get move buttons, whose visibility depends on the row's position and on how many media
 * items the whole list holds. Types 1 and 4 are created but never bound, so their holders keep
 * what their constructors set up.
 */
package com.mimeria.myxx.publish.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.publish.adapter.item.AlbumItem;
import com.mimeria.myxx.publish.adapter.item.BaseItem;
import com.mimeria.myxx.publish.adapter.item.DetailItem;
import com.mimeria.myxx.publish.adapter.item.InfoItem;
import com.mimeria.myxx.publish.adapter.item.TagItem;
import com.mimeria.myxx.publish.adapter.item.TitleItem;
import com.mimeria.myxx.publish.adapter.holder.AddImageHintHolder;
import com.mimeria.myxx.publish.adapter.holder.AddTopicCategoryHolder;
import com.mimeria.myxx.publish.adapter.holder.AppreciateSwitchHolder;
import com.mimeria.myxx.publish.adapter.holder.ImageDescriptionHolder;
import com.mimeria.myxx.publish.adapter.holder.MediaEditHolder;
import com.mimeria.myxx.publish.adapter.holder.ProductImageDescriptionHolder;
import com.mimeria.myxx.publish.adapter.holder.PublishAlbumCollectHolder;
import com.mimeria.myxx.publish.adapter.holder.TitleEditHolder;
import com.mimeria.myxx.publish.adapter.holder.VideoFrameHolder;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Edit list for a long topic. Each item's type is its view type: 0 title, 1 add-image hint, 2
 * image, 3 video, 4 appreciate switch, 5 album, 7 product, 8 topic category.
 */
public class ApplyLongTopicAdapter extends BaseRecyclerAdapter<BaseItem> {
	/**
	 * Target decode width in pixels: the screen width less 16dp on each side. For example, a 1080
	 * px screen at 3x density gives 1080 - 48 * 2 = 984.
	 */
	private final int imageWidth;

	public ApplyLongTopicAdapter(Context context, List<BaseItem> items) {
		super(context, items);
		imageWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(16) * 2;
	}

	@Override
	public int getItemViewType(int position) {
		// onCreateViewHolder and onBindViewHolder must use the same type values, since the type
		// is the view type.
		return getItem(position).type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// A view type outside these cases, such as 6, leaves viewHolder null, and that null is
		// returned.
		switch (viewType) {
			case 0: {
				View view = inflater.inflate(R.layout.layout_apply_long_topic_title_item, parent, false);
				// The title holder gets only the text listener, with no click listener.
				viewHolder = new TitleEditHolder(view, onItemTextListener);
				break;
			}
			case 1:
				viewHolder = new AddImageHintHolder(inflater.inflate(R.layout.layout_apply_long_topic_add_image_hint_item, parent, false), onItemClickListener);
				break;

			case 2: {
				viewHolder = new ImageDescriptionHolder(inflater.inflate(R.layout.layout_apply_long_topic_image_item_temp, parent, false), onItemClickListener, onItemTextListener);
				break;
			}
			case 3: {
				viewHolder = new VideoFrameHolder(inflater.inflate(R.layout.layout_apply_long_topic_video_item, parent, false), onItemClickListener, onItemTextListener);
				break;
			}
			case 7: {
				viewHolder = new ProductImageDescriptionHolder(inflater.inflate(R.layout.layout_apply_long_topic_product_item, parent, false), onItemClickListener, onItemTextListener);
				break;
			}
			case 4: {
				viewHolder = new AppreciateSwitchHolder(inflater.inflate(R.layout.layout_apply_long_topic_enable_appreciate_item, parent, false), onItemActionListener);
				break;
			}
			case 5: {
				// The album and category holders are built without any listener.
				viewHolder = new PublishAlbumCollectHolder(inflater.inflate(R.layout.layout_apply_long_topic_collect_to_album_item, parent, false));
				break;
			}
			case 8: {
				viewHolder = new AddTopicCategoryHolder(inflater.inflate(R.layout.layout_apply_long_topic_add_topic_category_item, parent, false));
				break;
			}
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		BaseItem item = getItem(position);
		// Types 1 and 4 match no case here and are left as created.
		switch (item.type) {
			case 0:
				bindTitle((TitleEditHolder)holder, (TitleItem)item);
				break;

			case 2:
			// Image and video share bindImage, which casts again on type.
			case 3:
				// Both holder classes are cast to MediaEditHolder and both items to DetailItem, so
				// each of those types must extend them or the cast throws ClassCastException.
				bindImage((MediaEditHolder)holder, (DetailItem)item, position);
				break;

			case 5:
				bindAlbum((PublishAlbumCollectHolder)holder, (AlbumItem) item);
				break;
			case 7:
				bindProduct((ProductImageDescriptionHolder)holder, (InfoItem) item, position);
				break;
			case 8:
				bindCategory((AddTopicCategoryHolder)holder, (TagItem)item);
				break;
		}
	}

	private void bindTitle(TitleEditHolder holder, TitleItem item) {
		holder.title.setText(item.mainTitle);
		holder.description.setText(item.subtitle);
	}

	private void bindImage(MediaEditHolder holder, DetailItem item, int position) {
		switch (item.type) {
			case 2: {
				ImageDescriptionHolder imageHolder = (ImageDescriptionHolder)holder;
				// item.media is used as the local file path.
				int[] size = ImageUtils.getImageSize(item.media);
				int width = size[0];
				int height = size[1];
				// scaleRatio is width over height. It stays 1 (square) when either size is zero or
				// negative, which also keeps the height division below from dividing by zero. For
				// example, 4000x3000 gives 1.333, so with imageWidth 984 the decode target is 984
				// x 738.
				float scaleRatio = 1;
				if (width > 0 && height > 0) {
					scaleRatio = 1f * width / height;
				}
				imageHolder.image.setAspectRatio(scaleRatio);
				FrescoUtil.loadResizedImage(imageHolder.image, FileUtils.toUri(item.media), new ResizeOptions(imageWidth, (int)(imageWidth / scaleRatio)));
				imageHolder.description.setText(item.content);
				//异常图片检测
				int orientation = ImageUtils.getExifOrientation(item.media);
				// EXIF orientation 1 is the normal one and 0 means no tag. Any other value shows a
				// toast, and it shows again each time this row is bound.
				if (0 != orientation && 1 != orientation) {
					ToastUtil.showToastRes(AppContext.getInstance(), R.string.abnormal_rotated_image);
				}
				break;
			}
			case 3: {
				VideoFrameHolder videoHolder = (VideoFrameHolder)holder;
				Uri uri = FileUtils.toUri(item.media);
				FrescoUtil.loadImage(videoHolder.videoFrame, uri);
				videoHolder.description.setText(item.content);
				break;
			}
		}

		// Runs after either media case, so image and video rows both refresh their move buttons.
		updateMoveButtons(holder, position);
	}

	private void bindAlbum(PublishAlbumCollectHolder holder, AlbumItem item) {
		holder.albumCollectView.setAlbumName(item.album);
		// The empty view and the separator always end up with the same visibility: both hidden
		// when canPaySnsContent is true, and both shown otherwise.
		boolean isD = UserSettingsCache.getInstance().canPaySnsContent();
		holder.emptyView.setVisibility(isD ? View.GONE : View.VISIBLE);
		holder.separatorView.setVisibility(!isD ? View.VISIBLE : View.GONE);
	}

	private void bindCategory(AddTopicCategoryHolder holder, TagItem item) {
		// A selected tag takes priority, and the tag list is set only while item.tag is null.
		if (null != item.tag) {
			holder.topicCategoryView.setSelectedTag(item.tag);
		} else {
			holder.topicCategoryView.setTags(item.tags);
		}
	}

	private void bindProduct(ProductImageDescriptionHolder holder, InfoItem item, int position) {
		// The cover is turned into a URL through getThumbnail480Path before Uri.parse.
		Uri thumbnail = Uri.parse(QiniuImageUtil.getThumbnail480Path(item.cover));
		FrescoUtil.loadImage(holder.productImage, thumbnail);
		holder.productTitle.setText(item.title);
		// An auctionId above 0 shows auction-in-progress. Otherwise an empty price means negotiable,
		// and a value is read as fen shown in yuan, so 12345 becomes 123.45.
		if (item.auctionId > 0) {
			holder.productPrice.setText(R.string.auction_status_ongoing);
		} else {
			if (TextUtils.isEmpty(item.price)) {
				holder.productPrice.setText(R.string.negotiable_price);
			} else {
				// Long.valueOf throws NumberFormatException for a price that is not a whole number
				// string, such as "12.5".
				holder.productPrice.setText(context.getString(R.string.rmb_text,
						PriceConverter.formatFenToYuan(Long.valueOf(item.price))));
			}
		}
		holder.description.setText(item.content);
		updateMoveButtons(holder, position);
	}

	private void updateMoveButtons(MediaEditHolder holder, int position) {
		// 图片个数是否只有1个
		int mediaCount = 0;
		// Counts media items (types 2, 3, 7) on every bind, which is a full pass over the list.
		for (BaseItem mediaItem : items) {
			if (mediaItem.type == 2 || mediaItem.type == 3 || mediaItem.type == 7) {
				mediaCount++;
			}
		}

		// With exactly one media row, both buttons are hidden and their images cleared. Otherwise
		// position 1 is treated as the first media row, and the last list position as the last
		// row. A media row that has other rows after it, such as index 3 of five items, still gets
		// both buttons.
		if (mediaCount == 1) {
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setImageResource(0);
			holder.rightButton.setImageResource(0);
		} else if (position == 1) {
			// 第一个
			holder.leftButton.setImageResource(R.drawable.icon_move_up_disabled);
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setImageResource(R.drawable.icon_move_down);

		} else if (position == getItemCount() - 1) {
			// 最后一个
			holder.rightButton.setVisibility(View.GONE);
			holder.rightButton.setImageResource(R.drawable.icon_move_down_disabled);
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setImageResource(R.drawable.icon_move_up);

		} else {
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.leftButton.setImageResource(R.drawable.icon_move_up);
			holder.rightButton.setImageResource(R.drawable.icon_move_down);
		}
	}
}
