package com.mimeria.myxx.action;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.router.UriRouter;

/**
 * The action behind a tappable view: opening its link through the app's router.
 */
public class ViewAction implements View.OnClickListener {
    private final View view;
    private final String url;

    public ViewAction(View view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            UriRouter.getInstance().route(view.getContext(), Uri.parse(url));
        }
    }
}
