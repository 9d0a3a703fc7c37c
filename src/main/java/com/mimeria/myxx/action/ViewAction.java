package com.mimeria.myxx.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.router.UriRouter;

import java.lang.reflect.InvocationTargetException;

/**
 * The action behind a tappable view: a url with a scheme opens its link through the app's router;
 * a bare name (e.g. "onPublishClick") calls the public method of that name, taking the View, on
 * the view's Activity.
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
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(":")) {
            UriRouter.getInstance().route(view.getContext(), Uri.parse(url));
            return;
        }
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        try {
            context.getClass().getMethod(url, View.class).invoke(context, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(context.getClass().getName() + " has no public " + url + "(View)", e);
        }
    }
}
