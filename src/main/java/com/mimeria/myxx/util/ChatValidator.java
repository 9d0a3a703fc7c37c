/*
 * Checks a chat account id against three things: the logged-in user, the stored set of system
 * accounts, or a fixed customer-service id.
 */
package com.mimeria.myxx.util;

import java.util.Set;

public class ChatValidator {
    /** 判断是否是当前登录的用户 */
    public static boolean isCurrentUser(String pulmId) {
        // The numeric current user id is compared as a string, so a null pulmId gives false.
        String currentUserPulmId = String.valueOf(AppPreferences.getCurrentUserId());
        return currentUserPulmId.equals(pulmId);
    }

    /** 判断是否在已保存的系统账号集合中 */
    public static boolean isInSet(String pulmId) {
        Set<String> systemUser = AppPreferences.getSystemUsers();
        // A null set from preferences counts as not found.
        return systemUser != null && systemUser.contains(pulmId);
    }

    /** 判断是否是客服账号 */
    public static boolean isCustomerService(String pulmId) {
        boolean isApiHost = ServerUrls.isApiHost();
        if (isApiHost) {
            // Which literal is expected depends on the host reported by ServerUrls.isApiHost. The
            // literal sits on the left, so a null pulmId gives false.
            return "KEFU146639255298144".equals(pulmId);
        } else {
            return "KEFU146582080446522".equals(pulmId);
        }
    }
}
