/*
 * Thin POST front end over NetTool.request that adapts its callback to HttpResponse; the threading
 * and the null on failure come from NetTool.
 */
package com.dradatro.shopping.network;

import android.content.Context;

import com.dradatro.app.advancedC33201.bean.BaseEntity;
import com.dradatro.app.advancedC33201.net.NetTaskResultInterface;
import com.dradatro.app.advancedC33201.net.NetTool;
import com.dradatro.app.advancedC33201.parser.BaseParse;
import com.dradatro.shopping.interface_back.HttpResponse;

public class Network {

    /**
     * POSTs the parser's request to the backend through NetTool.
     */
    public static void httppost(Context context, BaseParse parser, final HttpResponse response) {
        // true sends params as a form body instead of a query string; the result reaches response
        // unchanged, on the main thread.
        NetTool.request(context, parser, true, new NetTaskResultInterface() {
            @Override
            public void netTaskResultInterface(BaseEntity myBaseEntity) {
                response.comeback(myBaseEntity);
            }
        });
    }
}
