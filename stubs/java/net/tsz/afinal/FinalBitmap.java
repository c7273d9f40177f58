package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the afinal library's FinalBitmap, which no registry here serves: the calls that
 * the app makes, doing the work for real.
 */
public class FinalBitmap {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context and caches nothing, so every display call fetches the image again on a
     * new thread; afinal's FinalBitmap keeps loaded bitmaps in memory and disk caches.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    /**
     * Fetches and decodes the image off the main thread, then sets it on the view on the main
     * thread; a failed load leaves the view as it is.
     */
    public void display(final ImageView imageView, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.w("FinalBitmap", "cannot load " + url, e);
                }
            }
        }.start();
    }
}
