/*
 * Switches the area below an input bar between the soft keyboard and an emoji panel of the same
 * height, and holds add-image and @ buttons. A global layout listener on the activity's content
 * view works out the keyboard height from the size gap, saves it, and moves panelMode between the
 * keyboard, emoji and hidden states. toggleEmojiPanel only hides or shows the keyboard and leaves
 * that listener to finish the switch. The host must be an Activity and must call setEditText
 * before toggling.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.listener.OnEmojiClickListener;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.emoji.view.EmojiPanelView;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.KeyboardUtil;

/**
 * 自定义输入面板，可在键盘与表情面板之间切换
 */
public class CustomInputPanel extends LinearLayout implements View.OnClickListener, OnEmojiClickListener {

    private View addImageButton;
    private ImageView emojiSwitcher;
    private View inputAtButton;
    private EmojiPanelView emojiPanel;

    /**
     * Changed only by the layout listener. toggleEmojiPanel reads it and then waits for the
     * keyboard to open or close.
     */
    private int panelMode = 1; // 1: 键盘；2：表情；3：不显示

    private InputPanelListener listener;

    private EditText editText;
    /**
     * Set when the emoji button hides the keyboard, so the next closed-keyboard layout opens the
     * emoji panel instead of hiding the whole view. It is cleared once used.
     */
    private boolean keyboardRequested = false;

    public CustomInputPanel(Context context) {
        this(context, null);
    }

    public CustomInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_custom_input_panel, this);
        setOrientation(LinearLayout.VERTICAL);

        // 部分控件初始化
        initViews();

        // Emoji面板初始化
        initEmojiPanel();
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // This cast throws ClassCastException unless the view was created with an Activity
            // context.
            Activity activity = (Activity) getContext();
            View rootView = ViewUtil.getContentView(activity);
            int statusBarHeight = DensityUtil.getStatusBarHeight(activity);

            // 计算键盘高度
            int keyboardHeight = rootView.getRootView().getHeight() - rootView.getHeight() - statusBarHeight;
            if (keyboardHeight > 0) { // 键盘是打开状态
                // 保存键盘高度
                AppPreferences.saveSoftKeyboardHeight(keyboardHeight);
                // Sizing the emoji panel to the keyboard keeps the input row at the same height
                // when one replaces the other.
                emojiPanel.getLayoutParams().height = keyboardHeight;

                switch (panelMode) {
                    case 1: // 键盘 -> 键盘
                        break;
                    case 2: // 表情 -> 键盘
                        emojiSwitcher.setImageResource(R.drawable.icon_emoji);
                        emojiPanel.setVisibility(GONE);
                        panelMode = 1;
                        break;
                    case 3: // 隐藏 -> 键盘
                        setVisibility(VISIBLE);
                        emojiSwitcher.setImageResource(R.drawable.icon_emoji);
                        emojiPanel.setVisibility(GONE);
                        panelMode = 1;
                        break;
                }
            } else if (keyboardHeight == 0) { // 键盘是关闭状态
                // Modes 2 and 3 stay as they are while the keyboard is closed, because the emoji
                // panel or the hidden state is already in place.
                switch (panelMode) {
                    case 1: // 键盘 -> 隐藏
                        if (keyboardRequested) { // 打开表情面板
                            keyboardRequested = false;
                            setVisibility(VISIBLE);
                            emojiSwitcher.setImageResource(R.drawable.icon_keyboard);
                            emojiPanel.setVisibility(VISIBLE);
                            panelMode = 2;
                        } else {
                            setVisibility(GONE); // 隐藏面板
                            panelMode = 3;
                        }
                        break;
                }
            }
        }
    };

    private void initViews() {
        addImageButton = findViewById(R.id.add_image); // "+"号按钮
        emojiSwitcher = (ImageView) findViewById(R.id.emoji_switcher); // Emoji按钮
        inputAtButton = findViewById(R.id.input_at); // "@" 按钮
        emojiPanel = (EmojiPanelView) findViewById(R.id.emoji_panel); // Emoji面板

        addImageButton.setOnClickListener(this);
        emojiSwitcher.setOnClickListener(this);
        inputAtButton.setOnClickListener(this);
    }

    private void initEmojiPanel() {
        // This view is the emoji listener. Picks and deletes are passed on to InputPanelListener
        // and are not written into the text here.
        emojiPanel.showEmojis(EmojiCache.getInstance().getSmileys(), this);
        // 初始化面板高度
        int keyboardHeight = AppPreferences.getSoftKeyboardHeight();
        // Starts from the saved keyboard height so the panel has a size before any keyboard has
        // opened.
        emojiPanel.getLayoutParams().height = keyboardHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the listener, which holds this view, is not
        // left on the content view after detach.
        ViewUtil.getContentView((Activity) getContext()).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewUtil.getContentView((Activity) getContext()).getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnCustomInputPanelClickListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public void showAddImage() {
        addImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_image:
                if (null != listener) {
                    listener.onAddImageClick();
                }
                break;
            case R.id.input_at: // 输入"@"
                if (null != editText) {
                    // append adds "@" after the last character, not at the cursor. The listener is
                    // told afterwards.
                    editText.getText().append("@");
                }
                if (null != listener) {
                    listener.onAtClick();
                }
                break;
            case R.id.emoji_switcher: // 切换表情面板
                toggleEmojiPanel();
                break;
            default: break;
        }
    }

    /**
     * 自由切换"键盘"，"Emoji"面板
     */
    private void toggleEmojiPanel() {
        switch (panelMode) {
            case 1: // 键盘 -> Emoji
                // The layout pass that later sees the keyboard closed reads this flag and shows
                // the emoji panel.
                KeyboardUtil.hideKeyboard(editText); // 隐藏键盘
                keyboardRequested = true;
                break;

            case 2: // Emoji -> 键盘
                // This only opens the keyboard. The layout listener then hides the emoji panel and
                // sets mode 1. In mode 3 a tap does nothing.
                KeyboardUtil.showKeyboard(editText);
                break;
        }
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        if (null != listener) {
            listener.onEmojiSelected(emoji);
        }
    }

    @Override
    public void onDelete() {
        if (null != listener) {
            listener.onDelete();
        }
    }

    public interface InputPanelListener {
        void onAddImageClick();
        void onEmojiSelected(Emoji emoji);
        void onDelete();
        void onAtClick();
    }
}
