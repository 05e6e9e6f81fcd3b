/*
 * Timer-task service stub that keeps the PlatformInterface it is given but never uses it. Each
 * add, update and delete returns false and each lookup returns null, whatever task or id is
 * passed, so callers see every operation as failed or not found.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteException;

import com.talrarex.middleware.PlatformInterface;

import xbh.platform.middleware.ITimeAidl;
import xbh.platform.middleware.ITimerTask;

public class TimeStub extends ITimeAidl.Stub {
    private PlatformInterface  platformInterface;
    public TimeStub(PlatformInterface platformInterface) {
        this.platformInterface = platformInterface;
    }


    @Override
    public boolean addTask(ITimerTask task) throws RemoteException {

        return false;
    }

    @Override
    public boolean deleteAllTasks() throws RemoteException {

        return false;
    }

    @Override
    public boolean deleteTaskById(int taskId) throws RemoteException {

        return false;
    }

    /**
     * Returns null for every id, including ids passed earlier to addTask, because no tasks are
     * ever stored.
     */
    @Override
    public ITimerTask getTaskById(int taskId) throws RemoteException {

        return null;
    }

    @Override
    public boolean updateTask(ITimerTask task) throws RemoteException {

        return false;
    }

}
