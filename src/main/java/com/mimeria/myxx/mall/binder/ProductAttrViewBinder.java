/*
 * Shows one product attribute as a header row with its name and, when the attribute can expand, a
 * toggle with an arrow and a tip label. Tapping the toggle flips isOpen on the ProductAttr object
 * itself, tells the registered OnAttrOpenListener, and then redraws the arrow and label to match.
 * The attribute object holds the shared state: a later rebind reads the flipped isOpen, so a
 * recycled row shows the same state. The multitype base calls the untyped entry points, which
 * forward to createViewHolder and bindAttr.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ProductAttr;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAttrViewBinder extends ItemViewBinder {

    /**
     * Called with the attribute after its isOpen has already been flipped.
     */
    public interface OnAttrOpenListener {
        void onAttrOpenChanged(ProductAttr attr);
    }

    private OnAttrOpenListener listener;

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindAttr((ViewHolder) holder, (ProductAttr) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return createViewHolder(inflater, container);
    }

    /**
     * May be set after rows are bound, since the click handler reads the field at tap time; with
     * no listener set, taps still toggle the row.
     */
    public void setListener(OnAttrOpenListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.item_product_attr, container, false);
        return new ViewHolder(rootView);
    }

    protected void bindAttr(@NonNull ViewHolder holder, @NonNull ProductAttr attr) {
        holder.mTvName.setText(attr.attrName);

        // Rows are recycled, so visibility is set both ways on every bind.
        holder.mLlOpen.setVisibility(attr.canOpen ? View.VISIBLE : View.GONE);
        if (attr.isOpen) {
            holder.mIvOpen.setImageResource(R.drawable.arrow_top);
            holder.mTvOpenTip.setText("收起");
        } else {
            holder.mIvOpen.setImageResource(R.drawable.arrow_bottom);
            holder.mTvOpenTip.setText("展开全部");
        }
        holder.mLlOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with canOpen true and isOpen false, the row shows arrow_bottom; one tap
                // sets isOpen true, notifies the listener, and switches to arrow_top with the
                // collapse label.
                if (attr.canOpen) {
                    attr.isOpen = !attr.isOpen;
                    if (listener != null) {
                        listener.onAttrOpenChanged(attr);
                    }
                    if (attr.isOpen) {
                        holder.mIvOpen.setImageResource(R.drawable.arrow_top);
                        holder.mTvOpenTip.setText("收起");
                    } else {
                        holder.mIvOpen.setImageResource(R.drawable.arrow_bottom);
                        holder.mTvOpenTip.setText("展开全部");
                    }
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_open)
        ImageView mIvOpen;
        @BindView(R.id.ll_open)
        LinearLayout mLlOpen;
        @BindView(R.id.tv_open_tip)
        TextView mTvOpenTip;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
