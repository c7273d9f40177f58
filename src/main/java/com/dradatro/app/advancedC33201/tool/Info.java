/*
 * Shared mutable static, set by DemoApplication.onCreate and null until then.
 */
package com.dradatro.app.advancedC33201.tool;

import com.dradatro.app.advancedC33201.bean.LeftAppInfoList;

/**
 * 全局信息: what every screen reads, set when the app starts.
 */
public class Info {
    public static LeftAppInfoList mLeftAppInfoList;
}
