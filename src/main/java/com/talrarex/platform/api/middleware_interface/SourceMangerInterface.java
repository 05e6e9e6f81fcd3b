package com.talrarex.platform.api.middleware_interface;

import android.view.Surface;

import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;

import java.util.ArrayList;
import java.util.List;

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

    // The int form IMiddleWareBinder calls: sources by the int ids of uiconfig.xml (16 Android, 10 HDMI1, 14 OPS...).

    int getCurSourceId();

    boolean changeToSource(int sourceId);

    /** The ids uiconfig.xml shows, in its order. */
    ArrayList<Integer> getAllSourceIdList();

    /** The ids of the inputs with a cable in. */
    ArrayList<Integer> getAvailSourceList();

    List<String> getSourcesInfoStringList();

    int[] getCustomizeCompassSourceIds();

    String[] getCustomizeCompassSourceNames();

    /** An inputsource.Sources, for JSON. */
    Object getAllSources();

    /** From now on an input that a cable is put into becomes the current source. */
    void autoChangeInputSource();

    void stopAutoChangeInputSource();

    void resetBootPlaySystemProperties();

    /** Changes to the power-on source. */
    void setInitSource();

    void setSmallWindowSourceInput(int sourceId);

    void setSmallWindowSourceInputStatus(boolean enabled);
}
