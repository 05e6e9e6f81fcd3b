/*
 * Contract for pushing R, G, B and C backlight readings, with a check of whether reporting is
 * needed.
 */
package com.talrarex.platform.api.middleware_interface;

public interface ReportBackLightValueInterface {

    /**
     * 上报背光灯值
     * @param value 数组[0]为R值，[1]为G值，[2]为B值，[3]为C值
     */
    void reportBackLightValue(int[] value);

    /**
     * 是否需要上报背光灯值
     */
    boolean isNeedReportBackLightValue();
}
