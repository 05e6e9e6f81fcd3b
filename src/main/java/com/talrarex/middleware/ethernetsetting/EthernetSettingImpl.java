/*
 * Controls the board's eth0 Ethernet interface through EthernetManager and ConnectivityManager: it
 * turns it on or off, chooses DHCP, static or PPPoE addressing, and reads its addresses back. The
 * constructor subscribes to the ethernet service's state and link callbacks and registers a
 * broadcast receiver. As a result, mEthernetState and mLinkState follow the service, and each
 * ethernet broadcast reruns refreshNetworkState, which caches the address strings. Every mode
 * change follows one order: disable Ethernet, write the interface's IpConfiguration through
 * setEthernetMode, then enable it again. Addresses pass between steps as DhcpInfo ints converted
 * with NetworkUtils.
 */
package com.talrarex.middleware.ethernetsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.RouteInfo;
import android.net.StaticIpConfiguration;
import android.net.hipppoe.HiPppoeManager;
import android.net.wifi.WifiManager;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.EthernetSettingInterface;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.common.LogUtils;

public class EthernetSettingImpl implements EthernetSettingInterface {
	/**
	 * Shared instance handed out by getEthernetSettingImpl, created on first use.
	 */
	private static EthernetSettingImpl mEthernetSettingImpl;

	private IntentFilter mIntentFilter;
	private ConnectivityManager connectivityManager;
	/**
	 * Written by refreshNetworkState; isEtherConnected decides whether the cached address strings
	 * are refreshed, and all three go into its log line.
	 */
	private boolean isEtherConnected = false;
	private boolean isWiFiConnected = false;
	private boolean isPppoeConnected = false;
	/**
	 * Last result of getDhcpInfo, overwritten by both getIPAddress and refreshNetworkState; null
	 * when no IPv4 Ethernet address was found.
	 */
	private DhcpInfo dhcpInfo;
	private WifiManager mWifiManager;
	/**
	 * Dotted-quad strings cached by refreshNetworkState. They stay null until a connected Ethernet
	 * network with an IPv4 address has been seen, and they keep their old values after it drops.
	 */
	private String mIpAddress = null;
	private String mNetMask = null;
	private String mGateway = null;
	private String mDNS1 = null;
	private String mDNS2 = null;
	private String mMac = null;

	/**
	 * Either of these two actions makes the receiver call refreshNetworkState.
	 */
	public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGE";

	public static final String NETWORK_STATE_CHANGED_ACTION = "android.net.ethernet.STATE_CHANGE";

	public static final String EXTRA_ETHERNET_STATE = "ethernet_state";

	/**
	 * Mode names returned by getEthernetMode and accepted by setEthernetMode.
	 */
	public static final String ETHERNET_CONNECT_MODE_DHCP = "dhcp";

	public static final String ETHERNET_CONNECT_MODE_MANUAL = "manual";

	public static final String ETHERNET_CONNECT_MODE_PPPOE = "pppoe";

	/**
	 * Value of mEthernetState that getEthernetEnable treats as on.
	 */
	public static final int ETHERNET_STATE_ENABLED = 1;

	// Ethernet on/off and the cable's link state, as the ethernet service reports them to the listeners.
	private int mEthernetState;

	private int mLinkState;

	// The board's Ethernet interface.
	private static final String IFACE = "eth0";

	// The PPPoE mode: Android's IpConfiguration has none, so it is kept here while dial-up is chosen.
	private static boolean sPppoeMode = false;

	private String mWiFiState = null;

	EthernetManager mEthernetManager;

	private String mPppoe = null;

	private Context mContext;

	public EthernetSettingImpl(Context context) {

		mContext = context;

		if (mEthernetManager == null) {
			mEthernetManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
		}
		// The Runnable::run executor runs each callback on the thread that delivers it, and the
		// callback only stores the latest int. Both fields start at 0, so getEthernetEnable
		// reports false until the first state callback arrives.
		mEthernetManager.addEthernetStateListener(Runnable::run, state -> mEthernetState = state);
		mEthernetManager.addInterfaceStateListener(Runnable::run, (iface, state, role, config) -> mLinkState = state);
		registerNetworkBroadcast();
	}

	/**
	 * Builds the instance on the first call and returns it afterwards; Context arguments on later
	 * calls are ignored.
	 */
	public static EthernetSettingImpl getEthernetSettingImpl(Context mContext) {
		if (mEthernetSettingImpl == null) {
			mEthernetSettingImpl = new EthernetSettingImpl(mContext);
		}

		return mEthernetSettingImpl;
	}

	public void setEthernetEnable(boolean enable) {

		mEthernetManager.setEthernetEnabled(enable);

		LogUtils.d("platform-network", "setEthernetEnable enable:" + enable);
	}

