/*
 * Turns an action text into clickable text by replacing the literal word "link" with the link's
 * display text. That part is styled with a TextLinkSpan, which calls the given listener on click.
 * Empty input gives an empty builder, and text without the placeholder comes back unstyled.
 */
package com.mimeria.myxx.text.builder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.model.LinkInfo;
import com.mimeria.myxx.text.span.TextLinkSpan;

public class LinkTextBuilder {

    public static SpannableStringBuilder buildLinkText(String actionText, LinkInfo linkInfo, TextLinkSpan.OnLinkClickListener listener) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(actionText)) {
            builder = new SpannableStringBuilder();
        } else if (!actionText.contains("link")) {
            // No link placeholder; display the text as is.
            builder = new SpannableStringBuilder(actionText);
        } else {
            actionText = actionText.replace("link", linkInfo.text);
            builder = new SpannableStringBuilder(actionText);

            // replace() substitutes every "link", but indexOf styles only the first copy of the
            // link text: "Tap link" with text "here" becomes "Tap here" with the span at 4..8.
            int linkStart = actionText.indexOf(linkInfo.text);
            int linkEnd = linkStart + linkInfo.text.length();

            int linkColor = AppContext.getInstance().getResources().getColor(linkInfo.colorRes);
            TextLinkSpan textLinkSpan = new TextLinkSpan(linkColor, linkInfo.textSize, linkInfo.underline, listener);
            builder.setSpan(textLinkSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
