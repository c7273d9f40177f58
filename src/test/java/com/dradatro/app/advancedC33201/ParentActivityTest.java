/*
 * Exercises, under Robolectric, the helper methods of OrderFood_Online_DetailActivity: toasts and
 * logging, intent navigation, the db calls on a small Dish record, hand-offs to SMS, mail, phone
 * and browser, bulk SMS, density maths, preferences and the created flag across the lifecycle.
 * Each test gets a fresh activity from the field initializers. Results are checked through
 * Robolectric shadows, which record what the activity started, toasted or logged instead of
 * running it.
 */
package com.dradatro.app.advancedC33201;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

    /**
     * A record for the db methods to store; id starts at 0, and the database test expects a save
     * to fill it with the row number, 1 for the first row of the empty table.
     */
    static class Dish {
        int id;
        String name;
        double price;
        boolean hot;

        Dish() {
        }

        Dish(String name, double price, boolean hot) {
            this.name = name;
            this.price = price;
            this.hot = hot;
        }
    }

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own activity,
     * opened for order 1001 through OrderDetailTest.open.
     */
    private final ActivityController<OrderFood_Online_DetailActivity> controller = OrderDetailTest.open("1001");
    private final OrderFood_Online_DetailActivity activity = controller.get();

    /**
     * Turns query results into their names so that order and content can be compared in one
     * assertion; any element that is not a Dish throws ClassCastException.
     */
    private static List<String> names(List<?> dishes) {
        List<String> names = new ArrayList<>();
        for (Object dish : dishes) {
            names.add(((Dish) dish).name);
        }
        return names;
    }

    @Test
    public void messagesToastAndLogWithMarkers() {
        activity.showText(7);
        assertEquals("7", ShadowToast.getTextOfLatestToast());
        // All three go to the mylog tag: a null message is written as null, an empty one as two
        // quote marks, and the call without a tag logs under default.
        activity.showLog("a", (String) null);
        activity.showLog("b", "");
        activity.showLog(3);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mylog")) {
            logged.add(item.msg);
        }
        assertTrue(logged.containsAll(asList("a: null", "b: \"\"", "default: 3")));
        assertTrue(activity.showProgressDialog("wait").isShowing());
        activity.hideSoftKeyboard();
    }

    @Test
    public void navigationCarriesItsData() {
        ShadowActivity shadow = shadowOf(activity);
        // The string travels in the started intent, so reading it back means building a new
        // activity from that intent and asking it for its value.
        activity.startActivity(ProductImageDetail.class, "dish");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(ProductImageDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("dish", Robolectric.buildActivity(OrderFood_Online_DetailActivity.class, intent).get().getIntentValue(null));
        activity.startActivity(OrderFood_Online_DetailActivity.class, new String[] {"a", "b"});
        assertArrayEquals(new String[] {"a", "b"}, Robolectric.buildActivity(OrderFood_Online_DetailActivity.class,
                shadow.getNextStartedActivity()).get().getIntentValues());
        assertNull(Robolectric.buildActivity(OrderFood_Online_DetailActivity.class).get().getIntentValue(null));
        activity.startActivity(ProductImageDetail.class);
        assertEquals(ProductImageDetail.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.startActivityForResult(ProductImageDetail.class, 7);
        assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void databaseSavesFindsUpdatesAndDeletes() {
        // Ids follow insertion order: soup 1, rice 2, fish 3, tea 4, which is why id 3 is fish
        // below.
        Dish soup = new Dish("soup", 8, true);
        activity.dbSave(soup);
        activity.dbSaveAll(asList(new Dish("rice", 2, false), new Dish("fish", 30, true), new Dish("tea", 5, true)));
        assertEquals(1, soup.id);
        assertEquals("fish", ((Dish) activity.dbFindById(3, Dish.class)).name);
        assertEquals(asList("soup", "rice", "fish", "tea"), names(activity.dbFindAll(Dish.class)));
        // By price descending: fish 30, soup 8, tea 5, rice 2; hot=1 keeps soup, fish and tea, and
        // the boolean then sorts them by price ascending (true) or descending (false).
        assertEquals(asList("fish", "soup", "tea", "rice"), names(activity.dbFindAll(Dish.class, "price desc")));
        assertEquals(asList("soup", "fish", "tea"), names(activity.dbFindAllByWhere(Dish.class, "hot=1")));
        assertEquals(asList("tea", "soup", "fish"), names(activity.dbFindAllByWhere(Dish.class, "hot=1", "price", true)));
        assertEquals(asList("fish", "soup", "tea"), names(activity.dbFindAllByWhere(Dish.class, "hot=1", "price", false)));

        soup.name = "hot soup";
        activity.dbUpdate(soup);
        assertEquals("hot soup", ((Dish) activity.dbFindById(1, Dish.class)).name);
        // The rows priced under 6 are rice at 2 and tea at 5; both take every column but the id
        // from the new dish, so they become cheap at 1 and not hot, while soup at 8 keeps its
        // values.
        activity.dbUpdate(new Dish("cheap", 1, false), "price < 6");
        assertEquals(asList("hot soup", "cheap", "fish", "cheap"), names(activity.dbFindAll(Dish.class)));

        // Deleting id 1 (the soup) and id 2 (the first cheap row) leaves fish and the cheap row
        // with id 4.
        activity.dbDelete(soup);
        activity.dbDeleteById(Dish.class, 2);
        assertNull(activity.dbFindById(1, Dish.class));
        assertEquals(asList("fish", "cheap"), names(activity.dbFindAll(Dish.class)));
        // Removes fish at 30; then dbDelete, given a list, removes each remaining entity, so only
        // the egg saved afterwards is left.
        activity.dbDeleteByWhere(Dish.class, "price > 10");
        activity.dbDelete(activity.dbFindAll(Dish.class));
        activity.dbSave(new Dish("egg", 3, false));
        assertEquals(asList("egg"), names(activity.dbFindAll(Dish.class)));
        activity.dbDeleteAll(Dish.class);
        assertTrue(activity.dbFindAll(Dish.class).isEmpty());
    }

    @Test
    public void handOffsAddTheirPrefixOnlyWhenMissing() {
        ShadowActivity shadow = shadowOf(activity);
        activity.sendMsg("hi");
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        activity.sendEmail("a@b.c", "title", "body");
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser intent does,
        // so the address and subject are read from the inner one.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.sendTel("12345");
        assertEquals("tel:12345", shadow.getNextStartedActivity().getDataString());
        activity.sendTel("tel:678");
        assertEquals("tel:678", shadow.getNextStartedActivity().getDataString());
        activity.sendUrl("example.com");
        assertEquals("http://example.com", shadow.getNextStartedActivity().getDataString());
        activity.sendUrl("https://example.com");
        assertEquals("https://example.com", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void bulkSmsSendsEachNumberAndFailsOnABadEntry() {
        // True when every number is sent; the last destination is the last number, so numbers go
        // out in the given order.
        assertTrue(activity.sendSMS("hi", new String[] {"10086", "10010"}));
        assertEquals("10010", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(activity.sendSMS("hi", asList("10000")));
        assertEquals("10000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // An entry that is an Integer rather than a String makes the call answer false instead of
        // throwing.
        assertFalse(activity.sendSMS("hi", asList((Object) 10001)));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void screenSizesAndSettings() {
        // hdpi is 1.5 pixels per dp: 10 dp gives 15 px, and 16 px gives 10.67 dp, returned as 10,
        // so the fraction is cut off rather than rounded.
        assertEquals(15, activity.getPxs(10));
        assertEquals(10, activity.getDps(16));
        int width = activity.getScreenWidth();
        assertTrue(width > 0 && activity.getScreenHeight() > 0);
        // Adding the land qualifier swaps the sides, so an activity opened after it reports as its
        // height the width measured before.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(width, OrderDetailTest.open("1001").get().getScreenHeight());
        activity.getEditor().putString("k", "v").commit();
        assertEquals("v", activity.getPrefs().getString("k", null));
    }

    @Test
    public void stateFromCreateToDestroy() {
        ActivityController<OrderFood_Online_DetailActivity> created =
                Robolectric.buildActivity(OrderFood_Online_DetailActivity.class).create();
        OrderFood_Online_DetailActivity fresh = created.get();
        // Created but not yet started, the activity reports isCreated; after resume it no longer
        // does.
        assertTrue(fresh.isCreated());
        assertTrue(fresh.isSdSupport());
        Dialog first = fresh.showProgressDialog();
        Dialog second = fresh.showProgressDialog();
        // Once both dialogs are configured, the first is expected to be closed, and the second is
        // expected to be closed when the activity is destroyed.
        fresh.configHttpProgressDialog(first);
        fresh.configHttpProgressDialog(second);
        assertFalse(first.isShowing());
        created.start().resume();
        assertFalse(fresh.isCreated());
        created.pause().stop().destroy();
        assertFalse(second.isShowing());
    }
}
