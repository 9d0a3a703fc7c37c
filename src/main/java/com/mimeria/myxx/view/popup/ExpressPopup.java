/*
 * Lists ExpressModel entries by title in a full-width dropdown whose height is capped at two
 * thirds of the screen. Tapping an entry passes the model to the listener and then dismisses the
 * popup.
 */
package com.mimeria.myxx.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ExpressListModel;

import java.util.List;

public class ExpressPopup extends DropdownPopup implements AdapterView.OnItemClickListener {

    private ExpressSelectedListener listener;

    public ExpressPopup(Context context, List<ExpressListModel.ExpressModel> expressList) {
        super(context, expressList);
        this.items = expressList;
        setAdapter(new ExpressAdapter());
        setWidth(DensityUtil.getScreenWidth(context));
        setOnItemClickListener(this);
        // For example, a 1920 px tall screen gives a cap of 1280 px.
        limitListHeight((int) (DensityUtil.getScreenHeight(context) * 0.6666667F));
    }

    public void setListener(ExpressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's model is fetched through the adapter's getItem, which reads the shared items
        // list at that position.
        ExpressListModel.ExpressModel expressModel = (ExpressListModel.ExpressModel) getAdapter().getItem(position);
        if (listener != null) {
            listener.onExpressSelected(expressModel);
        }
        // The popup is dismissed whether or not a listener is set.
        dismiss();
    }

    public interface ExpressSelectedListener {
        void onExpressSelected(ExpressListModel.ExpressModel expressModel);
    }

    private class ExpressAdapter extends DropdownItemAdapter <ExpressListModel.ExpressModel>{

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressItemHolder holder = null;
            if (convertView == null) {
                holder = new ExpressItemHolder();
                // Row views are inflated once and their title view is kept in a holder on the tag
                // for reuse.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_express_dropdown_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.express_name);
                convertView.setTag(holder);
            } else {
                holder = (ExpressItemHolder) convertView.getTag();
            }
            ExpressListModel.ExpressModel model = getItem(position);
            // The title is rebound on every call, because recycled rows still show the previous
            // entry's text.
            holder.title.setText(model.title);
            return convertView;
        }
    }

    private class ExpressItemHolder {
        private TextView title;
    }
}
