/*
 * Immutable result of an order-detail request, built by Order_Food_Online_detail_Parse and
 * delivered through the network callback as a BaseEntity, which the receiver casts back to this
 * type.
 */
package com.dradatro.app.advancedC33201.bean;

import java.util.List;

/**
 * 在线点餐订单: the order's dishes and its reserve fields.
 */
public class OrderFoodOnlineBean extends BaseEntity {
    private final String orderId;
    private final String createDate;
    /**
     * Both lists are stored as passed, not copied; from the parser they are never null, but they
     * are empty when the answer's arrays are empty.
     */
    private final List<GoodsOnlineBean> list_Goods;
    private final List<ReserveInfoBean> list_ReserveInfo;

    public OrderFoodOnlineBean(String orderId, String createDate, List<GoodsOnlineBean> list_Goods,
            List<ReserveInfoBean> list_ReserveInfo) {
        this.orderId = orderId;
        this.createDate = createDate;
        this.list_Goods = list_Goods;
        this.list_ReserveInfo = list_ReserveInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<GoodsOnlineBean> getList_Goods() {
        return list_Goods;
    }

    public List<ReserveInfoBean> getList_ReserveInfo() {
        return list_ReserveInfo;
    }
}
