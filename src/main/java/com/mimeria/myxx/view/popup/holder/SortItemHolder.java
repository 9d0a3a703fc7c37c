package com.mimeria.myxx.view.popup.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of a sort or value popup list.
 */
public class SortItemHolder {
    public View topDivider;
    public TextView title;
    public ImageView selectedIcon;
}
