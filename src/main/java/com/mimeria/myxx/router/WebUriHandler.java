/*
 * Converts a web link on the app's own host into the matching myxx URI and hands it to
 * AppUriHandler, or opens the original link in the web view when the path is not recognised. The
 * matcher is static like AppUriHandler's and is filled in the constructor, so handle relies on
 * construction having run.
 */
package com.mimeria.myxx.router;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.mimeria.myxx.util.ActivityNavigator;

public class WebUriHandler extends UriHandler {

    private static UriMatcher webMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public WebUriHandler(Uri uri) {
        super(uri);
        // Each web path ends in a numeric id, which stays the last segment of the app URI built in
        // handle.
        webMatcher.addURI("app.market.example", "story/#", 1);
        webMatcher.addURI("app.market.example", "post/#", 2);
        webMatcher.addURI("app.market.example", "question/#", 3);
        webMatcher.addURI("app.market.example", "answer/#", 4);
        webMatcher.addURI("app.market.example", "collection/#", 5);
        webMatcher.addURI("app.market.example", "user/#", 6);
        webMatcher.addURI("app.market.example", "shop/#", 7);
        webMatcher.addURI("app.market.example", "product/#", 8);
        webMatcher.addURI("app.market.example", "auction/#", 9);
        webMatcher.addURI("app.market.example", "live/#", 10);
    }

    @Override
    public boolean handle(Context context) {
        final StringBuilder builder = new StringBuilder();
        final String lastSegment = uri.getLastPathSegment();
        switch (webMatcher.match(uri)) {
            case 1:
                builder.append("myxx").append("://").append("home/")
                        .append("shaibao/").append(lastSegment);
                break;
            case 2:
                builder.append("myxx").append("://").append("home/")
                        .append("long_topic/").append(lastSegment);
                break;
            case 3:
                builder.append("myxx").append("://").append("home/")
                        .append("jianbao/").append(lastSegment);
                break;
            case 4:
                builder.append("myxx").append("://").append("home/")
                        .append("jianbao_result/").append(lastSegment);
                break;
            case 5:
                builder.append("myxx").append("://").append("home/")
                        .append("album/").append(lastSegment);
                break;
            case 6:
                builder.append("myxx").append("://").append("user/")
                        .append("homepage/").append(lastSegment);
                break;
            case 7:
                builder.append("myxx").append("://").append("user/")
                        .append("shop/").append(lastSegment);
                break;
            case 8:
                builder.append("myxx").append("://").append("mall/")
                        .append("product/").append(lastSegment);
                break;
            case 9:
                builder.append("myxx").append("://").append("mall/")
                        .append("auctions/").append(lastSegment);
                break;
            case 10:
                builder.append("myxx").append("://").append("live/")
                        .append("liveDetail/").append(lastSegment);
                break;
            default:
                break;
        }

        // Uri.parse of the empty string has an empty path, which is how an unmatched link is told
        // apart here; in the matched branch the result comes from AppUriHandler and can still be
        // false.
        Uri appUri = Uri.parse(builder.toString());
        boolean handled;
        if (!TextUtils.isEmpty(appUri.getPath())) {
            // 支持应用内指令解析
            AppUriHandler hanlder = new AppUriHandler(appUri);
            handled = hanlder.handle(context);
        } else {
            // 纯外部链接解析
            ActivityNavigator.openWeb(context, this.uri.toString());
            handled = true;
        }
        return handled;
    }
}
