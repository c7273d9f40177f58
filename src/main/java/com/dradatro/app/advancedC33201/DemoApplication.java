/*
 * Fills the app-wide statics once, when the process starts: the pack mode text, and through Info
 * the colour scheme whose header background text the screens later turn into a colour.
 */
package com.dradatro.app.advancedC33201;

import android.app.Application;

import com.dradatro.app.advancedC33201.bean.AppColorBean;
import com.dradatro.app.advancedC33201.bean.LeftAppInfoList;
import com.dradatro.app.advancedC33201.tool.Info;

/**
 * 应用入口: reads the app's settings from resources when the app starts, so that each screen
 * opens with nothing but its Intent.
 */
public class DemoApplication extends Application {
    /** How the app is packed; "Vertical" hides the header's buttons. */
    public static String PackWay;

    @Override
    public void onCreate() {
        super.onCreate();
        PackWay = getString(R.string.pack_way);
        // Application.onCreate runs before any activity is created, so screens can read
        // Info.mLeftAppInfoList already set.
        Info.mLeftAppInfoList = new LeftAppInfoList(new AppColorBean(getString(R.string.mod_top_bg)));
    }
}
