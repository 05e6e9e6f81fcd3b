/*
 * Callback for the pen-charging GPIO pin state and for detected system error events.
 */
package com.talrarex.platform.api.middleware_interface;

import com.talrarex.platform.api.middleware_entity.EntityPlatformSystemErrorEvent;

public interface ISystemListener {
    void onSystemPenCharging(boolean pinGPIOState);

    void onSystemErrorDetected(EntityPlatformSystemErrorEvent errorEvent);
}
