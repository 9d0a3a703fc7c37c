/*
 * A popup that lists major shop categories in a vertical RecyclerView. setCategories creates the
 * adapter on the first non-empty list and replaces its items on later calls. A click on a row
 * passes that row's entity to the registered listener. setCategories uses mRvShopCategory, so the
 * content view must be created and bound before it is called.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ShopDirectionInfoModel;
import com.mimeria.myxx.view.BasePopupWindow;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 大类列表
 */

public class ShopMajorCategoryPop extends BasePopupWindow {

    @BindView(R.id.rv)
    RecyclerView mRvShopCategory;

    /**
     * Null until setCategories first receives a non-empty list.
     */
    private ShopMajorCategoryPop.CategoryAdapter adapter;

    private ShopMajorCategoryPop.OnCategoryClickListener listener;

    public ShopMajorCategoryPop(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.pop_recycleview, null);
    }

    /**
     * Kept in this field and passed to the adapter, whether set before or after the first
     * non-empty setCategories.
     */
    public void setOnCategoryClickListener(ShopMajorCategoryPop.OnCategoryClickListener listener) {
        this.listener = listener;
        if (adapter != null)   adapter.setOnCategoryClickListener(listener);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Rows are stacked vertically in normal order.
        mRvShopCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    public void setCategories(List<ShopDirectionInfoModel.ShopDirectionEntity> categories){
        // A null or empty list is ignored, so the rows shown before stay.
        if (categories==null || categories.isEmpty())   return;

        if(adapter==null){
            adapter = new ShopMajorCategoryPop.CategoryAdapter(context, categories);
            if (listener != null)   adapter.setOnCategoryClickListener(listener);
            mRvShopCategory.setAdapter(adapter);
        }else {
            // Later lists reuse the existing adapter, which keeps its listener.
            adapter.replaceItems(categories);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(ShopDirectionInfoModel.ShopDirectionEntity item);
    }

    private static class CategoryAdapter extends BaseRecyclerAdapter<ShopDirectionInfoModel.ShopDirectionEntity> {
        public OnCategoryClickListener listener;

        public CategoryAdapter(Context context, List<ShopDirectionInfoModel.ShopDirectionEntity> items) {
            super(context, items);
        }

        public void setOnCategoryClickListener(OnCategoryClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_shop_major_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder theHolder = (ViewHolder) holder;
            final ShopDirectionInfoModel.ShopDirectionEntity item = getItem(position);
            theHolder.tvName.setText(item.categoryName);
            // The listener field is read at click time, so a listener set after binding still gets
            // the click; with no listener the tap does nothing.
            theHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCategoryClick(item);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
