/*
 * An EditText for mobile numbers keeps its text shaped as three, four and four digits separated by
 * hyphens. A TextWatcher rebuilds the hyphens after every change, guarded by a flag so that its
 * own edits do not re-enter it, and passes the formatted text to an optional listener. A key
 * listener limits typed characters to digits and '-', and a length filter caps the text at 13
 * characters. Paste is intercepted to strip a leading "+86", and getStandardPhoneNumber removes
 * the separators to return the bare 11 digits.
 */
package com.mimeria.myxx.view;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mimeria.myxx.util.ClipboardUtil;

/**
 * 可以以任意格式输入手机号，会在退格删除时按照结构进行修改
 */
public class PhoneNumberEditText extends EditText {

    /**
     * This may be null, in which case no change callback is made.
     */
    private PhoneNumberChangedListener phoneNumberListener;

    public interface PhoneNumberChangedListener {
        void onPhoneNumberChanged(String input);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public void setPhoneNubmberChangedListener(PhoneNumberChangedListener phoneNumberListener) {
        this.phoneNumberListener = phoneNumberListener;
    }

    private void initListeners() {
        // The 13-character cap fits 11 digits plus the two hyphens the watcher inserts.
        addTextChangedListener(textWatcher);
        //只接受数字和 - 的输入
        setKeyListener(new PhoneKeyListener());
        //最多输入的字符数设置为13个
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }

    //决定粘贴时，去掉+86
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the first clipboard item is used, and setText replaces the whole field rather than
        // inserting at the cursor; the watcher then reformats the result. A paste is reported as
        // consumed even when the clipboard is empty.
        boolean consumed = false;
        if (id == android.R
                .id.paste) {
            ClipData clip = ClipboardUtil.getClipData(getContext());
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                CharSequence text = item.getText();
                if (true != TextUtils
                        .isEmpty(text)) {
                    String result = text.toString();
                    // For example, "+8613812345678" becomes "13812345678", and text without the
                    // prefix is used unchanged.
                    String phoneNumber = result.startsWith("+86") ? result.substring(3) : result;
                    setText(phoneNumber);
                }
            }
            consumed = true;
        } else {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    /**
     * The result is null for empty text or for anything that is not exactly 11 characters once
     * hyphens and whitespace are removed. For example, "138-1234-5678" gives "13812345678".
     */
    public String getStandardPhoneNumber() {
        String phoneNumber = getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        String result = phoneNumber.replaceAll("[-\\s]+", "");
        return result.length() == 11 ? result : null;
    }

    //对输入内容进行整理
    private TextWatcher textWatcher = new TextWatcher() {

        // The flag is set while afterTextChanged edits the text. deleteHyphenPending and
        // cursorPosition carry a deletion found in onTextChanged over to afterTextChanged, and
        // previousText holds the snapshot taken in beforeTextChanged.
        private boolean formatting;
        private boolean deleteHyphenPending;
        private int cursorPosition;
        private String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s != null ? s.toString() : "";
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A pure deletion that starts at index 3 or 8 removed a hyphen slot of
            // "xxx-xxxx-xxxx". Recording it lets afterTextChanged also remove the digit before the
            // hyphen; otherwise the hyphen would just be reinserted. For example, backspace in
            // "138-1" yields "1381", then "131".
            if (!formatting && s != null && previousText != null && previousText.length() > s.length()
                    && count == 0
                    && (start == 3 || start == 8)) {
                deleteHyphenPending = true;
                cursorPosition = start;
            } else {
                deleteHyphenPending = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            // Empty text skips formatting, but the listener is still told with "".
            if (TextUtils.isEmpty(s)) {
                if (phoneNumberListener != null) {
                    phoneNumberListener.onPhoneNumberChanged("");
                }
                return;
            }
            // The flag is set before editing s, because each delete or insert below fires this
            // watcher again, and the early return above turns those nested calls into no-ops.
            formatting = true;

            if (deleteHyphenPending) {
                s.delete(cursorPosition - 1, cursorPosition);
                deleteHyphenPending = false;
            }

            // Hyphens are taken out so they can be rebuilt at fixed positions wherever the user
            // typed them.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == '-') {
                    s.delete(i, i + 1);
                }
            }

            //格式化为 xxx-xxxx-xxxx
            int len = s.length();
            // len is taken before the first insert, so len > 7 means at least eight digits. For
            // example, "13812345678" becomes "138-12345678" and then "138-1234-5678".
            if (len > 3 && s.charAt(3) != '-') {
                s.insert(3, "-");
            }
            if (len > 7 && s.charAt(8) != '-') {
                s.insert(8, "-");
            }

            formatting = false;

            // The listener receives the text with hyphens; getStandardPhoneNumber gives the digits
            // only.
            if (phoneNumberListener != null) {
                phoneNumberListener.onPhoneNumberChanged(s.toString());
            }
        }
    };

    /**
     * NumberKeyListener drops typed characters that are not in ACCEPTED_CHARS, and
     * TYPE_CLASS_NUMBER asks the input method for a numeric keyboard.
     */
    private static class PhoneKeyListener
            extends NumberKeyListener {

        /**
         * The characters that are accepted.
         */
        public final static char[] ACCEPTED_CHARS = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'
        };

        @Override
        protected char[] getAcceptedChars() {
            return ACCEPTED_CHARS;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

    }

}
