/*
 * Routes each ViewGroup-typed PagerAdapter callback to a View-typed overload, so a subclass can
 * override either form and still be called. The View overloads of instantiateItem and destroyItem
 * throw unless overridden, while the update, primary-item and restore hooks do nothing. Subclasses
 * must supply getCount and isViewFromObject.
 */
package com.mimeria.myxx.view.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    public abstract int getCount();

    public void startUpdate(ViewGroup container) {
        // ViewGroup extends View, so this cast cannot fail.
        startUpdate((View) container);
    }

    public void startUpdate(View container) {
        //NOP
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public Object instantiateItem(View container, int position) {
        // A subclass that overrides neither instantiateItem overload fails here when the pager
        // creates its first page.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object){
        destroyItem((View) container, position, object);
    }

    public void destroyItem(View container, int position, Object object) {
        // Like instantiateItem, this fails on the first page removal unless one overload is
        // overridden.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void setPrimaryItem(View container, int position, Object object) {
        //NOP
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void finishUpdate(View container) {
        //NOP
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public Parcelable saveState() {
        // Returning null means no pager state is saved across configuration changes.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
        //NOP
    }

    public int getItemPosition(Object object) {
        // The private constant is -1, the pager's unchanged-position value, so existing pages keep
        // their place when the data set changes.
        return POSITION_UNCHANGED;
    }

    public void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public float getPageWidth(int position) {
        // 1.0 makes each page fill the pager's full width.
        return 1.f;
    }


    private static final int POSITION_UNCHANGED = -1;
}
