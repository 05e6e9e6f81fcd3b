/*
 * Callback that receives a new backlight value whenever it changes.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IBackLightListener {
    void onBackLightValueChange(int value);
}
