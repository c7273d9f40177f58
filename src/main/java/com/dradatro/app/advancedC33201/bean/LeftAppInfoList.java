/*
 * Wraps the colour scheme; DemoApplication.onCreate builds one instance and stores it in
 * Info.mLeftAppInfoList for the screens to read.
 */
package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * The app's information that every screen uses: its colour scheme.
 */
public class LeftAppInfoList implements Serializable {
    private final AppColorBean colorBean;

    public LeftAppInfoList(AppColorBean colorBean) {
        this.colorBean = colorBean;
    }

    public AppColorBean getColorBean() {
        return colorBean;
    }
}
