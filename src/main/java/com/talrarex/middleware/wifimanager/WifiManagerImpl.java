/*
 * Wraps the platform WifiManager, ConnectivityManager and BluetoothAdapter behind
 * WifiManagerInterface. It turns Wi-Fi and Bluetooth on and off, switches the connected network
 * between DHCP and a static address, joins a network by SSID, reads addresses and per-antenna
 * signal strength, and runs a second soft access point. Callers normally get one shared instance
 * from getWifiManagerImpl. Its constructor registers a broadcast receiver, and handleEvent keeps
 * hasWifiModule and isWifiEnabled in step with Wi-Fi state changes. The mask, gateway and DNS
 * getters only return fields filled by updateNetworkState, so that method must run first and again
 * after the link changes. mWifiHandler runs delayed work on the creating thread: it makes
 * Bluetooth discoverable five seconds after it is enabled, and it polls once a second for an SSID
 * connection.
 */
package com.talrarex.middleware.wifimanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.talrarex.platform.api.middleware_interface.WifiManagerInterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.common.LogUtils;

/**
 * 对外提供wifi相关的操作
 */
public class WifiManagerImpl implements WifiManagerInterface {
    private final String TAG = "WifiManagerImpl";
    /**
     * Message codes for mWifiHandler: the first drives a once-a-second check that mSsid is
     * connected, the second triggers setDiscoverableTimeout(0).
     */
    private static final int WIFI_MESSAGE_CONNECT_ScUCCESS = 1009;
    private static final int WIFI_MESSAGE_DELAY_SET_DISCERVE = 1010;
    /**
     * Shared instance returned by getWifiManagerImpl; null until the first call.
     */
    private static WifiManagerImpl mWifiManagerImpl = null;
    private IntentFilter mFilter;
    /**
     * Guards registerWifiBroadcast so this instance registers mReceiver at most once.
     */
    private boolean hasRegister = false;
    /**
     * Assumed true until a WIFI_STATE_CHANGED broadcast reports WIFI_STATE_UNKNOWN; only
     * handleEvent changes it.
     */
    private boolean hasWifiModule = true;
    /**
     * Cached from broadcasts by handleEvent; isWifiOpen asks WifiManager directly instead of
     * reading this.
     */
    private boolean isWifiEnabled = false;
    private Context mContext;
    private WifiManager mWifiManager;
    /**
     * Last connection info fetched; setWifiDHCP, setWifiStatic and isDHCP refresh it before
     * comparing network ids.
     */
    private WifiInfo mWifiInfo;
    /**
     * Default adapter, or null on a device without Bluetooth; setBluetoothEnabled and
     * isBluetoothEnabled check for null first.
     */
    private BluetoothAdapter mBtbAdapter;

    private BroadcastReceiver mReceiver;

    //network info filled by updateNetworkState
    private String mIpAddress = null;
    private String mNetMask = null;
    private String mGateway = null;
    private String mDNS1 = null;
    private String mDNS2 = null;
    /**
     * Refreshed from getWifiMacAddr each time updateNetworkState runs; in this class it is only
     * logged, and no getter returns it.
     */
    private String mMac = null;

    private DhcpInfo dhcpInfo;
    /**
     * Last result of isWifiConnect, kept as is when ConnectivityManager is unavailable.
     */
    private boolean isWiFiConnected = false;
    /**
     * Quoted SSID of the latest connectToSsid request; it is static, so every instance shares it,
     * and mWifiHandler's connection poll reads it.
     */
    private static String mSsid = null;

    /**
     * get object instance
     * @param context :context instance
     */
    public static WifiManagerImpl getWifiManagerImpl(Context context) {
        // The first caller's context is kept, and later calls get the same object whatever context
        // they pass. The public constructor can still create separate instances, each registering
        // its own receiver.
        if (mWifiManagerImpl == null) {
            mWifiManagerImpl = new WifiManagerImpl(context);
        }
        return mWifiManagerImpl;
    }

