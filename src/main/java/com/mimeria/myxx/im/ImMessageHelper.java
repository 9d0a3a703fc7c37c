/*
 * Wraps RongIM for the chat screens. It registers the custom message types and builds product,
 * order and video messages, then either inserts them into the local private conversation or sends
 * them. Order and product billboards are fetched from the API and inserted locally with the
 * current user as sender. sendOrderMessage and sendProductMessage later copy a billboard's fields
 * into a V2 message that is actually sent. A video is inserted, then uploaded, with local
 * broadcasts reporting each stage; the upload id is written into the same VideoMessage instance
 * that was inserted and broadcast.
 */
package com.mimeria.myxx.im;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.LocalBroadcastManager;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.im.message.OrderBillboardMessage;
import com.mimeria.myxx.im.message.OrderMessageV2;
import com.mimeria.myxx.im.message.ProductBillboardMessage;
import com.mimeria.myxx.im.message.ProductMessage;
import com.mimeria.myxx.im.message.ProductMessageV2;
import com.mimeria.myxx.im.message.VideoMessage;
import com.mimeria.myxx.im.message.provider.OrderBillboardMessageProvider;
import com.mimeria.myxx.im.message.provider.OrderMessageProvider;
import com.mimeria.myxx.im.message.provider.ProductBillboardMessageProvider;
import com.mimeria.myxx.im.message.provider.ProductMessageProvider;
import com.mimeria.myxx.im.message.provider.ProductMessageV2Provider;
import com.mimeria.myxx.im.message.provider.VideoMessageProvider;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class ImMessageHelper {
	/**
	 * Each content class is registered together with the provider that renders it. RongIM needs
	 * this before messages of these types can be inserted, sent or shown, so it must run before
	 * any other call here. Nothing in this helper creates a ProductMessage; registering it lets
	 * RongIM handle stored or received messages of that type.
	 */
	public static void registerMessageTypes() {
		RongIM.registerMessageType(VideoMessage.class);
		RongIM.registerMessageTemplate(new VideoMessageProvider());
		RongIM.registerMessageType(ProductBillboardMessage.class);
		RongIM.registerMessageTemplate(new ProductBillboardMessageProvider());
		RongIM.registerMessageType(ProductMessageV2.class);
		RongIM.registerMessageTemplate(new ProductMessageV2Provider());
		RongIM.registerMessageType(OrderBillboardMessage.class);
		RongIM.registerMessageTemplate(new OrderBillboardMessageProvider());
		RongIM.registerMessageType(OrderMessageV2.class);
		RongIM.registerMessageTemplate(new OrderMessageProvider());

		// v1
		RongIM.registerMessageType(ProductMessage.class);
		RongIM.registerMessageTemplate(new ProductMessageProvider());
	}

	/**
	 * Fetches the order asynchronously and, on a 200 result, inserts an order billboard into the
	 * local private chat with targetId; nothing is sent. The order needs at least one item,
	 * because the title and cover come from the first item.
	 */
	public static void insertOrderBillboard(final String targetId, final String orderCustomId) {
		ApiClient.getOrder(orderCustomId).enqueue(new Callback<ApiResponse<OrderModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
				if (200 == ApiResponseUtil.checkResponse(response)) {
					List<OrderItemModel> itemList = response.body().getData().orderItemList;
					OrderItemModel orderItem = itemList.get(0);
					OrderBillboardMessage message = new OrderBillboardMessage();
					message.id = orderCustomId;
					message.content = orderItem.title;
					message.imageId = orderItem.coverId;
					// Sums the prices that are not empty, so items priced 1200, empty and 800 give
					// 2000. A total of 0 leaves message.price at its default, while itemCount
					// still counts all three items.
					long priceSum = 0;
					for (OrderItemModel item : itemList) {
						if (!PriceConverter.isEmptyPrice(item.price)) {
							priceSum += item.price.longValue();
						}
					}
					if (priceSum > 0) {
						message.price = priceSum;
					}
					message.itemCount = itemList.size();

					// The current user's id, as a string, is passed as the sender id.
					RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, String.valueOf(AppPreferences.getCurrentUserId()), message, null);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {
			}
		});
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric productId before any request
	 * is made. On a 200 result the billboard takes the title, the first image id (so imageIdList
	 * must not be empty) and the price.
	 */
	public static void insertProductBillboard(final String targetId, final String productId) {
		ApiClient.getProductDetail(Integer.parseInt(productId)).enqueue(new Callback<ApiResponse<ProductDetailModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<ProductDetailModel>> call, Response<ApiResponse<ProductDetailModel>> response) {
				if (200 == ApiResponseUtil.checkResponse(response)) {
					ProductDetailModel productDetailModel = response.body().getData();
					ProductBillboardMessage message = new ProductBillboardMessage();
					message.id = productId;
					message.content = productDetailModel.title;
					message.imageId = productDetailModel.imageIdList.get(0);
					message.price = productDetailModel.price;
					RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, String.valueOf(AppPreferences.getCurrentUserId()), message, null);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<ProductDetailModel>> call, Throwable t) {
			}
		});
	}

	/**
	 * Reads the size, duration and rotation from the file and inserts a local VideoMessage. Once
	 * the insert succeeds, it broadcasts the message with its local message id and starts the
	 * upload.
	 */
	public static void insertVideoMessage(final String targetId, final String localVideoPath) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		int width = 0;
		int height = 0;
		long duration = 0;
		int rotation = 0;
		// Fields are parsed in order, and the first failure (such as a missing key making parseInt
		// throw) skips the rest. For example, if rotation is absent, width, height and duration
		// keep their values and rotation stays 0.
		try {
			mediaMetadataRetriever.setDataSource(localVideoPath);
			width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} catch (Exception e) {
		} finally {
			// release has its own try so that an exception from it cannot escape the method.
			try {
				mediaMetadataRetriever.release();
			} catch (Exception e) {
			}
		}

		final VideoMessage videoMessage = new VideoMessage();
		// Stays empty until the upload completes and onComplete stores the upload id here.
		videoMessage.id = "";
		videoMessage.localVideoPath = localVideoPath;
		// For 90 or 270 the stored dimensions are swapped, so a 1920x1080 stream at 90 becomes
		// width 1080 and height 1920. Any other rotation value leaves width and height unset here.
		switch (rotation) {
			case 0:
			case 180:
				videoMessage.width = width;
				videoMessage.height = height;
				break;
			case 90:
			case 270:
				videoMessage.width = height;
				videoMessage.height = width;
				break;
		}
		// Metadata duration is in milliseconds, and integer division gives whole seconds: 15800
		// becomes 15.
		videoMessage.duration = duration / 1000;
		RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, String.valueOf(AppPreferences.getCurrentUserId()), videoMessage, new RongIMClient.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				// The returned Message carries the local id. That same id goes into the broadcast
				// and to the upload, whose onFinished deletes that local message.
				Message message = (Message) o;
				Intent messageInsertedIntent = new Intent("action_im_broadcast_video_message");
				messageInsertedIntent.putExtra("extra_im_broadcast_video_message", videoMessage);
				messageInsertedIntent.putExtra("extra_im_broadcast_video_message_local_id", message.getMessageId());
				LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(messageInsertedIntent);

				uploadVideoMessage(localVideoPath, videoMessage, message.getMessageId(), targetId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	/**
	 * Uploads the file as type "im_video" and reports through local broadcasts: progress on each
	 * update, then on completion the VideoMessage (now holding the upload id) together with the
	 * target id.
	 */
	private static void uploadVideoMessage(final String localVideoPath, final VideoMessage videoMessage, final int localMessageId, final String targetId) {
		UploadTaskManager.getInstance().start(localVideoPath, "im_video", new UploadListener() {
			@Override
			public void onProgress(String videoFile, int progress) {
				Intent uploadingIntent = new Intent("action_im_broadcast_video_uploading");
				uploadingIntent.putExtra("extra_im_broadcast_video_message", videoMessage);
				uploadingIntent.putExtra("extra_im_broadcast_video_progress", progress);
				LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(uploadingIntent);
			}

			@Override
			public void onComplete(String videoFile, String uploadId) {
				videoMessage.id = uploadId;
				Intent uploadedIntent = new Intent("action_im_broadcast_video_uploaded");
				uploadedIntent.putExtra("extra_im_broadcast_video_message", videoMessage);
				uploadedIntent.putExtra("extra_im_broadcast_video_message_target", targetId);
				LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(uploadedIntent);
			}

			@Override
			public void onFinished(boolean hasError) {
				int[] messageIds = {localMessageId};
				RongIM.getInstance().deleteMessages(messageIds);
				ToastUtil.showToastRes(AppContext.getInstance(), R.string.send_video_message_fail);
			}
		});
	}

	/**
	 * Sends the VideoMessage unchanged to the private chat, with no push text and no callbacks.
	 */
	public static void sendVideoMessage(final String targetId, final VideoMessage videoMessage) {
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, videoMessage, null, null, null, null);
	}

	/**
	 * Copies all five billboard fields into an OrderMessageV2 and sends that; the billboard itself
	 * stays local.
	 */
	public static void sendOrderMessage(String targetId, OrderBillboardMessage message) {
		OrderMessageV2 orderMessage = new OrderMessageV2();
		orderMessage.id = message.id;
		orderMessage.content = message.content;
		orderMessage.imageId = message.imageId;
		orderMessage.price = message.price;
		orderMessage.itemCount = message.itemCount;

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, orderMessage, null, null, null, null);
	}

	/**
	 * 向客服发送包含订单ID的文本消息
	 *
	 * @param orderId 订单ID
	 */
	public static void sendOrderIdText(final String orderId) {
		// The text goes out 1000 ms later through ToastUtil.runDelayed, not at call time, with
		// orderId formatted into R.string.im_order_id_message.
		ToastUtil.runDelayed(new Runnable() {
			@Override
			public void run() {
				TextMessage textMessage = TextMessage.obtain(AppContext.getInstance().getString(R.string.im_order_id_message, orderId));
				// ServerUrls.isApiHost() decides which customer-service target receives the text.
				boolean isApiHost = ServerUrls.isApiHost();
				if (isApiHost) { //线上服务
					RongIM.getInstance().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID_PRODUCTION", textMessage, null, null, null, null);
				} else {
					RongIM.getInstance().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID_TEST", textMessage, null, null, null, null);
				}
			}
		}, 1000L);
	}

	/**
	 * Does the same copy as sendOrderMessage, for a product, without itemCount.
	 */
	public static void sendProductMessage(String targetId, ProductBillboardMessage message) {
		ProductMessageV2 productMessage = new ProductMessageV2();
		productMessage.id = message.id;
		productMessage.content = message.content;
		productMessage.imageId = message.imageId;
		productMessage.price = message.price;

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, productMessage, null, null, null, null);
	}

	/**
	 * Builds the sent message straight from a selected product rather than from a billboard. The
	 * id is the product id as a string, and auctionId is set only when the product has an auction.
	 */
	public static void sendProductInfoMessage(String targetId, ProductTimelineInfo.ProductInfo productInfo) {
		ProductMessageV2 productMessage = new ProductMessageV2();
		productMessage.id = String.valueOf(productInfo.id);
		productMessage.content = productInfo.title;
		productMessage.imageId = productInfo.cover;
		productMessage.price = productInfo.price;
		if (productInfo.auction != null) {
			productMessage.auctionId = productInfo.auction.id;
		}

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, productMessage, null, null, null, null);
	}
}
