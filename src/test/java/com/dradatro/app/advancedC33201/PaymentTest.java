/*
 * Clicks the pay button of a loaded order detail, waits for the backend's answer and checks the
 * toast and the PartnerConfig values that the payment fills in. PartnerConfig and PayService keep
 * their state in static fields, so the Before and After methods reset them to keep one test's
 * values from showing up in the next.
 */
package com.dradatro.app.advancedC33201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.dradatro.shopping.pay.PartnerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payservice.PayService;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void backend() throws Exception {
        Backend.start();
        PartnerConfig.payMoney = null;
        PartnerConfig.SELLER = null;
    }

    @After
    public void unpaid() {
        PayService.answerPaid(false);
    }

    private static void pay(String orderId, String toast) throws Exception {
        OrderDetailTest.load(orderId).findViewById(R.id.order_food_online_dialog_btn_sure).performClick();
        // The toast arrives asynchronously, so the wait polls until it matches; the assertion
        // after it makes a wait that ends without the toast still fail.
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFillsPartnerConfigAndEndsUnpaid() throws Exception {
        pay("1001", "订单未支付！");
        assertEquals("1001", PartnerConfig.ORDERID);
        assertEquals("2088000000033201", PartnerConfig.PARTNER);
        assertEquals("pay@dradatro.example", PartnerConfig.SELLER);
        assertEquals(40.5, Double.parseDouble(PartnerConfig.payMoney), 0);
    }

    @Test
    public void aPaidAnswerIsTold() throws Exception {
        PayService.answerPaid(true);
        pay("1001", "支付成功！");
    }

    @Test
    public void anOrderTheBackendLacksStartsNoPayment() throws Exception {
        // Order 9999 is unknown to the backend: the dialog shown on the click is expected to close
        // with no later dialog opening, and SELLER stays null.
        OrderDetailTest.load("9999").findViewById(R.id.order_food_online_dialog_btn_sure).performClick();
        Dialog init = ShadowDialog.getLatestDialog();
        Backend.await(() -> !init.isShowing());
        assertSame(init, ShadowDialog.getLatestDialog());
        assertNull(PartnerConfig.SELLER);
    }
}
