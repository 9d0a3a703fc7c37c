/*
 * Turns an in-app myxx URI into a screen: the host picks the area (web, home, user, mall, publish,
 * profile, live, promotion) and the path picks a page, matched through a shared UriMatcher to an
 * int code grouped by hundreds per host. The constructor registers every pattern on that static
 * matcher, and handle then maps the code to an ActivityNavigator call. Ids come either from the
 * last path segment via UriIdParser or from fixed segment positions. Unknown URIs show an
 * unsupported-command toast and return false.
 */
package com.mimeria.myxx.router;

import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.activity.SelectCategoryOrChannelActivity;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AppUriHandler extends UriHandler {

    /**
     * Static, so every instance shares and registers into the same matcher; in patterns, '#'
     * matches a run of digits and '*' any one segment.
     */
    private static UriMatcher appMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public AppUriHandler(Uri uri) {
        super(uri);

        appMatcher.addURI("web", "*", 0);
        // Home
        appMatcher.addURI("home", "jianbao/#", 10);
        appMatcher.addURI("home", "jianbao_comment/#", 11);
        appMatcher.addURI("home", "jianbao_result/#", 12);
        appMatcher.addURI("home", "jianbao_result_comment/#", 13);
        // Needs an id and one more segment, as in shaibao/5/x; a bare shaibao/5 does not match
        // this pattern.
        appMatcher.addURI("home", "shaibao/#/*", 14);
        appMatcher.addURI("home", "shaibao_comment/#", 15);
        appMatcher.addURI("home", "activity/#", 16);
        appMatcher.addURI("home", "user/works/#", 17);
        appMatcher.addURI("home", "user/works_comment/#", 18);
        // Topic id then title, read by position in handle.
        appMatcher.addURI("home", "tag/#/*", 19);
        appMatcher.addURI("home", "long_topic/#", 20);
        appMatcher.addURI("home", "long_topic_comment/#", 21);
        appMatcher.addURI("home", "category/#", 22);
        appMatcher.addURI("home", "album/#", 23);
        // This tab and the mall tab further down take no parameters and switch the main screen
        // page.
        appMatcher.addURI("home", "tab", 24);

        // User
        appMatcher.addURI("user", "homepage/#", 100);
        appMatcher.addURI("user", "shop/#", 101);

        // Mall
        // The numeric form goes first: UriMatcher takes the first child that fits a segment and
        // never backtracks, so behind "*" it could never match.
        appMatcher.addURI("mall", "categoryDetail/#/#/#/*", 213);
        appMatcher.addURI("mall", "categoryDetail/*/#/*", 200);
        // Matches only this exact path, with no id.
        appMatcher.addURI("mall", "productManager/inaudit", 201);
        // Order takes any segment, so order ids need not be numeric.
        appMatcher.addURI("mall", "order/*", 202);
        appMatcher.addURI("mall", "order_comment/#", 203);
        appMatcher.addURI("mall", "tab", 204);
        appMatcher.addURI("mall", "preferredShopList/jp/*", 205);
        appMatcher.addURI("mall", "shopList/locale/#/*", 206);
        appMatcher.addURI("mall", "product/#", 207);
        appMatcher.addURI("mall", "activities", 208);
        // auctions/# and auctions/recommend cannot collide, since '#' takes only digits.
        appMatcher.addURI("mall", "auctions/#", 209);
        appMatcher.addURI("mall", "auctions/recommend", 210);
        appMatcher.addURI("mall", "auctions/special/#", 211);
        appMatcher.addURI("mall", "purchase/#", 212);

        // Publish
        appMatcher.addURI("publish", "topic", 300);
        appMatcher.addURI("publish", "long_topic", 301);
        appMatcher.addURI("publish", "jianbao", 302);
        appMatcher.addURI("publish", "goods", 303);
        // Any one segment matches here; handle then accepts only two values.
        appMatcher.addURI("publish", "purchase/*", 304);

        // Profile
        appMatcher.addURI("profile", "coupons", 400);

        // Live
        appMatcher.addURI("live", "liveDetail/#", 500);

        // Activity
        appMatcher.addURI("promotion", "activity_apply/#", 600);
    }

    @Override
    public boolean handle(Context context) {
        boolean handled = false;
        List<String> pathSegments = uri.getPathSegments();
        // NO_MATCH (-1) falls to the default branch.
        switch (appMatcher.match(uri)) {
            case 0:
                handled = handleRawLink(context);
                break;
            case 10:
                ActivityNavigator.openJianbaoDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 11:
                ActivityNavigator.openJianbaoDetail(context, UriIdParser.parseId(uri), true);
                handled = true;
                break;
            case 12:
                ActivityNavigator.openJianbaoResultDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 13:
                ActivityNavigator.openJianbaoResultDetail(context, UriIdParser.parseId(uri), true);
                handled = true;
                break;
            case 14:
                // The id sits at index 1 here rather than last, so UriIdParser is not used; a
                // short list leaves handled false.
                if (pathSegments != null && pathSegments.size() >= 3) {
                    // '#' guarantees digits but not size: a value past Integer.MAX_VALUE makes
                    // parseInt throw out of handle, as in the other position-based cases.
                    final int id = Integer.parseInt(pathSegments.get(1));
                    final String category = pathSegments.get(2);
                    ActivityNavigator.openTopicById(context, id);
                    handled = true;
                }
                break;
            case 15:
                ActivityNavigator.openTopicById(context, UriIdParser.parseId(uri), true);
                handled = true;
                break;
            case 16:
                ActivityNavigator.openActivityDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 17:
                ActivityNavigator.openWorksDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 18:
                ActivityNavigator.openWorksDetail(context, UriIdParser.parseId(uri), true);
                handled = true;
                break;
            case 19:
                if (pathSegments != null && pathSegments.size() >= 3) {
                    final int topicId = Integer.parseInt(pathSegments.get(1));
                    final String topicTitle = pathSegments.get(2);
                    // The title goes first and the id second in this call, the reverse of their
                    // order in the path.
                    ActivityNavigator.openTopicTimeline(context, topicTitle, topicId);
                    handled = true;
                }
                break;
            case 20:
                ActivityNavigator.openLongTopicDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 21:
                ActivityNavigator.openLongTopicDetail(context, UriIdParser.parseId(uri), true);
                handled = true;
                break;
            case 22:
                ActivityNavigator.openTopicCategoryDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 23:
                ActivityNavigator.openAlbumDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 24:
                // Page index 0 for the home host's tab, 1 in the mall tab case.
                ActivityNavigator.openMainScreenPage(context, 0);
                handled = true;
                break;
            case 100:
                ActivityNavigator.openUserHomepageById(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 101:
                ActivityNavigator.openShopHomepage(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 200:
                // Path categoryDetail/type/id/name: type and name are free text, and only the id
                // is parsed as an int.
                if (pathSegments != null && pathSegments.size() >= 4) {
                    String categoryType = pathSegments.get(1);
                    int categoryId = Integer.parseInt(pathSegments.get(2));
                    String categoryName = pathSegments.get(3);
                    ActivityNavigator.openProductFilterResultByAttribute(context, categoryType, categoryId,
                            categoryName, 0);
                    handled = true;
                }
                break;
            case 201:
                ActivityNavigator.openSellerProductManager(context, 4);
                handled = true;
                break;
            case 202:
                // The order id is passed on as an unparsed string.
                ActivityNavigator.openOrderDetail(context, uri.getLastPathSegment());
                handled = true;
                break;
            case 203:
                ActivityNavigator.openOrderCommentDetail(context, UriIdParser.parseId(uri), true, null);
                handled = true;
                break;
            case 204:
                ActivityNavigator.openMainScreenPage(context, 1);
                handled = true;
                break;
            case 205:
                // The last segment is the search term, with an empty title and flag true; case 206
                // passes false.
                ActivityNavigator.openShopSearchResult(context, uri.getLastPathSegment(), "", true);
                handled = true;
                break;
            case 206:
                // Segments are [shopList, locale, number, name]: the numeric segment becomes the
                // title and the last one the shop name.
                if (pathSegments != null && pathSegments.size() >= 4) {
                    final String title = pathSegments.get(2);
                    final String shopName = pathSegments.get(3);
                    ActivityNavigator.openShopSearchResult(context, shopName, title, false);
                    handled = true;
                }
                break;
            case 207:
                ActivityNavigator.openProductDetail(context, UriIdParser.parseId(uri));
                // Also logs an analytics event via MobclickAgent with a fixed event id.
                MobclickAgent.onEvent(context, "sp_detail_chat");
                handled = true;
                break;
            case 208:
                ActivityNavigator.openRecommendEventList(context);
                handled = true;
                break;
            case 209:
                ActivityNavigator.openAuctionDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 210:
                ActivityNavigator.openMainScreenPageTwo(context);
                handled = true;
                break;
            case 211:
                ActivityNavigator.openSpecialAuctionDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 212:
                ActivityNavigator.openWantBuyDetail(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 213:
                // Numeric form categoryDetail/channel/cat1/cat2/name, so
                // categoryDetail/3/10/20/rings gives channel 3, categories 10 and 20, and name
                // rings.
                if (pathSegments != null && pathSegments.size() >= 5) {
                    int channelId = Integer.parseInt(pathSegments.get(1));
                    int category1Id = Integer.parseInt(pathSegments.get(2));
                    int category2Id = Integer.parseInt(pathSegments.get(3));
                    String categoryName = pathSegments.get(4);
                    ActivityNavigator.openProductFilterResultByCategory(context, channelId, category1Id,
                            category2Id, categoryName, 0);
                    handled = true;
                }
                break;
            case 300:
                ActivityNavigator.openPublishTopic(context);
                handled = true;
                break;
            case 301:
                ActivityNavigator.openPublishLongTopic(context);
                handled = true;
                break;
            case 302:
                ActivityNavigator.openPublishJianbao(context);
                handled = true;
                break;
            case 303:
                ActivityNavigator.openSelectCategoryOrChannel(context);
                handled = true;
                break;
            case 304:
                // Both accepted types open the same screen with key_type 1 and the type itself is
                // not passed on; any other value leaves handled false.
                if (pathSegments != null && pathSegments.size() >= 2) {
                    final String type = pathSegments.get(1);
                    if ("consumer".equals(type) || "business".equals(type)) {
                        Intent intent = new Intent(context, SelectCategoryOrChannelActivity.class);
                        intent.putExtra("key_type", 1);
                        context.startActivity(intent);
                        handled = true;
                    }
                }
                break;
            case 400:
                ActivityNavigator.openMyCouponList(context);
                handled = true;
                break;
            case 500:
                ActivityNavigator.openLive(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            case 600:
                ActivityNavigator.openApplyResult(context, UriIdParser.parseId(uri));
                handled = true;
                break;
            // Reached for NO_MATCH: shows the unsupported-command toast and returns false.
            default:
                ToastUtil.showToastRes(context, R.string.myxx_command_unsupport);
                break;
        }
        return handled;
    }

    private boolean handleRawLink(Context context) {
        boolean handled = false;
        String url = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(url)) {
            StringBuilder buffer = new StringBuilder(url);
            Uri parsedUri = Uri.parse(url);
            String host = parsedUri.getHost();
            if (TextUtils.isEmpty(host)) {
                buffer.insert(0, ServerUrls.getBaseUrl());
            } else {
                String scheme = parsedUri.getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    buffer.insert(0, "://");
                    buffer.insert(0, "https");
                }
            }
            ActivityNavigator.openWeb(context, buffer.toString());
            handled = true;
        }
        return handled;
    }
}
