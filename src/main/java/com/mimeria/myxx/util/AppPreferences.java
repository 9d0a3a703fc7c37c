/*
 * Persists app settings and cached data in Android SharedPreferences, split across two stores. A
 * default store holds app-wide flags, polling timestamps, cached JSON models and the current user
 * id. A per-user store, named after that id, holds the user's info and permissions. init must run
 * before any other method, because almost every accessor uses the default store. The current user
 * id links the two stores: saveUserInfo writes it and switches the per-user store, init reopens
 * that store on the next start, and clearUserInfo removes it.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.UserOrderStatusStatsModel;
import com.mimeria.myxx.model.PermissionInfo;
import com.mimeria.myxx.model.UserInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPreferences {
    /**
     * App-wide store, assigned only in init; every method that reads or writes it throws
     * NullPointerException if init has not run yet.
     */
    private static SharedPreferences defaultPrefs;
    /**
     * Store for the logged-in user, a file named by the decimal user id (id 42 opens file "42").
     * It stays null until init finds a stored id above 0 or saveUserInfo runs, so the user getters
     * check it for null first.
     */
    private static SharedPreferences userPrefs;

    private static final String PREFS_FIRST_LAUNCH = "first_launch";
    private static final String PREFS_CONTENT_HEIGHT = "content_height";
    private static final String PREFS_KEY_CHAT_USER_INFO = "user_info";
    private static final String PREFS_KEY_CATEGORIES = "categories";
    private static final String PREFS_KEY_CURRENT_USER = "current_user";
    private static final String PREFS_USER_PERMISSION = "user_permission";
    private static final String PREFS_KEY_BOOT_IMAGE = "boot_image";
    private static final String PREFS_KEY_SPLASH_COMMAND_IMAGE = "splash_command_url";
    private static final String PREFS_KEY_RECORD_CHANGE_VIDEO_P_PROMPT = "record_change_video_p_prompt";
    private static final String PREFS_KEY_SOFT_KEYBOARD_HEIGHT = "soft_keyboard_height";
    private static final String PREFS_KEY_HOME_GUIDE_PAGE_FIND = "key_home_guide_page_find";
    private static final String PREFS_KEY_HOME_GUIDE_PAGE_NEW_FOLLOW = "key_home_guide_page_new_follow";
    private static final String PREFS_KEY_HOME_GUIDE_PAGE_SHORT_VIDEO = "key_home_guide_page_short_video";
    private static final String PREFS_KEY_APPLY_JIANBAO_GUIDE_PAGE = "apply_jianbao_guide_page";
    private static final String PREFS_KEY_AGREE_IDENTIFY_TIP = "agree_identify_tip";
    private static final String PREFS_KEY_LONG_TOPIC_GUIDE = "long_topic_guide";
    private static final String PREFS_KEY_POLLING_JIANBAO_TIME = "polling_jianbao_time";
    private static final String PREFS_KEY_POLLING_BID_TIME = "polling_bid_time";
    private static final String PREFS_KEY_POLLING_ALBUM_TIME = "polling_album_time";
    private static final String PREFS_KEY_POLLING_PRODUCT_NEW_FOLLOW_TIME = "polling_product_new_follow_time";
    private static final String PREFS_KEY_POLLING_PRODUCT_DAILY_NEW_TIME = "polling_product_daily_new_time";
    private static final String PREFS_KEY_POLLING_AUCTION_CLOSING_TIME = "polling_auction_closing_new_time";
    private static final String PREFS_KEY_POLLING_CONTENT_FOLLOW_TIME = "polling_content_follow_new_time";
    private static final String PREFS_KEY_POLLING_LIVING_COUNT_TIME = "polling_living_count_new_time";
    private static final String PREFS_KEY_PRODUCT_COVER_TIP = "product_cover_tip_shown";
    private static final String PREFS_KEY_SYSTEM_USER = "system_user";
    private static final String PREFS_KEY_PRODUCT_SELLER_ORDER_RED_DOT = "product_seller_order_red_dot";
    private static final String PREFS_KEY_SELLER_CREATE_COUPON_INSTRUCTION = "seller_create_coupon_instruction";
    /**
     * Prefix only: saveAppLatestNoticeTime and getAppLatestNoticeTime append a caller-supplied
     * type to form one key per type.
     */
    private static final String PREFS_KEY_APP_LATEST_NOTICE_TIME = "app_latest_notice_time_";
    private static final String PREFS_KEY_ADD_TOPIC_CATEGORY_NEW_ICON = "add_topic_category_new_icon";
    private static final String PREFS_KEY_PUBLISH_BOX_COUNT = "publish_box_count";
    private static final String PREFS_KEY_CHANNLE_TYPES = "channel_types";
    private static final String PREFS_KEY_CHANNLE_SHOW = "channle_show";


    /**
     * Opens the default store first because getCurrentUserId reads from it, then reopens the
     * per-user store for the remembered id. An absent id reads as 0, and any id of 0 or below
     * leaves userPrefs null.
     */
    public static void init() {
        Context context = AppContext.getInstance();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        int userId = getCurrentUserId();
        if (userId > 0) userPrefs = context.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
    }

    /**
     * Writes into the app-wide store, not the per-user one; apply updates memory at once and
     * writes to disk in the background.
     */
    public static void saveString(@NonNull String key, String value) {
        defaultPrefs.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never written; callers here test the result with
     * TextUtils.isEmpty.
     */
    public static String getString(@NonNull String key) {
        return defaultPrefs.getString(key, null);
    }

    public static void markFirstLaunchDone() {
        defaultPrefs.edit().putBoolean(PREFS_FIRST_LAUNCH, false).apply();
    }

    /**
     * Reads true until markFirstLaunchDone stores false, so a fresh install or cleared data counts
     * as a first launch.
     */
    public static boolean isFirstLaunch() {
        return defaultPrefs.getBoolean(PREFS_FIRST_LAUNCH, true);
    }

    public static void saveContentHeight(int contentHeight) {
        defaultPrefs.edit().putInt(PREFS_CONTENT_HEIGHT, contentHeight).apply();
    }

    /**
     * 0 means no height has been saved yet.
     */
    public static int getContentHeight() {
        return defaultPrefs.getInt(PREFS_CONTENT_HEIGHT, 0);
    }

    /**
     * Order matters: the id is saved and the per-user store is switched to that user's file before
     * the JSON is written. This puts the info in the new user's file, where init finds it on the
     * next start. A null argument changes nothing.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if(userInfo != null){
            int userId = userInfo.id;
            AppPreferences.saveCurrentUserId(userId);
            userPrefs = AppContext.getInstance().getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString(PREFS_KEY_CHAT_USER_INFO, userInfo.toJsonStr());
            editor.apply();
        }
    }


    /**
     * Null when no user store is open or nothing was stored; otherwise the JSON written by
     * saveUserInfo is parsed back.
     */
    public static UserInfo getUserInfo() {
        String userJson = getUserInfoJson();

        return TextUtils.isEmpty(userJson) ? null : UserInfo.fromJsonStr(userJson);
    }

    /**
     * Kept in the app-wide store as Gson JSON, so the cached categories survive switching users; a
     * null model leaves the previous cache unchanged.
     */
    public static void saveCategories(CategoriesModel model) {
        if (model != null){
            saveString(PREFS_KEY_CATEGORIES, new Gson().toJson(model));
        }
    }

    public static CategoriesModel getCategories() {
        String categoriesModel = getString(PREFS_KEY_CATEGORIES);

        // A missing or empty cache gives null rather than an empty model.
        return TextUtils.isEmpty(categoriesModel) ? null : new Gson().fromJson(categoriesModel, CategoriesModel.class);
    }

    public static String getUserInfoJson() {
        // Returns null before any user store has been opened instead of touching the null field.
        return userPrefs != null ? userPrefs.getString(PREFS_KEY_CHAT_USER_INFO, null) : null;
    }

    /**
     * Removes only the info entry and the current user id; permissions and the per-user file
     * remain, and userPrefs keeps pointing at that file. If no user store is open, the stored id
     * is left in place as well.
     */
    public static void clearUserInfo() {
        if (userPrefs != null) {
            userPrefs.edit().remove(PREFS_KEY_CHAT_USER_INFO).apply();
            clearCurrentUserId();
        }
    }

    private static void saveCurrentUserId(int userId) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putInt(PREFS_KEY_CURRENT_USER, userId);
        editor.apply();
    }

    /**
     * Returns 0 when no id is stored; this class treats 0 as no logged-in user.
     */
    public static int getCurrentUserId() {
        return defaultPrefs.getInt(PREFS_KEY_CURRENT_USER, 0);
    }

    public static void clearCurrentUserId() {
        defaultPrefs.edit().remove(PREFS_KEY_CURRENT_USER).apply();
    }

    /**
     * Skipped when the permission is null or no user id is stored. Otherwise it is written to the
     * currently open per-user store, which init or saveUserInfo must have opened for that id.
     */
    public static void saveUserPermission(PermissionInfo permission) {
        int currentUserId = getCurrentUserId();
        if(permission != null && currentUserId != 0){
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString(PREFS_USER_PERMISSION, permission.toJson());
            editor.apply();
        }
    }

    /**
     * Starts from a fresh PermissionInfo, so callers get a default object when no user store is
     * open or nothing was saved; only a non-empty stored string is parsed.
     */
    public static PermissionInfo getUserPermission() {
        PermissionInfo permissionInfo = new PermissionInfo();
        if (userPrefs != null) {
            String permissionStr = userPrefs.getString(PREFS_USER_PERMISSION, null);
            if (!TextUtils.isEmpty(permissionStr)) {
                permissionInfo = PermissionInfo.fromJson(permissionStr);
            }
        }

        return permissionInfo;
    }

    /**
     * Clears only the permission entry in the open user store, and does nothing before one is
     * opened.
     */
    public static void clearUserPermission() {
        if (userPrefs != null) {
            userPrefs.edit().remove(PREFS_USER_PERMISSION).apply();
        }
    }


    /**
     * Stored in the app-wide store through saveString, so it is shared by all users; getBootImage
     * returns null until a value is set.
     */
    public static void saveBootImage(String url) {
        saveString(PREFS_KEY_BOOT_IMAGE, url);
    }


    public static String getBootImage() {
        return getString(PREFS_KEY_BOOT_IMAGE);
    }



    /**
     * Same app-wide string storage as the boot image, under its own key.
     */
    public static void saveSplashCommandUrl(String url) {
        saveString(PREFS_KEY_SPLASH_COMMAND_IMAGE, url);
    }


    public static String getSplashCommandUrl() {
        return getString(PREFS_KEY_SPLASH_COMMAND_IMAGE);
    }

    /**
     * False until markRecordChangeVideoPrompt stores true; nothing in this class sets it back to
     * false.
     */
    public static boolean isRecordChangeVideoPromptShown() {
        return defaultPrefs.getBoolean(PREFS_KEY_RECORD_CHANGE_VIDEO_P_PROMPT, false);
    }

    public static void markRecordChangeVideoPrompt() {
        defaultPrefs.edit().putBoolean(PREFS_KEY_RECORD_CHANGE_VIDEO_P_PROMPT, true).apply();
    }

    /**
     * Saved app-wide; getSoftKeyboardHeight returns 0 when nothing has been saved.
     */
    public static void saveSoftKeyboardHeight(int height) {
        defaultPrefs.edit().putInt(PREFS_KEY_SOFT_KEYBOARD_HEIGHT, height).apply();
    }

    public static int getSoftKeyboardHeight() {
        return defaultPrefs.getInt(PREFS_KEY_SOFT_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Each save/is pair from here through isLongTopicGuide stores a caller-supplied boolean under
     * its own app-wide key. The matching getter returns false until a value is saved.
     */
    public static void saveHomeGuidePageFind(boolean showd) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_HOME_GUIDE_PAGE_FIND, showd).apply();
    }

    public static boolean isHomeGuidePageFind(){
        return defaultPrefs.getBoolean(PREFS_KEY_HOME_GUIDE_PAGE_FIND, false);
    }

    public static void saveHomeGuidePageNewFollow(boolean showd) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_HOME_GUIDE_PAGE_NEW_FOLLOW, showd).apply();
    }

    public static boolean isHomeGuidePageNewFollow(){
        return defaultPrefs.getBoolean(PREFS_KEY_HOME_GUIDE_PAGE_NEW_FOLLOW, false);
    }

    public static void saveHomeGuidePageShortVideo(boolean showd) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_HOME_GUIDE_PAGE_SHORT_VIDEO, showd).apply();
    }

    public static boolean isHomeGuidePageShortVideo(){
        return defaultPrefs.getBoolean(PREFS_KEY_HOME_GUIDE_PAGE_SHORT_VIDEO, false);
    }

    public static void saveApplyJianbaoGuidePage(boolean showd) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_APPLY_JIANBAO_GUIDE_PAGE, showd).apply();
    }

    public static boolean isApplyJianbaoGuidePage(){
        return defaultPrefs.getBoolean(PREFS_KEY_APPLY_JIANBAO_GUIDE_PAGE, false);
    }

    public static void saveAgreeIdentifyTip(boolean agree) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_AGREE_IDENTIFY_TIP, agree).apply();
    }

    public static boolean isAgreeIdentifyTip(){
        return defaultPrefs.getBoolean(PREFS_KEY_AGREE_IDENTIFY_TIP, false);
    }

    public static void saveLongTopicGuide(boolean agree) {
        defaultPrefs.edit().putBoolean(PREFS_KEY_LONG_TOPIC_GUIDE, agree).apply();
    }

    public static boolean isLongTopicGuide(){
        return defaultPrefs.getBoolean(PREFS_KEY_LONG_TOPIC_GUIDE, false);
    }

    /**
     * Polling timestamps are longs in the app-wide store, one key per feed, and each getter
     * returns 0 when nothing was saved.
     */
    public static void savePollingJianbaoTime(long time) {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong(PREFS_KEY_POLLING_JIANBAO_TIME, time);
        editor.apply();
    }

    public static long getPollingJianbaoTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_JIANBAO_TIME, 0);
    }


    //竞价轮询时间
    public static void savePollingBidTime(long time){
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putLong(PREFS_KEY_POLLING_BID_TIME, time);
        editor.apply();
    }

    public static long getPollingBidTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_BID_TIME, 0);
    }

    //更新相册时间

    public static void savePollingAlbumTime(long time){
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_ALBUM_TIME, time).apply();
    }

    public static long getPollingAlbumTime() {
       return defaultPrefs.getLong(PREFS_KEY_POLLING_ALBUM_TIME, 0);
    }

    public static void savePollingProductNewFollowTime(long time) {
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_PRODUCT_NEW_FOLLOW_TIME, time).apply();
    }

    public static long getPollingProductNewFollowTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_PRODUCT_NEW_FOLLOW_TIME, 0);
    }

    public static void savePollingProductDailyNewTime(long time) {
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_PRODUCT_DAILY_NEW_TIME, time).apply();
    }

    public static long getPollingProductDailyNewTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_PRODUCT_DAILY_NEW_TIME, 0);
    }

    public static void savePollingAuctionClosingNewTime(long time) {
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_AUCTION_CLOSING_TIME, time).apply();
    }

    public static void savePollingContentFollowNewTime(long time) {
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_CONTENT_FOLLOW_TIME, time).apply();
    }

    public static void savePollingLivingCountNewTime(long time) {
        // Uses commit, which writes to disk synchronously on the calling thread; its boolean
        // success result is not checked.
        defaultPrefs.edit().putLong(PREFS_KEY_POLLING_LIVING_COUNT_TIME, time).commit();
    }

    public static long getPollingAuctionClosingNewTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_AUCTION_CLOSING_TIME, 0);
    }

    public static long getPollingContentFollowNewTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_CONTENT_FOLLOW_TIME, 0);
    }

    public static long getPollingLivingCountNewTime() {
        return defaultPrefs.getLong(PREFS_KEY_POLLING_LIVING_COUNT_TIME, 0);
    }

    public static boolean isProductCoverTipShown() {
        return defaultPrefs.getBoolean(PREFS_KEY_PRODUCT_COVER_TIP, false);
    }

    public static void markProductCoverTipShown() {
        defaultPrefs.edit().putBoolean(PREFS_KEY_PRODUCT_COVER_TIP, true).apply();
    }

    /**
     * A null or empty list removes the key, so getSystemUsers then returns null rather than an
     * empty set. Otherwise duplicates collapse in the HashSet and the list order is lost.
     */
    public static void saveSystemUsers(List<String> users) {
        SharedPreferences.Editor edit = defaultPrefs.edit();
        if(users == null || users.isEmpty()) edit.remove(PREFS_KEY_SYSTEM_USER).apply();
        else  edit.putStringSet(PREFS_KEY_SYSTEM_USER, new HashSet<>(users)).apply();
    }

    /**
     * Null when no users were saved or the list was cleared.
     */
    public static Set<String> getSystemUsers(){
        return defaultPrefs.getStringSet(PREFS_KEY_SYSTEM_USER, null);
    }

    /**
     * Cached in the app-wide store as the model's own JSON; a null stats object keeps the previous
     * value.
     */
    public static void saveProductSellerOrderRedDot(UserOrderStatusStatsModel stats) {
        if(stats != null){
            defaultPrefs.edit().putString(PREFS_KEY_PRODUCT_SELLER_ORDER_RED_DOT, stats.toJsonStr()).apply();
        }
    }

    /**
     * Null when nothing is cached; otherwise the JSON is parsed by the model's fromJsonStr.
     */
    public static UserOrderStatusStatsModel getProductSellerOrderRedDot() {
        String statsInfo = defaultPrefs.getString(PREFS_KEY_PRODUCT_SELLER_ORDER_RED_DOT, null);

        return TextUtils.isEmpty(statsInfo) ? null : UserOrderStatusStatsModel.fromJsonStr(statsInfo);
    }

    public static boolean isSellerCreateCouponInstruction() {
        return defaultPrefs.getBoolean(PREFS_KEY_SELLER_CREATE_COUPON_INSTRUCTION, false);
    }

    public static void markSellerCreateCouponInstruction() {
        defaultPrefs.edit().putBoolean(PREFS_KEY_SELLER_CREATE_COUPON_INSTRUCTION, true).apply();
    }

    /**
     * The key is the prefix plus the type, e.g. type "order" gives app_latest_notice_time_order,
     * so each type keeps its own timestamp. getAppLatestNoticeTime returns 0 for a type never
     * saved.
     */
    public static void saveAppLatestNoticeTime(String type, long time) {
        defaultPrefs.edit().putLong(PREFS_KEY_APP_LATEST_NOTICE_TIME + type, time).apply();
    }

    public static long getAppLatestNoticeTime(String type) {
        return defaultPrefs.getLong(PREFS_KEY_APP_LATEST_NOTICE_TIME + type, 0);
    }

    public static boolean isAddTopicCategoryNewIcon() {
        return defaultPrefs.getBoolean(PREFS_KEY_ADD_TOPIC_CATEGORY_NEW_ICON, false);
    }

    public static void markAddTopicCategoryNewIcon() {
        defaultPrefs.edit().putBoolean(PREFS_KEY_ADD_TOPIC_CATEGORY_NEW_ICON, true).apply();
    }

    /**
     * 0 when no count was saved.
     */
    public static int getPublishBoxCount() {
        return defaultPrefs.getInt(PREFS_KEY_PUBLISH_BOX_COUNT, 0);
    }

    public static void savePublishBoxCount(int count) {
        defaultPrefs.edit().putInt(PREFS_KEY_PUBLISH_BOX_COUNT, count).apply();
    }

    /**
     * Written with Gson and commit, so the JSON is on disk before the call returns; a null model
     * is ignored.
     */
    public static void saveChannelTypes(ChannelModel model) {
        if (model != null){
            defaultPrefs.edit().putString(PREFS_KEY_CHANNLE_TYPES, new Gson().toJson(model)).commit();
        }
    }

    /**
     * Reads the same app-wide key through getString; null when the value is empty or was never
     * saved.
     */
    public static ChannelModel getChannelTypes() {
        String categoriesModel = getString(PREFS_KEY_CHANNLE_TYPES);

        return TextUtils.isEmpty(categoriesModel) ? null : new Gson().fromJson(categoriesModel, ChannelModel.class);
    }

    /**
     * False until saveChannelShow stores a value.
     */
    public static boolean isChannelShow() {
        return defaultPrefs.getBoolean(PREFS_KEY_CHANNLE_SHOW, false);
    }
     /**
      * Uses commit, a synchronous write, like saveChannelTypes.
      */
     public static void saveChannelShow(boolean isShow) {
         defaultPrefs.edit().putBoolean(PREFS_KEY_CHANNLE_SHOW, isShow).commit();
    }
}
