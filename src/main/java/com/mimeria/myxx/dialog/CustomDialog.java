/*
 * Abstract centered dialog with a title, a content area filled by the subclass, and a
 * positive/negative button pair. The constructor inflates the layout, applies the three default
 * ButtonStyles and lets the subclass fill the content. It then sets the window to 80% of the
 * screen width, with its height capped at 70% of the screen height. Chainable setters relabel,
 * restyle or hide parts afterwards. Every button click dismisses the dialog first and then reports
 * which button was pressed to the single listener, if one is set.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

/**
 * 自定义对话框视图类。
 * <p/>
 * 由可选的标题、自定义对话框内容栏和默认的两个按钮组成。<br>
 * Dialog 的内容栏必须实现 {@link #inflateContent(android.view.ViewGroup)} 函数。<br>
 */
abstract public class CustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional. When null, both buttons only dismiss the dialog.
     */
    private DialogInterface.OnClickListener clickListener;

    protected Context context;

    /**
     * These defaults are applied once in initViews. Field initializers run before the constructor
     * body, so they are ready when initViews reads them.
     */
    private ButtonStyle titleStyle = new ButtonStyle(R.string.app_name, R.color.gray_39, R.color.white);

    private ButtonStyle positiveStyle = new ButtonStyle(R.string.confirm, R.color.gray_39, R.color.white);

    private ButtonStyle negativeStyle = new ButtonStyle(R.string.cancel, R.color.gray_39, R.color.white);

    private View bottomDivider;

    private View buttonDivider;

    private TextView titleView;
    private View buttonLayout;
    private TextView negativeButton;
    private TextView positiveButton;
    private View titleDivider;

    public CustomDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    /**
     * 创建一个指定样式的自定义对话框。
     *
     * @param context 对话框的 context。
     * @param style 对话框的样式资源ID。
     */
    public CustomDialog(Context context, int style) {
        // Both steps run in the constructor, so a subclass has a fully built and sized dialog as
        // soon as its super call returns.
        super(context, style);
        this.context = context;
        initViews();
        setupWindow();
    }

    private void initViews() {
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_dialog_background));

        // Inflated without a parent. It becomes the dialog content only at setContentView, after
        // the subclass has filled its container.
        LinearLayout dialogLayout = (LinearLayout) View.inflate(context, R.layout.abstract_custom_dialog, null);

        titleView = (TextView) dialogLayout.findViewById(R.id.custom_dialog_title);
        titleDivider = dialogLayout.findViewById(R.id.custom_title_divider);

        buttonLayout = dialogLayout.findViewById(R.id.custom_dialog_button_layout);
        positiveButton = (TextView) dialogLayout.findViewById(R.id.custom_dialog_positive_button);
        negativeButton = (TextView) dialogLayout.findViewById(R.id.custom_dialog_negative_button);

        buttonDivider = dialogLayout.findViewById(R.id.custom_button_divider);
        bottomDivider = dialogLayout.findViewById(R.id.bottom_divider);

        applyStyle(titleView, titleStyle);
        applyStyle(positiveButton, positiveStyle);
        applyStyle(negativeButton, negativeStyle);

        //设置按钮的点击事件
        positiveButton.setOnClickListener(this);
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        negativeButton.setOnClickListener(this);

        //添加自定义的内容
        ViewGroup container = (ViewGroup) dialogLayout.findViewById(R.id.custom_dialog_content);
        // Called from the constructor, before any subclass constructor body or field initializer
        // runs. Subclass fields assigned here must not carry initializers, or they are reset
        // afterwards.
        inflateContent(container);

        setContentView(dialogLayout);

    }

    private void setupWindow() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();

        // The width is 80% of the screen width; for example, 1080 px gives 864 px.
        params.width = (int)(DensityUtil.getScreenWidth(getContext()) * 0.8f);

        //解决高度能兼容大多数手机高度，且当内容过多时，弹窗高度不会超过屏幕的70%高度
        getWindow().setAttributes(params);
        // The listener is never removed, so it runs on every layout pass. It only caps the height
        // and never grows it back. Example: a 1920 px screen gives a 1344 px limit, so a 1500 px
        // decor view is set to 1344 px and a 900 px one is left alone.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int limitHeight = (int)(DensityUtil.getScreenHeight(getContext()) * 0.7f);
                int dialogHeight = getWindow().getDecorView().getHeight();
                if (dialogHeight > limitHeight) {
                    params.height = limitHeight;
                    getWindow().setAttributes(params);
                }
            }
        });
    }

    /**
     * 对TextView进行样式设置。
     */
    private void applyStyle(TextView textView, ButtonStyle style) {
        // Fields equal to 0 are skipped, so a partial ButtonStyle changes only what it sets. For
        // example, new ButtonStyle(textRes) keeps the current color and background. textColor is a
        // color resource ID and is resolved here.
        Resources resources = context.getResources();
        if (style.textRes > 0) textView.setText(resources.getString(style.textRes));
        if (style.backgroundRes > 0) {
            textView.setBackgroundResource(style.backgroundRes);
        }
        if (style.textColor > 0) textView.setTextColor(resources.getColor(style.textColor));
    }

    /**
     * 设置标题样式。
     * <p/>
     * 重新设置标题的背景、文字内容及颜色。
     *
     * @param style 标题的样式，具体可以查看 {@link ButtonStyle}。
     */
    public CustomDialog setTitleStyle(ButtonStyle style) {
        // A null style is ignored and the title keeps its current look.
        if (style != null) applyStyle(titleView, style);
        return this;
    }

    /**
     * 隐藏标题。
     */
    public CustomDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置确认按钮的文本内容。
     * <p/>
     * 应该注意，确认和两个按钮点击响应事件都会关闭Dialog，如果需要获取消息，例如取消等操作，
     * 需要使用 {@link #setOnButtonClickListener(android.content.DialogInterface.OnClickListener)} 进行设置。
     */
    public CustomDialog setPositiveText(String text) {
        // Takes literal text, unlike ButtonStyle, which takes a string resource ID.
        positiveButton.setText(text);
        return this;
    }

    /**
     * 设置确认按钮的文本颜色。
     */
    public CustomDialog setPositiveTextColor(int color) {
        // Takes a color value, not a color resource ID as ButtonStyle.textColor does.
        positiveButton.setTextColor(color);
        return this;
    }

    /**
     * 设置取消按钮的文本内容。
     * <p/>
     * 应该注意，确认和两个按钮点击响应事件都会关闭Dialog，如果需要获取消息，例如取消等操作，
     * 需要使用 {@link #setOnButtonClickListener(android.content.DialogInterface.OnClickListener)} 进行设置。
     */
    public CustomDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    /**
     * 设置取消按钮的文本颜色。
     */
    public CustomDialog setNegativeTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    /**
     * 设置确认按钮的样式。
     * <p/>
     * 设置确认按钮的背景、文本颜色以及文字内容。
     *
     * @param style 按钮样式。
     */
    public CustomDialog setPositiveStyle(ButtonStyle style) {
        if (style != null) applyStyle(positiveButton, style);
        return this;
    }

    /**
     * 设置确认按钮的背景。
     *
     * @param id 背景资源ID。
     */
    public CustomDialog setPositiveBackground(int id) {
        positiveButton.setBackgroundResource(id);
        return this;
    }

    /**
     * 设置取消按钮的样式。
     * <p/>
     * 设置取消按钮的背景、文本颜色以及文字内容。
     *
     * @param style 按钮样式。
     */
    public CustomDialog setNegativeStyle(ButtonStyle style) {
        if (style != null) applyStyle(negativeButton, style);
        return this;
    }

    /**
     * 设置取消按钮的背景。
     *
     * @param id 背景资源ID。
     */
    public CustomDialog setNegativeBackground(int id) {
        negativeButton.setBackgroundResource(id);
        return this;
    }

    /**
     * Hides the button bar and the divider below it. hideButtonLayout hides only the bar.
     */
    public CustomDialog hideButtons() {
        buttonLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏按钮栏。
     */
    public CustomDialog hideButtonLayout() {
        buttonLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏否定按钮。
     */
    public CustomDialog hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
        // This divider sits between the two buttons, so it is hidden as soon as either button is
        // hidden.
        buttonDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏肯定按钮。
     */
    public CustomDialog hidePositiveButton() {
        positiveButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置按钮响应回调函数。
     *
     * @param listener {@link android.content.DialogInterface.OnClickListener}
     */
    public CustomDialog setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        // Replaces any earlier listener. Passing null restores the dismiss-only behavior.
        clickListener = listener;
        return this;
    }

    /**
     * 重新设置对话框的背景。
     *
     * @param resId 背景资源ID。
     */
    public CustomDialog setWindowBackground(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dismiss runs before the listener, so the listener sees an already dismissed dialog and
        // cannot keep it open. A click from any other view only dismisses.
        dismiss();
        switch (view.getId()) {
            case R.id.custom_dialog_positive_button:
                if (clickListener != null) {
                    clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.custom_dialog_negative_button:
                if (clickListener != null) {
                    clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
        }

    }

    /**
     * Holds string, color and background resource IDs. Any field left at 0 is skipped by
     * applyStyle, so the shorter constructors leave those parts unchanged.
     */
    public static class ButtonStyle {
        public int backgroundRes;
        public int textRes;
        public int textColor;

        public ButtonStyle(int textRes) {
            this.textRes = textRes;
        }

        public ButtonStyle(int textRes, int textColor) {
            this.textRes = textRes;
            this.textColor = textColor;
        }

        public ButtonStyle(int textRes, int textColor, int backgroundRes) {
            this.textRes = textRes;
            this.textColor = textColor;
            this.backgroundRes = backgroundRes;
        }
    }

    /**
     * 处理Dialog的自定义内容栏的创建。
     * <p/>
     * 子类在 **container** 中进行自定义内容布局。<br>
     * {@link #getContext()} 可获取 dialog 的context。
     *
     * @param container dialog 的自定义内容栏。
     */
    abstract protected void inflateContent(ViewGroup container);
}
