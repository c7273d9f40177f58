/*
 * Requests update_pay_order with appId, userId and orderId, in that order, and maps the reply into
 * an UpdatePayOrderBean.
 */
package com.dradatro.shopping.parser;

import com.dradatro.app.advancedC33201.bean.BaseEntity;
import com.dradatro.app.advancedC33201.parser.BaseParse;
import com.dradatro.shopping.bean.UpdatePayOrderBean;

import org.json.JSONObject;

/**
 * 更新支付订单: asks for the payment settings of an order.
 */
public class Update_pay_order_Parse extends BaseParse {

    public Update_pay_order_Parse(String appId, String userId, String orderId) {
        super("update_pay_order");
        params.put("appId", appId);
        params.put("userId", userId);
        params.put("orderId", orderId);
    }

    @Override
    public BaseEntity parse(JSONObject json) {
        // optString returns an empty string for a missing key, so this parse cannot fail: any JSON
        // object, even {}, gives a bean, and only a body that is not a JSON object makes the
        // result null.
        return new UpdatePayOrderBean(json.optString("ret"), json.optString("account"), json.optString("parentId"),
                json.optString("privatekey"), json.optString("publickey"), json.optString("notifyurl"),
                json.optString("paymoney"));
    }
}
