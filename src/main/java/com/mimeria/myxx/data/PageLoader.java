/*
 * Base for loaders paged by the last seen id; subclasses call fetch and report through the
 * raw-typed PageListener set here.
 */
package com.mimeria.myxx.data;

public abstract class PageLoader {

    public interface PageListener<T> {
        void onSuccess(T page, int mode);
        void onFailure();
    }

    protected PageListener listener;

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    protected abstract void fetch(int lastId, int pageIndex, int pageSize, int mode);
}
