/*
 * Callback that receives the input source each time a source is plugged in or plugged out.
 */
package com.talrarex.platform.api.middleware_interface;

import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;

public interface IOnSourcePlugInOrOutListener {
    void sourcePlugin(EnumPlatformInputSource src);
    void sourcePlugout(EnumPlatformInputSource src);
}
