/*
 * Serves a line-based text protocol on the MCU serial port. ReadMcuThread posts each CR- or
 * LF-ended line to mHandler, where doSerialMcuCmd cleans it and lexicalAnalysis answers get and
 * set commands with a reply ending in CR LF and '>'. Set commands act through the platform
 * singletons, CusEx, system properties and injected key events, while mConnectHandler and the TV
 * listener's onStatus write delayed replies and '#'-prefixed notices. Room-control data is relayed
 * both ways as broadcasts, filtered by an optional overrides file. Both handlers bind to the
 * constructing thread's Looper, and InitSerialPortService opens the port only once until
 * CloseSerialPortService clears it.
 */
package com.talrarex.middleware.serialport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.PowerState;
import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.listener.PowerStateNotifyListener;
import com.selnelor.android.tvapi.vo.TimingInfo;
import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.R;
import com.talrarex.middleware.doubleUsbTouch.DoubleUsbTouchInterfaceImpl;
import com.talrarex.middleware.ethernetsetting.EthernetSettingImpl;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.middleware.inputsource.SourceParse;
import com.talrarex.middleware.lightsensor.LightSensorImpl;
import com.talrarex.middleware.opsprocess.OpsProcessImpl;
import com.talrarex.middleware.picture.PictureImpl;
import com.talrarex.middleware.sound.SoundImpl;
import com.talrarex.middleware.system.SystemImpl;
import com.talrarex.middleware.wifimanager.WifiManagerImpl;
import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_interface.SerialPortServiceInterface;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xbh.com.standard.common.LogUtils;
import xbh.com.standard.common.Utils;
import xbh.com.standard.utils.SystemPropertiesUtil;

public class SerialPortServiceImpl implements SerialPortServiceInterface {
	/**
	 * The only message mHandler acts on. It carries one line from ReadMcuThread in the "size" and
	 * "data" extras of its Bundle.
	 */
	private static final int MSG_MCU_DATA = 1;
	/**
	 * Action of the broadcast that reports key presses with "keycode" and "device" extras.
	 * HomeWatcherReceiver turns it into test reports while test mode is on.
	 */
	private static final String MCU_TEST_MODE = "android.intent.action..mcu.testmode";
	/**
	 * Static, so one reference is shared by every instance of this class; each
	 * registerHomeKeyReceiver call replaces it, and unregisterHomeKeyReceiver uses whichever was
	 * stored last.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver = null;
	private String TAG = "platform-serial";
	private Context mContext;
	private SystemImpl mSystemImpl = null;
	private SourceManagerImpl mSourceManagerImpl = null;
	private SoundImpl mSoundImpl = null;
	private PictureImpl mPictureImpl = null;
	private LightSensorImpl mLightSensorImpl = null;
	private EthernetSettingImpl mEthernetSettingImpl = null;
	private WifiManagerImpl mWifiManagerImpl = null;
	private ReadTpThread mReadTpThread = null;
	private Thread mReadMcuThread = null;
	/**
	 * Listeners notified in list order by setPresenceDetected and setPowerButtonPressed4Seconds.
	 */
	private ArrayList<PowerStateNotifyListener> psListeners = new ArrayList<PowerStateNotifyListener>();
	private Timer mLightSensorTimer;
	private TimerTask mLightSensorTimerTask = null;
	private Dialog mDlg = null;
	/**
	 * Set and cleared only in startTestMode. It gates the key reports in HomeWatcherReceiver and
	 * is the value of the gettestmode reply.
	 */
	private boolean mInTestMode = false;
	private SerialPort mSerialPort;
	private InputStream mMcuInputStream;
	private OutputStream mMcuOutputStream;
	private InputStream mTpInputStream;
	private OutputStream mTpOutputStream;
	private InputStream mOpsInputStream;
	private OutputStream mOpsOutputStream;
	/**
	 * SSID taken from the raw text of any line containing wifissid, so it keeps its case and inner
	 * spaces; the 1001, 1002 and 1014 steps of mConnectHandler use it.
	 */
	private String mWifiSsid = null;
	/**
	 * Number of 1014 connection checks made since the last scan in step 1001; the wait gives up
	 * when it reaches 20.
	 */
	private int mCountWifiConnect = 0;
	private static SerialPortServiceImpl mSerialPortServiceImpl;

	private CusEx mCusEx;

	/**
	 * The intent and bundle below are reused for every incoming room-control broadcast.
	 * roomControlBundle is shared by sendRoomControlInBroadcast and
	 * sendRoomCtrlOverridesInBroadcast, so values put by one stay in it when the other sends.
	 */
	private Intent roomControlIntent;
	private Bundle roomControlBundle;
	private Bundle roomControlOutBundle; // For receive
	/**
	 * Sequence number for EXTENSION_IN broadcasts: it starts at 0 and rises by one for each
	 * broadcast actually sent.
	 */
	private long roomControlSEQ;
	private Intent mRoomCtrlInOverridesIntent;
	/**
	 * These four key lists are filled by parseOverridesFile. They stay null when no overrides path
	 * is configured, and checkCommandIsOverride then always answers false.
	 */
	private ArrayList<String> mRoomCtrlInOverridesList;
	private ArrayList<String> mRoomCtrlOutOverridesList;
	private ArrayList<String> mRoomCtrlAsyncInOverridesList;
	private ArrayList<String> mRoomCtrlAsyncOutOverridesList;

	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs this object;
	 * every MCU line is therefore handled one at a time there, not on ReadMcuThread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MCU_DATA:
				Bundle bundle = msg.getData();
				// A missing "size" gives 0, and doSerialMcuCmd then works on an empty line.
				int size = bundle.getInt("size", 0);
				byte[] data = bundle.getByteArray("data");
				doSerialMcuCmd(size, data);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The MCU port is opened and its reader started before the feature singletons are fetched. Any
	 * other order of these steps must keep mSerialPort set before
	 * InitHuaXinTouchSerialPortService, which reuses it.
	 */
	public SerialPortServiceImpl(Context context) {
		mContext = context;
		InitSerialPortService();
		// The property defaults to "PHS", so only an explicit "PHT" value opens the touch UART. If
		// that open throws, the error is logged and the touch threads still start, but only if
		// SerialPort supplies both touch streams.
		if ("PHT".equals(SystemPropertiesUtil.get("ro.sys.panel.subfamily", "PHS"))) {
			try {
				SerialPort.openHuaXinTouchUartPort();
			} catch (IOException e) {
				e.printStackTrace();
			}
			InitHuaXinTouchSerialPortService();
		}
		if (mSystemImpl == null) {
			mSystemImpl = SystemImpl.getSystemImpl(mContext);
		}
		if (mSourceManagerImpl == null) {
			mSourceManagerImpl = SourceManagerImpl.getSourceManagerImpl(mContext);
		}
		if (mSoundImpl == null) {
			mSoundImpl = SoundImpl.getSoundImpl(mContext);
		}
		if (mPictureImpl == null) {
			mPictureImpl = PictureImpl.getPictureImpl(mContext);
		}
		if (mLightSensorImpl == null) {
			mLightSensorImpl = LightSensorImpl.getLightSensorImpl(mContext);
		}
		if (mEthernetSettingImpl == null) {
			mEthernetSettingImpl = EthernetSettingImpl.getEthernetSettingImpl(mContext);
		}
		if (mWifiManagerImpl == null) {
			mWifiManagerImpl = WifiManagerImpl.getWifiManagerImpl(mContext);
		}
		// "updateready" is written by setpowerstate=updateready before the state change. At the
		// next construction it triggers updateStatus(4), the same reason setpowerstate=ready
		// sends. Any other value, updateon included, is reset to "normal".
		if (SystemProperties.get("persist.sys.bootFromState", "normal").equals("updateready")) {
			Log.d(TAG, "SerialPortServiceImpl: updateready ---> ready");
			updateStatus(4);
		} else {
			SystemProperties.set("persist.sys.bootFromState", "normal");
		}
		mCusEx = HitvManager.getInstance().getCusEx();

		if (roomControlIntent == null)
			roomControlIntent = new Intent("com.smarttech.roomcontrol.EXTENSION_IN");
		if (roomControlBundle == null)
			roomControlBundle = new Bundle();
		if (roomControlOutBundle == null)
			roomControlOutBundle = new Bundle();
		roomControlSEQ = 0;
		if (mRoomCtrlInOverridesIntent == null)
			mRoomCtrlInOverridesIntent = new Intent("com.smarttech.roomcontrol.OVERRIDE_IN");
		// An empty value means there is no overrides file. The lists then stay null and nothing is
		// treated as overridden.
		String mRoomCtrlOverridesPath = SystemProperties.get("ro.sys.roomctrl.overrides", "");
		if (!mRoomCtrlOverridesPath.equals("")) {
			if (mRoomCtrlInOverridesList == null)
				mRoomCtrlInOverridesList = new ArrayList<String>();
			if (mRoomCtrlOutOverridesList == null)
				mRoomCtrlOutOverridesList = new ArrayList<String>();
			if (mRoomCtrlAsyncInOverridesList == null)
				mRoomCtrlAsyncInOverridesList = new ArrayList<String>();
			if (mRoomCtrlAsyncOutOverridesList == null)
				mRoomCtrlAsyncOutOverridesList = new ArrayList<String>();
			parseOverridesFile(mRoomCtrlOverridesPath);
		}
	}

