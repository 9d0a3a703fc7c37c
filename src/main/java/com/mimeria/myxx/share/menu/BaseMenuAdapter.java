/*
 * List adapter for a popup menu of share and action entries. The constructor turns an array of
 * numeric ids into ShareChannel items, each with an id, a string resource label and a drawable
 * icon. Ids not handled in createItem are dropped, and a null or empty array falls back to the
 * subclass's getMenuIds. getView inflates one row layout per item and reuses recycled rows through
 * a ShareItemHolder kept in the view tag.
 */
package com.mimeria.myxx.share.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimeria.myxx.R;
import com.mimeria.myxx.share.item.ShareItemHolder;
import com.mimeria.myxx.share.model.ShareChannel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Built once in the constructor and never changed, so the menu's content is fixed per adapter.
     */
    private List<ShareChannel> items;

    public BaseMenuAdapter(Context context, int[] menuIds) {
        inflater = LayoutInflater.from(context);
        // Runs inside the base constructor, so getMenuIds is called before subclass fields are
        // initialized and must not depend on them.
        items = loadItems(context, menuIds);
    }

    /**
     * Default id list, used only when the constructor gets no ids.
     */
    protected abstract int[] getMenuIds();

    /**
     * Keeps the order of the input ids, and duplicates produce duplicate rows. Example: {0, 8, 4}
     * yields two items, for ids 0 and 4, because 8 has no case.
     */
    private List<ShareChannel> loadItems(Context context, int[] menuIds) {
        if (menuIds == null || menuIds.length == 0) {
            menuIds = getMenuIds();
        }
        List<ShareChannel> list = new ArrayList<ShareChannel>();
        for (int id : menuIds) {
            ShareChannel item = createItem(context, id);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns null for any id without a case, such as 8 or anything above 21; the id passed to
     * ShareChannel always equals the case value.
     */
    private ShareChannel createItem(Context context, int id) {
        ShareChannel item = null;
        Resources resources = context.getResources();
        switch (id) {
            // 0 and 1 are the values WeChatShare checks for chat and timeline, and 2 is QqShare's
            // QQ-friend value.
            case 0:
                item = new ShareChannel(0, resources.getString(R.string.weixin_friend),
                        resources.getDrawable(R.drawable.share_weixin));
                break;
            case 1:
                item = new ShareChannel(1, resources.getString(R.string.weixin_moments),
                        resources.getDrawable(R.drawable.share_weixin_moments));
                break;
            case 2:
                item = new ShareChannel(2, resources.getString(R.string.qq_friend),
                        resources.getDrawable(R.drawable.share_qq));
                break;
            case 3:
                item = new ShareChannel(3, resources.getString(R.string.qq_zone),
                        resources.getDrawable(R.drawable.share_qq_zone));
                break;
            case 4:
                item = new ShareChannel(4, resources.getString(R.string.sina_weibo),
                        resources.getDrawable(R.drawable.share_sina_weibo));
                break;
            case 5:
                item = new ShareChannel(5, resources.getString(R.string.share_qr_code),
                        resources.getDrawable(R.drawable.share_snapshot));
                break;
            // Ids 5, 6 and 7 share the same label and icon; only the id differs.
            case 6:
                item = new ShareChannel(6, resources.getString(R.string.share_qr_code),
                        resources.getDrawable(R.drawable.share_snapshot));
                break;
            case 7:
                item = new ShareChannel(7, resources.getString(R.string.share_qr_code),
                        resources.getDrawable(R.drawable.share_snapshot));
                break;
            case 10:
                item = new ShareChannel(10, resources.getString(R.string.collect_to_album),
                        resources.getDrawable(R.drawable.action_collect_to_album_icon));
                break;
            case 11:
                item = new ShareChannel(11, resources.getString(R.string.delete),
                        resources.getDrawable(R.drawable.action_delete_icon));
                break;
            case 12:
                item = new ShareChannel(12, resources.getString(R.string.copy_link),
                        resources.getDrawable(R.drawable.action_copy_link_icon));
                break;
            case 13:
                item = new ShareChannel(13, resources.getString(R.string.edit),
                        resources.getDrawable(R.drawable.action_edit_icon));
                break;
            case 14:
                item = new ShareChannel(14, resources.getString(R.string.report),
                        resources.getDrawable(R.drawable.action_icon_report));
                break;
            case 15:
                item = new ShareChannel(15, resources.getString(R.string.add_to_blacklist),
                        resources.getDrawable(R.drawable.action_icon_blacklist));
                break;
            case 16:
                item = new ShareChannel(16, resources.getString(R.string.remove_from_blacklist),
                        resources.getDrawable(R.drawable.action_icon_blacklist));
                break;
            case 17:
                item = new ShareChannel(17, resources.getString(R.string.report_shop),
                        resources.getDrawable(R.drawable.action_store_report));
                break;
            case 18:
                item = new ShareChannel(18, resources.getString(R.string.report_product),
                        resources.getDrawable(R.drawable.action_icon_report));
                break;
            case 19:
                item = new ShareChannel(19, resources.getString(R.string.page_tuijian),
                        resources.getDrawable(R.drawable.action_icon_promote));
                break;
            case 20:
                item = new ShareChannel(20, resources.getString(R.string.privilege),
                        resources.getDrawable(R.drawable.action_icon_privilege));
                break;
            case 21:
                item = new ShareChannel(21, resources.getString(R.string.operation_delete),
                        resources.getDrawable(R.drawable.action_icon_delete));
                break;
            // This is the last case, so it has no break; reaching the end of the switch has the
            // same effect.
            case 9:
                item = new ShareChannel(9, resources.getString(R.string.appreciate),
                        resources.getDrawable(R.drawable.appreciate));
        }
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1, as List.get
     * does.
     */
    public ShareChannel getMenuItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0; the menu id is in the ShareChannel from getMenuItem.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        // A fresh row gets a holder stored in its tag, and a recycled row reuses that holder, so
        // convertView is expected to carry a ShareItemHolder tag.
        if (convertView == null) {
            // attachToRoot is false, so the parent's layout params apply without adding the row;
            // the list adds it.
            convertView = inflater.inflate(R.layout.layout_operation_menu_popup_item, parent, false);
            holder = new ShareItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        ShareChannel menuChannel = getMenuItem(position);
        holder.text.setText(menuChannel.label);
        holder.image.setImageDrawable(menuChannel.icon);
        return convertView;
    }


}
