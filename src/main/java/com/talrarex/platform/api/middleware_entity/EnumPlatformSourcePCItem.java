package com.talrarex.platform.api.middleware_entity;

/**
 * Power states of the built-in PC, from off through to on.
 */
public enum EnumPlatformSourcePCItem {
    OFF,//关机
    SLEEP,//休眠
    HIBERNATE,//冬眠
    ON//开机
}
