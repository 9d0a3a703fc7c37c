/*
 * Base for loaders that fetch list pages and hand them to one LoadCallback, with helpers that keep
 * a response as JSON in a named file under StorageUtils.getDataDir(). Subclasses implement load
 * for the first page and loadPage for later ones, and usually route both to fetch with a mode that
 * the callback receives. deliverFromCache reports mode 0 from the file. writeCache serializes with
 * Gson, readCache parses the same file back into the given class, and isExpired compares the
 * file's age with maxAge.
 */
package com.mimeria.myxx.data;

import com.google.gson.Gson;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;

import java.io.File;

public abstract class CacheLoader<T> {

    /**
     * onFailure and onError both report a failed load; loaders call one or the other, and a
     * listener may implement either, so each reaches the one the listener implements.
     */
    public interface LoadCallback<T> {
        /**
         * mode tells the listener where the data came from: deliverFromCache passes 0, and the
         * subclasses shown pass 1 from load and 2 from loadPage.
         */
        void onSuccess(T list, int mode);

        default void onFailure() {
            onError();
        }

        default void onError() {
            try {
                // If neither method is overridden, onFailure calls this method, the lookup finds
                // LoadCallback as the declarer, and the call ends here instead of looping.
                if (getClass().getMethod("onFailure").getDeclaringClass() != LoadCallback.class) {
                    onFailure();
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
    }

    protected boolean dirty;

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Milliseconds; with 0, isExpired reports a file as expired as soon as any time at all has
     * passed since it was written.
     */
    protected long maxAge = 0;

    protected LoadCallback<T> listener;

    public void setListener(LoadCallback<T> listener) {
        this.listener = listener;
    }

    /**
     * 刷新第一页
     */
    public void refresh() {
        load();
    }

    public void cancel() {

    }

    /**
     * 第一页的读取
     */
    public abstract void load();

    /**
     * 非第一页的读取
     */
    public abstract void loadPage(String cursor, int nextPageIndex);

    protected abstract void fetch(String cursor, int pageIndex, int pageSize, int mode);

    protected void deliverFromCache(String cacheName, Class<T> clz) {
        if (listener != null) {
            listener.onSuccess(readCache(cacheName, clz), 0);
            // dirty is cleared only after a listener has actually received the cached data; with
            // no listener it keeps its value.
            dirty = false;
        }
    }

    protected T readCache(String cacheName, Class<T> clz) {
        File file = cacheFile(cacheName);
        String string = FileUtils.readString(file);

        Gson gson = new Gson();
        return gson.fromJson(string, clz);
    }

    protected void writeCache(String cacheName, Object response) {
        Gson gson = new Gson();
        String serialized = gson.toJson(response);
        writeCacheFile(cacheName, serialized);
    }

    protected void writeCacheFile(String cacheName, String string) {
        File file = cacheFile(cacheName);
        FileUtils.writeString(file, string);
    }

    protected boolean isExpired(String cacheFile) {
        File raw = cacheFile(cacheFile);
        // File.lastModified returns 0 for a missing file, so elapsed becomes the whole current
        // time and a cache that was never written always counts as expired.
        long lastModified = raw.lastModified();
        long elapsed = System.currentTimeMillis() - lastModified;
        return (elapsed > maxAge);
    }

    private static File cacheFile(String name) {
        File file = StorageUtils.getDataDir();
        return new File(file, name);
    }

}
