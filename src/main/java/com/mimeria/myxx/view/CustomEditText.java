/*
 * Wraps an EmojiEditText and an error hint in a vertical layout, set up from the CustomEditText
 * attributes for hint, minimum lines, maximum length, line spacing and background. A positive
 * maximum length installs a length filter and writes the limit into the hint text. Once per
 * instance, it also adds a watcher that shows a toast when the text reaches the limit. The setters
 * route text and emoji to the inner field and then move the cursor to the end.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.emoji.view.EmojiEditText;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.text.builder.IconTextBuilder;

public class CustomEditText extends LinearLayout{

    private EmojiEditText editText;
    private TextView errorHint;
    private int maxLength;
    private boolean lengthWatcherAdded;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation comes first because applyAttributes writes straight into editText and
        // errorHint.
        initView(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        applyAttributes(ta);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.custom_edit_text_layout, this);
        editText = (EmojiEditText) findViewById(R.id.input);
        errorHint = (TextView) findViewById(R.id.error_hint);
    }

    private void applyAttributes(TypedArray ta) {
        String hint = ta.getString(R.styleable.CustomEditText_editHint);
        editText.setHint(hint); // 设置默认的提示

        // A value of 0 or less keeps the field's own minimum lines.
        int minLines = ta.getInt(R.styleable.CustomEditText_editMinLines, 0);
        if (minLines > 0) {
            editText.setMinLines(minLines);
        }

        maxLength = ta.getInt(R.styleable.CustomEditText_editMaxLength, 0);
        if (maxLength > 0) {
            applyMaxLength();
        }

        // With nothing set, the multiplier is 1.2 and there are no extra pixels.
        float lineSpacingMultiplier = ta.getFloat(R.styleable.CustomEditText_editLineSpacingMultiplier, 1.2F);
        int lineSpacingExtra = ta.getDimensionPixelOffset(R.styleable.CustomEditText_editLineSpacingExtra, 0);
        editText.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // 设置背景
        int background = ta.getResourceId(R.styleable.CustomEditText_editBackground, R.color.white);
        setBackgroundResource(background);

        ta.recycle();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setMaxLength(int maxLength){
        // The field is stored even when it is 0 or less. In that case no filter is installed, and
        // the watcher, which checks maxLength > 0, stops showing its toast.
        this.maxLength = maxLength;
        if (maxLength > 0) {
            applyMaxLength();
        }
    }

    private void applyMaxLength() {
        // setFilters replaces every filter on the field, so a second call swaps out the old limit
        // instead of adding another.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        errorHint.setText(getResources().getString(R.string.topic_description_length_tip, maxLength));

        // The flag stops repeated calls from adding one watcher per call. The single watcher reads
        // maxLength each time, so it follows later limits.
        if (!lengthWatcherAdded) {
            lengthWatcherAdded = true;
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // With a limit of 20, the toast shows when the text reaches 20 characters, and
                    // again on each later change while the length is 20.
                    if (maxLength > 0 && s.length() >= maxLength) {
                        ToastUtil.showToast(getContext(), String.format("最多输入%s个字", maxLength), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        updateSelection();
    }

    public void setEmojiText(Emoji emoji) {
        editText.setEmojiText(emoji.getCode());
        updateSelection();
    }

    private void updateSelection() {
        Editable editable = getEditable();
        // An empty field is skipped, which leaves the cursor where it is.
        if (!TextUtils.isEmpty(editable)) {
            editText.setSelection(editable.length());
        }
    }

    public void setHint(CharSequence hint) {
        setHintWithEmoji(hint, false);
    }

    public void setHintWithEmoji(CharSequence hint, boolean emoji) {
        if (emoji) {
            editText.setHint(IconTextBuilder.buildWithDefaultIcon(hint));
        } else {
            editText.setHint(hint);
        }
    }

    /**
     * 模拟按下并抬起删除键
     */
    public void deleteLastChar() {
        // Sends a DEL key down and then up through the field's input connection, so the field
        // handles it as a key press and not as a text edit made in code.
        editText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    public String getText() {
        return getEditable().toString();
    }

    public Editable getEditable() {
        return editText.getText();
    }

    public EmojiEditText getEditText() {
        return editText;
    }

    public void moveCursorToEnd() {
        editText.setSelection(editText.length());
    }
}