	public boolean getEthernetEnable() {

		boolean isEthernetEnabled = (mEthernetState == ETHERNET_STATE_ENABLED);

		LogUtils.d("platform-network", "getEthernetEnable isEthernetEnabled:" + isEthernetEnabled);

		return isEthernetEnabled;
	}

	public String getEthernetMode() {
		// The static flag is checked first because the stored IpConfiguration holds DHCP while
		// dial-up is chosen. Otherwise STATIC maps to manual, and any other assignment maps to
		// dhcp.
		if (sPppoeMode) {
			return ETHERNET_CONNECT_MODE_PPPOE;
		}
		IpConfiguration config = mEthernetManager.getConfiguration(IFACE);
		return config.getIpAssignment() == IpConfiguration.IpAssignment.STATIC ? ETHERNET_CONNECT_MODE_MANUAL
				: ETHERNET_CONNECT_MODE_DHCP;
	}

	/** 1 while a cable links the interface, else 0. */
	public int getEthernetPlugState() {
		return mLinkState == EthernetManager.STATE_LINK_UP ? 1 : 0;
	}

	/**
	 * The vendor framework set the mode with a DhcpInfo holding the static addresses; Android sets the
	 * interface's IpConfiguration. PPPoE takes its addresses from the dial-up link, so it keeps DHCP here.
	 */
	private void setEthernetMode(String mode, DhcpInfo info) {
		// Starts from DHCP, so both the dhcp and pppoe modes store a DHCP assignment. info is read
		// only in manual mode, which lets callers pass null in the other modes.
		IpConfiguration config = new IpConfiguration();
		config.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
		if (ETHERNET_CONNECT_MODE_MANUAL.equals(mode)) {
			StaticIpConfiguration staticConfig = new StaticIpConfiguration();
			staticConfig.ipAddress = new LinkAddress(NetworkUtils.intToInetAddress(info.ipAddress),
					NetworkUtils.netmaskIntToPrefixLength(info.netmask));
			staticConfig.gateway = NetworkUtils.intToInetAddress(info.gateway);
			staticConfig.dnsServers.add(NetworkUtils.intToInetAddress(info.dns1));
			staticConfig.dnsServers.add(NetworkUtils.intToInetAddress(info.dns2));
			config.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
			config.setStaticIpConfiguration(staticConfig);
		}
		// Written on every call, so choosing dhcp or manual clears the PPPoE flag before the
		// configuration is stored.
		sPppoeMode = ETHERNET_CONNECT_MODE_PPPOE.equals(mode);
		mEthernetManager.setConfiguration(IFACE, config);
	}

