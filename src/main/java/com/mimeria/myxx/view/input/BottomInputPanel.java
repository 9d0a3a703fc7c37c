/*
 * A bottom input bar with an emoji-aware edit field, a toggle between the soft keyboard and an
 * emoji panel, and a send button. Construction inflates the layout, sizes the emoji panel to the
 * saved keyboard height (or measures it on first layout), and installs a global-layout listener.
 * On each layout pass that listener derives the keyboard height, tracks the panelShown flag and
 * calls onPanelShown or onPanelHidden. Clicks route through a login check before toggling modes or
 * sending. A length limit is enforced both by an InputFilter and by explicit checks with a toast.
 */
package com.mimeria.myxx.view.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.listener.OnEmojiClickListener;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.emoji.view.EmojiEditText;
import com.mimeria.myxx.emoji.view.EmojiPanelView;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.view.input.listener.PanelHiddenListener;
import com.mimeria.myxx.view.input.listener.SendClickListener;

/**
 * 底部输入面板
 */
public class BottomInputPanel extends LinearLayout implements TextWatcher, View.OnClickListener,
        OnEmojiClickListener {
    /**
     * Must be an Activity, because getActivityWindow, listenForLayout and the status-bar lookups
     * cast it to Activity and would throw ClassCastException otherwise.
     */
    protected Context context;
    private ImageView inputModeButton;
    protected EmojiEditText editText;
    protected EmojiPanelView emojiPanel;
    private TextView sendButton;
    //当前输入的模式，0为表情，1为键盘
    private int inputMode = 1;
    /**
     * Flipped by the layout listener: it becomes true once the keyboard or the emoji panel takes
     * space, and false once both are gone.
     */
    private boolean panelShown = false;
    /**
     * Emoji panel height used when no keyboard height has been saved yet, until
     * listenForKeyboardHeight measures a real one.
     */
    private static final int DEFAULT_PANEL_HEIGHT = DensityUtil.dpToPx(288);

    /**
     * The length the field's filter allows; onEmojiSelected and afterTextChanged check against it.
     */
    private int maxInputLength = 300;

    /**
     * At most one listener each; setting a new one replaces the old, and null means the event is
     * ignored.
     */
    private SendClickListener sendClickListener;
    private PanelHiddenListener panelHiddenListener;

    public BottomInputPanel(Context context) {
        this(context, null);
    }

    public BottomInputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // init must run before applyStyle, since applyStyle restyles editText and sendButton that
        // init looks up.
        applyStyle(context.obtainStyledAttributes(attrs, R.styleable.BottomInputPanel));
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_input_view, this);
        setOrientation(VERTICAL);
        editText = (EmojiEditText) findViewById(R.id.edit_text);
        inputModeButton = (ImageView) findViewById(R.id.input_mode);
        sendButton = (TextView) findViewById(R.id.send_input);
        inputModeButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // The same 300 starts maxInputLength, which onEmojiSelected and afterTextChanged check.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        sendButton.setOnClickListener(this);
        emojiPanel = (EmojiPanelView) findViewById(R.id.emoji_panel);
        emojiPanel.showEmojis(EmojiCache.getInstance().getSmileys(), this);
        // A height saved by an earlier measurement lets the emoji panel match the keyboard at
        // once; otherwise the default is used until the first measurement.
        int keyboardHeight = AppPreferences.getSoftKeyboardHeight();
        if (keyboardHeight > 0) {
            setEmojiPanelHeight(keyboardHeight);
        } else {
            setEmojiPanelHeight(DEFAULT_PANEL_HEIGHT);
            listenForKeyboardHeight();
        }
        // Installed unconditionally, so the panel/keyboard state is tracked even when the height
        // is already known.
        listenForLayout();
    }

    private void applyStyle(TypedArray typedArray) {
        // The style: 0 is the light theme, anything else the dark one.
        int style = typedArray.getInt(R.styleable.BottomInputPanel_inputStyle, 0);
        if (style == 0) {
            setBackgroundResource(R.color.white_fa);
            editText.setTextColor(getResources().getColor(R.color.black));
            editText.setBackgroundResource(R.drawable.edit_text_background);
            sendButton.setBackgroundResource(R.drawable.button_red_background_corn_4);
        } else {
            setBackgroundResource(R.color.black);
            editText.setTextColor(getResources().getColor(R.color.white));
            editText.setBackgroundResource(R.drawable.gray_39_corner_4);
            sendButton.setBackgroundResource(R.drawable.selector_gray_39_corner_4);
        }
        String editHint = typedArray.getString(R.styleable.BottomInputPanel_inputHint);
        editText.setHint(editHint);
        // Recycled only after both the style and the hint are read; reading after recycle is not
        // allowed.
        typedArray.recycle();
    }

    /**
     * Only mutates the existing LayoutParams, so the new height is applied on the next layout pass
     * rather than immediately.
     */
    private void setEmojiPanelHeight(int height) {
        LayoutParams params = (LayoutParams) emojiPanel.getLayoutParams();
        params.height = height;
    }

    /**
     * Measures the keyboard once: on each global layout it computes the height, and after the
     * first positive value it saves it, resizes the emoji panel and removes itself.
     */
    private void listenForKeyboardHeight() {
        final View contentView = getActivityWindow().getDecorView().findViewById(android.R.id.content);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero status bar height means it is not known yet, and the subtraction below
                // would be wrong, so this pass is skipped.
                int systemHeight = DensityUtil.getStatusBarHeight((Activity) getContext());
                if (systemHeight == 0) {
                    return;
                }
                // The root height minus the content height minus the status bar is the space the
                // keyboard removed, e.g. 1920 - 1080 - 75 = 765 px; it is 0 while no keyboard
                // shows.
                int keyboardHeight = contentView.getRootView().getHeight() - contentView.getHeight() - systemHeight;
                if(keyboardHeight > 0){
                    AppPreferences.saveSoftKeyboardHeight(keyboardHeight);
                    setEmojiPanelHeight(keyboardHeight);
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Keeps panelShown in step with what is on screen, using the same keyboard-height formula as
     * listenForKeyboardHeight, on every layout of this view.
     */
    private void listenForLayout() {
        final View contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int systemHeight = DensityUtil.getStatusBarHeight((Activity) getContext());
                if (systemHeight == 0) {
                    return;
                }
                int keyboardHeight = contentView.getRootView().getHeight() - contentView.getHeight() - systemHeight;
                // With the keyboard gone and the emoji panel gone, nothing occupies the bottom any
                // more and the flag is cleared.
                if (panelShown && keyboardHeight == 0) {
                    if (emojiPanel.getVisibility() == GONE) {
                        panelShown = false;
                        onPanelShown();
                    } else if (inputMode != 0) {
                        // Reached when keyboard mode was chosen while the panel was still visible:
                        // showKeyboard used ADJUST_PAN, so the content height does not shrink and
                        // the height reads 0. After 50 ms the window switches back to resize mode
                        // and the panel is hidden.
                        ToastUtil.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivityWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                emojiPanel.setVisibility(GONE);
                            }
                        }, 50L);
                    }
                } else if (!panelShown && (keyboardHeight > 0 || emojiPanel.getVisibility() == VISIBLE)) {
                    // Either the keyboard or the visible emoji panel now takes space, so the flag
                    // is set and the hidden callback runs.
                    panelShown = true;
                    onPanelHidden();
                }
            }
        });
    }

    public void setOnSendClickListener(SendClickListener listener) {
        this.sendClickListener = listener;
    }

    public void setOnPanelHiddenListener(PanelHiddenListener listener) {
        this.panelHiddenListener = listener;
    }

    /**
     * Protected hooks; subclasses can override them, and the base versions forward to
     * panelHiddenListener with false and true respectively.
     */
    protected void onPanelHidden() {
        if (panelHiddenListener != null) {
            panelHiddenListener.onPanelStateChanged(false);
        }
    }

    protected void onPanelShown() {
        if (panelHiddenListener != null) {
            panelHiddenListener.onPanelStateChanged(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, on any of the three views, is gated on login; a logged-out user gets the
        // keyboard dismissed and the login screen instead.
        if (!LoginManager.isLoggedIn()) {
            hideKeyboard();
            ActivityNavigator.openLogin(getContext());
            return;
        }
        switch (v.getId()) {
            case R.id.input_mode:
                onEmojiButtonClick();
                break;
            case R.id.send_input:
                sendMessage();
                break;
            case R.id.edit_text:
                showKeyboard();
                break;
        }
    }

    private void onEmojiButtonClick() {
        // Focus is taken first so that the keyboard, when shown, targets this field.
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        // inputMode 1 (keyboard) switches to emojis and 0 switches back, so the button toggles
        // between the two.
        if (1 == inputMode) {
            showEmojiPanel();
        } else if (0 == inputMode) {
            showKeyboard();
        }
    }

    private void showEmojiPanel() {
        inputMode = 0;
        inputModeButton.setImageResource(R.drawable.icon_keyboard);
        // The panel is made visible before the keyboard is hidden; hideKeyboard sets ADJUST_PAN so
        // the window does not resize while the panel, sized to the keyboard height, takes its
        // place.
        emojiPanel.setVisibility(VISIBLE);
        hideKeyboard();
    }

    public void showKeyboard() {
        inputMode = 1;
        inputModeButton.setImageResource(R.drawable.icon_emoji);
        Window window = getActivityWindow();
        // While the panel is still visible, panning stops the window from shrinking on top of it;
        // the layout listener later hides the panel and restores resize mode.
        if (emojiPanel.getVisibility() == VISIBLE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        KeyboardUtil.showKeyboardWithFlags(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Pan mode is set before hiding so the layout does not jump when the keyboard leaves.
     */
    private void hideKeyboard() {
        getActivityWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Casts the stored context; the panel therefore requires an Activity context.
     */
    private Window getActivityWindow() {
        return ((Activity) context).getWindow();
    }

    /**
     * Passes editText.getText() itself rather than a String copy, and does not clear the field;
     * clearing is left to the caller.
     */
    private void sendMessage() {
        Editable editable = editText.getText();
        if (sendClickListener != null) {
            sendClickListener.onSend(editable);
        }
    }

    public Editable getInputContent() {
        return editText.getText();
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        String code = emoji.getCode();
        // Counted in UTF-16 chars, against the same limit as the length filter.
        if (editText.getText().length() + code.length() > maxInputLength) {
            // Example with the default limit of 300: 298 chars plus a 2-char code is 300 and is
            // inserted, while 299 plus 2 is 301 and only shows the toast.
            ToastUtil.showToastRes(context, R.string.input_max_length_toast);
        } else {
            editText.setEmojiText(code);
        }
    }

    @Override
    public void onDelete() {
        // Sends a full down/up backspace pair through the field's input connection, so deletion
        // follows the editor's own backspace handling at the cursor.
        editText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // The filter stops input at maxInputLength, so this toast fires when the limit is reached.
        if (length >= maxInputLength) {
            ToastUtil.showToastRes(context, R.string.input_max_length_toast);
        }
        // Enabled only for non-empty text, so an empty field, including after setText with empty
        // text, disables sending.
        sendButton.setEnabled(length > 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercept = false;
        // Only the back key's ACTION_UP is examined; the matching ACTION_DOWN always goes to the
        // normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the panel is visible, back closes it and the event is consumed; otherwise back
            // behaves normally.
            if (emojiPanel.getVisibility() == VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
                // 表情键置为初始状态
                resetEmojiIcon();
                intercept = true;
            }
        }
        if (!intercept) {
            intercept = super.dispatchKeyEvent(event);
        }
        return intercept;
    }

    private void resetEmojiIcon() {
        inputMode = 1;
        inputModeButton.setImageResource(R.drawable.icon_emoji);
    }

    /**
     * Closes both the keyboard and the emoji panel and returns the toggle to keyboard mode,
     * leaving the field empty of neither input.
     */
    public void hideEmojiPanel() {
        hideKeyboard();
        emojiPanel.setVisibility(GONE);
        resetEmojiIcon();
    }

    public void setInputHint(@StringRes int id) {
        editText.setHint(context.getText(id));
    }

    public void setInputHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Moves the cursor after the last character; for null or empty text there is nothing to
        // select and the call is skipped.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Replaces the whole filter list, including the default 300, and the limit that
     * onEmojiSelected and afterTextChanged check.
     */
    public void setMaxInputLength(int maxLength) {
        maxInputLength = maxLength;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void clearMaxInputLength() {
        // No int sum can exceed Integer.MAX_VALUE, so the emoji check never rejects and the toast
        // effectively never fires; the empty filter array lifts the field's own limit.
        maxInputLength = Integer.MAX_VALUE;
        editText.setFilters(new InputFilter[0]);
    }

    /**
     * Overrides the state afterTextChanged sets; the next text change recomputes it from the
     * length.
     */
    public void setSendButtonEnabled(boolean enabled){
        sendButton.setEnabled(enabled);
    }
}
