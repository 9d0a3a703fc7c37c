/*
 * A WebView that carries a two-way message bridge between app Java code and page JavaScript, and
 * also keeps a scroll position per URL and shows a bundled failure page on load errors. Setup
 * enables JavaScript, builds the user agent and cookies, exposes this object to pages as
 * _WebViewJavascriptBridge and installs both clients; after each real page load,
 * BridgeWebViewClient injects the bridge script from a raw resource. Java reaches the page through
 * callHandler, which stores a numbered callback and posts a JSON message as a javascript: URL, and
 * the page answers through handleResponseFromJs. Pages reach Java through handleMessageFromJs,
 * which reflectively calls the handler registered under the same name, but only while pageUrl's
 * host belongs to the app.
 */
package com.mimeria.myxx.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.IoUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.channel.Channel;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.AppPreferences;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 这是一个网页内容浏览控件. 提供java和javascript相互调用的方法, 需要配合javascript进行正常工作.
 */
public class CustomWebView extends WebView {

    // 页面加载的回调
    private PageLoadListener loadListener;

    // 一个回调计数, 用来定义每次调用的唯一表识
    private long callbackCounter;

    // 注册给web页面调用的handler, 以名字为键
    private Map<String, Object> handlers;

    // 要调用js并给出响应时, 给出回调的函数
    private Map<String, ResponseCallback> responseCallbacks;

    /**
     * 记录录每个URL上的滚动所在位置
     */
    private Map<String, Integer> scrollPositions = new HashMap<>();

    /** web上下文 */
    private Context context;

    /** 当前显示的页面地址, 在主线程记下, 供js线程上的bridge判断页面是不是app自己的 */
    private volatile String pageUrl;

    /**
     * 标记某个方法是可以web页面调用的.
     */
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BridgeMethod {}

