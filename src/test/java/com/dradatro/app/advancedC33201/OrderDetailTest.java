/*
 * Robolectric tests of OrderFood_Online_DetailActivity against the local server, where order 1001
 * has two dishes and 1002 has none. open builds the screen with fixed extras, and load waits until
 * the loading dialog closes. lines reads the rendered rows plus the count and total texts, so a
 * single list equality checks the whole screen.
 */
package com.dradatro.app.advancedC33201;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /**
     * Every test opens the screen with the same extras; only the order id varies.
     */
    static ActivityController<OrderFood_Online_DetailActivity> open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFood_Online_DetailActivity.class)
                .putExtra("OrderId", orderId).putExtra("allmoney", 5).putExtra("allcount", 2);
        return Robolectric.buildActivity(OrderFood_Online_DetailActivity.class, intent).setup();
    }

    /** Opens the order and waits until its dialog closes. */
    static OrderFood_Online_DetailActivity load(String orderId) throws Exception {
        OrderFood_Online_DetailActivity activity = open(orderId).get();
        // Waits until the latest dialog, the loading one, has been closed by the request callback.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    static List<String> lines(OrderFood_Online_DetailActivity activity) {
        List<String> lines = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.order_food_online_detail_linear_contiar);
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // The count and total views come after the list rows, so an empty list still gives two
        // lines, as staysOpenWithTheBackendDown expects.
        lines.add(((TextView) activity.findViewById(R.id.order_food_online_detail_tv_cout)).getText().toString());
        lines.add(((TextView) activity.findViewById(R.id.order_food_online_detail_tv_allmoney)).getText().toString());
        return lines;
    }

    @Test
    public void listsTheOrderAndKeepsItAcrossARotation() throws Exception {
        // Set before open, so the screen is created and later recreated under this target SDK.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        ActivityController<OrderFood_Online_DetailActivity> controller = open("1001");
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        OrderFood_Online_DetailActivity activity = controller.get();
        assertEquals("订单详情", ((TextView) activity.findViewById(R.id.conn_tv_title)).getText().toString());
        assertEquals(Color.rgb(51, 102, 153), ((ColorDrawable) activity.findViewById(R.id.liner).getBackground()).getColor());
        // Id and order time come first, then the reserve fields in backend order, then one row per
        // dish as count and title, then the dish count with two trailing spaces, and last the
        // total.
        String[] expected = {"订单号：1001", "下单时间：2026-12-01 12:30", "联系人: 张三", "电话: 13800000000",
                "2份: 宫保鸡丁", "1份: 扬州炒饭", "共计2例菜品  ", "总价:40.5元"};
        assertEquals(asList(expected), lines(activity));

        // recreate destroys and rebuilds the activity; the new instance must show the same lines,
        // and await polls until the row count matches.
        controller.recreate();
        Backend.await(() -> lines(controller.get()).size() == expected.length);
        assertEquals(asList(expected), lines(controller.get()));
    }

    @Test
    public void anOrderWithoutDishesToasts() throws Exception {
        // Order 1002 has no dishes, so the screen must toast instead of listing anything.
        load("1002");
        assertEquals("亲！暂无订单详情！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staysOpenWithTheBackendDown() throws Exception {
        // With the server stopped the request fails and the callback gets null; the screen must
        // close its dialog, stay open and show only the count and total lines.
        Backend.stop();
        try {
            OrderFood_Online_DetailActivity activity = load("1001");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(activity.isFinishing());
            assertEquals(2, lines(activity).size());
        } finally {
            // Restarted in finally so later tests find the server up even when an assertion fails.
            Backend.start();
        }
    }

    @Test
    public void swipeRightCancelBackAndBackKeyEachFinish() throws Exception {
        OrderFood_Online_DetailActivity activity = load("1001");
        View root = activity.findViewById(R.id.linear_con);
        long t = SystemClock.uptimeMillis();
        // Points 100 px apart on one height give dx 300 and dy 0, a rightward fling that passes
        // GestureSlideExt's checks as direction 2.
        float[] xs = {50, 150, 250, 350};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP and those between are MOVE; all share down
            // time t and are 30 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, action, xs[i], 200, 0));
        }
        assertTrue(activity.isFinishing());

        // Each case loads a fresh activity, because the previous one is already finishing.
        activity = load("1001");
        activity.findViewById(R.id.order_food_online_dialog_btn_cancell).performClick();
        assertTrue(activity.isFinishing());

        activity = load("1001");
        activity.findViewById(R.id.img_left).performClick();
        assertTrue(activity.isFinishing());

        activity = load("1001");
        // Calls onKeyDown directly rather than dispatching the key, so only the activity's own
        // back handling is tested.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
