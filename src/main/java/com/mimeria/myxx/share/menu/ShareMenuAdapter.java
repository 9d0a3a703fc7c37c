/*
 * Menu adapter whose fallback entries are the five share ids 0 to 4.
 */
package com.mimeria.myxx.share.menu;

import android.content.Context;

public class ShareMenuAdapter extends BaseMenuAdapter {

    public ShareMenuAdapter(Context context, int[] menuIds) {
        super(context, menuIds);
    }

    @Override
    protected int[] getMenuIds() {
        return new int[]{0, 1, 2, 3, 4};
    }

}
