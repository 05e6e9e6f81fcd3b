package com.talrarex.platform.api.middleware_interface;

/**
 * 应用层监听GpioKeyPadService的按键
 */
public interface GpioKeyPadServiceInterface {
}
