/*
 * Three power-on behaviours after power loss: last state, off, on.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSystemPowerLossItem {
    LAST_STATE,
    OFF,
    ON
}
