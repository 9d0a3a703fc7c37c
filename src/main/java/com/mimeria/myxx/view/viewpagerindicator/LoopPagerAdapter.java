package com.mimeria.myxx.view.viewpagerindicator;

/**
 * A pager adapter whose pages repeat: getCount may be far larger than the number of real items,
 * and getRealPosition folds a page position back onto an item.
 */
public interface LoopPagerAdapter {
    int getItemCount();

    int getRealPosition(int position);
}
