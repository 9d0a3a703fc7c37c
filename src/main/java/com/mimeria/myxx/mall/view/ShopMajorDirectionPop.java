/*
 * A popup window that lists strings in a vertical RecyclerView. When a row is tapped, the popup
 * passes that string to a MajorDirectionListener and then closes. The RecyclerView field is filled
 * by Butter Knife binding and given its layout manager in onViewCreated. setData also uses that
 * field, so it needs the view to be created first. The first non-empty list builds the adapter,
 * and later lists reuse it.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.SimpleStrAdapter;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.BasePopupWindow;

import java.util.List;

public class ShopMajorDirectionPop extends BasePopupWindow implements ItemClickListener {
    @BindView(R.id.rv)
    RecyclerView mRvMajorDirection;
    private MajorDirectionListener listener;
    private SimpleStrAdapter adapter;

    public ShopMajorDirectionPop(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.pop_recycleview, null);
    }

    public void setListener(MajorDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mRvMajorDirection.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setData(List<String> strings) {
        // A null or empty list is ignored, so the rows already shown stay as they are. Passing an
        // empty list never clears the popup.
        if (strings != null && !strings.isEmpty()) {
            // The first usable list creates the adapter, registers this popup as its click
            // listener and attaches it. Every later list goes through replaceItems on that same
            // adapter.
            if (adapter == null) {
                adapter = new SimpleStrAdapter(context, strings);
                adapter.setOnItemClickListener(this);
                mRvMajorDirection.setAdapter(adapter);
            } else {
                adapter.replaceItems(strings);
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int itemViewType, int position) {
        // The selection is reported only when a listener has been set, but the popup still closes
        // on every tap.
        if (listener != null && adapter != null) {
            listener.onDirectionSelected(adapter.getItem(position));
        }

        // The isShowing check avoids dismissing a popup that is already hidden.
        if (isShowing()) {
            dismiss();
        }
    }

    public interface MajorDirectionListener {
        void onDirectionSelected(String direction);
    }
}
