/*
 * A PopupWindow that shows a ListView from a custom spinner layout, full width, wrapping its
 * height, focusable, over a transparent background. Subclasses fill the protected items list and
 * wire the list through the protected setAdapter and setOnItemClickListener wrappers.
 * DropdownItemAdapter reads items on every call, so it sees whatever list the subclass last
 * assigned. limitListHeight optionally caps the list after layout.
 */
package com.mimeria.myxx.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mimeria.myxx.R;

import java.util.List;

public class DropdownPopup extends PopupWindow {
    private ListView listView;
    /**
     * The list is raw and shared with the inner adapter. Element types are only checked by casts
     * at the points of use.
     */
    protected List items;

    public DropdownPopup(Context context, List items) {
        super(context);
        this.items = items;
        // initView does not read items, so subclasses may reassign them after this constructor
        // returns.
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_custom_spinner, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        setFocusable(true);
        // The transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        listView = (ListView) root.findViewById(R.id.list_view);
    }

    protected void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    protected void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    // Caps the list height once after its first layout pass.
    protected void limitListHeight(final int maxHeight) {
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires the list view's parent in layout_custom_spinner to be a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
                // For example, with a cap of 1280 and a measured height of 1500 the height becomes
                // 1280, while a measured height of 900 is left as it is.
                if (listView.getMeasuredHeight() > maxHeight) {
                    lp.height = maxHeight;
                    listView.setLayoutParams(lp);
                }
                // Because the listener removes itself, later growth of the data is not re-capped.
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    protected class DropdownItemAdapter<T> extends BaseAdapter {

        @Override
        public int getCount() {
            // A null items list yields zero rows, so no row can be clicked.
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int position) {
            // The cast to T is unchecked, so a wrong element type only fails where the caller uses
            // the result.
            return items == null ? null : (T) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Subclasses must override getView, because a null row view cannot be shown.
            return null;
        }
    }
}
