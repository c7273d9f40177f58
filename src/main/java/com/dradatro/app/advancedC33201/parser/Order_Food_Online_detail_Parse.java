/*
 * Requests "order_detail" with the single orderId parameter and maps the reply into an
 * OrderFoodOnlineBean, copying both arrays item by item in their JSON order.
 */
package com.dradatro.app.advancedC33201.parser;

import com.dradatro.app.advancedC33201.bean.BaseEntity;
import com.dradatro.app.advancedC33201.bean.GoodsOnlineBean;
import com.dradatro.app.advancedC33201.bean.OrderFoodOnlineBean;
import com.dradatro.app.advancedC33201.bean.ReserveInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情: asks for one order by its id.
 */
public class Order_Food_Online_detail_Parse extends BaseParse {

    public Order_Food_Online_detail_Parse(String orderId) {
        super("order_detail");
        params.put("orderId", orderId);
    }

    @Override
    public BaseEntity parse(JSONObject json) throws JSONException {
        // Strict getters are used here. A missing "goods" or "reserveInfo" array, or any missing
        // key, throws JSONException, so the whole answer becomes null. An empty array just gives
        // an empty list.
        List<GoodsOnlineBean> goods = new ArrayList<GoodsOnlineBean>();
        JSONArray array = json.getJSONArray("goods");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // getInt also accepts numeric text such as "2", but anything non-numeric throws; price
            // and title are kept as text.
            goods.add(new GoodsOnlineBean(item.getInt("count"), item.getString("price"), item.getString("title")));
        }
        List<ReserveInfoBean> reserve = new ArrayList<ReserveInfoBean>();
        array = json.getJSONArray("reserveInfo");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            reserve.add(new ReserveInfoBean(item.getString("field"), item.getString("value")));
        }
        return new OrderFoodOnlineBean(json.getString("orderId"), json.getString("createDate"), goods, reserve);
    }
}
