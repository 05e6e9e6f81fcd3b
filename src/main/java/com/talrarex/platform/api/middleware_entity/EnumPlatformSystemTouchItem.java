package com.talrarex.platform.api.middleware_entity;

/**
 * Touch input kinds; ALL stands for every kind at once.
 */
public enum EnumPlatformSystemTouchItem {
    ACTIVE_PEN,//有源笔
    ALL,//所有
    EMR_PEN,//电磁笔
    IR,//IR框
    PC//PC
}
