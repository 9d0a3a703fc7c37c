package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.wallet.activity.PaymentActivity;
import com.mimeria.myxx.web.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An H5 page calls the bridge's "pay" (as its script does through _WebViewJavascriptBridge): the checkout opens. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /** What the WebView engine (absent under the host) does: the page starts and finishes loading; answers the page. */
    static CustomWebView pageLoads(Host host) throws Exception {
        CustomWebView page = (CustomWebView) host.top().findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, page.getUrl(), null);
        client.onPageFinished(page, page.getUrl());
        host.settle(500);
        return page;
    }

    @Test
    public void jsPayOpensPayment() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("load_url", ServerUrls.resolveH5("/order/M1001")));
        pageLoads(host);
        host.run("js:_WebViewJavascriptBridge.handleMessageFromJs={\"id\":\"M1001\",\"price\":26800,\"type\":\"order\"},null,\"pay\"");
        assertEquals(PaymentActivity.class, host.top().getClass());
    }

    /** A page of another site (a link the app opens in its web screen) calls "pay": no handler runs. */
    @Test
    public void foreignPageReachesNoHandler() throws Exception {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("load_url", "https://other.example/page"));
        pageLoads(host);
        host.run("js:_WebViewJavascriptBridge.handleMessageFromJs={\"id\":\"M1001\",\"price\":26800,\"type\":\"order\"},null,\"pay\"");
        assertEquals(WebActivity.class, host.top().getClass());
    }

    @Test
    public void wechatShareWithoutWeChatIsReportedToThePage() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("load_url", ServerUrls.resolveH5("/order/M1001")));
        CustomWebView page = pageLoads(host);
        host.run("js:_WebViewJavascriptBridge.handleMessageFromJs={\"title\":\"订单\",\"url\":\"" + ServerUrls.resolveH5("/order/M1001") + "\",\"icon\":\"avatar-1.png\"},null,\"share\"");
        PublishTestSupport.reveal(host.root(), "微信好友");
        host.run("tap:微信好友").settle(1000);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("checkShare"));
    }

    /** The page asks for up to 500 characters: 310 are taken without the limit toast. */
    @Test
    public void pageLimitAbove300TakesMoreText() throws Exception {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("load_url", ServerUrls.resolveH5("/order/M1001")));
        pageLoads(host);
        host.run("js:_WebViewJavascriptBridge.handleMessageFromJs={\"limit\":\"500\"},\"cb1\",\"keyboard\"");
        host.run("type:edit_text=" + "好".repeat(310));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A closed web screen is not reloaded when the user later logs in elsewhere. */
    @Test
    public void closedPageIsNotReloadedOnLogin() throws Exception {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("load_url", ServerUrls.resolveH5("/order/M1001")));
        CustomWebView page = pageLoads(host);
        host.run("back");
        SignIn.as(host, "13700000003");
        assertEquals(0, shadowOf(page).getReloadInvocations());
    }
}
