/*
 * Dialog that shows a list of strings and forwards item clicks and long clicks to listeners set by
 * the caller. inflateContent creates the list view, an internal item list and an adapter over that
 * list. The item setters replace the list contents and notify the adapter. A click dismisses the
 * dialog before reporting the item, while a long click is reported without closing it.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.AdaptiveListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDialog extends CustomDialog implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private AdaptiveListView listView;
    private ItemAdapter adapter;
    private List<String> items;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public ListDialog(Context context) {
        super(context);
        hideTitle();
    }

    @Override
    protected void inflateContent(ViewGroup parent) {
        View rootView = View.inflate(parent.getContext(), R.layout.list_item_dialog, parent);
        listView = (AdaptiveListView) rootView.findViewById(R.id.list_choice);
        // The adapter holds this same list, so clearing and refilling it in setItemList is what
        // changes the rows shown.
        items = new ArrayList<>();
        adapter = new ItemAdapter(items);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Replaces the internal adapter. After this, the item setters still update the internal list,
     * but the view no longer shows it.
     */
    public void setListAdapter(BaseAdapter listAdapter) {
        listView.setAdapter(listAdapter);
    }

    public ListDialog setItemsRes(@ArrayRes int resId) {
        return setItemArray(context.getResources().getStringArray(resId));
    }

    public ListDialog setItemArray(String[] itemArray) {
        // Arrays.asList only wraps the array; the copy happens in setItemList.
        return setItemList(Arrays.asList(itemArray));
    }

    public ListDialog setItemList(List<String> itemList) {
        // Contents are copied, so later changes to the caller's list do not reach the dialog until
        // setItemList is called again.
        items.clear();
        items.addAll(itemList);
        adapter.notifyDataSetChanged();
        return this;
    }

    public ListDialog setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ListDialog setItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is already dismissed when the listener runs, whether or not a listener is
        // set.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(parent, view, position, id);
        }
        // Always returns true, which consumes the long press even with no listener, so no click is
        // delivered after it.
        return true;
    }

    private class ItemAdapter extends BaseAdapter {

        private List<String> items;

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so the id passed to the listeners equals the position.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the holder stored as the tag saves a
            // findViewById on each rebind.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.custom_dialog_list_item, null);
                holder.itemText = (TextView) view.findViewById(R.id.item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.itemText.setText(items.get(i));
            return view;
        }

        private class ViewHolder {
            TextView itemText;
        }
    }
}