	/**
	 * The vendor framework read the interface's addresses as a DhcpInfo; Android keeps them in the link
	 * properties of the Ethernet network. Null while no IPv4 address is up.
	 */
	private DhcpInfo getDhcpInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first network of type ETHERNET that has link properties and an IPv4 link address
		// wins; IPv6 addresses are skipped.
		for (Network network : cm.getAllNetworks()) {
			NetworkInfo info = cm.getNetworkInfo(network);
			LinkProperties properties = cm.getLinkProperties(network);
			if (info == null || info.getType() != ConnectivityManager.TYPE_ETHERNET || properties == null) {
				continue;
			}
			for (LinkAddress address : properties.getLinkAddresses()) {
				if (address.getAddress() instanceof Inet4Address) {
					DhcpInfo dhcp = new DhcpInfo();
					dhcp.ipAddress = NetworkUtils.inetAddressToInt((Inet4Address) address.getAddress());
					dhcp.netmask = NetworkUtils.prefixLengthToNetmaskInt(address.getPrefixLength());
					// If several IPv4 default routes exist, the last one sets the gateway; with
					// none, the gateway stays 0.
					for (RouteInfo route : properties.getRoutes()) {
						if (route.isDefaultRoute() && route.getGateway() instanceof Inet4Address) {
							dhcp.gateway = NetworkUtils.inetAddressToInt((Inet4Address) route.getGateway());
						}
					}
					List<InetAddress> dns = new ArrayList<InetAddress>();
					for (InetAddress server : properties.getDnsServers()) {
						if (server instanceof Inet4Address) {
							dns.add(server);
						}
					}
					// Only the first two IPv4 DNS servers are kept. A missing one is stored as 0,
					// which intToInetAddress later renders as 0.0.0.0.
					dhcp.dns1 = dns.size() > 0 ? NetworkUtils.inetAddressToInt((Inet4Address) dns.get(0)) : 0;
					dhcp.dns2 = dns.size() > 1 ? NetworkUtils.inetAddressToInt((Inet4Address) dns.get(1)) : 0;
					return dhcp;
				}
			}
		}
		return null;
	}

	/** PPPoE dial-up through the vendor's "hipppoe" service, as halApi.connectPppoe does; nothing without it. */
	public void setDialUp(String username, String password) {
		// The service is looked up on every call, including in the two getters below, which return
		// an empty string when it is absent.
		HiPppoeManager pppoeManager = (HiPppoeManager) mContext.getSystemService("hipppoe");
		if (pppoeManager == null) {
			return;
		}
		pppoeManager.setPppoeUsername(username);
		pppoeManager.setPppoePassword(password);
		// Same disable, configure, enable order as the DHCP and static setters; info is not read
		// outside manual mode, so null is passed.
		mEthernetManager.setEthernetEnabled(false);
		setEthernetMode(ETHERNET_CONNECT_MODE_PPPOE, null);
		mEthernetManager.setEthernetEnabled(true);
	}

	public String getDialUpUserName() {
		HiPppoeManager pppoeManager = (HiPppoeManager) mContext.getSystemService("hipppoe");
		return pppoeManager == null ? "" : pppoeManager.getPppoeUsername();
	}

	public String getDialUpUserPwd() {
		HiPppoeManager pppoeManager = (HiPppoeManager) mContext.getSystemService("hipppoe");
		return pppoeManager == null ? "" : pppoeManager.getPppoePassword();
	}

	/**
	 * Returns true unconditionally; new addresses are seen only through later refreshes.
	 */
	public boolean setEthernetDHCP() {
		LogUtils.d("platform-network", "setEthernetDHCP");
		mEthernetManager.setEthernetEnabled(false);

		setEthernetMode(ETHERNET_CONNECT_MODE_DHCP, null);

		mEthernetManager.setEthernetEnabled(true);

		return true;
	}

	public boolean setEthernetStatic(String ipaddr, String mask, String gate, String dns1, String dns2) {
		LogUtils.d("platform-network",
				"set Ethernet Static " + "ip:" + ipaddr + "|mask:" + mask + "|gateway:" + gate + "|dns1:" + dns1
						+ "|dns2:" + dns2);

		DhcpInfo dhcpInfo = new DhcpInfo();

		// Every argument must be a numeric IPv4 literal. Non-numeric text makes
		// numericToInetAddress throw, and an IPv6 literal fails the Inet4Address cast. If either
		// happens, the method throws before Ethernet is disabled.
		InetAddress ipinfo = NetworkUtils.numericToInetAddress(ipaddr);
		InetAddress gatewayinfo = NetworkUtils.numericToInetAddress(gate);
		InetAddress maskinfo = NetworkUtils.numericToInetAddress(mask);
		InetAddress dns1info = NetworkUtils.numericToInetAddress(dns1);
		InetAddress dns2info = NetworkUtils.numericToInetAddress(dns2);

		dhcpInfo.ipAddress = NetworkUtils.inetAddressToInt((Inet4Address) ipinfo);
		dhcpInfo.gateway = NetworkUtils.inetAddressToInt((Inet4Address) gatewayinfo);
		dhcpInfo.netmask = NetworkUtils.inetAddressToInt((Inet4Address) maskinfo);
		dhcpInfo.dns1 = NetworkUtils.inetAddressToInt((Inet4Address) dns1info);
		dhcpInfo.dns2 = NetworkUtils.inetAddressToInt((Inet4Address) dns2info);

		// The second setEthernetMode call's STATIC configuration is what ends up stored, and both
		// calls clear the PPPoE flag.
		mEthernetManager.setEthernetEnabled(false);
		setEthernetMode(ETHERNET_CONNECT_MODE_DHCP, null);
		setEthernetMode(ETHERNET_CONNECT_MODE_MANUAL, dhcpInfo);
		mEthernetManager.setEthernetEnabled(true);

		return true;
	}

	/**
	 * Refreshes first, then returns five entries in fixed order: IP, netmask, gateway, DNS1, DNS2.
	 * The entries are null if no connected Ethernet address was ever read, and they hold earlier
	 * values while Ethernet is disconnected.
	 */
	public List<String> getEthernetInfo() {
		refreshNetworkState();
		List<String> infoList = new ArrayList<String>();
		infoList.add(mIpAddress);
		infoList.add(mNetMask);
		infoList.add(mGateway);
		infoList.add(mDNS1);
		infoList.add(mDNS2);
		return infoList;

	}

	public String getEthernetMacAddr() {
		// The MAC comes from the factory object of the HitvManager singleton, not from the network
		// stack.
		String macaddress = HitvManager.getInstance().getFactory().getMacAddress();
		return macaddress;
	}

	/**
	 * Reads live state instead of the cached fields. A DHCP assignment, which PPPoE also stores,
	 * is read from the link properties; any other assignment is read from the stored static
	 * configuration. Returns an empty string while Ethernet is reported off or no IPv4 address is
	 * up.
	 */
	public String getIPAddress() {
		String ip = "";
		if (getEthernetEnable()) {
			IpConfiguration ipConfiguration = mEthernetManager.getConfiguration(IFACE);
			if (ipConfiguration.getIpAssignment() == IpConfiguration.IpAssignment.DHCP) {
				dhcpInfo = getDhcpInfo();
				if (dhcpInfo != null) {
					ip = NetworkUtils.intToInetAddress(dhcpInfo.ipAddress).getHostAddress();
				}
			} else {
				StaticIpConfiguration staticIpConfiguration = ipConfiguration.getStaticIpConfiguration();
				ip = staticIpConfiguration.ipAddress.getAddress().getHostAddress();
			}
		}
		return ip;
	}

	/**
	 * These four return the fields cached by refreshNetworkState without refreshing, so call
	 * updateNetworkState or getEthernetInfo first to get current values.
	 */
	public String getSubnetMask() {
		return mNetMask;
	}

	public String getGateWay() {
		return mGateway;
	}

	public String getDNS1() {
		return mDNS1;
	}

	public String getDNS2() {
		return mDNS2;
	}

	public boolean isDHCP() {
		// Only the dhcp mode name yields true; manual and pppoe both give false.
		boolean isDhcp = false;
		if(ETHERNET_CONNECT_MODE_MANUAL.equals(getEthernetMode())){
			isDhcp = false;
		}else if (ETHERNET_CONNECT_MODE_DHCP.equals(getEthernetMode())) {
			isDhcp = true;
		}
		return isDhcp;
	}

	/**
	 * The three proxy getters return null.
	 */
	public String getProxyURL() {
		return null;
	}

	public String getProxyPort() {
		return null;
	}

	public String getUseProxy() {
		return null;
	}

	@Override
	public void updateNetworkState() {
		refreshNetworkState();
	}

	/**
	 * Formats a byte as two hex digits followed by a colon by keeping the last three characters.
	 * For example, 0x0A gives "00a:" and then "0a:", and -1 gives "00ffffffff:" and then "ff:".
	 */
	private static String parseByte(byte value) {
		String temp = "00" + Integer.toHexString((int) value) + ":";
		return temp.substring(temp.length() - 3);
	}

	/**
	 * The addresses are updated only while Ethernet is connected and getDhcpInfo finds an IPv4
	 * address; otherwise the cached strings are left as they were.
	 */
	private void refreshNetworkState() {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (connectivityManager != null) {
			NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			isEtherConnected = ethernetInfo.isConnected();

			NetworkInfo WifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			isWiFiConnected = WifiInfo.isConnected();

			// This flag reflects only that PPPoE mode is selected, not a live dial-up link.
			if (ETHERNET_CONNECT_MODE_PPPOE.equals(getEthernetMode())) {
				isPppoeConnected = true;
			}
			LogUtils.d("platform-network",
					"Connected-> isEtherConnected = " + isEtherConnected + ", " + "isWiFiConnected = " + isWiFiConnected
					+ ", " + "isPppoeConnected = " + isPppoeConnected);
		}
		if (isEtherConnected) {
			dhcpInfo = getDhcpInfo();
			if (dhcpInfo != null) {
				mIpAddress = NetworkUtils.intToInetAddress(dhcpInfo.ipAddress).getHostAddress();
				mNetMask = NetworkUtils.intToInetAddress(dhcpInfo.netmask).getHostAddress();
				mGateway = NetworkUtils.intToInetAddress(dhcpInfo.gateway).getHostAddress();
				mDNS1 = NetworkUtils.intToInetAddress(dhcpInfo.dns1).getHostAddress();
				mDNS2 = NetworkUtils.intToInetAddress(dhcpInfo.dns2).getHostAddress();
				mMac = getEthernetMacAddr();

				LogUtils.d("platform-network",
						"Update Ethernet info->: " + "mIpAddress =  " + mIpAddress + " mNetMask =  " + mNetMask
						+ " mGateway =  " + mGateway + " mDNS1 = " + mDNS1 + " mDNS2 = " + mDNS2 + " mMac = "
						+ mMac);
			}
		}
	}

	private BroadcastReceiver broadcastReceiver;

	private void registerNetworkBroadcast() {
		mIntentFilter = new IntentFilter(ETHERNET_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(NETWORK_STATE_CHANGED_ACTION);

		if (broadcastReceiver == null) {
			broadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (ETHERNET_STATE_CHANGED_ACTION.equals(action) || NETWORK_STATE_CHANGED_ACTION.equals(action)) {
						refreshNetworkState();
					}
				}
			};
		}
		// Registered without a Handler, so onReceive runs on the main thread of the Context given
		// at construction.
		mContext.registerReceiver(broadcastReceiver, mIntentFilter);
	}

}
