/*
 * Signs in the seller and walks the wallet screens, checking amounts both on screen and in the
 * test server's store. It covers a withdrawal below and then at the minimum, an amount typed over
 * an old one, and a WeChat binding completed by calling the WeChat entry activity's response
 * handler by hand.
 */
package com.mimeria.myxx.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The seller (seed user 2, ¥1280) withdraws to the bound card; less than the ¥20 minimum is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletWithdrawTest {
    @Test
    public void withdrawToCard() throws Exception {
        Host host = new Host();
        // SignIn.as returns the signed-in user's id, which picks that user's wallet row below.
        int me = SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("is_seller", true));
        assertTrue(host.texts().contains("1280"));
        host.run("tap:申请提现");
        assertEquals(WalletWithdrawActivity.class, host.top().getClass());

        // Each amount goes through confirm and then the dialog's 确定. The amount 10 is refused
        // before any withdrawal row is written.
        host.run("type:withdraw_amount=10").run("tap:确认提现").run("tap:确定");
        assertEquals("提现金额不能少于20元", ShadowToast.getTextOfLatestToast());
        Store store = TestMyxxApplication.server().store();
        assertEquals(0, store.table("withdraws").size());

        host.run("type:withdraw_amount=20").run("tap:确认提现").run("tap:确定");
        assertEquals(WithdrawSuccessActivity.class, host.top().getClass());
        assertEquals(1, store.table("withdraws").size());
        // The store keeps amounts in fen: ¥1280 is 128000, and withdrawing ¥20 (2000) leaves
        // 126000.
        assertEquals(126000, store.table("wallets").first(w -> w.get("user_id").getAsInt() == me).get("amount").getAsLong());
    }

    @Test
    public void amountTypedOverTheOldOneIsKept() throws Exception {
        // Covers "Mend EditPreferenceView.java": on an Alipay account the capped field checks the
        // amount the edit gives, so typing 20 over a selected 5000 is kept.
        TestMyxxApplication.server().store().table("withdraw_accounts").update(1, a -> a.addProperty("account_type", "ap"));
        // The account row is changed before the host starts, so the screens load it as an Alipay
        // account.
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("is_seller", true));
        host.run("tap:申请提现");
        EditText amount = (EditText) host.byId("withdraw_amount");
        amount.getText().append("5000");
        // The field's Editable is edited in place, as typing does, so the replace is a single edit
        // from 5000 to 20 over the whole range.
        amount.getText().replace(0, amount.length(), "20");
        assertEquals("20", amount.getText().toString());
    }

    /** Binding WeChat in the account manager: WeChat's answer creates the account, which shows in place of the bind entry. */
    @Test
    public void bindWeChatShowsTheAccount() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BankAccountManagerActivity.class));
        host.run("tap:绑定微信");

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-2";
        // The entry activity is built outside Host's stack, so the account manager stays on top.
        // Its onResp gets the code as if WeChat had answered.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        host.settle(3000);
        assertTrue(host.texts().toString(), host.texts().contains("微信账户"));
        // The bind entry is gone, and the bound account shows in its place.
        assertFalse(host.texts().contains("绑定微信"));
    }
}
