/*
 * Collects a long topic from a web link. On opening, it takes the first web URL found in the
 * clipboard text, shows it in a read-only field and asks the server to create an external source
 * for it. A successful reply starts polling by that source's id through the handler, every 2000 ms
 * while the status is processing, until 10000 ms after the create reply. On success the fetched
 * title fills the title field and enables confirm; confirming passes the draft to the listener
 * only if its status is success, otherwise null. The draft object and requestTime are shared by
 * these callbacks.
 */
package com.mimeria.myxx.dialog;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.DraftInfo;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ClipboardUtil;
import com.mimeria.myxx.view.CustomEditText;

import java.util.regex.Matcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 智能采集内容对话框
 *
 */
public class QuickUploadLongTopicDialog extends BottomPopupDialog {
    private CustomEditText titleEdit;

    private CustomEditText linkEdit;

    /**
     * Draft being collected. Each successful server reply replaces it as a whole, and the title
     * watcher overwrites its title as the user types.
     */
    private DraftInfo topic = new DraftInfo();

    private LoadingDialog loadingDialog;

    private ImageView closeButton;

    private ResultListener listener;

    /**
     * Dismisses first, then reports the draft, or null if the last reply's status was not success.
     * For example, a fetch that is still processing yields null even when the user typed a title
     * that enabled the button.
     */
    private BottomPopupDialog.OnButtonClickListener confirmListener
            = new BottomPopupDialog.OnButtonClickListener() {

        @Override
        public void onButtonClick() {
            dismiss();
            if (listener != null) {
                listener.onResult(
                        "success".equals(topic.status)
                                ? topic
                                : null
                );
            }
        }
    };

    /**
     * Time of the successful create reply, in milliseconds. isTimeout measures the polling window
     * from here.
     */
    private long requestTime = 0;

    /**
     * Message 0 means poll once; delayed sends of it create the 2000 ms spacing between polls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pollUploadResult();
                    break;

                default:
                    break;
            }
        }
    };

    public QuickUploadLongTopicDialog(Context context, ResultListener listener) {
        super(context, "");

        this.listener = listener;

        // initViews must run first, because initData writes into linkEdit, which initViews looks
        // up.
        initViews();
        initData();
    }

    private void initViews() {
        setButton(R.string.confirm, R.color.gray_c6, confirmListener);
        // Stays disabled until updateSubmitButton sees a non-empty title.
        bottomButton.setEnabled(false);

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleEdit = (CustomEditText) findViewById(R.id.upload_title);
        titleEdit.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                topic.title = titleEdit.getText();

                updateSubmitButton();
            }
        });

        linkEdit = (CustomEditText) findViewById(R.id.upload_link);
        // The link is only shown, not edited; its text comes from the clipboard.
        linkEdit.getEditText().setEnabled(false);
    }

    private void initData() {
        String url = readClipboardUrl();
        // With no URL in the clipboard no request is made, so only a typed title can enable
        // confirm, and confirm then reports null.
        if (!TextUtils.isEmpty(url)) {
            EditText editText = linkEdit.getEditText();
            editText.setMaxLines(2);
            editText.setText(url);

            fetchLinkInfo(url);
        }
    }

    private void fetchLinkInfo(String url) {
        ApiClient.createExternSource(url).enqueue(new Callback<ApiResponse<DraftInfo>>() {

            @Override
            public void onResponse(Call<ApiResponse<DraftInfo>> call, Response<ApiResponse<DraftInfo>> response) {
                // Only a 200 from ApiResponseUtil.checkResponse stores the draft and starts
                // polling; any other result, or a network failure, sends no message.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    topic = response.body().getData();
                    requestTime = System.currentTimeMillis();

                    // The first poll runs at once; if the source is still processing, it also
                    // brings up the loading dialog.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DraftInfo>> call, Throwable throwable) {
            }
        });
    }

    private void pollUploadResult() {
        ApiClient.getExternSource(topic.id).enqueue(new Callback<ApiResponse<DraftInfo>>() {

            @Override
            public void onResponse(Call<ApiResponse<DraftInfo>> call, Response<ApiResponse<DraftInfo>> response) {
                // A non-200 result goes to onFailure, which hides loading and shows the timeout
                // toast.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    topic = response.body().getData();

                    if ("processing".equals(topic.status)) {
                        showLoading();

                        // Example: the first poll runs right after the create reply and later ones
                        // come 2000 ms apart. With small network delays the check passes at about
                        // 0, 2, 4, 6 and 8 s, and the poll near 10 s times out.
                        if (isTimeout()) {
                            ToastUtil.showToastResDuration(getContext(), R.string.fetch_timeout, Toast.LENGTH_LONG);
                            hideLoading();
                        } else {
                            // showLoading is called again on each round but reuses the one
                            // LoadingDialog.
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    } else if ("success".equals(topic.status)) {
                        hideLoading();

                        applyFetchedTitle();
                    } else {
                        hideLoading();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DraftInfo>> call, Throwable throwable) {
                hideLoading();

                ToastUtil.showToastResDuration(getContext(), R.string.fetch_timeout, Toast.LENGTH_LONG);
            }
        });
    }

    private boolean isTimeout() {
        // True once at least 10000 ms have passed since the create reply. For example, a reply at
        // 1000 and a check at 11000 give exactly 10000, which counts as timed out.
        return System.currentTimeMillis() - requestTime >= 10000;
    }

    private void applyFetchedTitle() {
        String title = topic.title;
        if (!TextUtils.isEmpty(title)) {
            // Titles over 32 characters are cut to their first 31: a 40-character title becomes 31
            // characters, while a title of exactly 32 is kept whole.
            if (title.length() > 32) {
                title = title.substring(0, 31);
            }
            titleEdit.setText(title);
        }

        // Runs even when the fetched title is empty, so the button follows the replaced draft.
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Enabled only when the draft is non-null and has a non-empty title; the text colour
        // follows the same flag.
        boolean enable = topic != null && !TextUtils.isEmpty(topic.title);
        bottomButton.setEnabled(enable);
        bottomButton.setTextColor(getContext().getResources()
                .getColor(enable ? R.color.red_dark : R.color.gray_c6));
    }

    /**
     * Scans clip items in order and stops at the first text item that contains a web URL. Returns
     * an empty string, never null, when there is no clip or no match.
     */
    private String readClipboardUrl() {
        String url = null;
        ClipData clipData = ClipboardUtil.getClipData(getContext());
        if (clipData != null) {
            for (int i = 0, count = clipData.getItemCount(); i < count; i++) {
                // 非文本条目（如 URI）没有文字
                CharSequence text = clipData.getItemAt(i).getText();
                if (text != null) {
                    url = extractUrl(text.toString());
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }
            }
        }
        return url == null ? "" : url;
    }

    private String extractUrl(String content) {
        // WEB_URL can match anywhere in the text, so surrounding words are dropped and only the
        // first match is returned.
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        return matcher.find() ? matcher.group() : "";
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        View.inflate(container.getContext(), R.layout.layout_quick_upload_long_topic_dialog, container);
    }

    private void showLoading() {
        // Created once on first use and reused by every later poll.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setMessage(getContext().getString(R.string.long_topic_fetching));
        }
        ToastUtil.showDialog(loadingDialog);
    }

    private void hideLoading() {
        ToastUtil.dismissDialog((DialogInterface) loadingDialog);
    }

    /**
     * Receives the fetched draft on confirm, or null when the fetch did not end in success.
     */
    public interface ResultListener {
        public void onResult(DraftInfo draft);
    }
}
