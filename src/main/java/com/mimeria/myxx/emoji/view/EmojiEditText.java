/*
 * Text field that turns emoji codes into emoji with EmojiCache.emojify after a paste and after
 * setEmojiText inserts a code. Its input connection turns a one-character backspace from the
 * keyboard into DEL key events. Deletes therefore take the key-event path instead of direct text
 * deletion.
 */
package com.mimeria.myxx.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.mimeria.myxx.util.EmojiCache;

public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until the keyboard first connects through onCreateInputConnection, and replaced on each
     * new connection.
     */
    private EmojiInputConnection inputConnection;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection = new EmojiInputConnection(super.onCreateInputConnection(outAttrs), true);
        return inputConnection;
    }

    public InputConnection getInputConnection() {
        return inputConnection;
    }

    public class EmojiInputConnection extends InputConnectionWrapper {

        public EmojiInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single backspace is sent as a DEL key press
            if (beforeLength == 1 && afterLength == 0) {
                // The UP event is sent only if the DOWN event succeeded.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        if (id == android.R.id.paste) {
            consumed = super.onTextContextMenuItem(id);
            if (consumed) {
                Editable content = this.getText();
                EmojiCache cache = EmojiCache.getInstance();
                // The saved cursor is clamped to the new length, since emojify may change the
                // text.
                int selection = this.getSelectionEnd();
                this.setText(cache.emojify(content));
                this.setSelection(Math.min(selection, this.getText().length()));
            }
        } else {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    public void setEmojiText(String emoji) {
        // Inserts the code at the selection start, re-emojifies the whole text, then moves the
        // cursor to the length of the edited text.
        int index = getSelectionStart();
        Editable editable = getText();
        editable.insert(index, emoji);

        EmojiCache cache = EmojiCache.getInstance();
        setText(cache.emojify(editable));
        setSelection(editable.length());
    }
}
