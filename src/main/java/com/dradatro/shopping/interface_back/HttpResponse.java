/*
 * Callback of Network.httppost; receivers must handle null and cast to their parser's bean.
 */
package com.dradatro.shopping.interface_back;

import com.dradatro.app.advancedC33201.bean.BaseEntity;

/**
 * Called on the main thread with the parsed answer, or null when the request failed.
 */
public interface HttpResponse {
    void comeback(BaseEntity response);
}
