/*
 * Small view helpers: parsing colour text into a colour, and loading a network image into an
 * ImageView through FinalBitmap.
 */
package com.dradatro.app.advancedC33201.tool;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

public class UtilsTool {
    /**
     * 颜色文字转颜色: "51,102,153" gives Color.rgb(51, 102, 153).
     */
    public static int change2RGB(String rgb) {
        // Needs at least three comma-separated parts; fewer throw ArrayIndexOutOfBoundsException,
        // non-numeric parts throw NumberFormatException, and extra parts are ignored.
        String[] parts = rgb.split(",");
        return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()));
    }

    /**
     * 加载网络图片
     */
    public static void imageload(Context context, ImageView imageView, String url) {
        FinalBitmap.create(context).display(imageView, url);
    }
}
