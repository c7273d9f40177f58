/*
 * Robolectric tests of the ProductImageDetail gallery and of
 * OrderFood_Online_DetailActivity.imageLoad, run against images from the local server. Each served
 * image has its own width, so checking the decoded bitmap's width proves that the right file
 * reached the right view, not merely that something loaded.
 */
package com.dradatro.app.advancedC33201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.app.advancedC33201.bean.ProductDeailBannerBean;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String IMAGES = "http://127.0.0.1:8765/images/";

    /**
     * Runs before each test; start returns at once when the server is already up.
     */
    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    private static ProductImageDetail open(Intent intent) {
        // setClass fills in the component on the caller's Intent, and setup() then drives the
        // activity through create, start and resume.
        return Robolectric.buildActivity(ProductImageDetail.class, intent.setClass(RuntimeEnvironment.getApplication(),
                ProductImageDetail.class)).setup().get();
    }

    private static String text(ProductImageDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the image and returns its width. */
    private static int loadedWidth(ImageView view) throws Exception {
        // Images load off the main thread, so the drawable stays null until await has pumped the
        // main looper enough.
        Backend.await(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsAPagePerImageWithItsCounter() throws Exception {
        ArrayList<ProductDeailBannerBean> images = new ArrayList<>();
        for (String name : new String[] {"red.png", "green.png", "blue.png"}) {
            images.add(new ProductDeailBannerBean(IMAGES + name));
        }
        ProductImageDetail activity = open(new Intent().putExtra("picUrl", images));
        ViewPager pager = activity.findViewById(R.id.pager);
        // Three beans give three pages; firstnum shows the current page counted from 1, and
        // lastnum shows the total.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1", text(activity, R.id.firstnum));
        assertEquals("3", text(activity, R.id.lastnum));
        // Width 40 belongs to red.png, which shows that page 0 holds the first entry of the list.
        assertEquals(40, loadedWidth((ImageView) pager.getChildAt(0)));

        pager.setCurrentItem(1);
        assertEquals("2", text(activity, R.id.firstnum));
    }

    @Test
    public void withoutPicUrlHasNoPagesAndBackFinishes() {
        // Without a picUrl extra the screen must open with an empty adapter instead of crashing.
        ProductImageDetail activity = open(new Intent());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        activity.findViewById(R.id.img_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageLoadPutsAServedImageIntoAView() throws Exception {
        // Opening an order screen also starts its backend request; this test uses the activity
        // only as an image loader.
        OrderFood_Online_DetailActivity activity = OrderDetailTest.open("1001").get();
        ImageView view = new ImageView(activity);
        activity.imageLoad(view, IMAGES + "green.png");
        assertEquals(30, loadedWidth(view));
    }
}
