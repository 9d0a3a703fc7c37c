// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils), not served by any
// registry: keeps exactly one item of the list active, the one whose row is the most visible.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * Scans the shown rows, asks each item for its visibility percent, and picks the highest. When the
 * winner differs in position or view, it deactivates the previous item through the callback before
 * activating the new one. A row at 0 percent never wins.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> callback;
    private final List<? extends ListItem> items;
    private int activePosition = -1;
    private View activeView;

    public SingleListViewItemActiveCalculator(Callback<ListItem> callback, List<? extends ListItem> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        calculateMostVisible(getter, firstVisiblePosition);
    }

    @Override
    public void onScroll(ItemsPositionGetter getter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // 0 is the idle state: the list has settled, so the active item may change
        if (scrollState == 0) {
            calculateMostVisible(getter, firstVisibleItem);
        }
    }

    private void calculateMostVisible(ItemsPositionGetter getter, int firstVisiblePosition) {
        if (firstVisiblePosition < 0) {
            return;
        }
        int bestPosition = -1;
        int bestPercents = 0;
        View bestView = null;
        for (int i = 0; i < getter.getChildCount(); i++) {
            View view = getter.getChildAt(i);
            int position = firstVisiblePosition + getter.indexOfChild(view);
            if (view == null || position < 0 || position >= items.size()) {
                continue;
            }
            int percents = items.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
            }
        }
        if (bestPosition < 0 || (bestPosition == activePosition && bestView == activeView)) {
            return;
        }
        if (activePosition >= 0 && activePosition < items.size()) {
            callback.deactivateCurrentItem(items.get(activePosition), activeView, activePosition);
        }
        activePosition = bestPosition;
        activeView = bestView;
        callback.activateNewCurrentItem(items.get(bestPosition), bestView, bestPosition);
    }
}
