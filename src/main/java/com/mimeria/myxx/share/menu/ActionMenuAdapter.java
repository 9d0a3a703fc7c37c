/*
 * Menu adapter whose fallback entries are ids 10, 11 and 12 when no ids are passed in.
 */
package com.mimeria.myxx.share.menu;

import android.content.Context;

public class ActionMenuAdapter extends BaseMenuAdapter {
    public static final int[] ACTION_IDS = new int[]{10, 11, 12};

    public ActionMenuAdapter(Context context, int[] menuIds) {
        super(context, menuIds);
    }

    @Override
    public int[] getMenuIds() {
        return ACTION_IDS;
    }

}
