/*
 * Hosts a web page inside a title bar, a pull-to-refresh container and an optional bottom text
 * input, and lets the page's JavaScript call back into the app. Every method marked with the
 * bridge annotation is registered with the web view under its own Java name; each one parses a
 * JSON string from the page and either opens an app screen, changes the chrome, or answers through
 * a response callback. Requests whose answer arrives later (upload, keyboard input, title-bar
 * action) park their callback in a field until an activity result, the send button or a tap
 * delivers it. Page start clears the share data and the right-hand title view, so each page must
 * set them again.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.OperationMenuDialog;
import com.mimeria.myxx.dialog.ShopCouponDialog;
import com.mimeria.myxx.mall.activity.AddressManagerActivity;
import com.mimeria.myxx.mall.model.ShareProductInfo;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.share.ShareCompletionListener;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.input.BottomInputPanel;
import com.mimeria.myxx.view.input.listener.PanelHiddenListener;
import com.mimeria.myxx.view.input.listener.SendClickListener;
import com.mimeria.myxx.web.CustomWebView;
import com.mimeria.myxx.web.CustomWebView.BridgeMethod;
import com.mimeria.myxx.web.CustomWebView.ResponseCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends ForegroundTrackingActivity
        implements LoginManager.LoginListener, ShareCompletionListener,
        PanelHiddenListener, SendClickListener, CustomWebView.PageLoadListener {
    
    /**
     * Booleans cross the bridge as the strings "1" and "0", both when reading page options and
     * when answering the page.
     */
    private static final String TRUE_VALUE = "1";
    private static final String FALSE_VALUE = "0";
    
    private TitleBar titleBar;
    private CustomWebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialog progressDialog;
    private ShareData shareData;
    private ShareProductInfo shareProductInfo;
    private BottomInputPanel inputPanel;
    /**
     * Each of these three fields holds the one pending page callback for its kind of request; a
     * newer request of the same kind replaces the older one without answering it.
     */
    private ResponseCallback inputCallback;
    private ResponseCallback actionCallback;
    private ResponseCallback uploadCallback;
    
    /**
     * Reads the value as a string and parses it, so both JSON 12 and "12" give 12, while a missing
     * key, an empty string, "abc" or "12.5" all give 0.
     */
    private static int optIntParam(JSONObject jsonObject, String key) {
        String value = jsonObject.optString(key);
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // ignore exception
            }
        }
        return result;
    }
    
    private static List<String> getStringList(JSONObject jsonObject, String key) {
        List<String> result = new ArrayList<String>();
        try {
            // A missing key or a non-array value makes getJSONArray throw, which is logged below
            // and leaves the list empty.
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Elements are turned into text with toString, so a number 3 becomes "3".
                    result.add(jsonArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout can be swapped through the intent, but any replacement must still hold
        // title_bar, webview, swipe_refresh_layout and the web_content FrameLayout that the input
        // panel is added to.
        setContentView(getIntent().getIntExtra("layout_id", R.layout.activity_web_layout));
        initViews();
        // Runs after initViews because it needs the web view, and before the first load so the
        // handlers are registered before the page can call them.
        registerJsHandlers();
        loadInitialUrl();
        
        // Paired with removeListener in onDestroy; while registered, a successful login reloads
        // the page.
        LoginManager.getInstance().addListener(this);
    }
    
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightVisibility(View.GONE);
        
        webView = (CustomWebView) findViewById(R.id.webview);
        webView.setLoadCallback(this);
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_dark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current page, and the spinner stops in
                // onPageFinished.
                webView.reload();
            }
        });
        
        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }
    
    /**
     * Reads the URL from the current intent; an empty or missing URL loads nothing and shows no
     * dialog.
     */
    private void loadInitialUrl() {
        String url = getIntent().getStringExtra("load_url");
        if (!TextUtils.isEmpty(url)) {
            // The loading dialog stays up until onPageFinished dismisses it.
            ToastUtil.showDialog(progressDialog);
            webView.loadUrl(url);
        }
    }
    
    private void registerJsHandlers() {
        // Only methods declared on this class are scanned, and each is exposed under its Java
        // name, so renaming a bridge method changes the name the page must call.
        for (Method method : WebActivity.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(BridgeMethod.class)) {
                webView.registerHandler(method.getName(), this);
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets loadInitialUrl read the new load_url instead of the one
        // the activity started with.
        setIntent(intent);
        loadInitialUrl();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Most screens launched from here only trigger a reload when they return OK; the upload
        // codes form a chain that ends in the pending upload callback.
        switch (requestCode) {
        case 1002:
            if (resultCode == RESULT_OK) {
                webView.reload();
            }
            break;
        case 1004:
            if (resultCode == RESULT_OK) {
                ActivityNavigator.openOrderDetail(this, data.getStringExtra("mall_order_id"));
                webView.reload();
            }
            break;
        case 1005:
            if (resultCode == RESULT_OK) {
                // The intent returned by the first screen is itself launched, and its OK result
                // reloads the page under the next case.
                startActivityForResult(data, 1007);
            }
            break;
        case 1006:
            if (resultCode == RESULT_OK) {
                webView.reload();
            }
            break;
        case 1007:
        case 1213:
            if (resultCode == RESULT_OK) {
                webView.reload();
            }
            break;
        case 1102:
        case 1103:
            if (resultCode == RESULT_OK) {
                // A picked image or video is handed on to the upload progress screen with the same
                // extras; cancelling clears the pending upload callback.
                Intent intent = new Intent(this, UploadProgressActivity.class);
                intent.putExtras(data.getExtras());
                startActivityForResult(intent, 1106);
            } else {
                uploadCallback = null;
            }
            break;
        case 1106:
            if (resultCode == RESULT_OK) {
                ArrayList<String> resultList = data.getStringArrayListExtra("upload_result_list");
                // The uploaded results are joined into a single string for the page, and the
                // callback is cleared so it answers only once.
                uploadCallback.onResponse(StringUtil.joinList(resultList));
                uploadCallback = null;
            } else {
                uploadCallback = null;
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back closes an open input panel first, then walks the web history, and only leaves the
        // activity when there is no history left.
        if (inputPanel != null && inputPanel.getVisibility() == View.VISIBLE) {
            hideInputPanel();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeListener(this);
        if (webView != null) {
            // The web view is detached from its parent and stripped of loading, script and history
            // before destroy is called on it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
    
    
    @BridgeMethod
    public void user(ResponseCallback callback) {
        // Answers with the stored user info JSON for the page to read.
        callback.onResponse(AppPreferences.getUserInfoJson());
    }
    
    @BridgeMethod
    public void login(ResponseCallback callback) {
        // The callback is not answered; the page instead sees the reload that onLoginSuccess
        // performs.
        ActivityNavigator.openLogin(this);
    }
    
    @BridgeMethod
    public void version(ResponseCallback callback) {
        callback.onResponse("4.9.5");
    }
    
    @BridgeMethod
    public void upload(String value, ResponseCallback callback) throws JSONException {
        // The callback is kept until the result chain in onActivityResult delivers the upload list
        // or a cancel clears it.
        uploadCallback = callback;
        JSONObject json = new JSONObject(value);
        String type = json.getString("type");
        // A missing or invalid limit reads as 0, and the image picker then gets 10; a type other
        // than "video" or "img" opens nothing.
        int limit = optIntParam(json, "limit");
        if ("video".equals(type)) {
            ActivityNavigator.openSelectVideo(this);
        } else if ("img".equals(type)) {
            ActivityNavigator.openSelectImage(this, 0, limit == 0 ? 10 : limit);
        }
    }
    
    @BridgeMethod
    public void cache(String value, ResponseCallback callback) throws JSONException {
        JSONObject json = new JSONObject(value);
        // A missing "k" throws; an empty "v" means read and answers with the stored string, a
        // non-empty "v" means write and sends no answer.
        String key = json.getString("k");
        String saveValue = json.optString("v");
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(saveValue)) {
                callback.onResponse(AppPreferences.getString(key));
            } else {
                AppPreferences.saveString(key, saveValue);
            }
        }
    }

    @BridgeMethod
    public void go(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String url = json.optString("url");
        // URLs with the myxx scheme go to the in-app router; every other URL is opened as a web
        // page.
        if ("myxx".equals(Uri.parse(url).getScheme())) {
            UriRouter.getInstance().route(this, Uri.parse(url));
        } else {
            if (!isAbsoluteUrl(url)) {
                url = ServerUrls.resolveBase(url);
            }
            String openMode = json.optString("target");
            // target "blank" starts a fresh WebActivity for the URL; any other target loads it in
            // this web view on the main thread.
            if (TextUtils.equals(openMode, "blank")) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("load_url", url);
                startActivity(intent);
            } else {
                final String reqUrl = url;
                ToastUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(reqUrl);
                    }
                });
            }
        }
    }

    @BridgeMethod
    public void open(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String url = json.optString("url");
        // Works like go without scheme routing or a new window: the URL is made absolute if needed
        // and loaded here.
        final String reqUrl = isAbsoluteUrl(url) ? url : ServerUrls.resolveBase(url);
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(reqUrl);
            }
        });
    }
    
    @BridgeMethod
    public void reloadUrl() {
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }
    
    @BridgeMethod
    public void play(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String id = json.optString("id");
        String targetType = json.optString("targetType");
        int targetId = optIntParam(json, "targetId");
        // Nothing opens without an id; targetType and targetId are passed through as given, with a
        // bad targetId read as 0.
        if (!TextUtils.isEmpty(id)) {
            ActivityNavigator.openVideo(this, QiniuVideoUtil.getVideoFilePath(id), 2,
                    targetType, targetId);
        }
    }
    
    @BridgeMethod
    public void coverflow(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String ids = json.optString("ids");
        List<String> imagePaths = StringUtil.splitIds(ids);
        int images = imagePaths.size();
        int toPosition = optIntParam(json, "index");
        // With no ids or an index past the end the gallery is not opened.
        if (images == 0 || toPosition >= images) {
            return;
        }
        
        String imageUrl;
        for (int i = 0; i < images; i++) {
            imageUrl = imagePaths.get(i);
            if (!isAbsoluteUrl(imageUrl)) {
                // Entries that already carry a host are kept; other entries are treated as image
                // keys and turned into 750-wide thumbnail paths.
                imagePaths.set(i, QiniuImageUtil.getThumbnail750Path(imageUrl));
            }
        }
        
        // The cast only succeeds when StringUtil.splitIds returns an ArrayList.
        ActivityNavigator.openPictureGallery(this, (ArrayList<String>) imagePaths, toPosition);
    }
    
    @BridgeMethod
    public void keyboard(String value, ResponseCallback callback) throws JSONException {
        JSONObject json = new JSONObject(value);
        final String placeholder = json.optString("placeholder");
        final int limit = optIntParam(json, "limit");
        // The callback is answered by onSend when the user presses send, and then cleared.
        inputCallback = callback;
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The panel is created lazily on first use and then reused for later requests.
                if (inputPanel == null) {
                    initInputPanel();
                }
                inputPanel.setText("");
                // A limit of 0, which also covers a missing or invalid value, removes any earlier
                // length cap.
                if (limit > 0) {
                    inputPanel.setMaxInputLength(limit);
                } else {
                    inputPanel.clearMaxInputLength();
                }
                inputPanel.setVisibility(View.VISIBLE);
                inputPanel.setInputHint(placeholder);
                inputPanel.requestFocus();
            }
        });
    }
    
    @BridgeMethod
    public void share(String value) throws JSONException {
        fillShareData(value);
        // Unlike shareable, the share menu opens at once; the null view is passed because no
        // button was pressed.
        onMenuClick(null);
    }
    
    @BridgeMethod
    public void shareable(String value) throws JSONException {
        fillShareData(value);
        if (shareData != null) {
            ToastUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Adds the menu icon only when the right layout is empty, so repeated calls on
                    // one page do not stack icons; onRightPressed then opens the share menu
                    // because shareData is set.
                    if (titleBar.getRightLayout().getChildCount() == 0) {
                        titleBar.addRightView(
                                titleBar.createSideImage(R.drawable.menu_black_icon));
                    }
                }
            });
        }
    }
    
    private void fillShareData(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        // Title and description are passed through Html.fromHtml, so markup and entities become
        // plain text.
        String title = Html.fromHtml(json.optString("title")).toString();
        String desc = json.optString("desc");
        if (!TextUtils.isEmpty(desc)) {
            desc = Html.fromHtml(desc).toString();
        }
        int id = json.optInt("id");
        String type = json.optString("type");
        String iconPath = json.optString("icon");
        String url = json.optString("url");
        String targetsArray = json.optString("targets");
        
        // fill share icon
        if (!TextUtils.isEmpty(iconPath)) {
            // An icon without a path separator is taken as an image key and turned into a 180
            // thumbnail path; an empty icon becomes null.
            if (!iconPath.contains(File.separator)) {
                iconPath = QiniuImageUtil.getThumbnail180Path(iconPath);
            }
        } else {
            iconPath = null;
        }
        
        shareData = new ShareData(id, type, title, url, desc, iconPath);
        if (!TextUtils.isEmpty(targetsArray)) {
            // A non-empty targets string is parsed into the channel ids offered by the share menu.
            int[] targets = StringUtil.parseIntArray(targetsArray);
            shareData.setChannels(targets);
        }
        
        int ownerId = json.optInt("userId");
        int productId = json.optInt("productId");
        // Missing userId or productId read as 0; onMenuClick checks this info to decide on the
        // product entry.
        shareProductInfo = new ShareProductInfo(productId, ownerId);
    }
    
    @BridgeMethod
    public void shop(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int shopId = optIntParam(json, "id");
        ActivityNavigator.openShopHomepage(this, shopId);
    }
    
    @BridgeMethod
    public void work(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int id = optIntParam(json, "id");
        ActivityNavigator.openWorksDetail(this, id);
    }
    
    @BridgeMethod
    public void confirm(String value, final ResponseCallback callback) throws JSONException {
        JSONObject json = new JSONObject(value);
        String text = json.optString("text");
        // With no labels the default button texts come from resources.
        List<String> buttons = getStringList(json, "labels");
        if (buttons.isEmpty()) {
            Collections.addAll(buttons, getResources().getStringArray(
                    R.array.dialog_default_button_text));
        }
        int buttonColor = optIntParam(json, "color");
        
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitle(text);
        // With two labels the first is the negative button answering "0" and the second the
        // positive one answering "1"; one label gives only a negative button; any other count sets
        // no buttons or listener, so the page gets no answer.
        if (buttons.size() == 2) {
            dialog.setPositiveText(buttons.get(1))
                    .setNegativeText(buttons.get(0))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                callback.onResponse(TRUE_VALUE);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                callback.onResponse(FALSE_VALUE);
                            }
                        }
                    });
            // A color of 0, which covers a missing or invalid value, leaves the default text
            // color.
            if (buttonColor > 0) {
                dialog.setPositiveTextColor(buttonColor);
            }
        } else if (buttons.size() == 1) {
            dialog.setNegativeText(buttons.get(0))
                    .hidePositiveButton()
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                callback.onResponse(FALSE_VALUE);
                            }
                        }
                    });
            if (buttonColor > 0) {
                dialog.setNegativeTextColor(buttonColor);
            }
        }
        ToastUtil.showDialog(dialog);
    }
    
    @BridgeMethod
    public void toast(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        // success defaults to "1", so only an explicit other value shows the failure icon.
        String success = json.optString("success", TRUE_VALUE);
        boolean succ = TextUtils.equals(success, TRUE_VALUE);
        String text = json.optString("text", getString(R.string.done_success));
        String style = json.optString("style", "sm");
        
        // Style "sm" picks the small icons and any other style the operation icons; for example
        // success "0" with style "lg" gives icon_operate_failed.
        int icon = "sm".equals(style) ?
                (succ ? R.drawable.icon_success : R.drawable.icon_failed)
                : (succ ? R.drawable.icon_operate_success : R.drawable.icon_operate_failed);
        
        ToastUtil.showIconToast(this, icon, text, Toast.LENGTH_SHORT);
    }
    
    @BridgeMethod
    public void toggleTopRefresh(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String enable = json.optString("enable", TRUE_VALUE);
        // Any value other than "1" turns pull-to-refresh off.
        boolean actuallyEnable = TextUtils.equals(enable, TRUE_VALUE);
        swipeRefreshLayout.setEnabled(actuallyEnable);
    }
    
    @BridgeMethod
    public void updateTitle(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        // A missing "text" throws; an empty one leaves the title unchanged.
        final String title = json.getString("text");
        if (!TextUtils.isEmpty(title)) {
            ToastUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitleText(title);
                }
            });
        }
    }
    
    @BridgeMethod
    public void profile(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int userId = optIntParam(json, "id");
        ActivityNavigator.openUserHomepageById(this, userId);
    }
    
    @BridgeMethod
    public void logistics(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String orderId = json.getString("id");
        ActivityNavigator.openUpdateExpress(this, orderId);
    }
    
    @BridgeMethod
    public void result(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String orderId = json.getString("id");
        String type = json.getString("type");
        String subType;
        // Only "money" and "product" are mapped; any other type opens nothing.
        if ("money".equals(type)) {
            subType = "reject_refund";
        } else if ("product".equals(type)) {
            subType = "reject_return";
        } else {
            return;
        }
        ActivityNavigator.openOrderRefundReject(this, orderId, subType, false);
    }
    
    @BridgeMethod
    public void pay(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String orderId = json.getString("id");
        // Both id and price must be present or getString and getLong throw; type defaults to
        // "order".
        long orderPrice = json.getLong("price");
        String subType = json.optString("type", "order");
        ActivityNavigator.openPayment(this, orderId, subType, orderPrice);
    }
    
    @BridgeMethod
    public void chat(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String userId = json.getString("id");
        String username = json.getString("name");
        String productId = json.optString("product");
        String orderId = json.optString("order");
        // An order id wins over a product id; with neither, no chat opens.
        if (!TextUtils.isEmpty(orderId)) {
            ActivityNavigator.startPrivateChatWithOrder(this, userId, username, orderId);
        } else if (!TextUtils.isEmpty(productId)) {
            ActivityNavigator.startPrivateChatWithProduct(this, userId, username, productId);
        }
    }
    
    @BridgeMethod
    public void kf(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String productId = json.optString("product");
        String orderId = json.optString("order");
        // As in chat, the order id is checked first and nothing opens when both are empty.
        if (!TextUtils.isEmpty(orderId)) {
            ActivityNavigator.openCustomerServiceAndLog(this, orderId);
        } else if (!TextUtils.isEmpty(productId)) {
            ActivityNavigator.openCustomerService(this, productId);
        }
    }
    
    @BridgeMethod
    public void mall() {
        ActivityNavigator.openMainScreenPageOne(this);
    }
    
    @BridgeMethod
    public void product(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int productId = optIntParam(json, "id");
        ActivityNavigator.openProductDetail(this, productId);
    }
    
    @BridgeMethod
    public void auction(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int auctionId = optIntParam(json, "id");
        ActivityNavigator.openAuctionDetail(this, auctionId);
    }
    
    @BridgeMethod
    public void action(String value, ResponseCallback callback) throws JSONException {
        JSONObject json = new JSONObject(value);
        // Kept until the title-bar right view is tapped, where onAction answers with an empty
        // string; an icon takes precedence over a label.
        actionCallback = callback;
        final String text = json.optString("label");
        final String icon = json.optString("icon");
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(icon)) {
                    titleBar.setRightView(createIconView(icon), "onRightPressed");
                } else if (!TextUtils.isEmpty(text)) {
                    titleBar.setRightText(text);
                }
            }
        });
    }
    
    /**
     * Builds a 28 dp square image with 5 dp padding, showing the default placeholder until the 480
     * thumbnail of the given key loads.
     */
    public View createIconView(String url) {
        SimpleDraweeView view = new SimpleDraweeView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dpToPx(28), DensityUtil.dpToPx(28)));
        int spacing = DensityUtil.dpToPx(5);
        view.setPadding(spacing, spacing, spacing, spacing);
        FrescoUtil.setDefaultPlaceholder(view);
        FrescoUtil.loadImage(view, Uri.parse(QiniuImageUtil.getThumbnail480Path(url)));
        return view;
    }
    
    @BridgeMethod
    public void back(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        final int step = optIntParam(json, "step");
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each pass goes back one history entry; only when history has run out on the last
                // pass does the activity finish, and a step of 0 or an invalid value does nothing.
                int i = step;
                while (i > 0) {
                    i--;
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else if (i == 0) {
                        finish();
                    }
                }
            }
        });
    }
    
    @BridgeMethod
    public void tag(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int categoryId = optIntParam(json, "id");
        String categoryName = json.getString("name");
        // Both a positive id and a non-empty name are needed; a missing name throws first.
        if (categoryId > 0 && !TextUtils.isEmpty(categoryName)) {
            ActivityNavigator.openProductFilterResultByTag(this, categoryId, categoryName);
        }
    }
    
    @BridgeMethod
    public void orderConfirm(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int productId = optIntParam(json, "product");
        // The single product id is passed to the order screen as a one-entry cart id list.
        ArrayList<Integer> cartIds = new ArrayList<Integer>(1);
        cartIds.add(productId);
        ActivityNavigator.openOrderConfirm(this, cartIds);
    }
    
    @BridgeMethod
    public void orderDetail(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        String orderId = json.getString("id");
        ActivityNavigator.openOrderDetail(this, orderId);
    }
    
    @BridgeMethod
    public void addressList() {
        startActivity(new Intent(this, AddressManagerActivity.class));
    }
    
    @BridgeMethod
    public void newJade() {
        ActivityNavigator.openSelectCategoryOrChannel(this);
    }
    
    @BridgeMethod
    public void post(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int topicId = optIntParam(json, "id");
        ActivityNavigator.openLongTopicDetail(this, topicId);
    }
    
    @BridgeMethod
    public void question(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int jianbaoId = optIntParam(json, "id");
        ActivityNavigator.openJianbaoDetail(this, jianbaoId);
    }
    
    @BridgeMethod
    public void answer(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int answerId = optIntParam(json, "id");
        ActivityNavigator.openJianbaoResultDetail(this, answerId);
    }
    
    @BridgeMethod
    public void topic(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int categoryId = optIntParam(json, "id");
        ActivityNavigator.openTopicCategoryDetail(this, categoryId);
    }
    
    @BridgeMethod
    public void collection(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int collectionId = optIntParam(json, "id");
        ActivityNavigator.openAlbumDetail(this, collectionId);
    }
    
    @BridgeMethod
    public void story(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int topicId = optIntParam(json, "id");
        ActivityNavigator.openTopicById(this, topicId);
    }
    
    @BridgeMethod
    public void replyOpinion(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        // Unlike the handlers that use optIntParam, this and couponList read the id with optInt,
        // which also defaults to 0.
        int commentId = json.optInt("id");
        ActivityNavigator.openOrderCommentReply(this, commentId);
    }
    
    @BridgeMethod
    public void couponList(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        final int shopId = json.optInt("shop");
        ToastUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShopCouponDialog dialog = new ShopCouponDialog(WebActivity.this);
                dialog.setShopId(shopId);
                ToastUtil.showDialog(dialog);
            }
        });
    }
    
    @BridgeMethod
    public void appendJianbaoInfo(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        // getInt throws when either field is missing, so the screen is not opened.
        int jianbaoId = json.getInt("jianbaoId");
        int userId = json.getInt("userId");
        ActivityNavigator.openPublishJianbaoAppend(this, jianbaoId, userId);
    }
    
    @BridgeMethod
    public void bid(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int bidId = json.getInt("id");
        ActivityNavigator.openWantBuyDetail(this, bidId);
    }
    
    @BridgeMethod
    public void specialAuction(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        int auctionId = json.getInt("id");
        ActivityNavigator.openSpecialAuctionDetail(this, auctionId);
    }
    
    @BridgeMethod
    public void applyStore() throws JSONException {
        ActivityNavigator.openRequestOpenShopType(this);
    }
    
    private boolean isAbsoluteUrl(String url) {
        // A URL counts as absolute only when it parses with a non-empty host; "/page" and plain
        // keys do not.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }
    
    private void initInputPanel() {
        inputPanel = new BottomInputPanel(this);
        inputPanel.setOnSendClickListener(this);
        inputPanel.setOnPanelHiddenListener(this);
        // The panel spans the full width and sits at the bottom of the web_content frame, above
        // the web view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        ((FrameLayout) findViewById(R.id.web_content)).addView(inputPanel, params);
    }
    
    
    // callbacks
    
    @Override
    public void onPageStarted(String url) {
        // The panel only exists after the first keyboard call, so it is checked for null before
        // hiding.
        if (inputPanel != null) {
            hideInputPanel();
        }
        // Clearing share data and the right view on each navigation means a new page shows no menu
        // or action until it calls shareable or action again; actionCallback itself is kept.
        shareData = null;
        titleBar.clearRightView();
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        setTitleIfChanged(view.getTitle(), url);
        // Ends both the pull-to-refresh spinner and the initial loading dialog.
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.dismissDialog(progressDialog);
    }
    
    private void setTitleIfChanged(String pageTitle, String url) {
        if (!TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(url)) {
            if (url.endsWith(pageTitle)) {
                return;
            }
            titleBar.setTitleText(pageTitle);
        }
    }
    
    public void onRightPressed(View view) {
        // Share data set by shareable wins; otherwise the tap goes to the page's action callback.
        if (shareData != null) {
            onMenuClick(view);
        } else {
            onAction(view);
        }
    }
    
    public void onAction(View view) {
        if (actionCallback != null) {
            actionCallback.onResponse("");
        }
    }
    
    public void onMenuClick(View view) {
        ShareConfig shareConfig = new ShareConfig();
        List<Integer> menuList = new ArrayList<Integer>();
        // The product entry is added only when product info is non-empty and belongs to another
        // user, and it then comes before the always-present entry.
        if (shareProductInfo != null && !shareProductInfo.isEmpty()
                && shareProductInfo.ownerId != AppPreferences.getCurrentUserId()) {
            menuList.add(18);
            shareConfig.bizType = "pd";
            shareConfig.bizId = shareProductInfo.productId;
        }
        menuList.add(12);
        shareConfig.actionIds = menuList.toArray(new Integer[0]);
        OperationMenuDialog dialog = new OperationMenuDialog(this, shareData, shareConfig);
        dialog.setShareCallback(this);
        ToastUtil.showDialog(dialog);
    }
    
    @Override
    public void onShareFinished(int platform, boolean success) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("type", String.valueOf(platform));
        // The page's checkShare handler receives the platform number and "1" or "0" for success,
        // and no reply is expected.
        extras.put("hasShare", success ? TRUE_VALUE : FALSE_VALUE);
        webView.callHandler(new JSONObject(extras).toString(), "checkShare", null);
    }
    
    @Override
    public void onSend(CharSequence content) {
        if (inputCallback != null) {
            // The typed text goes back once to the keyboard request, and clearing the callback
            // afterwards stops a later send from answering it again.
            inputCallback.onResponse(content.toString());
        }
        hideInputPanel();
        inputCallback = null;
    }
    
    /**
     * Requires the panel to exist; every caller reaches this only after a keyboard call has
     * created it.
     */
    private void hideInputPanel() {
        inputPanel.setText("");
        inputPanel.hideEmojiPanel();
        inputPanel.setVisibility(View.GONE);
    }
    
    @Override
    public void onPanelStateChanged(boolean hidden) {
        // Hiding the keyboard or emoji area closes the panel only when nothing has been typed, so
        // unsent text stays visible.
        if (hidden && inputPanel.getInputContent().length() == 0) {
            inputPanel.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onLoginSuccess() {
        // Reloading lets the page read the new user through the user handler.
        webView.reload();
    }
    
    @Override
    public void onLogout() {
        // do nothing
    }
    
    @Override
    public void onLoginFailed(int status) {
        // do nothing
    }
    
}
