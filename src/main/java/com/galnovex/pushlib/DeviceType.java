/*
 * Lists the six maker types a device token can be reported with.
 */
package com.galnovex.pushlib;

public enum DeviceType {
    honor, huawei, xiaomi, vivo, oppo, meizu
}
