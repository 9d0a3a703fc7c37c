/*
 * Shows menu entries, each an icon and a text taken as resource ids from a PublishMenuModel, and
 * reports a tapped row to a single OnMenuClickListener. Each bound row stores its position in its
 * view tag and uses the adapter itself as its click listener, so onClick can map the tapped view
 * back to its model.
 */
package com.mimeria.myxx.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.PublishMenuModel;

import java.util.List;

/**
 * 发布菜单适配器
 */
public class PublishMenuAdapter extends RecyclerView.Adapter<PublishMenuAdapter.MenuViewHolder> implements View.OnClickListener {
    private List<PublishMenuModel> menus = null;
    private OnMenuClickListener listener = null;

    /**
     * The list is stored as given, and a null list gives zero rows.
     */
    public PublishMenuAdapter(List< PublishMenuModel > models) {
        super();
        this.menus = models;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenuItem(holder, position);
    }

    /**
     * 创建菜单项
     */
    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_menu, parent, false);
        MenuViewHolder menuViewHolder = new MenuViewHolder(itemView);
        return menuViewHolder;
    }

    /**
     * 绑定数据
     */
    public void bindMenuItem(MenuViewHolder holder, int position) {
        // The tag is written again on every bind because holders are recycled; onClick reads it
        // back as the item position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        PublishMenuModel menuModel = menus.get(position);
        holder.icon.setImageResource(menuModel.getMenu_icon_id());
        holder.text.setText(menuModel.getMenu_text_id());
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in bindMenuItem. The tap is dropped when no listener is set.
        int position = (int)v.getTag();
        PublishMenuModel menu = menus.get(position);
        if(listener != null) listener.onMenuClick(menu);
    }

    /**
     * Only one listener is kept, so a new one replaces the old, and null stops click reporting.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * 菜单项
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        MenuViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            this.text = (TextView)itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * 菜单点击监听器接口
     */
    public interface OnMenuClickListener {
        void onMenuClick(PublishMenuModel menuModel);
    }
}