    /**
     * The one-argument form passes the application context on, so init stores the application
     * context, while the other constructors give init the caller's own context.
     */
    public CustomWebView(Context context) {
        this(context.getApplicationContext(), null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        // The view itself is always built on the application context; the caller's context is kept
        // separately by init for Toasts.
        super(context.getApplicationContext(), attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        init(context);
    }

    /**
     * The maps are created before setupWebView exposes this object to pages, so bridge calls
     * always find them in place.
     */
    private void init(Context context) {
        this.context = context;
        // 1. 初始化
        callbackCounter = 0;
        handlers = new HashMap<>();
        responseCallbacks = new HashMap<>();

        // 2. 设置web配置
        setupWebView();
    }

    /**
     * 配置好web的具体功能
     */
    private void setupWebView() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置web页面可以运行js

        // The user agent becomes the app tag, a fixed version, the channel and the Android ID,
        // then a space and the stock string; e.g. channel C, id X and stock UA U give
        // MYXX/Android/4.9.5/C;X U.
        String androidId = Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(String.format("MYXX/Android/%1$s/%2$s;" + "%3$s %4$s", "4.9.5", Channel.getChannel(), androidId, ua));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages still load some http sub-resources on Lollipop and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存的模式
        webSettings.setDomStorageEnabled(true);

        // Only methods marked @JavascriptInterface are callable under this name:
        // handleMessageFromJs and handleResponseFromJs.
        addJavascriptInterface(this, "_WebViewJavascriptBridge");// 暴露出传入web页面的别名

        setWebViewClient(new BridgeWebViewClient());// 重写web跳转回调
        setWebChromeClient(new BridgeChromeClient());// 重写web页面的基本回调, 以便能自定义一些处理逻辑
        // Cookies are synced once, when the view is set up.
        syncCookies();

        // This static switch turns on remote debugging for every WebView in the process, not just
        // this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 开启网页调试模式
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 向页面注入js代码
     */
    private void injectBridgeScript(WebView webView) {

        // 注入协调两端通信的js
        String source = IoUtils.readText(getResources().openRawResource(R.raw.webviewjavascriptbridge));
        // Loading a javascript: URL runs the script in the current page; the overridden loadUrl
        // skips scroll saving and pageUrl for such URLs.
        webView.loadUrl("javascript:" + source);
    }

    /**
     * Rewrites the base-URL cookies only when CookieManager's string differs from the expected
     * one; e.g. user id 42 with token abc expects "user_id=42; token=abc", and with no user the
     * expected value is null, so any existing cookie gets cleared.
     */
    private void syncCookies() {
        UserInfo user = AppPreferences.getUserInfo();
        String cookieId = null, cookieToken = null, cookie = null;
        if (user != null) {
            cookieId = String.format("user_id=%d", user.id);
            cookieToken = String.format("token=%s", user.token);
            cookie = cookieId + "; " + cookieToken;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String url = ServerUrls.getBaseUrl();
        if (!TextUtils.equals(cookieManager.getCookie(url), cookie)) {
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Clears every cookie in the WebView, not only the base URL's, before the new pair
                // is set.
                cookieManager.removeAllCookie();
            } else {
                cookieManager.removeAllCookies(null);
            }
            if (user != null) {
                // Two separate setCookie calls, one pair each, produce the joined string compared
                // above.
                cookieManager.setCookie(url, cookieId);
                cookieManager.setCookie(url, cookieToken);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop the sync manager persists cookies; later versions use flush.
                android.webkit.CookieSyncManager.createInstance(AppContext.getInstance());
                android.webkit.CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }
    }

    /**
     * 打开一个新的web.
     */
    @Override
    public void loadUrl(String url) {

        String currentUrl = getUrl();
        // Before navigating away, the current page's scroll offset is saved under its URL, except
        // for javascript: calls, which do not leave the page, and the failure page; onPageFinished
        // restores it when that URL loads again.
        if (!TextUtils.isEmpty(currentUrl) && !url.startsWith("javascript")
                && !TextUtils.equals(url, "file:///android_asset/loaded_failed_page.html")) {
            Log.d("CustomWebView", "loadUrl next url" + url + "current scrollY = " + getScrollY());
            scrollPositions.put(currentUrl, getScrollY());
        }
        // javascript: URLs are excluded so bridge traffic never changes the page identity that
        // isAppPage checks.
        if (url != null && !url.startsWith("javascript"))
            pageUrl = url;

        super.loadUrl(url);
    }

    // 注册web页面加载相关的回调函数
    public void setLoadCallback(PageLoadListener loadCallback) {
        this.loadListener = loadCallback;
    }

    /** 提供给app注册handler的方法 */
    public void registerHandler(String handlerName, Object handler) {
        // The name must also be a public method name on the handler, because handleMessageFromJs
        // looks the method up by it; registering a name again replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    // 提供一个调用JS并获取响应的方法
    public void callHandler(String data, String handlerName, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("data", data);

        // With a callback, the message carries callbackId java_cb_N, and the callback waits in
        // responseCallbacks until handleResponseFromJs gets that id; N counts only calls that have
        // callbacks, so the third such call sends java_cb_3.
        if (callback != null) {// 需要收到响应的方法
            String callbackId;
            // Counter and map share the map's lock because handleResponseFromJs runs on the
            // JavaScript bridge thread, not the main thread.
            synchronized (responseCallbacks) {
                callbackId = "java_cb_" + (++callbackCounter);// 生成每次调用网页端页面处理的唯一id
                responseCallbacks.put(callbackId, callback);// 记录回调
            }
            map.put("callbackId", callbackId);// 通知给网页
        }

        // When the name is empty, the message carries only data and perhaps callbackId.
        if (!TextUtils.isEmpty(handlerName)) {// 要调用的正式方法名
            map.put("handlerName", handlerName);
        }
        sendToJs(map);
    }

    // 在主线程把消息发送给页面上的js
    private void sendToJs(Map<String, String> data) {
        final String functionTemplate = "javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');";
        // The JSON passes through StringUtil.encodeJs before being placed inside single quotes in
        // the script call.
        final String function = String.format(functionTemplate, StringUtil.encodeJs(new JSONObject(data).toString()));

        // sendToJs is also reached from JsResponseSender on the bridge thread, so loadUrl is
        // handed to ToastUtil.runOnMainThread rather than called directly.
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(function);
            }
        });
    }

    // js回调调用方法
    // responseId和responseData，都是调用方法传递的参数，结果需要包装成json数组String传回.
    private class JsResponseSender implements ResponseCallback {
        /**
         * Id the page sent with its call; each answer echoes it as responseId beside responseData,
         * so the page gets back its own id.
         */
        private final String responseId;

        public JsResponseSender(String responseId) {
            this.responseId = responseId;
        }

        @Override
        public void onResponse(String data) {
            Map<String, String> responseData = new HashMap<>();

            responseData.put("responseId", responseId);
            responseData.put("responseData", data);
            sendToJs(responseData);
        }
    }

    // js调用android方法.
    // data是android方法额外参数.
    // callbackId不为空时, 会生成responseCallback带到具体方法内.
    // handlerName是注册的handler名, 也是要反射调用的方法名.
    // 只有app自己主机上的页面才能调用handler, 其他网站的页面调用时什么也不做.
    @JavascriptInterface
    public void handleMessageFromJs(String data, String callbackId, String handlerName) {
        // Messages are dropped unless the current page's host is an app host; pageUrl is read here
        // on the bridge thread, hence volatile.
        if (!isAppPage(pageUrl))
            return;
        ResponseCallback rc = null;
        if (callbackId != null)
            rc = new JsResponseSender(callbackId);
        Object handler = null;
        if (handlerName != null)
            handler = handlers.get(handlerName);
        // A null or unregistered name only logs and returns.
        if (handler == null) {
            Log.e("CustomWebView", "WVJB Warning: No handler for " + handlerName);
            return;
        }
        try {
            // The public overload is chosen by whether data is empty and whether a callbackId
            // came; e.g. data "{}" with callbackId "cb1" looks up handlerName(String,
            // ResponseCallback). The four branches cover every combination, and empty data counts
            // the same as null.
            if (TextUtils.isEmpty(data) && rc == null) {// 无参数, 无回调
                handler.getClass().getMethod(handlerName).invoke(handler);// 执行无参,无返回handler
            } else if (!TextUtils.isEmpty(data) && rc == null) {// 有参数, 无回调
                handler.getClass().getMethod(handlerName, String.class).invoke(handler, data);// 执行有参handler
            } else if (TextUtils.isEmpty(data) && rc != null) {// 无参数, 有回调(仅返回结果)
                handler.getClass().getMethod(handlerName, ResponseCallback.class).invoke(handler, rc);// 执行无参,有返回handler
            } else if (!TextUtils.isEmpty(data) && rc != null) {// 有参数, 有回调(返回结果)
                handler.getClass().getMethod(handlerName, String.class, ResponseCallback.class).invoke(handler, data, rc);// 执行有参,有返回handler
            }

        } catch (Exception e) {
            // Missing overloads and exceptions thrown inside the handler both end here and reach
            // neither the page nor any caller.
            Log.e("CustomWebView", "WebViewJavascriptBridge: WARNING: handler %s threw. " + e);
        }
    }

    // 页面的主机是app自己的web主机之一(随选中的服务器配置)时, 才是app自己的页面
    private static boolean isAppPage(String url) {
        // Only hosts are compared, so scheme, port and path do not matter; own hosts are
        // recomputed on each call from ServerUrls.
        String host = url == null ? null : Uri.parse(url).getHost();
        for (String own : new String[]{ServerUrls.getBaseUrl(), ServerUrls.resolveH5(""), ServerUrls.resolveApp(""), ServerUrls.resolveCms("")}) {
            if (TextUtils.equals(host, Uri.parse(own).getHost()))
                return true;
        }
        return false;
    }

    // 收到响应后用来执行回调的方法
    // responseId对应回调callback的key.
    @JavascriptInterface
    public void handleResponseFromJs(String responseId, String responseData) {
        ResponseCallback rc;
        synchronized (responseCallbacks) {
            // remove makes each response id usable once; a second response with the same id finds
            // no stored callback.
            rc = responseCallbacks.remove(responseId);
        }
        rc.onResponse(responseData);
    }

    @Override
    public void reload() {
        String url = getUrl();
        // With no URL loaded yet, reload does nothing.
        if (!TextUtils.isEmpty(url)) {
            // 在加载失败页上重新加载时, 回到失败前的页面
            if ("file:///android_asset/loaded_failed_page.html".equals(url)) {
                // super.goBack returns to the failed URL's history entry, which loads it again;
                // the overridden goBack would skip two entries instead.
                super.goBack();
            } else {
                super.reload();
            }
        }
    }

    @Override
    public void goBack() {
        // On the failure page, back goes two entries, past the failure page and the page that
        // failed; the entry two from the end is taken as the page being left.
        String leavingUrl = null;
        if ("file:///android_asset/loaded_failed_page.html".equals(getUrl())) {
            // 跳过加载失败页和失败的页面
            WebBackForwardList list = copyBackForwardList();
            if (list.getSize() >= 2) {
                leavingUrl = list.getItemAtIndex(list.getSize() - 2).getUrl();
            }
            goBackOrForward(-2);
        } else {
            leavingUrl = getUrl();
            super.goBack();
        }
        // Dropping the left page's position means a later fresh visit starts at the top, while the
        // page returned to keeps its saved offset for onPageFinished.
        if (!TextUtils.isEmpty(leavingUrl) && scrollPositions.containsKey(leavingUrl)) {
            scrollPositions.remove(leavingUrl);
        }
    }

    @Override
    public boolean canGoBack() {
        // Mirrors goBack: on the failure page, back needs two history steps to exist.
        return "file:///android_asset/loaded_failed_page.html".equals(getUrl()) ? super.canGoBackOrForward(-2)
                : super.canGoBack();
    }

    /** 回调接口, 用以提供给调用js方法的响应结果. 返回的数据用String格式 */
    public interface ResponseCallback {
        /**
         * For responses to callHandler, this is called on the bridge thread.
         */
        void onResponse(String data);
    }

    /** 页面加载的回调函数, 是给外部的 */
    public interface PageLoadListener {
        void onPageStarted(String url);

        /**
         * Because of the pageLoading flag, this runs at most once per onPageStarted.
         */
        void onPageFinished(WebView view, String url);
    }

    /**
     * 定制浏览器主体的行为. 一般用来重定向一些url请求, 或者本地资源
     */
    private class BridgeWebViewClient extends WebViewClient {
        /**
         * Set in onPageStarted and cleared in onPageFinished, so repeated finish calls for one
         * load run the listener, injection and scroll restore only once.
         */
        private boolean pageLoading;

        // 拦截url跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL goes to UMHybrid first, whatever the scheme checks below decide.
            executeHybridUrl(view, url);

            if (!TextUtils.isEmpty(url)) {
                String scheme = Uri.parse(url).getScheme();
                // tel: links start a matching activity when one exists and are consumed either
                // way, so the WebView never loads them.
                if ("tel".equals(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    return true;
                } else if ("myxx".equals(scheme)) {// 自定义协议
                    // UriRouter's result decides whether the WebView still loads the myxx: URL.
                    return UriRouter.getInstance().route(getContext(), Uri.parse(url));
                }
            }
            // Other schemes, http and https included, are loaded by the WebView itself.
            return false;
        }

        // 页面开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("CustomWebView","load start, url = " + url);
            // Also set here so redirects and link clicks that bypass loadUrl still update the host
            // isAppPage checks.
            pageUrl = url;
            pageLoading = true;
            if(loadListener != null)
                loadListener.onPageStarted(url);
        }

        // 页面加载结束
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finish call, before the pageLoading check.
            trackIndexPage(view, url);

            Log.d("CustomWebView","load finish, url = " + url);
            if(pageLoading) {
                pageLoading = false;
                if(loadListener != null)
                    loadListener.onPageFinished(view, url);
                // 注入方法
                injectBridgeScript(view);

                if(scrollPositions.containsKey(url)) {
                    CustomWebView.this.setScrollY(scrollPositions.get(url));
                }
            }
        }

