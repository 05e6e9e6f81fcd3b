/*
 * Exposes input-source control to remote callers by forwarding to the platform source manager, and
 * sends that manager's events back through the MiddlewareManagerStub callback. Requests convert
 * between the caller's EnumSourceItem and the platform's EnumPlatformInputSource purely by ordinal
 * position, so both enums must list their sources in the same order. The constructor registers the
 * event listener once, and only when the source manager exists. The request methods use the
 * manager without a null check, so they need it to have been present at construction.
 */
package xbh.platform.middleware.stub;

import android.graphics.Rect;
import android.os.RemoteException;
import android.view.Surface;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.middleware.inputsource.SourceParse;
import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;
import com.talrarex.platform.api.middleware_interface.ISourceListener;
import com.talrarex.platform.api.middleware_interface.SourceMangerInterface;

import java.util.ArrayList;
import java.util.List;

import xbh.platform.middleware.ISourceAidl;
import xbh.platform.middleware.enums.EnumSourceItem;

public class SourceStub extends ISourceAidl.Stub {

    private PlatformInterface platformInterface;
    private SourceMangerInterface mSourceMangerInterface;
    /**
     * Receiver for forwarded source events. The listener null-checks it on each event, so a null
     * callback just drops events.
     */
    private MiddlewareManagerStub remoteCallback;

    public SourceStub(PlatformInterface platformInterface, MiddlewareManagerStub remoteCallback) {
        this.platformInterface = platformInterface;
        this.remoteCallback = remoteCallback;
        mSourceMangerInterface = this.platformInterface.getmSrcInterfaceImpl();
        if (mSourceMangerInterface != null) {
            // Each event becomes callListener(message id, int argument, text). Switch, signal and
            // plug events send a CallbackID constant with the enum's ordinal and empty text; the
            // displayId they receive is not forwarded.
            mSourceMangerInterface.setOnSourceListener(
                    new ISourceListener() {
                        @Override
                        public void onSourceSelectComplete(int displayId, EnumPlatformInputSource _id) {
                            if (null != remoteCallback) {
                                remoteCallback.callListener(CallbackID.MSG_SOURCE_AFTER_SWITCH, _id.ordinal(), "");
                            }
                        }

                        @Override
                        public void onSourceSignalChanged(int displayId, EnumPlatformSignalState _state) {
                            if (null != remoteCallback) {
                                remoteCallback.callListener(CallbackID.MSG_SOURCE_SIGNAL_CHANGED, _state.ordinal(), "");
                            }
                        }

                        @Override
                        public void onSourcePlugStatus(int displayId, EnumPlatformInputSource _state) {
                            if (null != remoteCallback) {
                                remoteCallback.callListener(CallbackID.MSG_SOURCE_AVAILABLE_SOURCE_CHANGED, _state.ordinal(), "");
                            }
                        }

                        @Override
                        public void onActiveVideoSignalResolutionChange(int displayId, int width, int height) {
                            if (null != remoteCallback) {
                                // Resolution changes use displayId as the first argument and send
                                // the size as text, for example 1920 by 1080 becomes "1920:1080".
                                remoteCallback.callListener(displayId, 0, width + ":" + height);
                            }
                        }

                        @Override
                        public void onActiveDisplayWindowChange(int displayId, Rect _rect) {
                            if (null != remoteCallback) {
                                // The window rectangle is sent as left:top:right:bottom, for
                                // example a full 1920 by 1080 window becomes "0:0:1920:1080".
                                remoteCallback.callListener(displayId, 0, _rect.left + ":" + _rect.top + ":" + _rect.right + ":" + _rect.bottom);
                            }
                        }
                    });
        }

    }

    @Override
    public EnumSourceItem getCurrSource() throws RemoteException {
        int sourceItem = mSourceMangerInterface.getCurrSource().ordinal();
        // The platform ordinal is reused as an index into EnumSourceItem, so a platform value past
        // the end of that enum throws ArrayIndexOutOfBoundsException.
        return EnumSourceItem.values()[sourceItem];
    }

    @Override
    public boolean changeSource(EnumSourceItem id) throws RemoteException {
        // A caller item with ordinal 3 selects the platform source at index 3 of
        // EnumPlatformInputSource. The same index mapping is repeated in each setter below.
        EnumPlatformInputSource phyId = EnumPlatformInputSource.values()[id.ordinal()];
        return mSourceMangerInterface.changeToSource(phyId);
    }

    @Override
    public EnumSourceItem getPowerOnSource() throws RemoteException {
        int source = mSourceMangerInterface.getPowerOnSource().ordinal();
        return EnumSourceItem.values()[source];
    }

    @Override
    public boolean setPowerOnSource(EnumSourceItem id) throws RemoteException {
        EnumPlatformInputSource phyId = EnumPlatformInputSource.values()[id.ordinal()];
        return mSourceMangerInterface.setPowerOnSource(phyId);
    }

    @Override
    public boolean changeSourceAndSetWindow(EnumSourceItem id, int x, int y, int width, int height) throws RemoteException {
        EnumPlatformInputSource phyId = EnumPlatformInputSource.values()[id.ordinal()];
        return mSourceMangerInterface.changeSourceAndSetWindow(phyId, x, y, width, height);
    }

    @Override
    public boolean getSourcePlugIn(EnumSourceItem id) throws RemoteException {
        EnumPlatformInputSource phyId = EnumPlatformInputSource.values()[id.ordinal()];
        return mSourceMangerInterface.getSourcePlugIn(phyId);
    }

    @Override
    public boolean setUsbOnSource(EnumSourceItem id) throws RemoteException {
        EnumPlatformInputSource phyId = EnumPlatformInputSource.values()[id.ordinal()];
        return mSourceMangerInterface.setUsbOnSource(phyId);
    }


    @Override
    public void setVideoDisplay(Surface surface) {
        mSourceMangerInterface.setVideoDisplay(surface);
    }

    @Override
    public void clearVideoDisplay(Surface surface) {
        mSourceMangerInterface.clearVideoDisplay(surface);
    }

    @Override
    public List<EnumSourceItem> getAvailableSourceList() throws RemoteException {
        List<EnumSourceItem> items = new ArrayList<>();
        // Available sources arrive as raw int ids, so each is first passed through
        // SourceParse.mapId2Platform to get a platform enum, then through the ordinal mapping. The
        // list keeps the manager's order and any duplicates it returns.
        for (int id : mSourceMangerInterface.getAvailSourceList()) {
            items.add(EnumSourceItem.values()[SourceParse.mapId2Platform(id).ordinal()]);
        }
        return items;
    }
}
