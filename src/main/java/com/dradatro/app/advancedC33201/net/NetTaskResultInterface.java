/*
 * Callback of NetTool.request; receivers cast the entity to their parser's bean and must handle
 * null.
 */
package com.dradatro.app.advancedC33201.net;

import com.dradatro.app.advancedC33201.bean.BaseEntity;

/**
 * Called on the main thread with the parsed answer, or null when the request failed.
 */
public interface NetTaskResultInterface {
    void netTaskResultInterface(BaseEntity myBaseEntity);
}
