/*
 * Power-on behaviour that SystemInterface.getPowerOnState and setPowerOnState read and write.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSystemPowerStatusItem {
    LAST_STATE,           // 保持断电前的开关机状态
    OFF,      // 上电后直接关机
    ON      // 上电后直接开机
}
