/*
 * Keeps the header colour as unparsed "r,g,b" text; UtilsTool.change2RGB turns text of that form
 * into a colour int.
 */
package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * The app's colour scheme, each colour as text "r,g,b".
 */
public class AppColorBean implements Serializable {
    private final String mod_top_bg;

    public AppColorBean(String mod_top_bg) {
        this.mod_top_bg = mod_top_bg;
    }

    /** The header's background. */
    public String getMod_top_bg() {
        return mod_top_bg;
    }
}
