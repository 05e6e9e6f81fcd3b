/*
 * Every method returns a fixed placeholder without reading any system state: zero for the usage
 * and storage figures, false for enableADB, and null for the two text and list queries.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteException;

import java.util.List;

import xbh.platform.middleware.ISystemDebugHelper;

public class SystemDebugHelperStub extends ISystemDebugHelper.Stub {
    @Override
    public int getCPUUsage() throws RemoteException {
        return 0;
    }

    @Override
    public float getMemoryUsage() throws RemoteException {
        return 0;
    }

    @Override
    public boolean enableADB(boolean enable) throws RemoteException {
        return false;
    }

    @Override
    public float getFreeStorageCapacity() throws RemoteException {
        return 0;
    }

    @Override
    public String getSurfaceFlinger() throws RemoteException {
        // Callers get null rather than an empty string, so they must check for null before using
        // the result.
        return null;
    }

    @Override
    public List<String> getTopTasks() throws RemoteException {

        // A null list is returned, not an empty one, so iterating over the result without a check
        // throws NullPointerException.
        return null;
    }

}
