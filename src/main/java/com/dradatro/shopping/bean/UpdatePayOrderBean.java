/*
 * Immutable answer of update_pay_order, built by Update_pay_order_Parse. Every field is text, and
 * a key absent from the JSON arrives as an empty string, not null. Comparing ret with "1"
 * therefore needs no null check.
 */
package com.dradatro.shopping.bean;

import com.dradatro.app.advancedC33201.bean.BaseEntity;

/**
 * The payment settings of an order; ret "1" when the backend holds the order.
 */
public class UpdatePayOrderBean extends BaseEntity {
    private final String ret;
    private final String account;
    private final String parentId;
    /**
     * The field names match the answer's JSON keys one to one, so renaming a key means changing
     * Update_pay_order_Parse as well.
     */
    private final String privatekey;
    private final String publickey;
    private final String notifyurl;
    private final String paymoney;

    public UpdatePayOrderBean(String ret, String account, String parentId, String privatekey, String publickey,
            String notifyurl, String paymoney) {
        this.ret = ret;
        this.account = account;
        this.parentId = parentId;
        this.privatekey = privatekey;
        this.publickey = publickey;
        this.notifyurl = notifyurl;
        this.paymoney = paymoney;
    }

    public String getRet() {
        return ret;
    }

    public String getAccount() {
        return account;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public String getPublickey() {
        return publickey;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public String getPaymoney() {
        return paymoney;
    }
}
