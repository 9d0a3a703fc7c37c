/*
 * Adds a listener type whose onSuccess also carries a total count; it is stored in listener2,
 * apart from the inherited listener, which this setter leaves unchanged.
 */
package com.mimeria.myxx.data;

public abstract class ExtendedLoader<T> extends CacheLoader {

    public interface ExtendedListener<T> extends LoadCallback {
        /**
         * 新增加扩展项的onSuccess，
         * 带长度与模式参数
         */
        void onSuccess(T list, long total, int mode);
    }

    protected ExtendedListener<T> listener2;

    /**
     * 这里没有写override, 因为是ExtendedLoader新增加的
     */
    public void setListener(ExtendedListener<T> listener) {
        this.listener2 = listener;
    }

}
