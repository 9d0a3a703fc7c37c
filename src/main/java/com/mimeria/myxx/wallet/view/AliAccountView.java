/*
 * Card view for one "ap" account. It shows the name, or the masked account number when the name is
 * empty, and a photo that Fresco loads from a thumbnail path. Its unbind label is shown in manage
 * mode through setUnbindVisible and reports the bound account to the owner's
 * AccountSelectListener. setAccountSelect pushes the selection state to the card and its direct
 * children so their selectors can react.
 */
package com.mimeria.myxx.wallet.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.view.callback.AccountSelectListener;

public class AliAccountView extends LinearLayout {

    @BindView(R.id.tv_account)
    TextView mTvName;

    @BindView(R.id.iv_user_photo)
    SimpleDraweeView mUserPhotoView;

    @BindView(R.id.tv_unbind)
    TextView mTvUnbind;

    private AccountModel account;
    private AccountSelectListener unbindListener;

    public void setUnbindClickListener(AccountSelectListener listener) {
        this.unbindListener = listener;
    }

    public AliAccountView(Context context) {
        this(context, null);
    }

    public AliAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_ali_account, this);
        // This selector background responds to the selected state that setAccountSelect sets.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_user_account_bg));
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_unbind})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.tv_unbind:
                if (unbindListener != null) {
                    // Sends the account last passed to bind, which may be null.
                    unbindListener.onAccountSelected(account);
                }
                break;

        }
    }

    public void bind(AccountModel account) {
        this.account = account;
        // The account is stored before this check. A null or non-"ap" account therefore becomes
        // what the unbind label reports, while the text and photo keep their earlier content.
        if (this.account == null || !"ap".equals(account.accountType)) {
            return;
        }
        if (!TextUtils.isEmpty(this.account.name)) {
            mTvName.setText(this.account.name);
        } else {
            mTvName.setText(StringUtil.maskAccount(this.account.bankAccount));
        }
        if (!TextUtils.isEmpty(this.account.icon)) {
            // Loads the path that QiniuImageUtil.getThumbnail240Path builds from icon.
            FrescoUtil.loadImage(mUserPhotoView, Uri.parse(QiniuImageUtil.getThumbnail240Path(account.icon)));
        } else {
            FrescoUtil.setResourceImage(mUserPhotoView, 0);
        }
    }

    /**
     * Marks the card and each direct child selected or not.
     */
    public void setAccountSelect(boolean select) {
        setSelected(select);
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).setSelected(select);
        }
    }

    public void setUnbindVisible(boolean visible) {
        mTvUnbind.setVisibility(visible ? VISIBLE : GONE);
    }
}