        // 载入网页出错
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("CustomWebView", "load error, url = " + view.getUrl() + ", error = " + description);
            String file_failed = "file:///android_asset/loaded_failed_page.html";
            // The overridden loadUrl saves no scroll position when the target is the failure page.
            loadUrl(file_failed);
        }

        @Override
        public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();// 证书错误时中止加载
        }

        private void executeHybridUrl(WebView view, String url) {
            try {
                Log.d("UMHybrid", "shouldOverrideUrlLoading url:" + url);

                // The URL is percent-decoded as UTF-8 before UMHybrid sees it; a malformed escape
                // is only logged, and shouldOverrideUrlLoading still runs its scheme checks.
                url = URLDecoder.decode(url, "UTF-8");

                UMHybrid hybrid = UMHybrid.getInstance(view.getContext());
                hybrid.execute(url, view);

            } catch (Exception e) {
                Log.e("UMHybrid", "e = " + e);
            }
        }

        private void trackIndexPage(WebView view, String url) {
            // Only URLs ending in /index.html are reported, always under the one page name
            // index.html.
            if(url != null && url.endsWith("/index.html")) {
                MobclickAgent.onPageStart("index.html");
            }
        }

    }

    /**
     * 跟随各种页面的变化而作出响应的处理(一般为页面内的动作发生, 但窗口不会跳转, 比如弹出提示框等), 可以重写里面的方法实现一些事件的定制.
     * <pre>
     *     WebChromeClient回调方法 :
     *     onProgressChanged(WebView view, int newProgress)     //监听页面加载中的进度
     *     onReceivedIcon(WebView view, Bitmap icon)            //获取网页图标
     *     onReceivedTitle(WebView view, String title)          //获取网页标题
     *     onJsAlert(WebView view, String url, String message, JsResult result)    //提示框
     *     onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)     //提示框
     *     onJsConfirm(WebView view, String url, String message, JsResult result)  //提示框
     * </pre>
     */
    private class BridgeChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.d("CustomWebView", "load progress = " + newProgress + ", url = " + webView.getUrl());
            // Both sides are constant strings and the second test is true, so CrashReport's
            // JavaScript monitor is switched on at every progress update.
            if ("release".equals("daily") || "release".equals("release")) {// 开启javascript异常监控
                CrashReport.setJavascriptMonitor(webView, true);
            }
        }

        // 不处理网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        // html中执行alert时会走该方法, 在此取消系统的 alert 界面, 改为弹出Toast.
        // 返回 true 表示自行处理.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //取消alert的弹出
            result.cancel();
            // Cancelling the result ends the page's alert without waiting for a tap; the message
            // shows briefly instead.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {// 屏蔽控制台信息
            // Returning true marks each console message as handled, so none reaches the default
            // logging.
            return true;
        }
    }

}
