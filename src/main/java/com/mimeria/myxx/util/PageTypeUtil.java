/*
 * Maps a short page-type code to the string resource used as that page's title.
 */
package com.mimeria.myxx.util;

import com.mimeria.myxx.R;

public class PageTypeUtil {
    /**
     * An unknown code matches no case and returns 0, which is never a valid resource id, so
     * callers must treat 0 as no title. A null code throws NullPointerException, as any switch on
     * a null String does.
     */
    public static int getPageTitleRes(String pageType) {
        int titleRes = 0;
        switch(pageType) {
            case "tp":
                titleRes = R.string.topic_text;
                break;
            case "cm":
                titleRes = R.string.comment;
                break;
            case "pd":
                titleRes = R.string.product_text;
                break;
            case "rt":
                titleRes = R.string.page_long_topic;
                break;
            case "cl":
                titleRes = R.string.page_album;
                break;
            case "jb":
                titleRes = R.string.page_question;
                break;
            case "wk":
                titleRes = R.string.page_works;
                break;
            case "jd":
                titleRes = R.string.page_answer;
                break;
            case "oc":
                titleRes = R.string.page_open_source;
                break;
            case "ct":
                titleRes = R.string.page_topic;
                break;
        }
        return titleRes;
    }
}
