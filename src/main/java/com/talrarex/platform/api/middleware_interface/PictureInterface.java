/*
 * Gets and sets picture settings: backlight, brightness, contrast, saturation, sharpness, hue,
 * picture mode, colour temperature, aspect ratio, and the VGA clock, position and phase. It also
 * covers backlight power and energy-saving mode. The level setters answer with a boolean, while
 * the VGA setters, autoPCAdjust and enableBacklight return ints.
 */
package com.talrarex.platform.api.middleware_interface;

import android.graphics.Rect;

public interface PictureInterface {
    // 获取背光值
    int getBacklight();

    // 获取亮度值
    int getBrightness();

    // 获取对比度值
    int getContrast();

    // 获取饱和度值
    int getSaturation();

    // 获取锐度值
    int getSharpness();

    // 获取色调值
    int getHue();

    // 获取图像模式
    int getPictureMode();

    // 获取色温
    int getColorTemp();

    // 获取显变比例
    int getVideoArcType();

    // 获取时钟值
    int getPCClock();

    // 获取水平位置值
    int getPCHPosition();

    // 获取垂直位置值
    int getPCVPosition();

    // 获取相位值
    int getPCPhase();

    // 自动调整VGA画面
    int autoPCAdjust();

    // 设置背光值
    boolean setBacklight(int au8Value);

    // 设置自动背光调节的背光值
    default boolean setAutoBackLightValue(int au8Value) {
        // Unless an implementation overrides it, the automatic-backlight value goes through
        // setBacklight, so both reach the same setting. For example, setAutoBackLightValue(60)
        // behaves exactly as setBacklight(60).
        return setBacklight(au8Value);
    }

    // 设置自动背光开关
    void setAutoBacklightEnable(boolean enable, CusExIICInterface cusExIICInterface);

    // 设置亮度值
    boolean setBrightness(int au8Value);

    // 设置对比度值
    boolean setContrast(int au8Value);

    // 设置饱和度值
    boolean setSaturation(int au8Value);

    // 设置锐度值
    boolean setSharpness(int au8Value);

    // 设置色调值
    boolean setHue(int au8Value);

    // 设置图像模式
    boolean setPictureMode(int au8Mode);

    // 设置色温
    boolean setColorTemp(int au32ColorTemp);

    // 设置显变比例
    boolean setVideoArcType(int arc);

    // 设置时钟值
    int setPCClock(int u32Clock);

    // 设置水平位置值
    int setPCHPosition(int u32HPosition);

    // 设置垂直位置值
    int setPCVPosition(int u32VPosition);

    // 设置相位值
    int setPCPhase(int u32Phase);

    // 设置背光开关
    int enableBacklight(boolean au8State);

    // 获取背光开关
    boolean isBacklightEnable();

    // 获取节能模式
    boolean getEnergyStarMode();

    // 设置节能模式
    boolean setEnergyStarMode(boolean state);

    // 获取显示分辨率
    Rect getActiveDisplayWindow();

    /**
     * Takes no value and returns nothing, so the default level comes from the implementation.
     */
    void setDefaultBackLightValue();
}
