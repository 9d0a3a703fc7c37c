/*
 * Clickable span that stores thumbnail paths derived from the given image urls and opens the
 * picture gallery at index 0 on click. It tints its text with the blue_76 color.
 */
package com.mimeria.myxx.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureListSpan extends ClickableSpan {

    private List<String> urls = new ArrayList<>();

    public PictureListSpan(List<String> urls) {
        // A null or empty list leaves urls empty, and a click still opens the gallery with that
        // empty list.
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                this.urls.add(QiniuImageUtil.getThumbnail750Path(url));
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int linkColor = AppContext.getInstance().getResources().getColor(R.color.blue_76);
        ds.setColor(linkColor);
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.openPictureGallery(widget.getContext(), urls, 0);
    }
}
