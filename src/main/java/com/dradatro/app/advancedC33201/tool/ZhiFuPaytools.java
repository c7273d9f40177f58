/*
 * Builds the order text from the PartnerConfig statics and signs it with SHA1withRSA, using the
 * Base64 PKCS#8 key stored there. The blocking PayService.pay call then runs on a worker thread,
 * and a Runnable posted back to the main thread reports the outcome in a toast. PartnerConfig must
 * be filled before pay() is called.
 */
package com.dradatro.app.advancedC33201.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.dradatro.shopping.pay.PartnerConfig;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import payservice.PayService;

/**
 * 支付工具: pays the order that PartnerConfig describes through the payment service.
 */
public class ZhiFuPaytools {
    private final Activity activity;

    /** progress: the caller's dialog, which the order screen leaves null; pay() shows its own. */
    public ZhiFuPaytools(Activity activity, ProgressDialog progress) {
        this.activity = activity;
    }

    /**
     * Signs the order text, hands it to the payment service off the main thread while a progress
     * dialog shows, and tells the user whether the order was paid.
     */
    public void pay() {
        // Each value is wrapped in double quotes and the pairs are joined with &; a null field
        // appears as the text "null".
        final String orderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"&seller=\"" + PartnerConfig.SELLER
                + "\"&out_trade_no=\"" + PartnerConfig.ORDERID + "\"&total_fee=\"" + PartnerConfig.payMoney
                + "\"&notify_url=\"" + PartnerConfig.notify_url + "\"";
        final String sign;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PartnerConfig.RSA_PRIVATE, Base64.DEFAULT))));
            signature.update(orderInfo.getBytes("UTF-8"));
            // NO_WRAP keeps the encoded signature free of line breaks.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            Toast.makeText(activity, "签名失败，无法支付！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after signing succeeds, and dismissed in the posted Runnable whether or not
        // the payment went through.
        final ProgressDialog progress = ProgressDialog.show(activity, "", "正在支付…");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final boolean paid = PayService.pay(orderInfo, sign);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        Toast.makeText(activity, paid ? "支付成功！" : "订单未支付！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
