/*
 * Immutable value for one ordered dish, filled by Order_Food_Online_detail_Parse from each "goods"
 * item; the price stays text exactly as the backend sent it, so nothing here rounds or converts
 * it.
 */
package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * 菜品: one dish of an order, its price as text.
 */
public class GoodsOnlineBean implements Serializable {
    private final int count;
    private final String price;
    private final String title;

    public GoodsOnlineBean(int count, String price, String title) {
        this.count = count;
        this.price = price;
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
