/*
 * Shows one View, supplied from outside, as a RecyclerView item. setView must run before any
 * holder is created or bound, because both paths dereference the view without a null check;
 * hasView lets callers test this first. Each holder is an empty FrameLayout. Binding moves the
 * single view into the holder being bound, detaching it from any container it was in before.
 */
package com.mimeria.myxx.view.recycler.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mimeria.myxx.adapter.binder.base.BaseItemBinder;

public class SingleViewBinder extends BaseItemBinder {
    /**
     * This one instance is shared by every holder, and a View can have only one parent at a time.
     */
    private View view;

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object model) {
        // Move the shared view into the container of the holder being bound.
        ViewGroup container = (ViewGroup) holder.itemView;
        // If the view already sits in this container, it is left as is.
        if (view.getParent() != container) {
            // addView throws IllegalStateException for a child that still has a parent, so the
            // view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        bindModel((SingleViewHolder) holder, (EmptyModel) model);
    }

    @Override
    protected @NonNull RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean hasView() {
        return view != null;
    }

    protected @NonNull SingleViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Layout params set by the caller are kept; defaults are set only when none exist.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
              RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Each holder gets its own container, so the view is never handed to two holders.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SingleViewHolder(container);
    }

    /**
     * A no-op hook for subclasses, called after the view has been placed in the holder.
     */
    protected void bindModel(@NonNull SingleViewHolder holder, @NonNull EmptyModel model) {

    }

    static class SingleViewHolder extends RecyclerView.ViewHolder {
        SingleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
