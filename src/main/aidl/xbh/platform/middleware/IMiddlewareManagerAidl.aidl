package xbh.platform.middleware;

import xbh.platform.middleware.ICustomFunctionAidl;
import xbh.platform.middleware.INetworkAidl;
import xbh.platform.middleware.ISourceAidl;
import xbh.platform.middleware.ISystemAidl;
import xbh.platform.middleware.ISystemDebugHelper;
import xbh.platform.middleware.ITimeAidl;
import xbh.platform.middleware.callback.IMiddlewareListener;

// The typed binders of the platform; the audio one is IAudioAidl (IAudioAidl.Stub.asInterface on the binder).
interface IMiddlewareManagerAidl {
    ISourceAidl getSourceAidl();
    ISystemAidl getSystemAidl();
    INetworkAidl getNetworkAidl();
    IBinder getAudioAidl();
    ITimeAidl getTimeAidl();
    ICustomFunctionAidl getCustomFunctionAidl();
    ISystemDebugHelper getSystemDebugHelper();
    void registerListener(IMiddlewareListener listener);
    void unregisterListener(IMiddlewareListener listener);
}