    /**
     * @param context :context instance
     */
    public WifiManagerImpl(Context context) {
        // The receiver is registered before mWifiManager is fetched; handleEvent uses no manager,
        // so a broadcast that arrives early only sets flags.
        mContext = context;

        //regster broadcast receiver
        registerWifiBroadcast();

        //get wifi manager object instance
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                // A snapshot only; the methods that compare network ids fetch a fresh one.
                mWifiInfo = mWifiManager.getConnectionInfo();
            }
        }

        //get bluetooth manager object instance
        if( mBtbAdapter==null) {
            // Null when the device has no Bluetooth adapter.
            mBtbAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerWifiBroadcast() {
        mFilter = new IntentFilter();
        // Six actions are subscribed, but handleEvent acts only on WIFI_STATE_CHANGED_ACTION; the
        // other five reach it and fall through.
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(context, intent);
            }
        };

        //before, check register state
        if (hasRegister == false) {
            hasRegister = true;
            // No method in this class unregisters the receiver.
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * handle program
     * @param context
     * @param intent
     */
    private void handleEvent(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as WIFI_STATE_UNKNOWN, which marks the module as absent.
            int wifiModuleState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            LogUtils.d("platform-network", "handleEvent wifiModuleState:"+wifiModuleState);
            switch (wifiModuleState) {
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LogUtils.d("platform-network", "WIFI_STATE_UNKNOWN->Can't find wifi module.");
                    hasWifiModule = false;
                    isWifiEnabled = false;
                    break;
                // ENABLING leaves isWifiEnabled as it was until ENABLED arrives.
                case WifiManager.WIFI_STATE_ENABLING:
                    hasWifiModule = true;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    hasWifiModule = true;
                    isWifiEnabled = true;
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    hasWifiModule = true;
                    isWifiEnabled = false;
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    hasWifiModule = true;
                    isWifiEnabled = false;
                    break;
            }
        }
    }

    /**
     * check if hasd wifi module
     * @return returns a received of true or false
     */
    @Override
    public boolean hasWiFiModule() {
        LogUtils.d("platform-network", "hasWiFiModule : " + hasWifiModule);
        return hasWifiModule;
    }

    /**
     * check when wifi state is enable
     *
     * @return if open wifi, returns a received of true or false.
     */
    @Override
    public boolean isWifiOpen() {
        // Without a WifiManager service the radio is reported as off.
        if (mWifiManager != null) {
            return mWifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * Set wifi state with param
     *
     * @param enable is a flag,if true,open wifi,or else close wifi
     * @return if call be success, returns true or false, others is be false
     */
    @Override
    public boolean setWifiEnabled(boolean enable) {
        // When the radio is already in the requested state, true is returned without a call.
        // Otherwise the result is whether WifiManager accepted the request, not the final state,
        // which arrives later by broadcast.
        boolean bRet = false;
        if (enable) {
            if (!mWifiManager.isWifiEnabled()){
                bRet = mWifiManager.setWifiEnabled(true);
            }else {
                return true;
            }
        } else {
            if (mWifiManager.isWifiEnabled()) {
                bRet = mWifiManager.setWifiEnabled(false);
            }else {
                return true;
            }
        }
        return bRet;
    }

    /**
     * set current wifi connection state to DHCP
     *
     * @return if call be success, returns true or false, others is be false
     */
    @Override
    public boolean setWifiDHCP() {
        // Only a connected Wi-Fi link is changed. The result is false when not connected and also
        // when no saved configuration matches the current network id.
        boolean ret = isWifiConnect();
        if(ret) {
            LogUtils.d("platform-network", "setWifiDHCP");
            List<WifiConfiguration> mConfiguredNetworks = mWifiManager.getConfiguredNetworks();
            mWifiInfo = mWifiManager.getConnectionInfo();
            for (WifiConfiguration mWifi : mConfiguredNetworks) {
                // Entries with networkId -1 are skipped.
                if (mWifi.networkId == -1) {

                } else {
                    //If the networkId is the same as the current connection id, set this.
                    if (mWifi.networkId == mWifiInfo.getNetworkId()) {
                        LogUtils.d("platform-network", "setWifiDHCP networkId : " + mWifi.networkId);

                        //set to dhcp
                        mWifi.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
                        boolean bSetSuccess = false;
                        if(mWifiManager.updateNetwork(mWifi) == -1) {
                            bSetSuccess = false;
                        } else {
                            bSetSuccess = true;
                        }
                        if(bSetSuccess) {
                            bSetSuccess = mWifiManager.saveConfiguration();
                        }

                        //refresh UI
                        if (bSetSuccess) {
                            mWifiManager.reassociate();
                        }
                        // True once the current network is found and both update and save
                        // succeeded.
                        return bSetSuccess;
                    }
                }
            }
        }
        return false;
    }

    /**
     * set current wifi connection state to static ip
     *
     * @param ip  is a string that  param for ip.
     * @param net is a string that  param for net.
     * @param gw  is a string that  param for gw.
     * @param d1  is a string that  param for d1.
     * @param d2  is a string that  param for d2.
     * @return if call be success, returns true or false, others is be false
     */
    @Override
    public boolean setWifiStatic(String ip, String net, String gw, String d1, String d2) {
        // Same flow as setWifiDHCP, except that it first builds a StaticIpConfiguration from the
        // five strings.
        boolean ret = isWifiConnect();
        if(ret){
            LogUtils.d("platform-network", "setWifiStatic ip:"+ip);
            List<WifiConfiguration> mConfiguredNetworks = mWifiManager.getConfiguredNetworks();
            mWifiInfo = mWifiManager.getConnectionInfo();
            for(WifiConfiguration mWifi : mConfiguredNetworks){
                if(mWifi.networkId==-1) {

                } else {
                    if(mWifi.networkId == mWifiInfo.getNetworkId()){
                        //set to static
                        LogUtils.d("platform-network", "setWifiStatic networkId : " + mWifi.networkId);
                        InetAddress mipAddress = NetworkUtils.numericToInetAddress(ip);
                        InetAddress mgateway = NetworkUtils.numericToInetAddress(gw);
                        InetAddress md1 = NetworkUtils.numericToInetAddress(d1);
                        InetAddress md2 = NetworkUtils.numericToInetAddress(d2);
                        try
                        {
                            mWifi.getIpAssignment();
                            StaticIpConfiguration staticIpConfig = mWifi.getStaticIpConfiguration();
                            if (staticIpConfig == null) { // a network on DHCP has none yet
                                staticIpConfig = new StaticIpConfiguration();
                            }
                            mWifi.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
                            staticIpConfig.ipAddress = new LinkAddress(mipAddress, maskToLength(net));
                            staticIpConfig.gateway = mgateway;
                            // The existing DNS list is emptied and refilled with exactly d1 then
                            // d2, so no earlier server survives.
                            ArrayList<InetAddress> dnsList = staticIpConfig.dnsServers;
                            dnsList.clear();
                            dnsList.add(md1);
                            dnsList.add(md2);
                            mWifi.setStaticIpConfiguration(staticIpConfig);

                            //set network
                            boolean bSetSuccess = false;
                            // Same update, save and reassociate chain as setWifiDHCP; a rejected
                            // update or a failed save returns false before reassociating.
                            if(mWifiManager.updateNetwork(mWifi) == -1) {
                                bSetSuccess = false;
                            } else {
                                bSetSuccess = true;
                            }
                            if(bSetSuccess) {
                                bSetSuccess = mWifiManager.saveConfiguration();
                            }

                            //refresh UI
                            if (bSetSuccess) {
                                mWifiManager.reassociate();
                            } else {
                                return false;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            return false;
                        }
                        // True means the current network was found and both update and save
                        // succeeded; an exception inside the try is logged and gives false.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * get current wifi mac address
     *
     * @return returns a true wifi mac address or null string.
     */
    @Override
    public String getWifiMacAddr() {
        // Reads the first line a cat child process prints for wlan0; on any failure or empty
        // output the result stays the empty string.
        String wifiMac = "";
        LineNumberReader reader = null;
        InputStreamReader ins = null;
        Process pro = null;
        try {
            //get wifi mac address
            pro = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            ins = new InputStreamReader(pro.getInputStream());
            reader = new LineNumberReader(ins);
            // Only the first line is used; the loop breaks after one read.
            for (String res = null; (res = reader.readLine()) != null; ) {
                wifiMac = res.trim();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //close stream
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //close stream reader
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (pro != null) {
            pro.destroy();
        }

        return wifiMac;
    }

    /**
     * get current ip address
     *
     * @return if call be success, returns a true ip address or null string.
     */
    @Override
    public String getIPAddress() {
        String ipAddress = "";
        // Only an ENABLED radio is queried; in any other state the empty string is returned.
        int wiFiState = mWifiManager.getWifiState();
        if (wiFiState == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            ipAddress = formatIpAddress(wifiinfo.getIpAddress());
        }
        return ipAddress;
    }

    /**
     * convert to ip format
     *
     * @return returns a true ip address or null string.
     */
    private static String formatIpAddress(int ipAddress) {
        // The int holds the first octet in its lowest byte, so bytes are read from low to high;
        // 0x0101A8C0 gives 192.168.1.1. In the last term >> binds tighter than &, so the mask
        // applies after the shift and drops sign bits from a high byte.
        return (ipAddress & 0xff) + "." +
                ((ipAddress >> 8) & 0xff) + "." +
                ((ipAddress >> 16) & 0xff) + "." +
                (ipAddress >> 24 & 0xff);
    }

    /**
     * get current subnet mask
     *
     * @return returns a true subnet mask or null string.
     */
    @Override
    public String getSubnetMask() {
        // Null until updateNetworkState has run; it is not refreshed automatically.
        return mNetMask;
    }

    /**
     * get current dns1
     *
     * @return returns a true dns1 or null string.
     */
    @Override
    public String getDNS1() {
        return mDNS1;
    }

    /**
     * get current dns2
     *
     * @return returns a true dns2 or null string.
     */
    @Override
    public String getDNS2() {
        return mDNS2;
    }

    /**
     * get current gateway
     *
     * @return returns a true gateway or null string.
     */
    @Override
    public String getGateWay() {
        // Like the other cached getters, this reflects the last updateNetworkState call.
        return mGateway;
    }

    /**
     * Get current DHCP status.
     *
     * @return returns a true of false, true:enable,false:disable
     */
    @Override
    public boolean isDHCP() {
        // Does not check connection state. It returns false when no saved network matches, or when
        // the assignment is neither STATIC nor DHCP.
        List<WifiConfiguration> mConfiguredNetworks = mWifiManager.getConfiguredNetworks();
        mWifiInfo = mWifiManager.getConnectionInfo();
        for (WifiConfiguration mWifi : mConfiguredNetworks) {
            if (mWifi.networkId == -1) {

            } else {

                //If the networkId is the same as the current connection id, set this.
                if (mWifi.networkId == mWifiInfo.getNetworkId()) {
                    LogUtils.d("platform-network", "Get connect DHCP state networkId : " + mWifi.networkId);
                    if (mWifi.getIpAssignment() == IpConfiguration.IpAssignment.STATIC) {
                        return false;
                    } else if (mWifi.getIpAssignment() == IpConfiguration.IpAssignment.DHCP) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Update wifi info from the current DHCP info.
     */
    @Override
    public void updateNetworkState() {
        // Copies the DHCP snapshot into the cached text fields; a null DhcpInfo leaves the
        // previous values untouched.
        dhcpInfo = mWifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            // DhcpInfo stores addresses in the same low-byte-first order that formatIpAddress
            // reads.
            mIpAddress = NetworkUtils.intToInetAddress(dhcpInfo.ipAddress).getHostAddress();
            LogUtils.d("platform-network", "dhcpInfo.netmask:"+dhcpInfo.netmask);
            mNetMask = NetworkUtils.intToInetAddress(dhcpInfo.netmask).getHostAddress();
            // An all-zero mask is swapped for a /24 mask, so callers always get a non-zero value.
            if(mNetMask.equals("0.0.0.0")){
                LogUtils.d("platform-network", "NetMask is invalid.set to 24");
                mNetMask = "255.255.255.0";
            }
            mGateway = NetworkUtils.intToInetAddress(dhcpInfo.gateway).getHostAddress();
            mDNS1 = NetworkUtils.intToInetAddress(dhcpInfo.dns1).getHostAddress();
            mDNS2 = NetworkUtils.intToInetAddress(dhcpInfo.dns2).getHostAddress();

            // Also refreshes the MAC, which starts a child process on every call.
            mMac = getWifiMacAddr();
            LogUtils.d("platform-network", "Update WiFi info->");
            LogUtils.d("platform-network", "mIpAddress:" + mIpAddress + "|mNetMask:" + mNetMask + "|mGateway:" + mGateway + "|mDNS1:" + mDNS1 + "|mDNS2:" + mDNS2 + "|mMac:" + mMac);
        }
    }

    /**
     * Poll counter for WIFI_MESSAGE_CONNECT_ScUCCESS handling; re-queuing stops once it reaches
     * 20.
     */
    private int mCountWifiConnect = 0;
    /**
     * connect to ssid
     *
     * @return returns a true of false, true:success,false:failed
     */
    @Override
    public boolean connectToSsid(String ssid) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // WifiInfo and WifiConfiguration hold SSIDs in double quotes, so the input is trimmed and
        // wrapped to match: " My Net " becomes "My Net" with quotes around it.
        mSsid = "\"" + ssid.trim() + "\"";
        // Already on that SSID, so it succeeds without touching any configuration.
        if (nInfo != null && nInfo.isConnected()) {
            WifiInfo wfInfo = mWifiManager.getConnectionInfo();
            Log.d(TAG, "connectToSsid ok:" + wfInfo.getSSID());
            if (wfInfo.getSSID().equals(mSsid)) {
                return true;
            }
        }

        boolean ret = false;
        List<WifiConfiguration> mConfiguredNetworks = getConfiguredNetworks(mWifiManager);
        // A saved network with the same quoted SSID is reconnected through connectWifi, and true
        // is returned whatever connectWifi reports.
        for (WifiConfiguration wifi : mConfiguredNetworks) {
            Log.d(TAG, "connectToSsid:" + wifi.SSID + " mSsid:" + mSsid);
            if (wifi.SSID != null && wifi.SSID.equals(mSsid)) {
                connectWifi(mWifiManager, wifi);
                ret = true;
                return ret;
            }
        }
        // With no saved match, a new configuration is built with every allowed set cleared and
        // only key management bit 0 set, which is WifiConfiguration.KeyMgmt.NONE: an open network
        // with no password.
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = mSsid;
        configuration.allowedKeyManagement.set(0);
        int netID = mWifiManager.addNetwork(configuration);
        Log.d(TAG, "connectToSsid netId:" + netID);
        if (netID == -1) {
            return false;
        }
        // Passing true disables the other saved networks so the new one is chosen.
        mWifiManager.enableNetwork(netID, true);
        // The result of enableNetwork is not checked; true means the request was made.
        ret = true;

        return ret;
    }

    @Override
    public boolean startScan() {
        Log.d(TAG, "startScan");
        // True means the scan request was accepted; results arrive later by broadcast.
        return mWifiManager.startScan();
    }

    /**
     * conditionally enable bluetooth if set true, and disable it if set false.
     * 设置蓝牙模块是否可用
     *
     * @param enable set true to enable, otherwise set false
     * @return returns the result of the enable or disable call,
     * true if bluetooth is already enabled and false if it is already disabled.
     */
    @Override
    public boolean setBluetoothEnabled(boolean enable) {
        boolean ret = false;

        if (mBtbAdapter == null) {
            Log.i(TAG, "mBtbAdapter is null");
            return false;
        }

        // Enabling an adapter that is already on only restarts the five-second timer. Any pending
        // discoverable message is removed before a new one is queued, so repeated calls leave a
        // single message due 5000 ms after the last call.
        if (enable && mBtbAdapter.isEnabled()) {
            //refresh the delayed discoverable timeout setting
            mWifiHandler.removeMessages(WIFI_MESSAGE_DELAY_SET_DISCERVE);
            mWifiHandler.sendEmptyMessageDelayed(WIFI_MESSAGE_DELAY_SET_DISCERVE,5*1000);
            return true;
        } else {
            if (enable && !mBtbAdapter.isEnabled()) {
                // enable() is asynchronous: true means the request started, and the discoverable
                // step runs five seconds later on the handler.
                ret = mBtbAdapter.enable();
                mWifiHandler.removeMessages(WIFI_MESSAGE_DELAY_SET_DISCERVE);
                mWifiHandler.sendEmptyMessageDelayed(WIFI_MESSAGE_DELAY_SET_DISCERVE,5*1000);
            } else if (!enable && mBtbAdapter.isEnabled()) {
                ret = mBtbAdapter.disable();
            }
            return ret;
        }
    }

    @Override
    public boolean isBluetoothEnabled() {
        if (mBtbAdapter == null) {
            return false;
        }
        return mBtbAdapter.isEnabled();
    }

    @Override
    public String getBluetoothMacAddress() {
        // Read from the secure setting rather than from the adapter; the result is null when the
        // setting is absent.
        String bluetoothMac = Settings.Secure.getString(mContext.getContentResolver(), "bluetooth_address");
        return bluetoothMac;
    }

    /**
     * Built during field initialisation with no Looper given, so it binds to the constructing
     * thread's Looper. That thread must have one, and every message runs on it.
     */
    Handler mWifiHandler = new Handler(new Handler.Callback() {
        @Override
        @RequiresApi(api = 23)
        public boolean handleMessage(Message msg) {
            msg.getData();
            switch (msg.what) {
                case WIFI_MESSAGE_DELAY_SET_DISCERVE:
                    setDiscoverableTimeout(0);
                    break;
                case WIFI_MESSAGE_CONNECT_ScUCCESS:
                    // Connection poll: it stops once Wi-Fi is connected to mSsid. Otherwise it
                    // re-queues itself one second later while fewer than 20 polls have run, so it
                    // stops after at most 20 polls.
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    WifiInfo wfInfo = mWifiManager.getConnectionInfo();
                    Log.d(TAG, "connectWifi ok:" + wfInfo.getSSID());
                    mCountWifiConnect++;
                    if (nInfo != null && nInfo.isConnected()) {
                        if (wfInfo.getSSID().equals(mSsid)) {
                            return true;
                        }
                    }
                    if (mCountWifiConnect < 20) {
                        mWifiHandler.sendEmptyMessageDelayed(WIFI_MESSAGE_CONNECT_ScUCCESS, 1000);
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    /**
     * Calls two BluetoothAdapter methods on mBtbAdapter by reflection: setDiscoverableTimeout with
     * the given value, then setScanMode with SCAN_MODE_CONNECTABLE_DISCOVERABLE. Any lookup or
     * invoke failure, including a null adapter, is logged and ignored, so callers get no signal.
     */
    public void setDiscoverableTimeout(int timeout) {
        try {
            Class btAdapterCls = Class.forName("android.bluetooth.BluetoothAdapter");
            Method setDiscoverableTimeout = btAdapterCls.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode =btAdapterCls.getMethod("setScanMode", int.class,int.class);
            setScanMode.setAccessible(true);

            Log.i(TAG,"setDiscoverableTimeout timeout:"+timeout);
            setDiscoverableTimeout.invoke(mBtbAdapter, timeout);
            setScanMode.invoke(mBtbAdapter,BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,1);
        } catch (Exception e) {
            Log.i(TAG,"setDiscoverableTimeout Exception");
            e.printStackTrace();
        }
    }

    /**
     * True only means connect was called without throwing, and a null config returns false. The
     * null second argument passes no listener, so the outcome of the connection is not reported
     * here.
     */
    public boolean connectWifi(WifiManager wm, WifiConfiguration config) {
        boolean ret = false;
        Log.d(TAG, "<-----------------------------start to connect wifi----------------------------->");
        if (config != null) {
            try {
                Log.d(TAG, "<-----------------------------connect----------------------------->");
                wm.connect(config, null);
                ret = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean getSSIDConnect(String ssid) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Compares against the given SSID, trimmed and quoted as in connectToSsid.
        WifiInfo wfInfo = mWifiManager.getConnectionInfo();
        Log.d(TAG, "getSSIDConnect  getSSID:" + wfInfo.getSSID());
        // The link must be connected and the SSID must match; the SSID is read even when the link
        // is down, but then it only feeds the log.
        if (nInfo != null && nInfo.isConnected()) {
            if (wfInfo.getSSID().equals("\"" + ssid.trim() + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Thin pass-through used by connectToSsid.
     */
    public List<WifiConfiguration> getConfiguredNetworks(WifiManager wm) {
        return wm.getConfiguredNetworks();
    }

    private boolean isWifiConnect() {
        // Updates the cached isWiFiConnected; if ConnectivityManager is missing, the previous
        // value is returned unchanged.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWiFiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
        }
        LogUtils.d("platform-network", "isWifiConnect:" + isWiFiConnected);
        return isWiFiConnected;
    }

    @Override
    public int getAntennal2Rssi() {
        // Scans a driver debug file under /proc for the first line containing RSSI_A =, made
        // case-insensitive by upper-casing, and parses the number before the next "(". A parsed
        // value v is returned as v - 100. Example: RSSI_A = 60 (x) keeps " 60 (x", cuts at "(",
        // trims to 60 and returns -40.
        BufferedReader bufferedReader = null;
        String tempLine = null;
        String line = null;
        String strRssi = null;
        int  ret = -1;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/rtl88x2be/wlan0/trx_info_debug"));
            while (((tempLine = bufferedReader.readLine()) != null))
            {
                Log.d(TAG,"getAntennal2Rssi tempLine:"+tempLine);
                line = null;
                line = tempLine.toUpperCase();
                Log.d(TAG,"getAntennal2Rssi line:"+line);
                if (line.contains("RSSI_A ="))
                {
                    int iLen = line.length();
                    int iIndex = line.indexOf("RSSI_A =");
                    // The +8 skips the eight characters of "RSSI_A ="; the end index drops the
                    // line's last character.
                    strRssi = line.substring(iIndex+8, iLen -1);
                    Log.d(TAG,"getAntennal2Rssi StrRssi:"+strRssi);
                    int iPosEnd = strRssi.indexOf("(");
                    strRssi = strRssi.substring(0, iPosEnd);
                    strRssi = strRssi.trim();
                    Log.d(TAG,"getAntennal2Rssi StrRssi:"+strRssi);
                    ret = Integer.parseInt(strRssi);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }
        if (bufferedReader != null)
        {
            try
            {
                bufferedReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The -1 sentinel from a read failure or a missing line is returned unshifted; only a
        // parsed value is offset by 100.
        if (ret == -1)
        {
            return ret;
        }
        ret = ret - 100;
        return ret;
    }

    @Override
    public int getAntennal1Rssi() {
        // Same parse as getAntennal2Rssi, but for the RSSI_B = line of the same file.
        BufferedReader bufferedReader = null;
        String tempLine = null;
        String line = null;
        String strRssi = null;
        int  ret = -1;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/rtl88x2be/wlan0/trx_info_debug"));
            while (((tempLine = bufferedReader.readLine()) != null))
            {
                Log.d(TAG,"getAntennal1Rssi tempLine:"+tempLine);
                line = null;
                line = tempLine.toUpperCase();
                Log.d(TAG,"getAntennal1Rssi line:"+line);
                if (line.contains("RSSI_B ="))
                {
                    int iLen = line.length();
                    int iIndex = line.indexOf("RSSI_B =");
                    strRssi = line.substring(iIndex+8, iLen -1);
                    Log.d(TAG,"getAntennal1Rssi StrRssi:"+strRssi);
                    int iPosEnd = strRssi.indexOf("(");
                    strRssi = strRssi.substring(0, iPosEnd);
                    strRssi = strRssi.trim();
                    Log.d(TAG,"getAntennal1Rssi StrRssi:"+strRssi);
                    ret = Integer.parseInt(strRssi);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }
        if (bufferedReader != null)
        {
            try
            {
                bufferedReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (ret == -1)
        {
            return ret;
        }
        ret = ret - 100;
        return ret;
    }

    /**
     * The second access point is the framework's soft AP, running beside the Wi-Fi station: it needs a
     * chip that does both at once.
     */
    @Override
    public boolean isWifi2Support() {
        return mWifiManager.isStaApConcurrencySupported();
    }

    @Override
    public boolean enableWifiAp2(String name, String pw, int allowedKeyManagement, int apChannle) {
        // Saves the configuration as the AP configuration first, then starts the AP from what is
        // read back, so the saved settings also serve later openWifiAp2 calls. Only one
        // key-management bit is set, which getWifiAp2AllowedKeyManagement reads back.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = name;
        config.preSharedKey = pw;
        config.allowedKeyManagement.set(allowedKeyManagement);
        config.apChannel = apChannle;
        mWifiManager.setWifiApConfiguration(config);
        return openWifiAp2();
    }

    @Override
    public boolean disableWifiAp2() {
        return mWifiManager.stopSoftAp();
    }

    @Override
    public boolean openWifiAp2() {
        // Starts with whatever AP configuration was last stored.
        return mWifiManager.startSoftAp(mWifiManager.getWifiApConfiguration());
    }

    @Override
    public int getWifiAp2State() {
        return mWifiManager.getWifiApState();
    }

    @Override
    public String getWifiAp2SSID() {
        return mWifiManager.getWifiApConfiguration().SSID;
    }

    @Override
    public String getWifiAp2Password() {
        return mWifiManager.getWifiApConfiguration().preSharedKey;
    }

    @Override
    public int getWifiAp2AllowedKeyManagement() {
        // Lowest set bit of the key-management set, or -1 when no bit is set.
        return mWifiManager.getWifiApConfiguration().allowedKeyManagement.nextSetBit(0);
    }

    @Override
    public int getWifiAp2apChannle() {
        return mWifiManager.getWifiApConfiguration().apChannel;
    }

    //function mask to length
    private int maskToLength(String mask) {
        int length = 0;
        byte[] mAddr = new byte[4];
        try {
            String[] sMask = mask.split("\\.");
            int m0 = Integer.parseInt(sMask[0]);
            mAddr[0] = (byte) (m0 & 0xff);
            int m1 = Integer.parseInt(sMask[1]);
            mAddr[1] = (byte) (m1 & 0xff);
            int m2 = Integer.parseInt(sMask[2]);
            mAddr[2] = (byte) (m2 & 0xff);
            int m3 = Integer.parseInt(sMask[3]);
            mAddr[3] = (byte) (m3 & 0xff);

            for (int n = 0; n < mAddr.length; n++) {
                // The byte widens with sign extension, but only bit 7 (0x80) is tested. Each left
                // shift moves the next bit into that position, so 240 (11110000) counts 4 before a
                // zero stops the loop.
                int value = mAddr[n];
                //count the leading one bits of this byte
                for (int i = 0; i < 8; i++) {
                    if ((value & 0x80) > 0) {
                        length++;
                        value <<= 1;
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(mask + " is invalid IP");
        }

        return length;
    }
}
