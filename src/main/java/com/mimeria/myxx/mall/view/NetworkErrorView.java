/*
 * Error panel inflated from layout_network_error_view, centered and stacked vertically, with
 * reload and settings buttons. Both clicks go through this view's onClick, which forwards them to
 * a NetworkErrorListener set by the caller.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;

/**
 * 网络错误提示View
 */
public class NetworkErrorView extends LinearLayout implements View.OnClickListener {

    private NetworkErrorListener listener;

    public NetworkErrorView(Context context) {
        this(context,null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.layout_network_error_view,this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // This must run after inflate, since it looks up tv_reload and tv_setting among the
        // inflated children.
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_reload).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
    }

    public void setOnNetworkErrorClickMenuListener(NetworkErrorListener networkListener){
        listener = networkListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_reload:
                // If no listener has been set, taps on either button do nothing.
                if(listener!=null) listener.onReloadClick();
                break;
            case R.id.tv_setting:
                if(listener!=null) listener.onSettingClick();
                break;
        }
    }

    public void setOnReloadClickListener(OnClickListener mOnClickListener){

    }


    /**
     * 重新加载与设置按钮的点击监听接口
     */
    public interface NetworkErrorListener{
        void onReloadClick();
        void onSettingClick();
    }
}
