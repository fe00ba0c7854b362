/*
 * Maps status codes "0" through "6" to Chinese display labels. The map is filled once when the
 * class loads, and get returns null for any other code.
 */
package com.valratra.courier;

import java.util.HashMap;

/**
 * 快递状态标签定义
 */
public class DeliveryStatusLabels {

    public static final HashMap<String, String> statusLabels = new HashMap<>();

    static {
        statusLabels.put("0", "在途");
        statusLabels.put("1", "揽件");
        statusLabels.put("2", "疑难");
        statusLabels.put("3", "已签收");
        statusLabels.put("4", "退签");
        statusLabels.put("5", "派件");
        statusLabels.put("6", "退回");
    }
}
