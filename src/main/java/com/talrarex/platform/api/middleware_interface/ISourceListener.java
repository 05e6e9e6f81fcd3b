/*
 * Callbacks that SourceMangerInterface.setOnSourceListener registers for input events. Each one
 * passes the affected source as an int id, together with an enum, a Rect or a width and height.
 */
package com.talrarex.platform.api.middleware_interface;

import android.graphics.Rect;

import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;

public interface ISourceListener {
    void onSourcePlugStatus(int source, EnumPlatformInputSource plugStatus);

    void onSourceSignalChanged(int source, EnumPlatformSignalState signalState);

    /**
     * PictureInterface.getActiveDisplayWindow returns the same Rect type when the window is polled
     * instead.
     */
    void onActiveDisplayWindowChange(int source, Rect rect);

    void onActiveVideoSignalResolutionChange(int source, int width, int height);

    void onSourceSelectComplete(int source, EnumPlatformInputSource sourceResult);
}
