/*
 * Mutable statics that ZhiFuPaytools.pay reads when it builds and signs the order text; whatever
 * was set last is what gets paid, and fields never set stay null.
 */
package com.dradatro.shopping.pay;

/**
 * 支付配置: the order and merchant that the next payment is for, set from the backend's answer.
 */
public class PartnerConfig {
    public static String ORDERID;
    /** The merchant's partner id. */
    public static String PARTNER;
    /** The merchant's account. */
    public static String SELLER;
    /** The merchant's private key, Base64 PKCS#8, that signs the order. */
    public static String RSA_PRIVATE;
    /** The payment service's public key. */
    public static String RSA_ALIPAY_PUBLIC;
    public static String notify_url;
    public static String payMoney;
}
