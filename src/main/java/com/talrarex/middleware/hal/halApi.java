/*
 * Wraps Android system services and vendor managers for a device's Ethernet and PPPoE setup, VPN,
 * Wi-Fi IP and proxy settings, key store, storage volumes, system locale and maintenance actions,
 * all as static helpers. The PPPoE manager and the storage-manager binder are looked up on first
 * use and kept in static fields, so later calls reuse them. Members that the public SDK lacks are
 * reached by reflection through callVendor, which logs and returns null rather than throwing, so
 * those wrappers give null, false or no effect when the member is absent. The volume queries each
 * fetch getVolumes(0), keep only mounted volumes and report "/storage/emulated" as
 * "/storage/emulated/0".
 */
package com.talrarex.middleware.hal;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.EthernetManager;
import android.net.IVpnManager;
import android.net.IpConfiguration;
import android.net.LinkProperties;
import android.net.ProxyInfo;
import android.net.hipppoe.HiPppoeManager;
import android.net.wifi.WifiConfiguration;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.storage.DiskInfo;
import android.os.storage.IStorageManager;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.util.Log;

import com.android.internal.net.LegacyVpnInfo;
import com.selnelor.android.hisysmanager.HiSysManager;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xbh.com.standard.common.LogUtils;

public class halApi {
    public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGE";
    public static final String EXTRA_ETHERNET_STATE = "ethernet_state";
    public static final int ETHERNET_STATE_ENABLED = 1;
    public static final int EVENT_DHCP_CONNECT_SUCCESSED = 10;
    public static final int EVENT_STATIC_CONNECT_SUCCESSED = 14;
    public static final int TYPE_PPPOE = 15;
    public static final int EVENT_DHCP_DISCONNECT_SUCCESSED = 12;
    public static final int EVENT_STATIC_DISCONNECT_SUCCESSED = 16;
    public static final int EVENT_PHY_LINK_DOWN = 19;
    public static final String NETWORK_STATE_CHANGED_ACTION = "android.net.ethernet.STATE_CHANGE";

    /**
     * Mode strings handed to setEthernetMode; startDhcp, setEthernetDefaultConf and connectPppoe
     * use the DHCP and PPPoE values.
     */
    public static final String ETHERNET_CONNECT_MODE_DHCP = "dhcp";
    public static final String ETHERNET_CONNECT_MODE_PPPOE = "pppoe";
    public static final String ETHERNET_CONNECT_MODE_MANUAL = "manual";

    private static final String TAG = "MiddleWare_halApi";

    /**
     * Binder proxy filled in by getStorageManager; it stays null until the "mount" service is
     * found, so every storage helper repeats the lookup until then.
     */
    private static IStorageManager mStorageManager;

    /**
     * Filled in by getPppoeManager; a null lookup result is not kept, so each later call asks the
     * Context again.
     */
    private static HiPppoeManager mPppoeManager;

    private static final IpConfiguration.IpAssignment mIpAssignment = IpConfiguration.IpAssignment.UNASSIGNED;
    /**
     * Aliases of the IpConfiguration enum values, meant for setIpAssignment and setProxySettings.
     */
    public static final IpConfiguration.IpAssignment DHCP =  IpConfiguration.IpAssignment.DHCP;
    public static final IpConfiguration.IpAssignment STATIC = IpConfiguration.IpAssignment.STATIC;

    public static final IpConfiguration.ProxySettings PROXY_STATIC = IpConfiguration.ProxySettings.STATIC;
    public static final IpConfiguration.ProxySettings NONE = IpConfiguration.ProxySettings.NONE;
    public static final IpConfiguration.ProxySettings PAC = IpConfiguration.ProxySettings.PAC;

    /**
     * The event time is taken from uptimeMillis because PowerManager.goToSleep measures its time
     * argument on that clock.
     */
    public static void goToSleep(PowerManager powerManager){
        powerManager.goToSleep(SystemClock.uptimeMillis(),4,1);
    }


    /**
     * The value returned by HiSysManager.isSata is not passed back to the caller.
     */
    public static void isSata(){
        HiSysManager hiSysManager = new HiSysManager();
        hiSysManager.isSata();
    }

    public static EthernetManager getEthernetManager(Context context) {
        return (EthernetManager) context.getSystemService(Context.ETHERNET_SERVICE);
    }

    /**
     * PPPoE counts as supported exactly when the "hipppoe" service lookup gives a non-null
     * manager.
     */
    public static boolean isPppoeSupported(Context context){
        HiPppoeManager hiPppoeManager =  getPppoeManager(context);
        return (hiPppoeManager != null) ? true : false;
    }

