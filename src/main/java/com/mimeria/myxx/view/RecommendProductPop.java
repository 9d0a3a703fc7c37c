/*
 * Bottom popup that lists recommended products in a three-column grid. The constructor inflates
 * the content and binds its views; show() must come after that, because it uses both bound views.
 * show() dims the host activity's window, shows the popup and a spinner, then wires the recycler
 * to this popup and to the given loader. Either load callback hides the spinner. An item tap
 * dismisses the popup, and the dismiss listener restores the window opacity and calls cancel on
 * the latest loader.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.SpeedyGridLayoutManager;
import com.mimeria.myxx.mall.listing.NoteRecommendProductLoader;
import com.mimeria.myxx.mall.view.recycle.VideoRecommendProductRecycleView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class RecommendProductPop extends PopupWindow implements VideoRecommendProductRecycleView.OnItemClickListener, BaseRecyclerView.LoadFinishedListener{

    @BindView(R.id.rv_recommend_product)
    VideoRecommendProductRecycleView mRvRecommendProduct;
    @BindView(R.id.pb_load)
    ProgressBar mPbLoad;

    /**
     * Holds the loader from the latest show() call so the dismiss listener can cancel that one.
     */
    private CacheLoader dataManager;

    public RecommendProductPop(Context context, int width, int height) {
        super(width, height);
        initContentView(context);
    }

    private void initContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_recommend_product, null);
        setContentView(view);
        // The BindView fields are filled only here, through the generated binding; show() reads
        // both of them.
        ButterKnife.bind(this,view);
    }

    public void show(Activity context, View parent, NoteRecommendProductLoader dataManager) {
        this.dataManager = dataManager;

        // Lowers the whole activity window to 60% opacity while the popup is up; the dismiss
        // listener restores it through the same params object.
        final Window window = context.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.6f;
        window.setAttributes(params);
        setOutsideTouchable(true);
        // A background drawable goes with outside-touchable and focusable, so a tap outside or the
        // back key can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
                RecommendProductPop.this.dataManager.cancel();
            }
        });
        setAnimationStyle(R.style.BottomPopupAnimation);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        mPbLoad.setVisibility(View.VISIBLE);
        SpeedyGridLayoutManager layoutManager = new SpeedyGridLayoutManager(context,3);
        mRvRecommendProduct.setLayoutManager(layoutManager);
        // 27 is a multiple of the 3 grid columns, so a page of that size fills 9 whole rows.
        mRvRecommendProduct.setLayoutPage(27);
        mRvRecommendProduct.setOnLoadFinishListener(this);
        mRvRecommendProduct.setOnItemClickLisener(this);
        // Set after both listeners, so any load this call starts already reports to this popup.
        mRvRecommendProduct.setDataManager(dataManager);
    }


    @Override
    public void onItemClick(View view, int viewType, int position) {
        // Any item tap closes the popup, which also runs the dismiss listener.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Both load callbacks hide the spinner, so it goes away whichever one the recycler calls.
     */
    @Override
    public void onDataLoaded(List data) {
        mPbLoad.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished() {
        mPbLoad.setVisibility(View.GONE);
    }
}
