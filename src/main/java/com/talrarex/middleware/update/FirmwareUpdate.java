/*
 * Runs a system upgrade from a payload file. updateSystem checks the path and maps a /storage/
 * path to its /mnt/media_rw form. It takes the parent directory as the mount point and passes it
 * to HiSysManager.upgrade. For non-sdcard volumes it writes that volume's UUID and filesystem type
 * to /cache/recovery/uuid. The install call then runs on a one-task executor, so updateSystem
 * returns before the install finishes. writeUuid gets its data from getUuidList, which reads
 * mounted volumes through the storage service cached by getStorageManager.
 */
package com.talrarex.middleware.update;

import android.content.Context;
import android.os.IBinder;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;
import android.util.Log;

import com.selnelor.android.hisysmanager.HiSysManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirmwareUpdate {

    private static final String TAG = "FirmwareUpdate";

    private Context mContext;
    /**
     * Stays null until a getStorageManager call finds the "mount" service, then is reused.
     */
    private IStorageManager mStorageManager;

    public FirmwareUpdate(Context context) {
        mContext = context;
    }

    /**
     * Returns true as soon as the path passes the checks, before the install has run; install
     * failures are only logged. The path must contain a '/', since otherwise lastIndexOf gives -1
     * and substring(0, -1) throws.
     */
    public boolean updateSystem(String absolutePayloadPath) {
        boolean ret = false;
        int inx;

        if (absolutePayloadPath != null && !absolutePayloadPath.equals("")) {
            if (absolutePayloadPath.endsWith("/")) {
                Log.d(TAG, "updateSystem Error!!! absolutePayloadPath is invalid. it is not a file.");
                ret = false;
                return ret;
            } else {
                ret = true;
            }
        } else {
            Log.d(TAG, "updateSystem Error!!! absolutePayloadPath is invalid.");
            ret = false;
            return ret;
        }

       String mntPoint = absolutePayloadPath;

       // The first nine characters, the length of "/storage/", are replaced by "/mnt/media_rw/":
       // "/storage/ABCD-1234/update.zip" becomes "/mnt/media_rw/ABCD-1234/update.zip".
       if(absolutePayloadPath.contains("/storage/")) {
            mntPoint = "/mnt/media_rw" + "/"
                + absolutePayloadPath.substring("/storage/".length());
            Log.d(TAG, "updateSystem update mntPoint to[" + mntPoint + "]");
       }

        // Cuts at the last '/', so the example gives mntPoint "/mnt/media_rw/ABCD-1234", while
        // updateFileName "update.zip" comes from the unmodified path.
        inx = mntPoint.lastIndexOf("/");
        mntPoint = mntPoint.substring(0, inx);
        inx = absolutePayloadPath.lastIndexOf("/");
        final String updateFileName = absolutePayloadPath.substring(inx + 1);

        Log.d(TAG, "updateSystem mntPoint[" + mntPoint + "] updateFileName [" + updateFileName + "]");

        final String fMntPoint = mntPoint;
        HiSysManager hisysManager = new HiSysManager();
        hisysManager.upgrade(mntPoint);
        // Internal or emulated storage gets no UUID file; for any other volume, writeUuid looks
        // mntPoint up as a volume internalPath.
        if(mntPoint.contains("sdcard") || absolutePayloadPath.contains("/storage/emulated/0")) {
            Log.d(TAG, "updateSystem is sdcard.");
        } else {
            Log.d(TAG, "updateSystem is not sdcard.");
            writeUuid(mntPoint);
        }


        // The Thread is used only as a Runnable: the executor calls run() on its own worker, and
        // this Thread object is never started.
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The vendor method gets a same-named file under /sdcard/ plus the mount point,
                // while the fallback installs from the original path.
                File fileWhereCache = new File("/sdcard/" + updateFileName);
                try {
                    // installPackageWithSdcard is the vendor framework's: called by reflection, with
                    // AOSP's installPackage where the framework lacks it
                    try {
                        RecoverySystem.class.getMethod("installPackageWithSdcard", Context.class, File.class,
                                String.class).invoke(null, mContext, fileWhereCache, fMntPoint);
                    } catch (NoSuchMethodException e) {
                        RecoverySystem.installPackage(mContext, new File(absolutePayloadPath));
                    }
                } catch (IOException | ReflectiveOperationException e) {
                    Log.e(TAG, "factory reset error.");
                }
            }
        };

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(thread);
        // shutdown lets the submitted task run to completion and then lets the worker end; nothing
        // waits for it.
        executor.shutdown();

        return ret;
    }

    /**
     * Writes nothing when no mounted volume's internalPath equals mntPoint. Example file content:
     * UUID="ABCD-1234"; TYPE="vfat".
     */
    private void writeUuid(String mntPoint) {
        File updatePoint = new File(mntPoint);
        Log.d(TAG, "writeUuid updatePoint[" + updatePoint + "]");
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, ArrayList<String>> uuidlist = new HashMap<String , ArrayList<String>>();
        uuidlist = getUuidList(mContext);
        Log.d(TAG, "uuidlist size =" + uuidlist.size());
        if (uuidlist.size() == 0){
            return;
        }
        ArrayList<String> deviceInfoList = uuidlist.get(mntPoint);
        if (deviceInfoList == null){
            Log.d(TAG, "deviceInfoList is null");
            return;
        }
        stringBuilder.append("UUID=\"" + deviceInfoList.get(0) + "\"; TYPE=\"" + deviceInfoList.get(1) + "\"");
        FileOutputStream outputStream = null;
        try {
                outputStream = new FileOutputStream("/cache/recovery/uuid");
                outputStream.write((stringBuilder.toString().getBytes()));
                Log.d(TAG, "write success");
        }catch(FileNotFoundException e) {
            Log.d(TAG, "fileNotFound");
        }catch(IOException e) {
            Log.d(TAG, "IOException");
        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "close outputStream failed: ");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps each mounted volume's internalPath to [fsUuid, fsType] and skips volumes missing
     * either; a later volume with the same path replaces an earlier one. The map is empty when the
     * service is missing or getVolumes throws.
     */
    private Map<String, ArrayList<String>> getUuidList(Context mContext) {
        IStorageManager storageManager = getStorageManager();
        Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        if (storageManager == null){
            return map;
        }
        try {
            VolumeInfo[] list = storageManager.getVolumes(0);
            List<VolumeInfo> volumelist = new ArrayList<VolumeInfo>();
            for (int i = 0; i < list.length; i++){
                Log.d(TAG, "getUuidList list[i].path=" + list[i].internalPath);
                if (VolumeInfo.STATE_MOUNTED == list[i].state){
                    volumelist.add(list[i]);
                }
            }
            for (int i = 0; i < volumelist.size(); i++){
                ArrayList<String> deviceInfoList = new ArrayList<String>();
                VolumeInfo infos = volumelist.get(i);
                final String uuid = infos.fsUuid;
                final String type = infos.fsType;
                final String InternalPath = infos.internalPath;
                Log.d(TAG, "uuid =" + uuid + "  type =" + type);
                if(uuid != null && type != null){
                    Log.d(TAG, "internalPath =" + InternalPath);
                    deviceInfoList.add(uuid);
                    deviceInfoList.add(type);
                    map.put(InternalPath, deviceInfoList);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Looks up the "mount" binder once and caches the proxy; if the service is absent it returns
     * null and tries again on the next call.
     */
    public IStorageManager getStorageManager() {
        if (mStorageManager == null) {
            IBinder service = ServiceManager.getService("mount");
            if (service != null) {
                mStorageManager = IStorageManager.Stub.asInterface(service);
            }
        }
        return mStorageManager;
    }
}