    public static HiPppoeManager getPppoeManager(Context context) {
        if (mPppoeManager == null) {
            mPppoeManager = (HiPppoeManager) context.getSystemService("hipppoe");
        }
        return mPppoeManager;
    }

    /**
     * Ethernet is switched off before the mode change and on again after it, so the interface
     * comes back up under DHCP; setEthernetDefaultConf sets the same mode without this off/on
     * cycle.
     */
    public static void startDhcp(Context context) {
        getEthernetManager(context).setEthernetEnabled(false);
        setEthernetMode(context, ETHERNET_CONNECT_MODE_DHCP, null);
        getEthernetManager(context).setEthernetEnabled(true);
    }

    /**
     * Returns null when the EthernetManager has no public getDhcpInfo() or the call fails, since
     * callVendor swallows the error.
     */
    public static DhcpInfo getDhcpInfo(EthernetManager etherentManager){
        return (DhcpInfo) callVendor(etherentManager, "getDhcpInfo", new Class<?>[0]);
    }

    public static void setEthernetDefaultConf(Context context){
        setEthernetMode(context, halApi.ETHERNET_CONNECT_MODE_DHCP, null);
    }

    /**
     * Every caller in this class passes a null DhcpInfo; a reflective failure is only logged, so
     * the caller gets no signal that the mode was not set.
     */
    public static void setEthernetMode(Context context,String mode, DhcpInfo dhcpInfo){
        callVendor(getEthernetManager(context), "setEthernetMode", new Class<?>[]{String.class, DhcpInfo.class}, mode,
                dhcpInfo);
    }

    //****************Maintenance********************/
    public static void reset() {
        HiSysManager hiSysManager = new HiSysManager();
        hiSysManager.reset();
    }

    /**
     * The file's absolute path is given as both arguments, and HiSysManager's int result is
     * returned unchanged.
     */
    public static int updateCAFile(File file) {
        HiSysManager hiSysManager = new HiSysManager();
        return hiSysManager.updateCAFile(file.getAbsolutePath(),file.getAbsolutePath());
    }

    public static void upgrade(String filePath) {
        HiSysManager hiSysManager = new HiSysManager();
        hiSysManager.upgrade(filePath);

    }

    /**
     * Builds the update package path. If external storage is "/storage/sdcard", the base comes
     * from persist.primary.storage.path, default "/storage/emulated/0", giving
     * "/storage/emulated/0/update.zip"; any other base such as "/mnt/media" gives
     * "/mnt/media/update.zip".
     */
    public static String getDirectory() {
        String path = "/storage/sdcard";
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (sd.equals(path)) {
            path = SystemProperties.get("persist.primary.storage.path", "/storage/emulated/0");
        } else {
            path = sd;
        }
        path += "/update.zip";
        return path;
    }

    //****************************VPN*********************************/

