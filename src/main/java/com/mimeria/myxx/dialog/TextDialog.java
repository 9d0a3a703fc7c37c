/*
 * Preset GeneralDialog with a centered title, left-aligned content and a fixed background, built
 * from resource ids or strings. Every constructor leads to the string form, which sets the title
 * and the content only when each is non-empty.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.mimeria.myxx.R;

public class TextDialog extends GeneralDialog {

    public TextDialog(Context context, int resTitle, int resContent) {
        // A content id of 0 becomes an empty string, which gives a title-only dialog; the title id
        // has no such check and must name a real resource.
        this(context, context.getString(resTitle), resContent == 0 ? "" : context.getString(resContent));
    }

    public TextDialog(Context context, int title, String content) {
        this(context, context.getString(title), content);
    }

    public TextDialog(Context context, String title, String content) {
        super(context);

        // Styling runs before the text is set, so the NORMAL style applied below for a title-only
        // dialog overrides the BOLD set here.
        initViews();

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            setContent(content);
        } else {
            //只有标题时，标题不加粗。
            setTitleStyle(Typeface.NORMAL);
        }
    }

    private void initViews() {
        setWindowBackground(R.drawable.dialog_background);
        setTitleGravity(Gravity.CENTER);
        setTitleStyle(Typeface.BOLD);
        setContentGravity(Gravity.LEFT);
        setPositiveBackground(R.drawable.dialog_background);
        setNegativeBackground(R.drawable.dialog_background);
    }

}
