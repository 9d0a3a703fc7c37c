/*
 * Holds the text and image child views found by id in one share-item view, so later code reads the
 * two fields instead of searching the view again.
 */
package com.mimeria.myxx.share.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class ShareItemHolder {
    public final TextView text;
    public final ImageView image;

    public ShareItemHolder(View v) {
        text = (TextView) v.findViewById(R.id.item_text);
        image = (ImageView) v.findViewById(R.id.item_image);
    }
}