    public static LegacyVpnInfo getLegacyVpnInfo (IVpnManager connectivityManager) {
        LegacyVpnInfo legacyVpnInfo = null;
        try {
            // Asks for the VPN of this process's uid; a RemoteException or a NullPointerException,
            // for example from a null manager, leaves the result null.
            legacyVpnInfo = (LegacyVpnInfo) connectivityManager.getLegacyVpnInfo(android.os.Process.myUid());
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "getLegacyVpnInfo failed: ", e);
        }
        return legacyVpnInfo;
    }

    /**
     * Returns false both when the service declines the change and when the remote call fails, so
     * the two cases cannot be told apart.
     */
    public static boolean prepareVpn(IVpnManager connectivityManager,String oldPackage, String newPackage) {
        boolean ret = false;
        try {
            ret = connectivityManager.prepareVpn(oldPackage, newPackage, android.os.Process.myUid());
        } catch (RemoteException e) {
            ret = false;
        }
        return ret;
    }

    public static void setLinkProperties(WifiConfiguration config,LinkProperties linkProperties) {
    }

    public static void setIpAssignment(WifiConfiguration config, IpConfiguration.IpAssignment ipAssignment) {
        config.setIpAssignment(ipAssignment);
    }

    public static IpConfiguration.IpAssignment getIpAssignment(WifiConfiguration config) {
        return config.getIpAssignment();
    }

    public static void setProxySettings(WifiConfiguration config, IpConfiguration.ProxySettings proxySettings) {
        config.setProxySettings(proxySettings);
    }

    public static IpConfiguration.ProxySettings getProxySettings(WifiConfiguration config) {
        return config.getProxySettings();
    }

    public static void addDns(LinkProperties linkProperties, InetAddress dns) {
        linkProperties.addDnsServer(dns);
    }

    public static void setHttpProxy(LinkProperties lp, String host,int port,String exclList) {
        lp.setHttpProxy(new ProxyInfo(host, port, exclList));
    }

    /** keyStore: the vendor framework's android.security.KeyStore (absent from SDK 35). */
    public static String[] getKeyList(Object keyStore, String cac) {
        // Returns null when the key store has no public list(String) or the call fails.
        return (String[]) callVendor(keyStore, "list", new Class<?>[]{String.class}, cac);
    }

    public static void setKeyPassword(Object keyStore, String pwd){
        // Any result of the call is dropped; failures are only logged.
        callVendor(keyStore, "onUserPasswordChanged", new Class<?>[]{String.class}, pwd);
    }

    /** Calls a member that only the vendor framework's class has; null when it has none. */
    private static Object callVendor(Object target, String name, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods, inherited ones included, and primitives in the
            // result come back boxed. An exception thrown by the target arrives as
            // InvocationTargetException, which is a ReflectiveOperationException, so it also
            // yields null; a null target throws NullPointerException, which is not caught.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, name + " failed: ", e);
            return null;
        }
    }

    /**
     * Lists paths of mounted volumes that have an internalPath, for example "/storage/emulated"
     * reported as "/storage/emulated/0". The list is empty when the service is missing or
     * getVolumes throws RemoteException.
     */
    public static ArrayList<String> getMountPathList() {
        IStorageManager storageManager = getStorageManager();
        ArrayList<String> mountedPath = new ArrayList<String>();
        if (null == storageManager)
            return mountedPath;
        try {
            final VolumeInfo[] vols = storageManager.getVolumes(0);
            List<VolumeInfo> tmpVolumeList = new ArrayList<VolumeInfo>();
            for(int i = 0; i < vols.length; i++) {
                if (VolumeInfo.STATE_MOUNTED == vols[i].getState()) {
                    tmpVolumeList.add(vols[i]);
                }
            }
            for(int j = 0; j < tmpVolumeList.size(); j++) {
                if (null == tmpVolumeList.get(j).internalPath) {
                    continue;
                }
                String usbPath = tmpVolumeList.get(j).path;
                if("/storage/emulated".equals(usbPath)){
                    usbPath = "/storage/emulated/0";
                }
                mountedPath.add(usbPath);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mountedPath;
    }

    /**
     * Builds one StorageInfo per mounted volume with an internalPath, using the same filter and
     * path rewrite as getMountPathList. A RemoteException from getVolumes leaves the list empty.
     */
    public static ArrayList<StorageInfo> getMountInfoList(StorageManager storageManager) {
        IStorageManager storageManager1 = getStorageManager();
        ArrayList<StorageInfo> mountInfo = new ArrayList<StorageInfo>();
        if (null == storageManager1)
            return mountInfo;
        try {
            final VolumeInfo[] vols = storageManager1.getVolumes(0);
            List<VolumeInfo> tmpVolumeList = new ArrayList<>();
            for(int i = 0; i < vols.length; i++) {
                if (VolumeInfo.STATE_MOUNTED == vols[i].getState()) {
                    tmpVolumeList.add(vols[i]);
                }
            }
            for(int j = 0; j < tmpVolumeList.size(); j++) {
                if (null == tmpVolumeList.get(j).internalPath) {
                    continue;
                }
                String usbPath = tmpVolumeList.get(j).path;
                if("/storage/emulated".equals(usbPath)){
                    usbPath = "/storage/emulated/0";
                }

                Log.d(TAG,"MountInfo Path =" +usbPath);
                // The name is the last path segment: "/storage/usb1" gives "usb1" and
                // "/storage/emulated/0" gives "0".
                String usbName = usbPath.substring(usbPath.lastIndexOf('/') + 1);
                // Sizes are in bytes and are measured on the volume's own path, so for the
                // emulated volume they come from "/storage/emulated" while the reported path is
                // "/storage/emulated/0".
                File path = tmpVolumeList.get(j).getPath();
                long availSize = path.getFreeSpace();
                long totalSize = path.getTotalSpace();
                String format = Util.getFileSystem(usbPath);
                StorageInfo si = new StorageInfo();
                si.setPath(usbPath);
                si.setName(usbName);
                si.setFormat(format);
                si.setTotalSize(totalSize);
                si.setAvailSize(availSize);
                mountInfo.add(si);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mountInfo;
    }

    /**
     * Maps each mounted volume's internalPath to a two-item list [fsUuid, fsType]. Volumes missing
     * either value are left out, and a later volume with the same internalPath replaces an earlier
     * one. HashMap accepts a null key, so a volume with no internalPath can still appear under
     * null.
     */
    public static Map<String,ArrayList<String>> getUuidList(Context context){
        Map<String,ArrayList<String>> uuidMap = new HashMap<String,ArrayList<String>>();
        IStorageManager storageManager = getStorageManager();
        if (null == storageManager)
            return uuidMap;
        try {
            final VolumeInfo[] vols = storageManager.getVolumes(0);

            List<VolumeInfo> tmpVolumeList = new ArrayList<VolumeInfo>();
            for(int i = 0; i < vols.length; i++) {
                LogUtils.d(TAG,"getUuidList list[i].path="+vols[i].internalPath);
                if (VolumeInfo.STATE_MOUNTED == vols[i].getState()) {
                    tmpVolumeList.add(vols[i]);
                }
            }
            for(int j = 0; j < tmpVolumeList.size(); j++) {
                ArrayList<String> uuidArray = new ArrayList<String>();
                String uuid = tmpVolumeList.get(j).fsUuid;
                String uuidType = tmpVolumeList.get(j).fsType;
                String path = tmpVolumeList.get(j).internalPath;
                Log.d(TAG,"uuid =" +uuid + "  type =" +uuidType);
                if(uuid != null && uuidType != null){
                    Log.d(TAG,"internalPath =" +path);
                    uuidArray.add(uuid);
                    uuidArray.add(uuidType);
                    uuidMap.put(path,uuidArray);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return uuidMap;
    }

    /**
     * Counts the same volumes that getMountPathList lists. It returns 0 when the service is
     * missing, and also when getVolumes throws, because the list is still empty then.
     */
    public static int getStorageNum(){
        IStorageManager storageManager1 = getStorageManager();
        if (null == storageManager1)
            return 0;
        List<VolumeInfo> tmpVolumeList = new ArrayList<VolumeInfo>();
        try {
            final VolumeInfo[] vols = storageManager1.getVolumes(0);
            for(int i = 0; i < vols.length; i++) {
                if (VolumeInfo.STATE_MOUNTED == vols[i].getState()&& vols[i].internalPath != null) {
                    tmpVolumeList.add(vols[i]);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tmpVolumeList.size();
    }

    /**
     * The argument is passed as the volume id to mount. True only means the call returned without
     * a RemoteException; the mount itself may still finish later.
     */
    public static boolean mountVolume(String uuid){
        IStorageManager storageManager1 = getStorageManager();
        if (null == storageManager1)
            return false;
        try {
            storageManager1.mount(uuid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean unmountVolume(String uuid){
        IStorageManager storageManager1 = getStorageManager();
        if (null == storageManager1)
            return false;
        try {
            storageManager1.unmount(uuid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only RemoteException is caught; true means format returned without one.
     */
    public static boolean formatVolume(String uuid){
        IStorageManager storageManager1 = getStorageManager();
        if (null == storageManager1)
            return false;
        try {

            Log.d(TAG, "doFormat:" + uuid);
            storageManager1.format(uuid);
            Log.d(TAG, "doFormat: done");

        } catch (RemoteException e) {
            Log.d(TAG, "doFormat: error");
            return false;
        }
        return true;
    }

    /**
     * Uses exact string equality on the volume path, with no "/0" rewrite, so
     * "/storage/emulated/0" does not match the emulated volume whose path is "/storage/emulated".
     * isMountedReadable also accepts read-only mounts.
     */
    public static boolean CheckVolumeMounted(String path){
        IStorageManager storageManager1 = getStorageManager();
        if (null == storageManager1)
            return false;
        try {
            final VolumeInfo[] vols = storageManager1.getVolumes(0);
            for (int i = 0; i < vols.length; i++) {
                if (null != vols[i].path && vols[i].path.equals(path) && vols[i].isMountedReadable()) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    //value == 1 , to English, else to Simplified Chinese
    public static void setLanguage(int value){
        // Makes the chosen locale the first in the system list and keeps the others in order. With
        // [zh_CN, en_US] and value 1, en_US is removed at index 1 and reinserted at the front,
        // giving [en_US, zh_CN]; a locale not yet in the list is simply prepended.
        try {
            IActivityManager am = ActivityManagerNative.getDefault();
            Configuration config = am.getConfiguration();
            LocaleList ll = config.getLocales();
            int    size = ll.size();

            boolean exist = false;
            int index = 0;
            List<Locale>  tmpList =  new ArrayList<Locale>();
            Locale locale = null;
            int i;
            if(value == 1){
                locale = Locale.US;
            }else{
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            for(i = 0 ; i <size ; i++)
            {
                tmpList.add(ll.get(i));
                if(ll.get(i).equals(locale))
                {
                    exist = true;
                    index = i;
                }
            }
            if(exist){
                tmpList.remove(index);
            }
            tmpList.add(0,locale);
            ll = new LocaleList(tmpList.toArray(new Locale[tmpList.size()]));
            config.setLocales(ll);
            // setLocales has already made config.locale the new first locale, so these properties
            // store its parts, for example "en", "US" and an empty variant.
            SystemProperties.set("persist.sys.language", config.locale.getLanguage());
            SystemProperties.set("persist.sys.country", config.locale.getCountry());
            SystemProperties.set("persist.sys.localevar", config.locale.getVariant());
            // Applies the edited configuration system-wide and saves it; a RemoteException at any
            // earlier step skips both the properties and this update.
            am.updatePersistentConfiguration(config);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    /**
     * Forwards every volume state change to the given handler as an empty message with a fixed
     * what code; the volume and its states are not attached, and the handler must be non-null.
     */
    public static class MyStorageEventListener extends StorageEventListener {
        private Handler mHandler;

        public MyStorageEventListener(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onVolumeStateChanged(VolumeInfo vol, int oldState, int newState) {
            Message msg = mHandler.obtainMessage();
            msg.what = 4;
            msg.sendToTarget();
        }

        @Override
        public void onDiskDestroyed(DiskInfo disk) {

        }
    }

    /**
     * Changes and returns the same object; it only clears the removable flag for
     * "/storage/emulated/0" and never sets it for other paths.
     */
    public static StorageInfo getStorageRemovable(StorageInfo info){
        String internalStorage = "/storage/emulated/0";
        if(internalStorage.equals(info.getPath())){
            info.setRemoveable(false);
        }
        return info;
    }

    /**
     * Does nothing when PPPoE is unsupported. Credentials are stored before Ethernet is cycled
     * into PPPoE mode, as in startDhcp, and the auto-reconnect choice is applied last.
     */
    public static void connectPppoe(Context context,String username, String password,boolean autoConn){
        if(!isPppoeSupported(context)){
            return ;
        }
        HiPppoeManager hiPppoeManager = getPppoeManager(context);
        hiPppoeManager.setPppoeUsername(username);
        hiPppoeManager.setPppoePassword(password);
        EthernetManager etherentManager = getEthernetManager(context);

        etherentManager.setEthernetEnabled(false);
        setEthernetMode(context, ETHERNET_CONNECT_MODE_PPPOE, null);
        etherentManager.setEthernetEnabled(true);
        setAutoReconnectState(context,autoConn);
    }

    /**
     * Returns false for unsupported devices without asking the manager for its state.
     */
    public static boolean isPppoeConnected(Context context){
        if(!isPppoeSupported(context)){
            return false;
        }
        HiPppoeManager hiPppoeManager = getPppoeManager(context);
        return hiPppoeManager.getPppoeState() == 1;
    }

    public static void setAutoReconnectState(Context context,boolean autoConn){
        callVendor(getEthernetManager(context), "setAutoReconnectState", new Class<?>[]{boolean.class}, autoConn);
    }

    public static boolean getAutoReconnectState(Context context){
        // True only when the reflected call returns a boxed Integer equal to 1; a missing method
        // (null), a Boolean or any other value gives false.
        return Integer.valueOf(1).equals(callVendor(getEthernetManager(context), "getAutoReconnectState", new Class<?>[0]));
    }

    /**
     * An empty string is returned when PPPoE is unsupported, so callers cannot tell that case from
     * an empty stored username; getPppoePassword behaves the same way.
     */
    public static String getPppoeUsername(Context context){
        if(!isPppoeSupported(context)){
            return "";
        }
        HiPppoeManager hiPppoeManager = getPppoeManager(context);
        return hiPppoeManager.getPppoeUsername();
    }

    public static String getPppoePassword(Context context){
        if(!isPppoeSupported(context)){
            return "";
        }
        HiPppoeManager hiPppoeManager = getPppoeManager(context);
        return hiPppoeManager.getPppoePassword();
    }

    /**
     * Looks up the "mount" binder lazily; when the service is not registered yet the method
     * returns null and keeps nothing, so the next call tries again.
     */
    public static IStorageManager getStorageManager() {
        if (null == mStorageManager) {
            IBinder service = ServiceManager.getService("mount");
            if (service != null) {
                mStorageManager = IStorageManager.Stub.asInterface(service);
            }
        }
        return mStorageManager;
    }
}