	/**
	 * Each line is lowercased and trimmed first. Lines with '>', '<' or '!' add their key without
	 * the marker to the incoming, outgoing or async incoming list. '#' lines are kept whole so
	 * they match outgoing notices such as "#volume=20", whose key checkCommandIsOverride cuts at
	 * '='. Other lines are ignored, so ">GetVolume" adds "getvolume".
	 */
	public void parseOverridesFile(String overridesPath) {
		BufferedReader br = null;
		String line = null;
		String key = null;
		try {
			br = new BufferedReader(new FileReader(overridesPath));
			while ((line = br.readLine()) != null) {
				line = line.toLowerCase().trim();
				Log.i(TAG, "parseOverridesFile line:" + line);
				if (line.startsWith(">")) {
					key = line.substring(1);
					mRoomCtrlInOverridesList.add(key);
				} else if (line.startsWith("<")) {
					key = line.substring(1);
					mRoomCtrlOutOverridesList.add(key);
				} else if (line.startsWith("!")) {
					key = line.substring(1);
					mRoomCtrlAsyncInOverridesList.add(key);
				} else if (line.startsWith("#")) {
					mRoomCtrlAsyncOutOverridesList.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/* direction 0: incoming command, direction 1: outgoing message */
	public boolean checkCommandIsOverride(int direction, String cmd) {
		// The key is the text before the first '=', so "setvolume=30" is looked up as "setvolume".
		// A message without '=' is compared whole, trailing "\r\n>" included. Null, empty text or
		// any direction other than 0 or 1 gives false.
		boolean bRst = false;
		if (null == cmd || cmd.equals("")) {
			return bRst;
		}
		if (cmd.contains("=")) {
			String temp = cmd.substring(0, cmd.indexOf("="));
			cmd = temp;
			Log.i(TAG, "checkCommandIsOverride temp: " + temp);
		}

		if (direction == 0) {
			if ((mRoomCtrlInOverridesList != null && mRoomCtrlInOverridesList.contains(cmd))
					|| (mRoomCtrlAsyncInOverridesList != null && mRoomCtrlAsyncInOverridesList.contains(cmd))) {
				bRst = true;
			}
		} else if (direction == 1) {
			if ((mRoomCtrlOutOverridesList != null && mRoomCtrlOutOverridesList.contains(cmd))
					|| (mRoomCtrlAsyncOutOverridesList != null && mRoomCtrlAsyncOutOverridesList.contains(cmd))) {
				bRst = true;
			}
		}
		Log.i(TAG, "checkCommandIsOverride bRst: " + bRst);
		return bRst;
	}

	/**
	 * Reuses the SerialPort opened by InitSerialPortService. The discarding reader and the
	 * one-shot SetTpParaThread start only when both touch streams exist, and any exception is
	 * logged with no thread started.
	 */
	public void InitHuaXinTouchSerialPortService() {
		try {
			if (mSerialPort == null) {
				mSerialPort = new SerialPort();
			}
			mTpInputStream = mSerialPort.getmTpInputStream();
			mTpOutputStream = mSerialPort.getmTpOutputStream();
			if (mTpInputStream != null && mTpOutputStream != null) {
				mReadTpThread = new ReadTpThread();
				mReadTpThread.start();

				SetTpParaThread supThread = new SetTpParaThread();
				supThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean InitSerialPortService() {
		try {
			// Only the first call, or the first after CloseSerialPortService nulls mSerialPort,
			// opens the UART, starts the reader and registers the TV listener and the broadcast
			// receiver. Later calls log and return true without doing anything.
			if (mSerialPort == null) {
				mSerialPort = new SerialPort();
				mSerialPort.openUartPort();
				// The streams are fetched right after openUartPort because ReadMcuThread starts
				// reading mMcuInputStream at once.
				mMcuInputStream = mSerialPort.getmMcuInputStream();
				mMcuOutputStream = mSerialPort.getmMcuOutputStream();
				if (mReadMcuThread == null) {
					mReadMcuThread = new ReadMcuThread();
					mReadMcuThread.start();
				} else {
					if (mReadMcuThread.isInterrupted()) {
						Log.d(TAG, "mSerialPort restart mcu thread");
						mReadMcuThread.start();
					}
				}
				registerTVListener();
				registerHomeKeyReceiver(mContext);
			} else {
				Log.d(TAG, "mSerialPort opened~~~~~~~~~~~~~~~");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The data arrives lowercased with spaces removed, so "ext Power On" is sent as "poweron".
	 * Empty data is answered on the MCU port with an invalid-command line instead of a broadcast.
	 */
	private void sendRoomControlInBroadcast(String data) {
		if (data != null && !data.equalsIgnoreCase("")) {
			roomControlBundle.putString("com.smarttech.roomcontrol.DATA", data);
			Log.i(TAG, "sendRoomControlInBroadcast roomControlSEQ: " + roomControlSEQ);
			roomControlBundle.putLong("com.smarttech.roomcontrol.SEQ", roomControlSEQ);
			roomControlIntent.putExtras(roomControlBundle);
			mContext.sendBroadcast(roomControlIntent);
			// The counter rises after sending, so the first broadcast carries SEQ 0.
			roomControlSEQ++;
		} else {
			Log.i(TAG, "data is null");
			sendMsgToMCU("invalid cmd: ext " + data + " (unknown command: ext " + data + ")\r\n>");
		}
	}

	/**
	 * Uses the shared roomControlBundle under the EXTRA_IN key and leaves roomControlSEQ
	 * unchanged. Empty data is only logged, so the MCU gets no answer.
	 */
	private void sendRoomCtrlOverridesInBroadcast(String data) {
		if (data != null && !data.equalsIgnoreCase("")) {
			roomControlBundle.putString("com.smarttech.roomcontrol.EXTRA_IN", data);
			Log.i(TAG, "sendRoomCtrlOverridesInBroadcast data: " + data);
			mRoomCtrlInOverridesIntent.putExtras(roomControlBundle);
			mContext.sendBroadcast(mRoomCtrlInOverridesIntent);
		} else {
			Log.i(TAG, "data is null");
		}
	}

	/**
	 * Runs two shell commands through CusEx: the first writes text into a proc node and the second
	 * reads that node back.
	 */
	private void setTpStopUsbData() {
		HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Stop_Usb_Data > /proc/zmsg_proc");
		HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
	}

	private class SetTpParaThread extends Thread {
		@Override
		public void run() {
			try {
				// Waits one second after the touch streams open before the shell commands run.
				Thread.sleep(1000);
				setTpStopUsbData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Edits the raw line before parsing: a 0x0b byte is dropped, and a DEL removes the last kept
	 * byte. For bytes g,e,x,DEL,t,CR it keeps "get" plus CR. byteData keeps its full length, so
	 * the unused tail stays zero bytes until the trim below removes them with the CR.
	 */
	private void doSerialMcuCmd(int bufferSize, byte[] buffer) {
		byte[] byteData = new byte[bufferSize];
		int size = 0;
		String data = "";
		String rawData = "";
		try {
			for (int j = 0; j < bufferSize; j++) {
				// 0x7f is DEL: drop the previous character
				if (buffer[j] == 0x7f) {
					// With one byte kept, or none, a DEL leaves the line empty, so a run of DELs
					// never drives size below 0.
					if (size > 1) {
						byteData[size - 1] = 0;
						size--;
					} else {
						byteData[0] = 0;
						size = 0;
					}
					continue;
				} else if (buffer[j] == 0x0b) {
					continue;
				} else {
					byteData[size] = buffer[j];
					size++;
				}
			}
			// Decodes the whole array, the zero tail included.
			data = new String(byteData, "UTF-8");
			// rawData is saved before spaces, tabs and backspaces are removed. "set wifissid=My
			// Net" is then dispatched as "setwifissid=mynet" while the SSID keeps "My Net".
			rawData = data;
			data = data.replace(" ", "");
			data = data.replace("\t", "");
			data = data.replace("\b", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Any line containing wifissid, a get as well as a set, replaces mWifiSsid with the
		// trimmed raw text after the first '='. With no '=', indexOf gives -1 and the whole raw
		// line is kept.
		if (data.trim().toLowerCase().contains("wifissid")) {
			mWifiSsid = rawData.substring(rawData.indexOf("=") + 1);
			mWifiSsid = mWifiSsid.trim();
		}
		// This trimmed, lowercased line is the dispatch key; every handler compares against
		// lowercase literals.
		String line = data.trim().toLowerCase();

		LogUtils.d(TAG, "size = " + line.length() + " | data = " + line);

		if (!lexicalAnalysis(line))
			return;
	}

	/**
	 * The override check runs first, so an overridden key is broadcast and never reaches the
	 * handlers. Prefixes are then tested in order: a line starting with get or set goes to those
	 * handlers, so the testmode branch only sees text such as "unknown command: testmode=on",
	 * which arrives as "unknowncommand:testmode=on".
	 */
	private boolean lexicalAnalysis(String cmd) {
		Log.d(TAG, "lexicalAnalysis: cmd=" + cmd);
		String strSend = "";
		if (checkCommandIsOverride(0, cmd)) {
			sendRoomCtrlOverridesInBroadcast(cmd);
			return true;
		}
		if (cmd.startsWith("get")) {
			strSend = cmdGetMethod(cmd);
		} else if (cmd.startsWith("set")) {
			strSend = cmdSetMethod(cmd);
		} else if (cmd.startsWith("#fwversion=")) {
			String version = cmd.substring(cmd.indexOf("=") + 1);
			SystemProperties.set("persist.product.fw.mcu", version); // the MCU's own version
			return false;
		} else if (cmd.contains("unknowncommand:testmode=on") || cmd.contains("unknowncommand:settestmode=on")) {
			SystemProperties.set("sys.mcu.uart.test", "true");
			return false;
		} else if (cmd.startsWith("ext")) {
			try {
				// Only "ext" itself is shorter than 4 characters; "ext " is the same, because its
				// spaces were removed.
				if (cmd.length() < 4) {
					strSend = "invalid cmd: " + cmd + " (unknown command: " + cmd + ")\r\n>";
					sendMsgToMCU(strSend);
					return false;
				}
				String data = cmd.substring(3); // the space after "ext" is already gone
				Log.i(TAG, "lexicalAnalysis data:" + data);
				sendRoomControlInBroadcast(data.trim());
			} catch (StringIndexOutOfBoundsException e) {
				strSend = "invalid cmd: " + cmd + " (unknown command: " + cmd + ")\r\n>";
				sendMsgToMCU(strSend);
				e.printStackTrace();
			}
			return false;
		} else if (cmd.startsWith("optionbyteconfiguration")) {
			// The read-protect value lies between the first '[' and first ']', and the user
			// options between the last pair. "optionbyteconfiguration:rdp[aa]user[ff]" stores "aa"
			// and "ff"; with a single pair, both keys get the same text.
			if (cmd.contains("rdp")) {
				String rdp = cmd.substring(cmd.indexOf("[") + 1, cmd.indexOf("]"));
				Log.i(TAG, "Read Protect: " + rdp);
				SystemProperties.set("sys.product.rdp.mcu", rdp);
			}
			if (cmd.contains("user")) {
				String options = cmd.substring(cmd.lastIndexOf("[") + 1, cmd.lastIndexOf("]"));
				Log.i(TAG, "Option bytes: " + options);
				SystemProperties.set("sys.product.user.mcu", options);
			}
			// This branch, the firmware-report and testmode branches and ext write no reply; only
			// get and set results and unknown lines reach the write below.
			return true;
		} else {
			strSend = "invalid cmd: " + cmd + " (unknown command: " + cmd + ")\r\n>";
		}
		Log.d(TAG, "lexicalAnalysis send: " + strSend);
		// A null from cmdSetMethod means the answer is sent later by mConnectHandler or onStatus,
		// or not at all. This write goes straight to the stream and skips the outgoing override
		// check that sendMsgToMCU applies.
		if (strSend != null) {
			try {
				mMcuOutputStream.write(strSend.getBytes());
				mMcuOutputStream.flush();
			} catch (IOException e) {
				Log.e(TAG, "lexicalAnalysis: write failed!!!!");
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The command must match a case exactly after normalization, so "get volume" from the MCU
	 * matches "getvolume". Each answer has the form "name=value", and unknown names yield an
	 * invalid-command text; the prompt is appended at the end.
	 */
	private String cmdGetMethod(String value) {
		String strRtn = "";
		String tmp = "";

		Log.d(TAG, "cmdGetMethod: enter,  value=" + value);
		switch (value) {
		case "getalc": {
			// A status of 1 is reported as auto; every other value reads as manual.
			int status = mLightSensorImpl.getALC();
			strRtn = "alc=" + ((status == 1) ? "auto" : "manual");
			break;
		}

		case "getpanelmode": {
			tmp = SystemProperties.get("sys.roomCtrl.panelMode", "primary");
			strRtn = "panelmode=" + tmp;
			break;
		}

		case "getinactivetimeout": {
			// Defaults to 3600 when the property is unset, the same default as
			// getInactivityTimeout and one of the values setinactivetimeout accepts.
			int time = SystemProperties.getInt("persist.smart.proximity_timeout", 60 * 60);
			strRtn = "inactivetimeout=" + time;
			break;
		}

		case "getpowernext": {
			// Maps the power manager's next-state code to names. 2 and 3 read as standby, and 4, 5
			// and 9 as powersave. Codes 8, -1 from a failed lookup and any other value leave
			// strRtn empty, so the reply is just the prompt.
			int nextPowerState = getNextPowerState();
			if (nextPowerState == 0) {
				strRtn = "powernext=on";
			} else if (nextPowerState == 11) {
				strRtn = "powernext=ready_action";
			} else if (nextPowerState == 5 || nextPowerState == 4 || nextPowerState == 9) {
				strRtn = "powernext=powersave";
			} else if (nextPowerState == 3 || nextPowerState == 2) {
				strRtn = "powernext=standby";
			} else if (nextPowerState == 10) {
				strRtn = "powernext=ready_inactivity";
			} else if (nextPowerState == 6) {
				strRtn = "powernext=updateon";
			} else if (nextPowerState == 7) {
				strRtn = "powernext=updateready";
			} else if (nextPowerState == 1) {
				strRtn = "powernext=ready";
			}
			break;
		}

		case "getpowerstate": {
			// A failed lookup gives -1, which getStateNameByStateIndex reports as "unkown".
			int curPowerState = getCurrentPowerState();
			String curStateName = getStateNameByStateIndex(curPowerState);
			Log.d(TAG, "cmdGetMethod: curPowerState=" + curPowerState + ",curStateName=" + curStateName);
			strRtn = "powerstate=" + curStateName;
			break;
		}

		case "getlanmacaddress": {
			strRtn = "lanmacaddress=" + mEthernetSettingImpl.getEthernetMacAddr();
			break;
		}

		case "getlanipaddress": {
			strRtn = "lanipaddress=" + mEthernetSettingImpl.getIPAddress();
			break;
		}

		case "getwifimacaddress": {
			strRtn = "wifimacaddress=" + mWifiManagerImpl.getWifiMacAddr();
			break;
		}

		case "getwifiipaddress": {
			strRtn = "wifiipaddress=" + mWifiManagerImpl.getIPAddress();
			break;
		}

		case "getantenna1rssi": {
			strRtn = "antenna1rssi=" + mWifiManagerImpl.getAntennal1Rssi();
			break;
		}

		case "getantenna2rssi": {
			strRtn = "antenna2rssi=" + mWifiManagerImpl.getAntennal2Rssi();
			break;
		}

		case "getopsdevicerst": {
			// A fixed answer; nothing is read from hardware.
			strRtn = "opsdevicerst=LOW";
			break;
		}

		case "getopssysfan": {
			// Reads a GPIO input through CusEx; 1 reads as HIGH and any other value as LOW.
			int opsDeviceSysFan = HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(0x8, 0x6);
			String deviceSysFan = (opsDeviceSysFan == 1) ? "HIGH" : "LOW";
			strRtn = "opssysfan=" + deviceSysFan;
			break;
		}

		case "getfrontusb1": {
			// Each USB reply is the label of the volume found on that port's device node, or NONE.
			strRtn = "frontusb1=" + getFrontUsb1();
			break;
		}

		case "getfrontusb2": {
			strRtn = "frontusb2=" + getFrontUsb2();
			break;
		}

		case "getsideusb1": {
			strRtn = "sideusb1=" + getSideUsb1();
			break;
		}

		case "getsideusb2": {
			strRtn = "sideusb2=" + getSideUsb2();
			break;
		}

		case "gettouchinfo": {
			strRtn = "touchinfo=" + (getTouchInfo() ? "TOUCH" : "NO TOUCH");
			break;
		}

		case "getbtmacaddress": {
			strRtn = "btmacaddress=" + mWifiManagerImpl.getBluetoothMacAddress();
			break;
		}

		case "getinput": {
			// The current source is queried only while one of the two video activities is in
			// front; with any other activity the answer is android. Sources other than the five
			// listed give none. From here on the parameter value is reused to hold the reply.
			String topActivity = HitvManager.getInstance().getCusEx().getTopActivity(mContext);
			Log.e(TAG, "lexicalAnalysis: topAct:" + topActivity);
			if ("com.smarttech.videoinput/.MonitorViewActivity".equals(topActivity)
					|| "com.selnelor.tvui/.play.MainActivity".equals(topActivity)) {
				EnumPlatformInputSource inputsource = mSourceManagerImpl.getCurrSource();
				if (inputsource == EnumPlatformInputSource.SOURCE_HDMI1) {
					value = "input=" + "hdmi1";
				} else if (inputsource == EnumPlatformInputSource.SOURCE_HDMI2) {
					value = "input=" + "hdmi2";
				} else if (inputsource == EnumPlatformInputSource.SOURCE_HDMI3) {
					value = "input=" + "hdmi3";
				} else if (inputsource == EnumPlatformInputSource.SOURCE_OPS) {
					value = "input=" + "ops1";
				} else if (inputsource == EnumPlatformInputSource.SOURCE_VGA1) {
					value = "input=" + "vga1";
				} else {
					value = "input=none";
				}
			} else {
				value = "input=android";
			}
			strRtn = value;
			break;
		}

		case "getbrightness": {
			int value2 = 0;
			try {
				// Scales the 0..255 setting to a percent with integer division, so 128 gives 12800
				// / 255 = 50. A missing setting leaves 0.
				value2 = 100 * Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)
						/ 255;
				Log.i(TAG, "res1: " + value2);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			value = "brightness=" + value2;
			strRtn = value;
			break;
		}

		case "getscreenshade": {
			// Both shade and freeze are read from properties that default to false, reported as
			// off.
			boolean value2 = SystemProperties.getBoolean("sys.curtain.state", false);
			value = "screenshade=" + (value2 ? "on" : "off");
			strRtn = value;
			break;
		}

		case "getvideofreeze": {
			boolean value2 = SystemProperties.getBoolean("sys.videofreeze.state", false);
			value = "videofreeze=" + (value2 ? "on" : "off");
			strRtn = value;
			break;
		}

		case "getvolume": {
			value = "volume=" + mSoundImpl.getVolume();
			strRtn = value;
			break;
		}

		case "getmute": {
			boolean value2 = mSoundImpl.getMuteState();
			value = "mute=" + (value2 ? "on" : "off");
			strRtn = value;
			break;
		}

		case "getfwversion": {
			value = "fwversion=" + SystemProperties.get("ro.build.version.incremental", "");
			strRtn = value;

			break;
		}

		case "getserialnum": {
			// When CusEx has no serial number, a new 16-character random string is made on every
			// call, so repeated queries can differ.
			String serialNum = HitvManager.getInstance().getCusEx().cus_get_serialnumber();
			if (serialNum != null) {
				value = "serialnum=" + serialNum;
			} else {
				tmp = PlatformUtil.getRandomString(16);
				value = "serialnum=" + tmp;
			}
			strRtn = value;
			break;
		}

		case "getpartnum": {
			String partNum = HitvManager.getInstance().getCusEx().cus_get_partnumber();
			value = "partnum=" + partNum;
			strRtn = value;
			break;
		}

		case "getfwvermcu": {
			// Returns what the #fwversion= report or setmcufwversion= last stored.
			value = "fwvermcu=" + SystemProperties.get("persist.product.fw.mcu", "");
			strRtn = value;
			break;
		}

		case "getscalerserialnum": {
			String scalerSerialNum = HitvManager.getInstance().getCusEx().cus_get_soc_serialnumber();
			value = "scalerserialnum=" + scalerSerialNum;
			strRtn = value;
			break;
		}

		case "getfwvertouch": {
			value = "fwvertouch=" + SystemPropertiesUtil.get("persist.product.fw.touch", "");
			strRtn = value;
			break;
		}

		case "getmodelnum": {
			value = "modelnum=" + SystemPropertiesUtil.get("ro.sys.panel.model", "");
			strRtn = value;
			break;
		}

		case "gettestmode": {
			value = "testmode=" + (mInTestMode ? "on" : "off");
			strRtn = value;
			break;
		}

		default: {
			// The unknown-command text echoes the normalized command, so "get foo" is echoed as
			// "getfoo".
			value = "invalid cmd: " + value + " (unknown command: " + value + ")";
			strRtn = value;
			break;
		}
		}

		return strRtn + "\r\n" + ">";
	}

	/**
	 * update power status
	 */
	private void updateStatus(int reason) {
		// Does nothing unless ro.sys.powerstate.enable is true. Otherwise it looks up
		// updateStatus(int) on the PowerManager by reflection at run time; if the method is
		// missing or fails, the exception is logged and the state is left as it was.
		Log.d(TAG, "updateStatus: reson = " + reason);
		if (SystemProperties.getBoolean("ro.sys.powerstate.enable", false)) {
			PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			try {
				Method method = powerManager.getClass().getMethod("updateStatus", int.class);
				method.invoke(powerManager, reason);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get next power state, -1 on failure
	 */
	private int getNextPowerState() {
		// Calls getNextStatus on the PowerManager by reflection and unboxes the Integer result; a
		// missing method or failed call is logged and -1 is returned.
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		try {
			Log.d(TAG, "getCurrentPowerState: call powerManager.getStatus()");
			Method method = powerManager.getClass().getMethod("getNextStatus");
			int powerState = (int) method.invoke(powerManager);
			return powerState;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * get current power state, -1 on failure
	 */
	private int getCurrentPowerState() {
		// Same pattern with getStatus; callers treat -1 as an unknown state.
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		try {
			Log.d(TAG, "getCurrentPowerState: call powerManager.getStatus()");
			Method method = powerManager.getClass().getMethod("getStatus");
			int powerState = (int) method.invoke(powerManager);
			return powerState;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Works on the text after the first '=', already lowercase. It returns the reply with the
	 * prompt, or null when the answer comes later from mConnectHandler or onStatus or is not sent
	 * at all.
	 */
	private String cmdSetMethod(String value) {
		/* set main board command */
		String tmp = " ";
		String strRtn = "";
		int stateInt = -1;
		Log.d(TAG, "cmdSetMethod: enter,   value=" + value);

		if (value.startsWith("setalc=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// Only auto and manual are accepted; any other argument is echoed back in the
			// invalid-argument text.
			if (tmp.equals("auto") || tmp.equals("manual")) {
				if (tmp.equals("auto")) {
					mLightSensorImpl.setALC(true);
				} else {
					mLightSensorImpl.setALC(false);
				}
				strRtn = "alc=" + tmp;
			} else {
				strRtn = "invalid cmd: setalc=" + tmp + " (invalid argument \"" + tmp + "\" for command setalc)";
			}
		} else if (value.startsWith("setpanelmode=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			Log.d(TAG, "cmdSetMethod: tmp=" + tmp);
			if (tmp.equals("primary") || tmp.equals("secondary")) {
				SystemProperties.set("sys.roomCtrl.panelMode", tmp);
				if (tmp.equals("secondary")) {
					// The lock properties are written only when they differ, so repeating the same
					// mode rewrites nothing. Secondary mode locks keypad and IR keys, injects a
					// key event and switches the LEDs to their off pattern.
					if (!SystemProperties.getBoolean("persist.sys.keypad.lock", false))
						SystemProperties.set("persist.sys.keypad.lock", "true");
					if (!SystemProperties.getBoolean("persist.sys.irkey.lock", false))
						SystemProperties.set("persist.sys.irkey.lock", "true");
					PlatformUtil.sendKeyEvent(287);

					setLedStatus(false);
				} else if (tmp.equals("primary")) {
					if (SystemProperties.getBoolean("persist.sys.keypad.lock", false))
						SystemProperties.set("persist.sys.keypad.lock", "false");
					if (SystemProperties.getBoolean("persist.sys.irkey.lock", false))
						SystemProperties.set("persist.sys.irkey.lock", "false");
					// Primary mode clears both locks, injects a different key event and lets
					// setLedStatus(true) choose a pattern from the current power state.
					PlatformUtil.sendKeyEvent(286);

					setLedStatus(true);
				}
				strRtn = "#panelmode=" + tmp;
			} else {
				strRtn = "invalid cmd: setpanelmode=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setpanelmode)";
			}
		} else if (value.startsWith("setinactivetimeout=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// Only these seven values are accepted, so "30" is rejected. The property is written
			// before the broadcast so its receiver can read the new value.
			if (tmp.equals("0") || tmp.equals("60") || tmp.equals("120") || tmp.equals("300") || tmp.equals("600")
					|| tmp.equals("1800") || tmp.equals("3600")) {
				SystemProperties.set("persist.smart.proximity_timeout", tmp);
				strRtn = "#inactivetimeout=" + tmp;
				Intent intent = new Intent(Utils.XBH_LTV_MANAGE_SERVER);
				intent.putExtra("triggerType", 0);
				mContext.sendBroadcast(intent);
			} else {
				strRtn = "invalid cmd: setinactivetimeout=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setinactivetimeout)";
			}
		} else if (value.startsWith("setpowerstate=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			Log.d(TAG, "  setpowerstate=" + tmp);
			// The current state is read and named only for the log; it does not affect the
			// request.
			int curState = getCurrentPowerState();
			String curStateName = getStateNameByStateIndex(curState);
			Log.d(TAG, "cmdSetMethod: curState = " + curState + ",curStateName = " + curStateName);
			// Two steps: the name becomes an index, and the index picks the update reason, so
			// "standby" becomes 3 and then updateStatus(5). updateon and updateready also persist
			// the boot-state property first, which the constructor reads after a restart.
			switch (tmp) {
			case "ready":
				stateInt = 1;
				break;
			case "standby":
				stateInt = 3;
				break;
			case "powersave":
				stateInt = 4;
				break;
			case "updateon":
				stateInt = 2;
				break;
			case "updateready":
				stateInt = 5;
				break;
			case "on":
				stateInt = 0;
				break;
			default:
				stateInt = -1;
				break;
			}

			// map the requested state to the power manager update reason
			switch (stateInt) {
			case 1:
				// An empty strRtn makes the immediate reply just the prompt; the new state is
				// reported through onStatus.
				strRtn = "";
				updateStatus(4);
				break;
			case 3:
				strRtn = "";
				updateStatus(5);
				break;
			case 4:
				strRtn = "";
				updateStatus(6);
				break;
			case 2:
				SystemProperties.set("persist.sys.bootFromState", "updateon");
				strRtn = "";
				updateStatus(18);
				break;
			case 5:
				SystemProperties.set("persist.sys.bootFromState", "updateready");
				strRtn = "";
				updateStatus(19);
				break;
			case 0:
				strRtn = "";
				updateStatus(3);
				break;
			default:
				strRtn = "invalid cmd: setpowerstate=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setpowerstate)";
				break;
			}
		} else if (value.startsWith("setinput=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// The source is read before the key is injected, so "#input=" is answered at once only
			// when the requested input was already current. Otherwise null is returned and the
			// "#input=" notice is left to onStatus case 7.
			EnumPlatformInputSource inputsource = mSourceManagerImpl.getCurrSource();
			switch (tmp) {
			case "hdmi1":
				PlatformUtil.sendKeyEvent(288);
				if (inputsource == EnumPlatformInputSource.SOURCE_HDMI1) {
					strRtn = "#input=" + tmp;
				} else {
					return null;
				}
				break;
			case "hdmi2":
				PlatformUtil.sendKeyEvent(289);
				if (inputsource == EnumPlatformInputSource.SOURCE_HDMI2) {
					strRtn = "#input=" + tmp;
				} else {
					return null;
				}
				break;
			case "hdmi3":
				PlatformUtil.sendKeyEvent(290);
				if (inputsource == EnumPlatformInputSource.SOURCE_HDMI3) {
					strRtn = "#input=" + tmp;
				} else {
					return null;
				}
				break;
			case "ops1":
				PlatformUtil.sendKeyEvent(291);
				if (inputsource == EnumPlatformInputSource.SOURCE_OPS) {
					strRtn = "#input=" + tmp;
				} else {
					return null;
				}
				break;
			case "vga1":
				PlatformUtil.sendKeyEvent(292);
				if (inputsource == EnumPlatformInputSource.SOURCE_VGA1) {
					strRtn = "#input=" + tmp;
				} else {
					return null;
				}
				break;
			// none and android both inject HOME on a separate thread and answer android at once.
			case "none":
			case "android":
				onSendKey(KeyEvent.KEYCODE_HOME);
				strRtn = "#input=android";
				break;
			default:
				strRtn = "invalid cmd: setinput=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setinput)";
				break;
			}
		} else if (value.startsWith("setbrightness")) {
			// Three forms share this prefix: "=N" sets, "+N" raises and "-N" lowers. A bare
			// "setbrightness" or any other suffix falls to the unknown-command text.
			if (value.startsWith("setbrightness=")) {
				tmp = value.substring(value.indexOf("=") + 1);
				int number = -1;
				try {
					// Text that does not parse leaves number at -1, which the range check rejects.
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setbrightness=" + tmp + " (invalid argument \"" + tmp
							+ "\" for command setbrightness)";
				} else {
					tmp = String.valueOf(number);
					// Converts the percent to 0..255 rounding up: 50 gives ceil(127.5) = 128,
					// which getbrightness turns back into 50. Rounding up makes that round trip
					// return the same percent for every value from 0 to 100.
					number = (int) Math.ceil(number * 255 / 100.0);
					Log.i(TAG, "screen_brightness:" + number);
					Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, number);

					value = "#brightness=" + tmp;
					strRtn = value;
				}
			} else if (value.startsWith("setbrightness+")) {
				tmp = value.substring(value.indexOf("+") + 1);
				int number = -1;
				try {
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setbrightness+" + tmp + " (invalid argument \"+" + tmp
							+ "\" for command setbrightness)";
				} else {
					// The step is added to the current backlight and capped at 100: 90 plus 20
					// gives 100, written as 255 and reported as 100.
					number = mPictureImpl.getBacklight() + number;
					number = (number > 100) ? 100 : number;
					tmp = String.valueOf(number);
					number = (int) Math.ceil(number * 255 / 100.0);
					Log.i(TAG, "screen_brightness:" + number);
					Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, number);

					value = "#brightness=" + tmp;
					strRtn = value;
				}
			} else if (value.startsWith("setbrightness-")) {
				tmp = value.substring(value.indexOf("-") + 1);
				int number = -1;
				try {
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setbrightness-" + tmp + " (invalid argument \"-" + tmp
							+ "\" for command setbrightness)";
				} else {
					// The step is subtracted and floored at 0: 10 minus 30 gives 0.
					number = mPictureImpl.getBacklight() - number;
					number = (number < 0) ? 0 : number;
					tmp = String.valueOf(number);
					number = (int) Math.ceil(number * 255 / 100.0);
					Log.i(TAG, "screen_brightness:" + number);
					Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, number);
					value = "#brightness=" + tmp;
					strRtn = value;
				}
			} else {
				strRtn = "invalid cmd: " + value + " (unknown command: " + value + ")";
			}
		} else if (value.startsWith("setscreenshade=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			Log.i(TAG, "setscreenshade tmp:" + tmp);
			if (tmp.equals("on") || tmp.equals("off")) {
				// The state is sampled before the key is injected, so the reply is immediate only
				// when the shade already matches the request. Otherwise null is returned and
				// onStatus case 9 reports the change.
				boolean res = SystemProperties.getBoolean("sys.curtain.state", false);
				if (tmp.equals("on")) {
					PlatformUtil.sendKeyEvent(293);
				} else {
					PlatformUtil.sendKeyEvent(294);
				}
				if (tmp.equals("on") && res) {
					value = "#screenshade=" + tmp;
					strRtn = value;
				} else if (tmp.equals("off") && !res) {
					value = "#screenshade=" + tmp;
					strRtn = value;
				} else {
					return null;
				}
			} else {
				strRtn = "invalid cmd: set screenshade=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setscreenshade)";
			}
		} else if (value.startsWith("setvideofreeze=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// The same pattern as screenshade: an immediate reply only if the state already
			// matches, otherwise the notice from onStatus case 10.
			boolean res = SystemProperties.getBoolean("sys.videofreeze.state", false);
			if (tmp.equals("on") || tmp.equals("off")) {
				if (tmp.equals("on")) {
					PlatformUtil.sendKeyEvent(295);
				} else if (tmp.equals("off")) {
					PlatformUtil.sendKeyEvent(296);
				}

				if (tmp.equals("on") && res) {
					value = "#videofreeze=" + tmp;
					strRtn = value;
				} else if (tmp.equals("off") && !res) {
					value = "#videofreeze=" + tmp;
					strRtn = value;
				} else {
					return null;
				}
			} else {
				strRtn = "invalid cmd: set videofreeze=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command set videofreeze)";
			}
		} else if (value.startsWith("setvolume")) {
			if (value.startsWith("setvolume=")) {
				// Every valid volume form returns null; the "#volume=" notice comes from onStatus
				// case 11.
				tmp = value.substring(value.indexOf("=") + 1);
				int number = -1;
				try {
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setvolume=" + tmp + " (invalid argument \"" + tmp
							+ "\" for command setvolume)";
				} else {
					HitvManager.getInstance().getCusEx().requestVolume(number);

					return null;
				}

			} else if (value.startsWith("setvolume+")) {
				tmp = value.substring(value.indexOf("+") + 1);
				int number = -1;
				try {
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setvolume+" + tmp + " (invalid argument \"+" + tmp
							+ "\" for command setvolume)";
				} else {
					// The step is added to SoundImpl's current volume and capped at 100, so 95
					// plus 10 requests 100.
					number = mSoundImpl.getVolume() + number;
					number = (number > 100) ? 100 : number;
					HitvManager.getInstance().getCusEx().requestVolume(number);
					return null;
				}
			} else if (value.startsWith("setvolume-")) {
				tmp = value.substring(value.indexOf("-") + 1);
				int number = -1;
				try {
					number = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (number < 0 || number > 100) {
					strRtn = "invalid cmd: setvolume-" + tmp + " (invalid argument \"-" + tmp
							+ "\" for command setvolume)";
				} else {
					// Lowering is floored at 0, so 5 minus 20 requests 0.
					number = mSoundImpl.getVolume() - number;
					number = (number < 0) ? 0 : number;
					HitvManager.getInstance().getCusEx().requestVolume(number);
					return null;
				}
			} else {
				strRtn = "invalid cmd: " + value + " (unknown command: " + value + ")";
			}
		} else if (value.startsWith("setmute=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// On success strRtn stays empty, so the immediate reply is just the prompt; the
			// "#mute=" notice comes from onStatus case 12.
			if (tmp.equals("on") || tmp.equals("off")) {
				if (tmp.equals("on")) {
					HitvManager.getInstance().getCusEx().requestMute(true);
				} else {
					HitvManager.getInstance().getCusEx().requestMute(false);
				}
			} else {
				strRtn = "invalid cmd: setmute=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setmute)";
			}
		} else if (value.startsWith("setmcufwversion=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			// The version is the text before '('. Brackets are read as in the option-byte branch,
			// so "1.2(rdp[aa]user[ff])" stores "1.2", "aa" and "ff". Without '(' the whole
			// argument is stored as the version.
			if (tmp.contains("(")) {
				String version = tmp.substring(0, tmp.indexOf("("));
				Log.i(TAG, "MCU Version: " + version);
				SystemProperties.set("persist.product.fw.mcu", version);

				if (tmp.contains("rdp")) {
					String rdp = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
					Log.i(TAG, "Read Protect: " + rdp);
					SystemProperties.set("sys.product.rdp.mcu", rdp);
				}
				if (tmp.contains("user")) {
					String options = tmp.substring(tmp.lastIndexOf("[") + 1, tmp.lastIndexOf("]"));
					Log.i(TAG, "Option bytes: " + options);
					SystemProperties.set("sys.product.user.mcu", options);
				}
			} else {
				SystemProperties.set("persist.product.fw.mcu", tmp);
			}
		} else if (value.startsWith("setlan=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			if (tmp.equals("on") || tmp.equals("off")) {
				// LAN, Wi-Fi and Bluetooth changes run 100 ms later on mConnectHandler, which also
				// writes the "lan=", "wifi=" or "bluetooth=" reply after its own delay.
				if (tmp.equals("on")) {
					mConnectHandler.sendEmptyMessageDelayed(1006, 100);
				} else {
					mConnectHandler.sendEmptyMessageDelayed(1007, 100);
				}
				return null;
			} else {
				strRtn = "invalid cmd: setlan=" + tmp + " (invalid argument \"" + tmp + "\" for command setlan)";
			}
		} else if (value.startsWith("setwifi=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			if (tmp.equals("on") || tmp.equals("off")) {
				if (tmp.equals("on")) {
					mConnectHandler.sendEmptyMessageDelayed(1003, 100);
				} else {
					mConnectHandler.sendEmptyMessageDelayed(1004, 100);
				}
				return null;
			} else {
				strRtn = "invalid cmd: setwifi=" + tmp + " (invalid argument \"" + tmp + "\" for command setwifi)";
			}
		} else if (value.startsWith("setbluetooth=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			if (tmp.equals("on") || tmp.equals("off")) {
				if (tmp.equals("on")) {
					mConnectHandler.sendEmptyMessageDelayed(1011, 100);
				} else {
					mConnectHandler.sendEmptyMessageDelayed(1012, 100);
				}
				return null;
			} else {
				strRtn = "invalid cmd:  setbluetooth=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command setbluetooth)";
			}
		} else if (value.startsWith("setwifissid=")) {
			// The SSID comes from mWifiSsid, captured from the raw line with its case kept, not
			// from this lowercased argument. It is null only if no wifissid line has arrived since
			// construction.
			if (mWifiSsid != null) {
				mConnectHandler.sendEmptyMessageDelayed(1001, 100);
				return null;
			} else {
				strRtn = "invalid cmd: setwifissid=" + mWifiSsid + " (invalid argument \"" + mWifiSsid
						+ "\" for command setwifissid)";
			}
		} else if (value.startsWith("settestmode=")) {
			tmp = value.substring(value.indexOf("=") + 1);
			if (tmp.equals("on") || tmp.equals("off")) {
				// initTestMode comes first because startTestMode does nothing without the dialog
				// it creates.
				initTestMode();
				if (tmp.equals("on")) {
					SystemProperties.set("sys.mcu.uart.test", "true");
					startTestMode(true);
					strRtn = "testmode = on";
				} else {
					SystemProperties.set("sys.mcu.uart.test", "false");
					startTestMode(false);
					strRtn = "testmode = off";
				}
			} else {
				strRtn = "invalid cmd: settestmode=" + tmp + " (invalid argument \"" + tmp
						+ "\" for command settestmode)";
			}
		} else {
			strRtn = "invalid cmd: " + value + " (unknown command: " + value + ")";
		}

		return strRtn + "\r\n" + ">";
	}

	private void onSendKey(final int key) {
		// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so each key is
		// injected on a new thread, and the caller does not wait for it.
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void sendMsgToMCU(String info) {
		Log.d(TAG, "sendMsgToMCU message:" + info);
		// Outgoing messages whose key is in the outgoing override lists are dropped:
		// "#volume=20\r\n>" is checked as "#volume" and matches a '#volume' line of the overrides
		// file.
		if (checkCommandIsOverride(1, info)) {
			return;
		}
		byte[] data = info.getBytes();
		try {
			mMcuOutputStream.write(data);
			mMcuOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void roomControlSendMsgToMCU(String info) {
		Log.d(TAG, "roomControlSendMsgToMCU  message:" + info);
		// Room-control output skips the override check and waits 20 ms before writing. Any
		// exception, an interruption included, is logged and the message is lost.
		byte[] data = info.getBytes();
		try {
			Thread.sleep(20);
			mMcuOutputStream.write(data);
			mMcuOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLedStatus(boolean onOrOff) {
		Log.d(TAG, "setLedStatus: isOn = " + onOrOff);
		if (onOrOff) {// on
			// With the power state neither 0 nor 6 (named on and updateon), the same pins as the
			// off branch are written except the first, which goes to 0. In states 0 and 6 only
			// four pins change, two of them chosen by CusEx's mute state.
			int curState = getCurrentPowerState();
			if (curState != 0 && curState != 6) {
				mCusEx.cus_set_gpio_value(20, 5, 0);
				mCusEx.cus_set_gpio_value(0, 2, 1);
				mCusEx.cus_set_gpio_value(3, 1, 1);
				mCusEx.cus_set_gpio_value(3, 2, 1);
				mCusEx.cus_set_gpio_value(3, 3, 1);
				mCusEx.cus_set_gpio_value(7, 4, 1);
				mCusEx.cus_set_gpio_value(7, 6, 1);
				mCusEx.cus_set_gpio_value(7, 7, 1);
				mCusEx.cus_set_gpio_value(11, 0, 1);
			} else {
				mCusEx.cus_set_gpio_value(20, 5, 1);
				mCusEx.cus_set_gpio_value(11, 0, 0);
				if (mCusEx.getMute()) {
					mCusEx.cus_set_gpio_value(3, 1, 1);
					mCusEx.cus_set_gpio_value(7, 4, 0);
				} else {
					mCusEx.cus_set_gpio_value(3, 1, 0);
					mCusEx.cus_set_gpio_value(7, 4, 1);
				}
			}
		} else {// off
			mCusEx.cus_set_gpio_value(20, 5, 1);
			mCusEx.cus_set_gpio_value(0, 2, 1);
			mCusEx.cus_set_gpio_value(3, 1, 1);
			mCusEx.cus_set_gpio_value(3, 2, 1);
			mCusEx.cus_set_gpio_value(3, 3, 1);
			mCusEx.cus_set_gpio_value(7, 4, 1);
			mCusEx.cus_set_gpio_value(7, 6, 1);
			mCusEx.cus_set_gpio_value(7, 7, 1);
			mCusEx.cus_set_gpio_value(11, 0, 1);
		}
	}

	@Override
	public void sendMessage(int portId, String message) {
		Log.i(TAG, "sendMessage: portId = " + portId + ", message = " + message);
		// A message containing "testmode=on" also switches this side into test mode, unless the
		// sys.lango.fattmode property is true.
		if (message.contains("testmode=on") && !SystemProperties.getBoolean("sys.lango.fattmode", false)) {
			// FATT not open light sensor timer
			Log.i(TAG, "sendMessage:startLightSensorTimer ");
			initTestMode();
			startTestMode(true);
		}
		byte[] data = message.getBytes();
		// port 2: OPS, port 3: MCU
		if (portId == 2) {
			try {
				if (mOpsOutputStream != null) {
					mOpsOutputStream.write(data);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (portId == 3) {
			if (mMcuOutputStream != null) {
				sendMsgToMCU(message);
			}
		}
	}

	@Override
	public boolean getOpsDevice() {
		return OpsProcessImpl.getOpsProcessImpl(mContext).isOpsDetect();
	}

	/** As the key-frame protocol's SerialPortSerivceImpl answers: nothing is read. */
	@Override
	public void getOpsDeviceType() {
	}

	/** As SerialPortSerivceImpl answers: no system is changed. */
	@Override
	public boolean changeAmSystem(int type) {
		return false;
	}

	/** As SerialPortSerivceImpl answers: nothing is sent. */
	@Override
	public void sendCmdToOPS(int cmdType, int cmdId) {
	}

	/**
	 * Sent as sendMessage sends it; hex text ("0a 1b") is sent as the characters it spells, which sendMessage
	 * encodes with String.getBytes (UTF-8): a byte above 7f goes out as two. False without the port.
	 */
	@Override
	public boolean sendSerialMessage(int portId, String msg, boolean isHexString) {
		if (isHexString) {
			// Spaces are removed and pairs of hex digits decoded: "0a 1b 2" yields characters 0x0a
			// and 0x1b, and the unpaired last digit is dropped. A non-hex pair makes
			// Integer.parseInt throw NumberFormatException to the caller.
			String hex = msg.replace(" ", "");
			StringBuilder text = new StringBuilder();
			for (int i = 0; i + 1 < hex.length(); i += 2) {
				text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
			}
			msg = text.toString();
		}
		sendMessage(portId, msg);
		// The result reflects only whether the chosen port's output stream exists; write errors
		// are logged inside sendMessage and do not change it.
		return (portId == 2 ? mOpsOutputStream : portId == 3 ? mMcuOutputStream : null) != null;
	}

	/** The touch frame's pass-through zones, kept by the dual-USB touch module. */
	@Override
	public int setThroughZoom(int id, int left, int top, int right, int bottom) {
		return DoubleUsbTouchInterfaceImpl.getDoubleUsbTouchImpl(mContext).setThroughZoom(id, left, top, right, bottom);
	}

	@Override
	public int deleteThroughZoom(int id) {
		return DoubleUsbTouchInterfaceImpl.getDoubleUsbTouchImpl(mContext).deleteThroughZoom(id);
	}

	@Override
	public int getInactivityTimeout() {
		int time = SystemProperties.getInt("persist.smart.proximity_timeout", 60 * 60);
		return time;
	}

	@Override
	public boolean getTouchInfo() {
		// Devices are visited in HashMap order. A device with vendor 0x1FF7 and product 0x30 ends
		// the search with false even if later devices would match; any other product of that
		// vendor, or vendor 0xB8C, gives true at once.
		UsbManager musb = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = musb.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		UsbDevice device;
		while (deviceIterator.hasNext()) {
			device = deviceIterator.next();
			if (device.getVendorId() == 0x1FF7 || device.getVendorId() == 0xB8C) {
				Log.d(TAG, "vid=" + device.getVendorId() + "---pid=" + device.getProductId());
				if (device.getVendorId() == 0x1FF7) {
					if (device.getProductId() == 0x30)
						break;
					else
						return true;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String getFrontUsb1() {
		return getVolumeByUsbPortName("frontusb1");
	}

	@Override
	public String getFrontUsb2() {
		return getVolumeByUsbPortName("frontusb2");
	}

	@Override
	public String getSideUsb1() {
		return getVolumeByUsbPortName("sideusb1");
	}

	@Override
	public String getSideUsb2() {
		return getVolumeByUsbPortName("sideusb2");
	}

	private String getVolumeInfo(String mNode) {
		// A null node, a reflection failure or no matching volume all give NONE.
		if (mNode == null) {
			Log.d(TAG, "getVolumeInfo  mNode is null");
			return "NONE";
		}
		StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
		mStorageManager.getVolumeList();
		List<VolumeInfo> mvolumeInfos = mStorageManager.getVolumes();

		try {
			// fsType, fsLabel, path and internalPath are read by reflection only for logging,
			// apart from fsLabel, which is the result.
			Class<?> cls = Class.forName("android.os.storage.VolumeInfo");
			Field fstype = cls.getDeclaredField("fsType");
			Field fslable = cls.getDeclaredField("fsLabel");
			Field String_Path = cls.getDeclaredField("path");
			Field String_InternalPath = cls.getDeclaredField("internalPath");
			cls.getMethod("getType");
			Method getFsUuid = cls.getMethod("getFsUuid");
			Method getDisk = cls.getMethod("getDisk");

			if (mvolumeInfos != null)
				for (VolumeInfo mvolumeInfoItem : mvolumeInfos) {
					String FsUuid = (String) getFsUuid.invoke(mvolumeInfoItem);
					// Volumes without a filesystem UUID are skipped before any other field is
					// read.
					if (FsUuid == null) {
						continue;
					}
					String fsTypeString = (String) fstype.get(mvolumeInfoItem);
					String fsLabelString = (String) fslable.get(mvolumeInfoItem);
					String pathString = (String) String_Path.get(mvolumeInfoItem);
					String internalPathString = (String) String_InternalPath.get(mvolumeInfoItem);
					DiskInfo mDiskInfo = (DiskInfo) getDisk.invoke(mvolumeInfoItem);
					Log.i(TAG,
							"fsTypeString: " + fsTypeString + "  fsLabelString:  " + fsLabelString + "  pathString:  "
									+ pathString + "  internalPathString:  " + internalPathString
									+ "  mDiskInfo.sysPath:  " + (mDiskInfo != null ? mDiskInfo.sysPath : null));
					if (mDiskInfo != null) {
						// The first volume whose disk sysPath contains the node name wins; for
						// "1-2.1:1.0" any sysPath containing that text matches.
						if (mDiskInfo.sysPath.contains(mNode)) {
							return fsLabelString;
						}

					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "NONE";
	}

	/* Reads the first line of a node and parses it as hexadecimal. */
	private int getNodeValue(String mNode) {
		// Returns 0 when the file cannot be read or is empty; otherwise the trimmed first line is
		// parsed as hex, so "08" gives 8.
		BufferedReader bf = null;
		int intVal = 0;
		try {
			bf = new BufferedReader(new FileReader(mNode));
			String lineString = bf.readLine();
			if (lineString != null) {
				lineString = lineString.trim();
				intVal = Integer.parseInt(lineString, 16);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bf != null) {
			try {
				bf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "getNodeValue: " + intVal);
		return intVal;
	}

	private String parseNode(String matchStr) {

		// The sysfs directory name is used as given. A missing bInterfaceClass file, or any
		// exception while checking it, gives NONE without reading the storage volumes.
		String mInterfaceClassPath = "/sys/bus/usb/devices/" + matchStr + "/bInterfaceClass";
		try {
			if (!(new File(mInterfaceClassPath).exists())) {
				return "NONE";
			}
		} catch (Exception e) {
			e.printStackTrace();

			return "NONE";
		}
		Log.i(TAG, "parseNode mInterfaceClassPath: " + mInterfaceClassPath);
		// interface class 8 is USB mass storage
		if (getNodeValue(mInterfaceClassPath) != 8) {
			Log.d(TAG, "parseNode mInterfaceClassPath:" + mInterfaceClassPath);
			return "NONE";
		} else {
			return getVolumeInfo(matchStr);
		}
	}

	public String getVolumeByUsbPortName(String portName) {
		String mVolumeName = "NONE";
		if (portName == null) {
			Log.d(TAG, "getVolumeByUsbPortName name:" + portName);
			return "NONE";
		}
		if (portName.equals("frontusb1")) {
			// frontusb1 checks a second device node when the first gives NONE; every other port
			// has one node, and unknown names give NONE.
			if ((mVolumeName = parseNode("1-1.3.1:1.0")).equals("NONE")) {
				mVolumeName = parseNode("1-1.1.1:1.0");
			}
		} else if (portName.equals("frontusb2")) {
			mVolumeName = parseNode("1-2.1:1.0");
		} else if (portName.equals("sideusb1")) {
			mVolumeName = parseNode("2-1.2:1.0");
		} else if (portName.equals("sideusb2")) {
			mVolumeName = parseNode("1-3:1.0");
		}

		Log.d(TAG, "getVolumeByUsbPortName mVolumeName:" + mVolumeName);
		return mVolumeName;
	}

	Handler mConnectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Connect sequence for setwifissid: Ethernet is turned off, and Wi-Fi is enabled and
			// rechecked every 3 s until it reports open. A scan then starts, the connect is
			// attempted 6 s later, and from 8 s step 1014 polls the link.
			case 1001:
				if (mEthernetSettingImpl.getEthernetEnable()) {
					mEthernetSettingImpl.setEthernetEnable(false);
				}
				if (!mWifiManagerImpl.isWifiOpen()) {
					mWifiManagerImpl.setWifiEnabled(true);
					mConnectHandler.sendEmptyMessageDelayed(1001, 3000);
				} else {
					mCountWifiConnect = 0;
					mWifiManagerImpl.startScan();
					mConnectHandler.sendEmptyMessageDelayed(1002, 6000);
					mConnectHandler.sendEmptyMessageDelayed(1014, 8000);
				}
				break;

			case 1002:
				// A false result is answered as an invalid argument at once. A true result sends
				// nothing here; the success line comes from step 1014.
				boolean result = mWifiManagerImpl.connectToSsid(mWifiSsid);
				if (!result) {
					sendMsgToMCU("invalid cmd: setwifissid=" + mWifiSsid + " (invalid argument \"" + mWifiSsid
							+ "\" for command setwifissid)\r\n>");
				}
				break;

			case 1003:
				if (mEthernetSettingImpl.getEthernetEnable()) {
					mEthernetSettingImpl.setEthernetEnable(false);
				}
				if (!mWifiManagerImpl.isWifiOpen()) {
					mWifiManagerImpl.setWifiEnabled(true);
				}
				// Both Wi-Fi on and off report the actual state 3 s later through step 1005,
				// whatever the request was.
				mConnectHandler.sendEmptyMessageDelayed(1005, 3000);
				break;

			case 1004:
				if (mWifiManagerImpl.isWifiOpen()) {
					mWifiManagerImpl.setWifiEnabled(false);
				}

				mConnectHandler.sendEmptyMessageDelayed(1005, 3000);
				break;

			case 1005:
				if (mWifiManagerImpl.isWifiOpen()) {
					sendMsgToMCU("wifi=on\r\n" + ">");
				} else {
					sendMsgToMCU("wifi=off\r\n" + ">");
				}
				break;

			case 1006:
				if (mWifiManagerImpl.isWifiOpen()) {
					mWifiManagerImpl.setWifiEnabled(false);
				}

				if (!mEthernetSettingImpl.getEthernetEnable()) {
					mEthernetSettingImpl.setEthernetEnable(true);
				}

				// Turning LAN on disables Wi-Fi first; the LAN state is reported 2000 ms later by
				// step 1008.
				mConnectHandler.sendEmptyMessageDelayed(1008, 500 * 4);
				break;

			case 1007:
				if (mEthernetSettingImpl.getEthernetEnable()) {
					mEthernetSettingImpl.setEthernetEnable(false);
				}
				mConnectHandler.sendEmptyMessageDelayed(1008, 500 * 4);
				break;

			case 1008:
				if (mEthernetSettingImpl.getEthernetEnable()) {
					sendMsgToMCU("lan=on\r\n" + ">");
				} else {
					sendMsgToMCU("lan=off\r\n" + ">");
				}
				break;

			case 1011:
				mWifiManagerImpl.setBluetoothEnabled(true);
				// Bluetooth is reported 3 s after the change by step 1013, again from its actual
				// state.
				mConnectHandler.sendEmptyMessageDelayed(1013, 3000);
				break;

			case 1012:
				if (mWifiManagerImpl.isBluetoothEnabled()) {
					mWifiManagerImpl.setBluetoothEnabled(false);
				}
				mConnectHandler.sendEmptyMessageDelayed(1013, 3000);
				break;

			case 1013:
				if (mWifiManagerImpl.isBluetoothEnabled()) {
					sendMsgToMCU("bluetooth=on\r\n" + ">");
				} else {
					sendMsgToMCU("bluetooth=off\r\n" + ">");
				}
				break;

			case 1014:
				// Polls once a second and reports success as soon as the SSID is connected. At
				// count 20 it gives up with an invalid-argument line, so at most 20 checks are
				// made. removeMessages keeps a single pending check.
				mCountWifiConnect++;
				boolean result1 = mWifiManagerImpl.getSSIDConnect(mWifiSsid);
				if (result1) {
					sendMsgToMCU("wifissid=" + mWifiSsid + "\r\n>");
					mCountWifiConnect = 0;
					return;
				}
				if (mCountWifiConnect < 20) {
					mConnectHandler.removeMessages(1014);
					mConnectHandler.sendEmptyMessageDelayed(1014, 1000);
				} else {
					sendMsgToMCU("invalid cmd: setwifissid=" + mWifiSsid + " (invalid argument \"" + mWifiSsid
							+ "\" for command setwifissid)\r\n>");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Registered under listener id 65546 in registerTVListener. Only onStatus acts; the other
	 * callbacks are empty.
	 */
	OnPlayerListener mOnPowerStateListener = new OnPlayerListener() {
		@Override
		public void onSignalStatus(int i) {

		}

		@Override
		public void onTimmingChanged(TimingInfo timingInfo) {

		}

		@Override
		public void onPCAutoAdjustStatus(int i) {

		}

		@Override
		public void onActiveDisplayWindowChange(Rect rect) {

		}

		@Override
		public void onMuteChange(boolean b) {

		}

		@Override
		public void onVolumeChange(int i) {

		}

		@Override
		public void onSrcDetectPlugin(ArrayList<Integer> arrayList) {

		}

		@Override
		public void onSrcDetectPlugout(ArrayList<Integer> arrayList) {

		}

		@Override
		public void onAudioStreamChanged(int i, int i1) {

		}

		@Override
		public void onSelectSource(int i) {

		}

		@Override
		public void onAudioOutputStateChange() {

		}

		@Override
		public void onSelectSourceComplete(int i, int i1, int i2) {

		}

		@Override
		public void onActiveVideoSignalResolutionChange(int i, int i1) {

		}

		@Override
		public void onPlayLock(ArrayList<Integer> arrayList) {

		}

		@Override
		public void onStatus(int msgType, int argv1) {
			Log.i(TAG, "onStatus: type = " + msgType + ",state = " + argv1);
			switch (msgType) {
			case 0: // power state
				setPowerStateChangeSync(argv1);
				break;
			case 1: // async power state
				setPowerStateChangeAsync(argv1);
				break;
			case 5: // next power state
				// Next-state codes 10 and 11 are reported as ready with a reason: 10 gives
				// ready_inactivity and 11 ready_action.
				if (argv1 == 10) {
					setNextPowerStateChange(1, 2);
				} else if (argv1 == 11) {
					setNextPowerStateChange(1, 1);
				} else {
					setNextPowerStateChange(argv1, 0);
				}
				break;
			case 6:
				// Inactivity timeout changes made elsewhere are pushed to the MCU as a notice.
				sendMsgToMCU("#inactivetimeout=" + argv1 + "\r\n" + ">");
				break;
			case 7:
				// The platform source id is mapped first; ids outside the five inputs are reported
				// as none.
				EnumPlatformInputSource xbhSource = SourceParse.mapHippo2PlatformSourceId(argv1);
				String inputSource = "none";
				if (xbhSource == EnumPlatformInputSource.SOURCE_HDMI1) {
					inputSource = "hdmi1";
				} else if (xbhSource == EnumPlatformInputSource.SOURCE_HDMI2) {
					inputSource = "hdmi2";
				} else if (xbhSource == EnumPlatformInputSource.SOURCE_HDMI3) {
					inputSource = "hdmi3";
				} else if (xbhSource == EnumPlatformInputSource.SOURCE_OPS) {
					inputSource = "ops1";
				} else if (xbhSource == EnumPlatformInputSource.SOURCE_VGA1) {
					inputSource = "vga1";
				}
				sendMsgToMCU("#input=" + inputSource + "\r\n" + ">");
				break;
			case 8:
				sendMsgToMCU("#brightness=" + argv1 + "\r\n" + ">");
				break;
			case 9:
				// The CusEx mcu-action flag suppresses one notice and is then cleared, so the next
				// change is reported again.
				if (HitvManager.getInstance().getCusEx().getMcuAction() == false)
					sendMsgToMCU("#screenshade=" + (argv1 == 1 ? "on" : "off") + "\r\n" + ">");
				HitvManager.getInstance().getCusEx().setMcuAction(false);
				break;
			case 10:
				if (HitvManager.getInstance().getCusEx().getMcuAction() == false)
					sendMsgToMCU("#videofreeze=" + (argv1 == 1 ? "on" : "off") + "\r\n" + ">");
				HitvManager.getInstance().getCusEx().setMcuAction(false);
				break;
			case 11:
				try {
					// Waits 75 ms before reporting the volume; an interruption is logged and the
					// notice is still sent.
					Thread.sleep(75);
				} catch (Exception e) {
					e.printStackTrace();
				}

				sendMsgToMCU("#volume=" + argv1 + "\r\n" + ">");
				break;
			case 12:
				// The notice is sent first, then the music stream is muted or unmuted with the
				// system volume UI shown.
				sendMsgToMCU("#mute=" + (argv1 == 1 ? "on" : "off") + "\r\n" + ">");
				Context context = mContext;
				AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (argv1 == 1) {
					localAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,
							AudioManager.FLAG_SHOW_UI);
				} else {
					localAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,
							AudioManager.FLAG_SHOW_UI);
				}
				break;
			default:
				break;
			}
		}
	};

	private void ButtonTest(int keyCode) {
		String button = "";
		// Maps keypad codes to button names; any code not listed returns without sending anything.
		switch (keyCode) {
		case KeyEvent.KEYCODE_POWER:
			button = "power";
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			button = "vminus";
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			button = "vplus";
			break;

		case KeyEvent.KEYCODE_SETTINGS:
			button = "menu";
			break;

		case 284:
			button = "curtain";
			break;

		case 285:
			button = "freeze";
			break;

		case KeyEvent.KEYCODE_TV_INPUT:
			button = "input";
			break;

		case 2001:
			button = "input";
			break;

		case KeyEvent.KEYCODE_VOLUME_MUTE:
			button = "mute";
			break;
		case KeyEvent.KEYCODE_HOME:
			button = "home";
			break;
		default:
			return;
		}

		sendMsgToMCU("#buttonpress=" + button + "\r\n" + ">");
	}

	private void RemoveControlTest(int keyCode) {
		// The IR code is sent as its KeyEvent name, so a DPAD_UP key gives
		// "#irremotecode=KEYCODE_DPAD_UP".
		String keyValue = KeyEvent.keyCodeToString(keyCode);
		sendMsgToMCU("#irremotecode=" + keyValue + "\r\n" + ">");
	}

	/* Home key receiver */
	private void registerHomeKeyReceiver(Context context) {
		LogUtils.d(TAG, "registerHomeKeyReceiver");
		mHomeKeyReceiver = new HomeWatcherReceiver();
		// Registers for the test-mode key action, system-dialog closes and both room-control
		// output actions; reached only from the first InitSerialPortService call.
		final IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction(MCU_TEST_MODE);
		homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // the home key, handled below
		homeFilter.addAction("com.smarttech.roomcontrol.EXTENSION_OUT"); // for receive
		homeFilter.addAction("com.smarttech.roomcontrol.OVERRIDE_OUT");
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	private void unregisterHomeKeyReceiver(Context context) {
		LogUtils.d(TAG, "unregisterHomeKeyReceiver");
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Keys are reported only in test mode and are routed by device name. The "Virtual"
			// device is reported only for the curtain and freeze codes 284 and 285.
			if (action.equals(MCU_TEST_MODE)) {
				int keyCode = intent.getIntExtra("keycode", 0);
				String device = intent.getStringExtra("device");
				Log.i(TAG, "device: " + device + " keycode: " + KeyEvent.keyCodeToString(keyCode));
				if (IsInTestMode()) {
					if (device.equals("Hi Keypad")) {
						ButtonTest(keyCode);
					} else if (device.equals("Hi keyboard")) {
						RemoveControlTest(keyCode);
					} else if (device.equals("Virtual")) {
						if (keyCode == 285 || keyCode == 284) {
							ButtonTest(keyCode);
						}
					}
				}

			} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				Log.i(TAG, "reason: " + reason);
				// Home and recent-apps both close the system dialogs, and both are reported as the
				// home button; lock is only logged.
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					if (IsInTestMode()) {
						ButtonTest(KeyEvent.KEYCODE_HOME);
					}
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					if (IsInTestMode()) {
						ButtonTest(KeyEvent.KEYCODE_HOME);
					}
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					Log.i(TAG, "lock");
				}
			} else if (action.equals("com.smarttech.roomcontrol.EXTENSION_OUT")) {
				// The received bundle replaces roomControlOutBundle, and its DATA text goes to the
				// MCU with CR LF and the prompt appended.
				roomControlOutBundle = intent.getExtras();
				if (roomControlOutBundle == null) // no data: nothing goes to the MCU
					return;
				String mMsg = roomControlOutBundle.getString("com.smarttech.roomcontrol.DATA");
				Log.i(TAG, "HomeWatcherReceiver data： " + mMsg);
				roomControlSendMsgToMCU(mMsg + "\r\n" + ">");
			} else if (action.equals("com.smarttech.roomcontrol.OVERRIDE_OUT")) {
				roomControlOutBundle = intent.getExtras();
				if (roomControlOutBundle == null)
					return;
				String mMsg = roomControlOutBundle.getString("com.smarttech.roomcontrol.EXTRA_OUT");
				Log.i(TAG, "HomeWatcherReceiver data： " + mMsg);
				// Override output gets CR LF but no prompt, unlike EXTENSION_OUT.
				roomControlSendMsgToMCU(mMsg + "\r\n");
			}
		}
	}

	private void unregisterTVListener() {
		// Must use the same id and listener object that registerTVListener used.
		HitvManager.getInstance().unregisterListener(65546, mOnPowerStateListener);
	}

	private void registerTVListener() {
		LogUtils.d(TAG, "registerTVListener: mOnPowerStateListener");
		HitvManager.getInstance().registerListener(65546, mOnPowerStateListener);
	}

	private void setNextPowerStateChange(int pwrState, int result) {
		Log.d(TAG, "setNextPowerStateChange: state = " + pwrState);
		// onStatus passes result 2 or 1 only with state 1, so those ready variants exist only for
		// ready. Codes 2 and 3 send standby, and 4, 5 and 9 powersave; other codes send nothing.
		switch (pwrState) {
		case 0: {
			PowerState nextPowerState = PowerState.ON;
			sendMsgToMCU("#powernext=on\r\n" + ">");
			break;
		}
		case 1: {
			PowerState nextPowerState = PowerState.READY;
			if (result == 2) {
				sendMsgToMCU("#powernext=ready_inactivity\r\n" + ">");
			} else if (result == 1) {
				sendMsgToMCU("#powernext=ready_action\r\n" + ">");
			} else {
				sendMsgToMCU("#powernext=ready\r\n" + ">");
			}
			break;
		}
		case 2: {
			PowerState nextPowerState = PowerState.STANDBY_CHARGING;
			sendMsgToMCU("#powernext=standby\r\n" + ">");
			break;
		}
		case 3: {
			PowerState nextPowerState = PowerState.STANDBY_S3;
			sendMsgToMCU("#powernext=standby\r\n" + ">");
			break;
		}
		case 4: {
			PowerState nextPowerState = PowerState.POWERSAVE_CHARGING;
			sendMsgToMCU("#powernext=powersave\r\n" + ">");
			break;
		}
		case 5: {
			PowerState nextPowerState = PowerState.POWERSAVE_S5;
			sendMsgToMCU("#powernext=powersave\r\n" + ">");
			break;
		}
		case 6: {
			PowerState nextPowerState = PowerState.UPDATE_ON;
			sendMsgToMCU("#powernext=updateon\r\n" + ">");
			break;
		}
		case 7: {
			PowerState nextPowerState = PowerState.UPDATE_READY;
			sendMsgToMCU("#powernext=updateready\r\n" + ">");
			break;
		}
		case 9: {
			PowerState nextPowerState = PowerState.STANDBY_S5;
			sendMsgToMCU("#powernext=powersave\r\n" + ">");
			break;
		}

		default:
			break;
		}
	}

	private void setPowerStateChangeSync(int curState) {
		Log.d(TAG, "setPowerStateChangeSync: state = " + curState);
		// Synchronous report: the line has no '#' and answers the state directly. Code 9 is named
		// standby here, though getpowernext names it powersave.
		switch (curState) {
		case 0: {
			PowerState sCurState = PowerState.ON;
			sendMsgToMCU("powerstate=on\r\n" + ">");
			break;
		}
		case 1: {
			PowerState sCurState = PowerState.READY;
			sendMsgToMCU("powerstate=ready\r\n" + ">");
			break;
		}
		case 2: {
			PowerState sCurState = PowerState.STANDBY_CHARGING;
			sendMsgToMCU("powerstate=standby\r\n" + ">");
			break;
		}
		case 3: {
			PowerState sCurState = PowerState.STANDBY_S3;
			sendMsgToMCU("powerstate=standby\r\n" + ">");
			break;
		}
		case 4: {
			PowerState sCurState = PowerState.POWERSAVE_CHARGING;
			sendMsgToMCU("powerstate=powersave\r\n" + ">");
			break;
		}
		case 5: {
			PowerState sCurState = PowerState.POWERSAVE_S5;
			sendMsgToMCU("powerstate=powersave\r\n" + ">");
			break;
		}
		case 6: {
			PowerState sCurState = PowerState.UPDATE_ON;
			sendMsgToMCU("powerstate=updateon\r\n" + ">");
			break;
		}
		case 7: {
			PowerState sCurState = PowerState.UPDATE_READY;
			sendMsgToMCU("powerstate=updateready\r\n" + ">");
			break;
		}
		case 9: {
			PowerState sCurState = PowerState.STANDBY_S5;
			sendMsgToMCU("powerstate=standby\r\n" + ">");
			break;
		}

		default:
			break;
		}
	}

	private void setPowerStateChangeAsync(int curState) {
		Log.d(TAG, "setPowerStateChangeAsync: state = " + curState);
		// Asynchronous report: the same mapping as setPowerStateChangeSync, but each line starts
		// with '#' to mark it as a notice.
		switch (curState) {
		case 0: {
			PowerState sCurState = PowerState.ON;
			sendMsgToMCU("#powerstate=on\r\n" + ">");
			break;
		}
		case 1: {
			PowerState sCurState = PowerState.READY;
			sendMsgToMCU("#powerstate=ready\r\n" + ">");
			break;
		}
		case 2: {
			PowerState sCurState = PowerState.STANDBY_CHARGING;
			sendMsgToMCU("#powerstate=standby\r\n" + ">");
			break;
		}
		case 3: {
			PowerState sCurState = PowerState.STANDBY_S3;
			sendMsgToMCU("#powerstate=standby\r\n" + ">");
			break;
		}
		case 4: {
			PowerState sCurState = PowerState.POWERSAVE_CHARGING;
			sendMsgToMCU("#powerstate=powersave\r\n" + ">");
			break;
		}
		case 5: {
			PowerState sCurState = PowerState.POWERSAVE_S5;
			sendMsgToMCU("#powerstate=powersave\r\n" + ">");
			break;
		}
		case 6: {
			PowerState sCurState = PowerState.UPDATE_ON;
			sendMsgToMCU("#powerstate=updateon\r\n" + ">");
			break;
		}
		case 7: {
			PowerState sCurState = PowerState.UPDATE_READY;
			sendMsgToMCU("#powerstate=updateready\r\n" + ">");
			break;
		}
		case 9: {
			PowerState sCurState = PowerState.STANDBY_S5;
			sendMsgToMCU("#powerstate=standby\r\n" + ">");
			break;
		}

		default:
			break;
		}
	}

	private void setPresenceDetected() {
		Log.d(TAG, "onPresenceDetected");
		for (PowerStateNotifyListener listener : psListeners) {
			listener.onPresenceDetected();
		}
	}

	private void setPowerButtonPressed4Seconds() {
		Log.d(TAG, "onPowerButtonPressed4Seconds");
		for (PowerStateNotifyListener listener : psListeners) {
			listener.onPowerButtonPressed4Seconds();
		}
	}

	// LightSensorTimer
	private void startLightSensorTimer() {
		// Enables the sensor, then polls it every 500 ms after a 500 ms delay, sending each
		// reading as "#als=". The Timer and task are created only when missing.
		mLightSensorImpl.enable_tsl2561t_als(true);
		if (mLightSensorTimer == null)
			mLightSensorTimer = new Timer();
		if (mLightSensorTimerTask == null)
			mLightSensorTimerTask = new TimerTask() {
				@Override
				public void run() {
					int retVal = mLightSensorImpl.get_tsl2561t_data();
					sendMsgToMCU("#als=" + retVal + "\r\n" + ">");
				}
			};
		if (mLightSensorTimer != null && mLightSensorTimerTask != null) {
			Log.d(TAG, "startSysTimer ");
			mLightSensorTimer.schedule(mLightSensorTimerTask, 500, 500);
		}
	}

	private void stopLightSensorTimer() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here and
		// startLightSensorTimer builds new ones.
		if (mLightSensorTimer != null) {
			mLightSensorTimer.cancel();
			mLightSensorTimer = null;
		}
		if (mLightSensorTimerTask != null) {
			mLightSensorTimerTask.cancel();
			mLightSensorTimerTask = null;
		}
	}

	private class ReadTpThread extends Thread {
		@Override
		public void run() {
			// Bytes read here are discarded; the loop only keeps the touch port's input consumed.
			while (!isInterrupted()) {
				try {
					// Ends at the end of the stream, on a read error or once the port is closed.
					InputStream in = mTpInputStream;
					if (in == null || in.read() == -1) {
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	private class ReadMcuThread extends Thread {

		@Override
		public void run() {
			String data = "";
			int size = 0;
			byte[] buffer = new byte[1024];
			Log.i(TAG, "run: ReadMcuThread start...");
			// One byte is read at a time and collected until CR or LF. The terminator counts in
			// size, so "getalc\r" is posted with size 7.
			while (!isInterrupted()) {
				try {
					size = 0;
					while (!isInterrupted()) {
						int read = mMcuInputStream.read();
						if (read == -1) {
							throw new EOFException(); // ends the thread as a read error does
						}
						// After 1024 bytes without a terminator the buffer is logged and refilled
						// from index 0, so the earlier part of that line is lost.
						if (size >= 1024) {
							data = new String(buffer, "UTF-8");
							LogUtils.d(TAG, "size = " + size + " | data = " + data);
							size = 0;
						}
						buffer[size] = (byte) read;
						size++;
						// a line ends on CR or LF
						if ((read != 0x0d && read != 0x0a) || size <= 0)
							continue;
						Bundle bundle = new Bundle();

						Message msg = new Message();
						bundle.putInt("size", size);
						bundle.putByteArray("data", Arrays.copyOf(buffer, size)); // the next line reuses buffer
						msg.setData(bundle);
						msg.what = MSG_MCU_DATA;
						// Posting hands the line to mHandler's thread; the reader then starts a
						// new line with size 0.
						mHandler.sendMessage(msg);
						break;
					}
				} catch (IOException e) {
					// Any IOException, end of stream included, ends the reader. The field is
					// cleared so that InitSerialPortService, after the port is reopened, starts a
					// fresh reader.
					if (mReadMcuThread != null) {
						mReadMcuThread.interrupt();
						mReadMcuThread = null;
					}
					e.printStackTrace();
					break;
				}
			}
		}
	}

	private void initTestMode() {
		if (mDlg == null) {
			// The dialog is built once and reused by every later test-mode start and stop.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.modeDialogTheme);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Key-up events are consumed at once, and every key-down is consumed too, so
					// while the dialog is showing no key reaches other windows.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						return true;
					}

					if (event.getDevice().getName().equals("Hi Keypad")) {
						IsInTestMode();
					} else if (event.getDevice().getName().equals("Hi keyboard")) {
						IsInTestMode();
					} else if (event.getDevice().getName().equals("Virtual")) {
						IsInTestMode();
					}
					return true;
				}
			});

			mDlg = builder.create();
			// A TYPE_SYSTEM_ALERT window needs the system-alert-window permission for the dialog
			// to show from a non-activity context.
			mDlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	private void startTestMode(boolean bIsStart) {
		if (bIsStart) {
			// Starting again while already in test mode changes nothing. Without a prior
			// initTestMode, mDlg is null and the start is skipped.
			if (!IsInTestMode() && mDlg != null) {
				mDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				if (!mDlg.isShowing())
					mDlg.show();
				SystemProperties.set("sys.key.lock.mode", "true");
				mInTestMode = true;

				startLightSensorTimer();

			}
		} else {
			Log.i(TAG, "execCmd: close testmode");
			if (mDlg != null) {
				// Stopping only works when the dialog exists. It dismisses the dialog, clears the
				// key-lock property and stops the light-sensor polling.
				mDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				mDlg.dismiss();
				SystemProperties.set("sys.key.lock.mode", "false");
				mInTestMode = false;

				stopLightSensorTimer();
			}
		}
	}

	private boolean IsInTestMode() {
		return mInTestMode;
	}

	private boolean IsInOrderMode() {
		return !mInTestMode;
	}

	@Override
	public boolean CloseSerialPortService() {
		Log.i(TAG, "CloseSerialPortService:");
		// Closing the input stream too lets a read blocked in ReadMcuThread end with an
		// IOException, which stops that thread.
		if (mMcuOutputStream != null) {
			try {
				mMcuOutputStream.close();
				mMcuInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (mSerialPort != null) {
			mSerialPort.closeSerialPort();
			mSerialPort = null;
			// Touch streams are cleared only for the "PHS" subfamily. Nulling mSerialPort lets the
			// next InitSerialPortService reopen the port and register again.
			if ("PHS".equals(SystemPropertiesUtil.get("ro.sys.panel.subfamily", "PHS"))) {
				mTpInputStream = null;
				mTpOutputStream = null;
			}

			mOpsOutputStream = null;
			mOpsInputStream = null;
		}

		unregisterTVListener();
		unregisterHomeKeyReceiver(mContext);

		return true;
	}

	private boolean checkUpgradeFile() {

		boolean res = false;

		// Returns false at once while the sys.lango.fattmode property is true.
		if (SystemProperties.getBoolean("sys.lango.fattmode", false)) {
			return res;
		}

		LogUtils.d("platform-serial", "~~~~~~checkUpgradeFile ");
		File tpFile = new File("/atv/tpfw/");

		String FWName = "";
		if (!tpFile.exists()) {
			LogUtils.d("platform-serial", "~~~~~~not found director");
			return false;
		}

		String[] tpfwList = tpFile.list();
		if (tpfwList == null) {
			LogUtils.d("platform-serial", "~~~~~~no file in the director listFiles null");
			return false;
		}
		if (tpfwList.length <= 0) {
			LogUtils.d("platform-serial", "~~~~~~no file in the director listFiles.length = " + tpfwList.length);
			return false;
		}

		for (int i = 0; i < tpfwList.length; i++) {
			String tempName = tpfwList[i];
			// Picks the first listed name containing ".bin" anywhere; File.list gives no order, so
			// with several matches the choice is not fixed.
			if (tempName.contains(".bin")) {
				FWName = tempName;
				break;
			}
		}

		if (FWName.equals("")) {
			LogUtils.d("platform-serial", "not found upgrade file! ");
			return false;
		} else {
			LogUtils.d("platform-serial", "fileName = " + FWName);
		}

		launchAPK();
		return true;
	}

	private void launchAPK() {
		Timer timer = new Timer();
		// The activity is started from the Timer's own thread 8 s later, and
		// FLAG_ACTIVITY_NEW_TASK is needed to start it from a non-activity context.
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName("touch.xbh.com.serialtouchpanelupgrade",
						"touch.xbh.com.serialtouchpanelupgrade.MainActivity"));
				mContext.startActivity(intent);
			}

		};

		timer.schedule(task, 8000);
	}

	private String getStateNameByStateIndex(int inState) {
		String stateName;
		// Shared naming for the getpowerstate reply: 2 and 3 read as standby, 4 and 5 as
		// powersave. Every other code, -1 included, yields "unkown".
		switch (inState) {
		case 0:
			stateName = "on";
			break;
		case 1:
			stateName = "ready";
			break;
		case 2:
			stateName = "standby";
			break;
		case 3:
			stateName = "standby";
			break;
		case 4:
			stateName = "powersave";
			break;
		case 5:
			stateName = "powersave";
			break;
		case 6:
			stateName = "updateon";
			break;
		case 7:
			stateName = "updateready";
			break;
		default:
			stateName = "unkown";
			break;
		}

		return stateName;
	}
}
