/*
 * Builds the ShareData for each shareable screen: a title, a link, a description and a thumbnail
 * address, plus an id and a short type code. Builders that receive a server ShareModel take its
 * title and description, return null when it is absent, and derive the thumbnail through
 * resolveMediaUrl. The other builders compose their text from string resources and pass a fixed or
 * given cover to QiniuImageUtil. share() then logs a completed share to the server, but only for
 * data with a non-zero id and a non-empty type.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.model.album.AlbumDetail;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ContestEntry;
import com.mimeria.myxx.model.JianbaoResultDetailModel;
import com.mimeria.myxx.model.LongTopicModel;
import com.mimeria.myxx.model.PostDetail;
import com.mimeria.myxx.model.PostModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.share.model.ShareChannel;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.share.model.ShareModel;

public class ShareDataFactory {
    /**
     * This is the only builder with a fixed link and an empty thumbnail address. Its id of 0 and
     * empty type keep it out of share logging.
     */
    public static ShareData appShare() {
        AppContext c = AppContext.getInstance();
        String title = c.getString(R.string.share_app_title);
        String text = c.getString(R.string.share_app_description);
        String url = "http://www.gallery.example";
        String thumbUrl = "";
        return new ShareData(0, "", title, url, text, thumbUrl);
    }

    public static ShareData worksDetailShare(ContestEntry contestEntry, int id) {
        AppContext c = AppContext.getInstance();

        // contestEntry.user must be non-null and contestEntry.pictures non-empty, because the
        // first picture becomes the thumbnail. The id is taken from the parameter, not from
        // contestEntry.
        String title = c.getString(R.string.works_detail_share_title, contestEntry.user.nickname, contestEntry.title);
        String url = ServerUrls.resolveWeb(String.format("/work/%d", id));
        String text = c.getString(R.string.works_display_share_description, contestEntry.user.nickname);
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(contestEntry.pictures.get(0));
        return new ShareData(id, "wk", title, url, text, thumbUrl);
    }

    /**
     * Links to the user's works page: userId 42 gives the path /42/works, which
     * ServerUrls.resolveWeb then resolves.
     */
    public static ShareData worksDisplayShare(int userId, String userName, String cover) {
        AppContext c = AppContext.getInstance();
        String title = c.getString(R.string.works_display_share_title, userName);
        String url = ServerUrls.resolveWeb(String.format("/%d/works", userId));
        String text = c.getString(R.string.works_display_share_description, userName);
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(cover);
        return new ShareData(0, "", title, url, text, thumbUrl);
    }

    /**
     * The link is built with resolveBase, not resolveWeb. The profile id with type "us" makes this
     * share loggable.
     */
    public static ShareData userShare(UserProfile userProfile) {
        ShareModel shareModel = userProfile.share;
        // A profile without share data gives null, which callers must handle before sharing.
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveBase(String.format("/user/%d", userProfile.id));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(userProfile.id, "us", shareModel.title, url, shareModel.description, thumbUrl);
    }

    public static ShareData topicCategoryShare(Topic topic) {
        AppContext c = AppContext.getInstance();
        String title = c.getString(R.string.share_topic_category, topic.name);
        String url = ServerUrls.resolveWeb(String.format("/tag/%d", topic.id));
        // Uses a fixed icon path for the thumbnail and the topic's own desc as the text.
        String thumbUrl = QiniuImageUtil.getThumbnail180Path("icon/share_topic_category.png");
        return new ShareData(topic.id, "ct", title, url, topic.desc, thumbUrl);
    }

    public static ShareData shopShare(ShopProfileModel shopProfileModel) {
        ShareModel shareModel = shopProfileModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveBase(String.format("/shop/%d", shopProfileModel.shopId));
        String thumbUrl = resolveMediaUrl(shareModel);
        ShareData shareData = new ShareData(shopProfileModel.shopId, "sh", shareModel.title, url, shareModel.description, thumbUrl);
        // Puts channel 7 ahead of channels 0 to 4, the ones that have keys in ShareChannel.getKey.
        // The product and auction builders do the same with 5 and 6.
        shareData.setChannels(new int[]{7, 0, 1, 2, 3, 4});
        return shareData;
    }

    public static ShareData jianbaoShare(JianbaoResultDetailModel jianbaoResultDetailModel) {
        ShareModel shareModel = jianbaoResultDetailModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveWeb(String.format("/answer/%d", jianbaoResultDetailModel.id));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(jianbaoResultDetailModel.id, "jd", shareModel.title, url, shareModel.description, thumbUrl);
    }

    public static ShareData questionShare(PostModel postModel) {
        ShareModel shareModel = postModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveWeb(String.format("/question/%d", postModel.postId));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(postModel.postId, "jb", shareModel.title, url, shareModel.description, thumbUrl);
    }

    /**
     * No ShareModel is involved here. The album name becomes the title, the cover goes straight to
     * getThumbnail180Path, and the description is a fixed resource string.
     */
    public static ShareData albumShare(AlbumDetail albumDetail) {
        String title = albumDetail.name;
        String url = ServerUrls.resolveWeb(String.format("/collection/%d", albumDetail.id));
        String description = AppContext.getInstance().getString(R.string.share_album_description);
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(albumDetail.cover);
        return new ShareData(albumDetail.id, "cl", title, url, description, thumbUrl);
    }

    /**
     * Links to /collection/user/{userId} with a fixed cover file. Id 0 keeps this share out of
     * logging.
     */
    public static ShareData likedAlbumShare(int userId) {
        AppContext c = AppContext.getInstance();
        String title = c.getString(R.string.album_name_my_like);
        String url = ServerUrls.resolveWeb(String.format("/collection/user/%d", userId));
        String description = c.getString(R.string.share_album_description);
        String thumbUrl = QiniuImageUtil.getThumbnail180Path("album_cover_like.jpg");
        return new ShareData(0, "", title, url, description, thumbUrl);
    }

    public static ShareData postShare(LongTopicModel longTopicModel) {
        ShareModel shareModel = longTopicModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveWeb(String.format("/post/%d", longTopicModel.postId));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(longTopicModel.postId, "rt", shareModel.title, url, shareModel.description, thumbUrl);
    }

    /**
     * Chooses the thumbnail by media type. "video" yields a frame URL from QiniuVideoUtil, while
     * any other value, null included, treats media as an image path. Callers must pass a non-null
     * ShareModel.
     */
    private static String resolveMediaUrl(ShareModel shareModel) {
        return "video".equals(shareModel.mediaType) ? QiniuVideoUtil.getVideoFrameUrl(shareModel.media)
                : QiniuImageUtil.getThumbnail180Path(shareModel.media);
    }

    public static ShareData topicShare(PostDetail postDetail) {
        ShareModel shareModel = postDetail.share;
        // Returns null for postId 0 as well, a check topicInfoShare also makes. A zero id would
        // give /topic/0 and a share that is never logged.
        if (postDetail.postId == 0 || shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveWeb(String.format("/topic/%d", postDetail.postId));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(postDetail.postId, "tp", shareModel.title, url, shareModel.description,
                thumbUrl);
    }

    public static ShareData topicInfoShare(TopicInfoModel topicInfoModel) {
        if (topicInfoModel.postId == 0) {
            return null;
        }

        AppContext c = AppContext.getInstance();
        String title = topicInfoModel.content;
        String url = ServerUrls.resolveWeb(String.format("/topic/%d", topicInfoModel.postId));
        // The text is built here rather than from a resource: clickCount 120 and likeCount 8 give
        // "已有120人浏览，8人觉得很赞。".
        String text = "已有" + topicInfoModel.clickCount + "人浏览，" + topicInfoModel.likeCount + "人觉得很赞。";
        String thumbUrl = null;
        // medias must be non-empty and its first item must have a non-null type, since switching
        // on a null String throws. Only that first item is used, and types other than "picture"
        // and "video" leave thumbUrl null.
        RemoteMedia remoteMedia = topicInfoModel.medias.get(0);
        switch (remoteMedia.type) {
            case "picture":
                thumbUrl = QiniuImageUtil.getThumbnail180Path(remoteMedia.url);
                break;
            case "video":
                thumbUrl = QiniuVideoUtil.getVideoFrameUrl(remoteMedia.url);
                break;
        }
        return new ShareData(topicInfoModel.postId, "tp", title, url, text, thumbUrl);
    }

    public static ShareData productShare(ProductDetailModel productDetailModel) {
        ShareModel shareModel = productDetailModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveWeb(String.format("/product/%d", productDetailModel.id));
        String thumbUrl = resolveMediaUrl(shareModel);
        ShareData shareData = new ShareData(productDetailModel.id, "pd", shareModel.title, url, shareModel.description, thumbUrl);
        shareData.setChannels(new int[]{5, 0, 1, 2, 3, 4});
        return shareData;
    }

    public static ShareData sellerCouponShare(int shopId, int userId) {
        Context context = AppContext.getInstance();
        String title = context.getString(R.string.share_seller_coupon_title, userId);
        String text = context.getString(R.string.share_seller_coupon_desc);
        // The user parameter is the current user from AppPreferences: shopId 5 and current user 9
        // give /shop/5/coupon?user=9 before resolveWeb.
        String url = ServerUrls.resolveWeb(String.format("/shop/%d/coupon?user=%d", shopId, AppPreferences.getCurrentUserId()));
        String thumbUrl = QiniuImageUtil.getThumbnail180Path("icon/share_seller_coupon.png");
        return new ShareData(0, "", title, url, text, thumbUrl);
    }

    public static ShareData auctionShare(int auctionId, ShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveBase(String.format("/auction/%d", auctionId));
        String thumbUrl = resolveMediaUrl(shareModel);
        // The type is empty, so share() skips logging this data despite the non-zero auctionId.
        ShareData shareData = new ShareData(auctionId, "", shareModel.title, url, shareModel.description, thumbUrl);
        shareData.setChannels(new int[]{6, 0, 1, 2, 3, 4});
        return shareData;
    }

    public static ShareData auctionTitleShare(int auctionId, String auctionName, String cover) {
        AppContext c = AppContext.getInstance();
        // Unlike auctionShare, the title and text come from resources and the id is 0. The link
        // and the channel list match auctionShare.
        String title = c.getString(R.string.share_auction_title, auctionName);
        String description = c.getString(R.string.share_auction_description);
        String url = ServerUrls.resolveBase(String.format("/auction/%d", auctionId));
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(cover);
        ShareData shareData = new ShareData(0, "", title, url, description, thumbUrl);
        shareData.setChannels(new int[]{6, 0, 1, 2, 3, 4});
        return shareData;
    }

    public static ShareData specialAuctionShare(int auctionId, ShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveBase(String.format("/auction/special/%d", auctionId));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(auctionId, "", shareModel.title, url, shareModel.description, thumbUrl);
    }

    public static ShareData specialAuctionDetailShare(int auctionId, String auctionName, String cover, int joinCount, long currentPriceFen) {
        Context context = AppContext.getInstance();
        String title = context.getString(R.string.share_special_auction_title, auctionName);
        String url = ServerUrls.resolveBase(String.format("/auction/special/%d", auctionId));
        // The resource string is a format pattern. joinCount fills its first placeholder and
        // PriceConverter.formatFenToYuan(currentPriceFen) its second.
        String text = String.format(context.getString(R.string.share_special_auction_description),
                joinCount, PriceConverter.formatFenToYuan(currentPriceFen));
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(cover);
        return new ShareData(0, "", title, url, text, thumbUrl);
    }

    public static ShareData liveShare(String title, int liveId, String cover) {
        String url = ServerUrls.resolveBase(String.format("/live/%d", liveId));
        String thumbUrl = QiniuImageUtil.getThumbnail180Path(cover);
        // The description is a fixed literal rather than a resource, and id 0 keeps this share
        // unlogged.
        return new ShareData(0, "", title, url, "精彩直播正在进行，赶快来围观", thumbUrl);
    }

    public static ShareData liveModelShare(LiveModel liveModel) {
        ShareModel shareModel = liveModel.share;
        if (shareModel == null) {
            return null;
        }

        String url = ServerUrls.resolveBase(String.format("/live/%d", liveModel.id));
        String thumbUrl = resolveMediaUrl(shareModel);
        return new ShareData(liveModel.id, "", shareModel.title, url, shareModel.description, thumbUrl);
    }

    public static void share(ShareData shareData, ShareChannel shareChannel) {
        // Only data with a non-zero id and a non-empty type is logged. appShare's 0 and "" return
        // here with no request, while userShare's id with "us" is sent along with the channel key,
        // such as "qq" for type 2.
        if (shareData.getId() == 0 || TextUtils.isEmpty(shareData.getType())) {
            return;
        }

        // The request runs with ApiResponseUtil's default callback, so callers get no result back.
        ApiResponseUtil.applyDefaultCallback(
                ApiClient.logShare(Integer.toString(shareData.getId()), shareData.getType(), shareChannel.getKey())
        );
    }
}
