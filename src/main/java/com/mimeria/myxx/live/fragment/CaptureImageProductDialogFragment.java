/*
 * Full-screen dialog where the user gives a captured image a title and an optional price, then
 * publishes it as a simple product. On publish, the input is checked first. The image file is then
 * uploaded through UploadTaskManager, and the returned URL is passed to the API to create the
 * product, with a non-cancelable loading dialog shown across both steps. On success the dialog
 * closes and the optional OnPublishListener is told. A failed upload or failed request dismisses
 * the loader and shows a toast.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaptureImageProductDialogFragment extends DialogFragment {


    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_price)
    EditText mEtPrice;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    Unbinder unbinder;

    /**
     * Local file path, decoded for the preview and then passed on to the upload.
     */
    private String imagePath;
    private int liveModelId;
    /**
     * Optional, and checked for null before it is called.
     */
    public OnPublishListener publishListener;
    /**
     * Created on the first publish and reused on later tries.
     */
    private LoadingDialog progressDialog;

    public static CaptureImageProductDialogFragment newInstance(String imagePath, int liveModelId) {
        CaptureImageProductDialogFragment fragment = new CaptureImageProductDialogFragment();
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        args.putInt("live_model_id", liveModelId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPublishListener(OnPublishListener listener) {
        this.publishListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getArguments().getString("image_path");
        liveModelId = getArguments().getInt("live_model_id");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_capture_image_product, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BitmapFactory.decodeFile returns null for a file it cannot read, which leaves the
        // preview empty.
        mIvCover.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes how the publish button looks. The button stays clickable, and
                // validateInput still blocks an empty title.
                if (s != null && s.length() > 0) {
                    mTvPublish.setBackgroundResource(R.drawable.white_corner_15);
                    mTvPublish.setTextColor(getResources().getColor(R.color.red_e6));
                } else {
                    mTvPublish.setBackgroundResource(R.drawable.gray_6b_corner_15);
                    mTvPublish.setTextColor(getResources().getColor(R.color.gray_24));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            // Fills the whole screen, and the transparent background lets the layout draw its own
            // backdrop.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void showProgressDialog() {
        // Built once with cancelable false, so the user cannot dismiss it while the upload or
        // request is running.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setMessage(getString(R.string.uploading));
            progressDialog.setCancelable(false);
        }
        ToastUtil.showDialog(progressDialog);
    }

    private void uploadImage() {
        showProgressDialog();
        // The result comes back through uploadCallback, which either carries on to product
        // creation or reports the failure.
        UploadTaskManager.getInstance().start(imagePath, "picture", uploadCallback);
    }

    /**
     * Progress updates are ignored. onComplete hands the uploaded URL to product creation, and
     * onFinished dismisses the loader and shows a fixed toast.
     */
    private UploadListener uploadCallback = new UploadListener() {
        @Override
        public void onProgress(String key, int percent) {
        }

        // This runs only after validateInput, so the price text is either empty or an integer from
        // 10 to 300000. An empty price sends null, and 25, for example, is sent as 2500.
        @Override
        public void onComplete(String key, String url) {
            // the price is entered in yuan and sent in fen
            ApiClient.createSimpleProduct(mEtTitle.getText().toString(), url, !TextUtils.isEmpty(mEtPrice.getText().toString()) ? Long.parseLong(mEtPrice.getText().toString()) * 100 : null, liveModelId).enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    ToastUtil.dismissDialog(progressDialog);
                    // Only a 200 closes the dialog and notifies the listener. Any other status
                    // just hides the loader and leaves the dialog open for another attempt.
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        ToastUtil.showToastRes(getContext(), R.string.publish_product_success);
                        dismiss();
                        if (publishListener != null) {
                            publishListener.onPublished();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                    ToastUtil.dismissDialog(progressDialog);
                    ToastUtil.showToastText(getContext(), "发布失败");
                }
            });
        }

        @Override
        public void onFinished(boolean ok) {
            ToastUtil.dismissDialog(progressDialog);
            ToastUtil.showToastText(getContext(), "图片上传失败");
        }
    };


    /**
     * Cancel closes the dialog without uploading. Publish uploads only when validation passes.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_publish:
                if (validateInput()) {
                    uploadImage();
                }
                break;
        }
    }

    /**
     * Returns true only when the title is non-empty and the price is either empty or a whole
     * number from 10 to 300000 inclusive. For example, "5" and "abc" both show the range toast and
     * return false, and an empty title shows the title toast.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
            ToastUtil.showToastRes(getContext(), R.string.input_title_toast);
        } else {
            String priceStr = mEtPrice.getText().toString();
            if (!TextUtils.isEmpty(priceStr)) {
                int price;
                try {
                    price = Integer.parseInt(priceStr);
                } catch (NumberFormatException e) {
                    ToastUtil.showToastRes(getContext(), R.string.publish_product_price_range);
                    return false;
                }
                if (price < 10 || price > 300000) {
                    ToastUtil.showToastRes(getContext(), R.string.publish_product_price_range);
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Called once, after the product has been created and the dialog dismissed.
     */
    public interface OnPublishListener {
        void onPublished();
    }
}
