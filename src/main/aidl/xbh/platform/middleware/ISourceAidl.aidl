package xbh.platform.middleware;

import android.view.Surface;
import xbh.platform.middleware.enums.EnumSourceItem;

interface ISourceAidl {
    EnumSourceItem getCurrSource();
    boolean changeSource(in EnumSourceItem id);
    EnumSourceItem getPowerOnSource();
    boolean setPowerOnSource(in EnumSourceItem id);
    boolean changeSourceAndSetWindow(in EnumSourceItem id, int x, int y, int width, int height);
    boolean getSourcePlugIn(in EnumSourceItem id);
    boolean setUsbOnSource(in EnumSourceItem id);
    void setVideoDisplay(in Surface surface);
    void clearVideoDisplay(in Surface surface);
    List<EnumSourceItem> getAvailableSourceList();
}
