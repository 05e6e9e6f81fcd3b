/*
 * Declares reading and writing a GPIO value addressed by a group and a pin number.
 */
package com.talrarex.platform.api.middleware_interface;

public interface CusExGPIOInterface {
    int getGPIOValue(int group,int gpio);
    void setGPIOValue(int group,int gpio,int value);
}
