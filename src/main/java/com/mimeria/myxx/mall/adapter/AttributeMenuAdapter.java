/*
 * Shows a RecyclerView menu with a fixed "recommend" entry first, then one entry for each category
 * read from AppPreferences, and highlights one selected row. The entry list is static, so it is
 * built once when the class is initialized and is shared by every adapter instance.
 * selectedPosition starts at row 0. setSelectedView can move it to another view's adapter
 * position. onBindViewHolder paints the row at that position and records its view. The highlight
 * only changes on screen when rows are rebound.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.AttributeMenuInfo;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.myxx.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AttributeMenuAdapter extends BaseRecyclerAdapter<AttributeMenuInfo> {

    /**
     * Built once in a static initializer. If no categories are stored, the menu holds only the
     * recommend entry. Each category id becomes a string key, for example id 7 becomes "7", and
     * the category name becomes the label.
     */
    private final static List<AttributeMenuInfo> menuItems = new ArrayList<AttributeMenuInfo>() {
        {
            AppContext app = AppContext.getInstance();
            add(new AttributeMenuInfo("recommend", app.getString(R.string.page_tuijian)));
            CategoriesModel categories = AppPreferences.getCategories();
            if (categories != null) {
                for (CategoriesModel.CategoryEntity entity :
                        categories.categories) {
                    add(new AttributeMenuInfo(String.valueOf(entity.id), entity.name));
                }
            }
        }
    };
    /**
     * Item view of the highlighted row. It is set either by a caller through setSelectedView or by
     * onBindViewHolder when the selected row is bound.
     */
    private View selectedView;
    /**
     * Adapter position of the selected row; starts at row 0.
     */
    private int selectedPosition = 0;

    public AttributeMenuAdapter(Context context) {
        super(context, menuItems);
    }

    public View getSelectedView() {
        return selectedView;
    }

    /**
     * Stores the view and moves selectedPosition to that view's adapter position when the view
     * carries RecyclerView layout params. A view that reports NO_POSITION leaves the old position
     * in place, and so does a null view, which only clears selectedView. No rows are redrawn here.
     */
    public void setSelectedView(View selectedView) {
        this.selectedView = selectedView;
        if (selectedView != null && selectedView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            int position = ((RecyclerView.LayoutParams) selectedView.getLayoutParams()).getViewAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectedPosition = position;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout root's params. The next line gives each row
        // RecyclerView params so that it fills the width, and setSelectedView relies on that
        // params type to read the position.
        View view = inflater.inflate(R.layout.layout_attribute_menu_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MenuViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        MenuViewHolder holder = (MenuViewHolder) vh;
        AttributeMenuInfo item = getItem(i);

        holder.menuTitle.setText(item.name);
        // The selected row (row 0 at first) is drawn red with a white background. Binding it also
        // stores that row as selectedView.
        if (i == selectedPosition) {
            holder.menuTitle.setTextColor(context.getResources().getColor(R.color.red_e6));
            holder.itemView.setBackgroundResource(R.color.white);
            holder.activeLine.setVisibility(View.VISIBLE);
            selectedView = holder.itemView;
        } else {
            // Holders are recycled, so unselected rows must reset the text color, background and
            // active line. Otherwise they could keep the red styling of the selected row they last
            // showed.
            holder.menuTitle.setTextColor(context.getResources().getColor(R.color.gray_24));
            holder.itemView.setBackgroundResource(R.color.gray_ef);
            holder.activeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class: a click anywhere on the row goes through RecyclerListeners to the adapter's
     * onItemClickListener, together with this holder.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public View activeLine;
        public TextView menuTitle;

        public MenuViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            activeLine = itemView.findViewById(R.id.active_line);
            menuTitle = (TextView) itemView.findViewById(R.id.menu_title);

            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
