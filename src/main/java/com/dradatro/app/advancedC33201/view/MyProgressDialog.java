/*
 * ProgressDialog whose message is set at construction; closeProgressDialog only calls dismiss, so
 * calling it is harmless when the dialog is not showing.
 */
package com.dradatro.app.advancedC33201.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框 with its text, shown while the screen loads.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context, String text) {
        super(context);
        setMessage(text);
    }

    public void closeProgressDialog() {
        dismiss();
    }
}
