package com.talrarex.platform.api.middleware_interface;

import android.view.Surface;

import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;

/**
 * Sources are passed as EnumPlatformInputSource here, but ISourceListener reports them as an int.
 */
public interface SourceMangerInterface {
    EnumPlatformInputSource getPowerOnSource();

    boolean setPowerOnSource(EnumPlatformInputSource source);

    boolean getSourcePlugIn(EnumPlatformInputSource auCurSource);

    boolean changeToSource(EnumPlatformInputSource auCurSource);

    /**
     * Switches source and places the window in one call. The window is given as four plain ints
     * rather than a Rect.
     */
    boolean changeSourceAndSetWindow(EnumPlatformInputSource auCurSource, int x, int y, int width, int height);

    boolean setUsbOnSource(EnumPlatformInputSource auCurSource);

    EnumPlatformInputSource getCurrSource();

    EnumPlatformSignalState getSignalStatus();

    /**
     * clearVideoDisplay takes a Surface too, so the caller keeps the Surface it passed here.
     */
    void setVideoDisplay(Surface surface);

    void clearVideoDisplay(Surface surface);

    void setOnSourceListener(ISourceListener listener);
}
