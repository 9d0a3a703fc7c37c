/*
 * Offers the host two ways to add a product, plus cancel, in a dialog fragment anchored to the
 * bottom of the screen. ButterKnife binds the click handler in onCreateView and releases it in
 * onDestroyView. Either add choice notifies the listener and dismisses, but capture-create is
 * refused with a toast below Lollipop, and cancel only dismisses. onCreateDialog removes the title
 * and allows closing by an outside touch. onResume makes the window full width, content height and
 * transparent.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;

/**
 * 主播侧的添加商品的两种途径：选取在售商品、拍照创建
 */
public class AddProductSelectDialogFragment extends DialogFragment {
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // A null root means the layout's own root layout params are not applied; the window size
        // is set in onResume instead.
        View view = inflater.inflate(R.layout.fragment_dialog_add_product_select, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed detaches the click listeners from the old views.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_select_selling,R.id.tv_capture_create,R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_selling:
              // With no listener set, the tap does nothing and the dialog stays open; the same
              // holds for capture-create.
              if (listener!=null){
                  listener.onSellingSelected();
                  dismiss();
              }
                break;
            case R.id.tv_capture_create:
                // Capture-create needs API 21 or later; on older systems the toast is shown and
                // the dialog stays open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ToastUtil.showToastText(getContext(), "Android5.0以上版本才能使用此功能，请升级系统");
                    return;
                }
                if (listener!=null){
                    listener.onCaptureCreate();
                    dismiss();
                }
                break;
            case  R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 创建这个DialogFragment所显示的dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉默认的标题
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 在这里设置DialogFragment的宽度，高度，
     */
    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is null when the fragment is not shown as a dialog, so window setup is
        // skipped in that case.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();

            // 对话框显示的位置
            window.setGravity(Gravity.BOTTOM);
            // 设置Window的宽度填充屏幕，高度是自适应
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // 透明背景
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Held only in this field, so a recreated instance has no listener until setListener is called
     * again.
     */
    private OnSelectActionListener listener;

    public void setListener(OnSelectActionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectActionListener {
        void onSellingSelected();  // 选取在售商品
        void onCaptureCreate();  // 拍照创建
    }
}
