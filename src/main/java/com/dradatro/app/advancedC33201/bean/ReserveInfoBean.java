/*
 * One label and value pair from the "reserveInfo" array of an order-detail answer, kept in the
 * backend's order; the order screen shows each pair on one row.
 */
package com.dradatro.app.advancedC33201.bean;

import java.io.Serializable;

/**
 * 预订信息: one field of an order's reserve info and its value.
 */
public class ReserveInfoBean implements Serializable {
    private final String field;
    private final String value;

    public ReserveInfoBean(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
