/*
 * Contract for entering aging mode, querying it through isFattMode, and applying default
 * properties after checking it.
 */
package com.talrarex.platform.api.middleware_interface;

public interface FactorySettingInterface {

    /**
     * 启动Aging
     */
    void gotoAgingMode();

    /**
     * 查询Aging状态
     */
    boolean isFattMode();

    /**
     * 检测Aging模式，设置默认属性
     */
    void checkAgingMode();

}
