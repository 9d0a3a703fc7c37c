/*
 * Covers the receiving-address list opened with address_type sd. A buyer with no address fills in
 * name, phone and street, picks 上海 then 黄浦区 in the area picker and confirms. The new row in
 * addresses must then carry area id 310101, and the list must show the street. A second buyer
 * opens an existing address for editing and confirms it untouched, which must be allowed and must
 * return to the list.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A buyer without an address adds a receiving address, picking its area from assets/areas.txt. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {
    @Test
    public void newBuyerAddsAddress() throws Exception {
        Host host = new Host();
        // SignIn.as returns the signed-in user's id, which is used below to find the row this
        // buyer created.
        int me = SignIn.as(host, "13600000009");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class).putExtra("address_type", "sd"));
        host.run("tap:新增收货地址").run("type:input_name=李四").run("type:input_phone=13600000009")
                .run("type:input_address=人民路1号").run("tap:所在地区").run("tap:上海").run("tap:黄浦区");
        // Checked before tapping, so a disabled confirm fails here rather than later as a missing
        // row.
        assertTrue(host.byId("confirm").isEnabled());
        host.run("tap:确定");

        JsonObject row = TestMyxxApplication.server().store().table("addresses").first(a -> a.get("user_id").getAsInt() == me);
        assertEquals(310101, row.get("receiver_area_id").getAsInt());
        assertEquals(AddressManagerActivity.class, host.top().getClass());
        // The screen's texts are the failure message, so a miss prints what was shown.
        assertTrue(host.texts().toString(), host.texts().contains("人民路1号"));
    }

    @Test
    public void editedAddressCanBeConfirmedAsItIs() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class).putExtra("address_type", "sd"));
        host.run("tap:编辑");
        // An address opened for editing already has every field filled, so confirm must start
        // enabled with nothing typed.
        assertTrue(host.byId("confirm").isEnabled());
        host.run("tap:确定");

        assertEquals(AddressManagerActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("王小明"));
    }
}
