package com.talrarex.platform.api.middleware_interface;

/**
 * Each capture call has a _UI variant meant for the UI thread. The two-argument forms add an
 * output format and a storage target, and clearScreenShot(String) deletes one image by path.
 */
public interface ScreenCaptureInterface {

    /**
     * 截取全屏幕 suspended
     */
    void screenCaptureGlobal();

    /**
     * 截取全屏幕 suspended 支持UI线程调用
     */
    void screenCaptureGlobal_UI();


    /**
     * 截取前台APP
     */
    void screenCaptureLocal();

    /**
     * 截取前台APP
     */
    void screenCaptureLocal_UI();

    /**
     * 清除截取图片
     */
    void clearScreenShot();

    /**
     * 全屏截图
     * @param outputFormat
     * @param storage
     */
    void screenCaptureGlobal(String outputFormat, String storage);

    /**
     * 全屏截图
     * @param outputFormat
     * @param storage
     */
    void screenCaptureGlobal_UI(String outputFormat, String storage);

    /**
     * 清除指定图片（如：/sdcard/xx/xx.png）
     */
    void clearScreenShot(String storage);
}
