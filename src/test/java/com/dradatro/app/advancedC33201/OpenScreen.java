/*
 * Picks the activity and its extras from -D properties and builds it through Robolectric's full
 * lifecycle. It then pumps the main looper for two seconds through Backend.await. Last, it walks
 * the decor view depth first and prints each leaf it recognises.
 */
package com.dradatro.app.advancedC33201;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.app.advancedC33201.bean.ProductDeailBannerBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here, not a test (mvn test runs it only when named): opens a screen from the
 * Intent that the app's other screens would send, lets its background work finish and prints
 * every text on it, each image's size and the latest toast.
 *   mvn -q test -Dtest=OpenScreen -Dscreen=order -DOrderId=1001 [-Dallmoney=0 -Dallcount=0]
 *   mvn -q test -Dtest=OpenScreen -Dscreen=gallery [-DpicUrl=URL,URL,...]
 */
@RunWith(RobolectricTestRunner.class)
public class OpenScreen {

    @Test
    public void open() throws Exception {
        Intent intent = new Intent();
        Class<? extends Activity> screen;
        // Any other screen value, or none at all, opens the order screen.
        if ("gallery".equals(System.getProperty("screen"))) {
            String urls = System.getProperty("picUrl");
            // Without -DpicUrl no extra is set, which opens the gallery with no pages.
            if (urls != null) {
                ArrayList<ProductDeailBannerBean> images = new ArrayList<>();
                // URLs are split on commas with no trimming, so a space stays part of the URL.
                for (String url : urls.split(",")) {
                    images.add(new ProductDeailBannerBean(url));
                }
                intent.putExtra("picUrl", images);
            }
            screen = ProductImageDetail.class;
        } else {
            // OrderId is null when the property is absent; allmoney and allcount default to 0, and
            // -Dallmoney=5, for example, puts the int 5.
            intent.putExtra("OrderId", System.getProperty("OrderId"))
                    .putExtra("allmoney", Integer.getInteger("allmoney", 0))
                    .putExtra("allcount", Integer.getInteger("allcount", 0));
            screen = OrderFood_Online_DetailActivity.class;
        }
        Activity activity = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // The condition depends only on time, so await always runs the full two seconds, even when
        // loading finishes sooner.
        long end = System.currentTimeMillis() + 2000;
        Backend.await(() -> System.currentTimeMillis() > end);
        print(activity.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // An empty TextView falls through to the later checks but, not being a ViewGroup, prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
            System.out.println("image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
        } else if (view instanceof ViewGroup) {
            // Children are visited by index, so the output follows the layout's depth-first order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
