/*
 * Manages storage volumes for a caller that supplies a Handler through setHandler: it records
 * volumes by mount path, reports them, and carries out unmount and format requests. Public calls
 * and the storage listener, which is built with sHandler, turn into messages on sHandler. sHandler
 * ignores them until init has bound the default container service and after destory. MSG_INIT and
 * MSG_CHANGE_STATE fill the path-to-StorageInfo map from halApi and send it to the caller's
 * handler; unmount and format look paths up in that map. Formatting a removable volume takes
 * several steps: unmount, wait for the UsbReceiver broadcast, format on a worker thread, then
 * remount on the posting thread.
 */
package com.talrarex.middleware.hal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;

import com.android.internal.app.IMediaContainerService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageBaseLogic {
	private static final String TAG = "StorageBaseLogic";

	/**
	 * Binary units, each 1024 times the last, used by handleSizeString.
	 */
	private static final long SIZE_KB = 1024;
	private static final long SIZE_MB = SIZE_KB * SIZE_KB;
	private static final long SIZE_GB = SIZE_MB * SIZE_KB;
	private static final long SIZE_TB = SIZE_GB * SIZE_KB;

	/**
	 * Message codes for sHandler; MSG_INIT and MSG_CHANGE_STATE are also forwarded to the caller's
	 * handler with the volume map.
	 */
	public static final int MSG_UNMOUNT = 1;

	public static final int MSG_FORMAT = 2;

	public static final int MSG_INIT = 3;

	public static final int MSG_CHANGE_STATE = 4;

	/**
	 * Values passed through setAppInstallLocation into Settings.Global.DEFAULT_INSTALL_LOCATION.
	 */
	public static final int APP_INSTALL_AUTO = 0;

	public static final int APP_INSTALL_DEVICE = 1;

	public static final int APP_INSTALL_SDCARD = 2;

	private static final String DEFAULT_CONTAINER_PACKAGE = "com.android.defcontainer";

	/**
	 * Component bound in init; its binder becomes mDefaultContainer, which sHandler needs before
	 * acting on any message.
	 */
	public static final ComponentName DEFAULT_CONTAINER_COMPONENT = new ComponentName(DEFAULT_CONTAINER_PACKAGE,
			"com.android.defcontainer.DefaultContainerService");

	/**
	 * Internal emulated storage; a format request on this path deletes its files instead of
	 * formatting a disk.
	 */
	private final static String SDCARD_PATH = "/storage/emulated/0";

	private Context mContext;

	private StorageManager mStorageManager;

	private halApi.MyStorageEventListener mStorageListener;

	/**
	 * Volumes keyed by mount path in insertion order. The same map object is sent to the caller,
	 * so the caller sees later changes to it.
	 */
	private Map<String, StorageInfo> map = new LinkedHashMap<String, StorageInfo>();

	private ServiceConnection mDefContainerConn;

	private IMediaContainerService mDefaultContainer;

	private boolean isDestroy = false;

	public StorageBaseLogic(Context context) {
		Log.d(TAG, "StorageBaseLogic");
		mContext = context;
		mStorageManager = StorageManager.from(mContext);

	}

	/**
	 * Only queues a message; the work runs later on sHandler's thread, so the call returns before
	 * anything is unmounted.
	 */
	public void unmount(String path) {
		Log.d(TAG, "unmount");
		handleMessage(MSG_UNMOUNT, path);
	}

	public void format(String path) {
		Log.d(TAG, "format");
		handleMessage(MSG_FORMAT, path);
	}

	/**
	 * Shares its name with Handler.handleMessage, so inside sHandler this method is reached as
	 * StorageBaseLogic.this.handleMessage.
	 */
	private void handleMessage(int msg, String obj) {
		Message message = sHandler.obtainMessage();
		message.what = msg;
		message.obj = obj;
		message.sendToTarget();
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs
	 * this object.
	 */
	private Handler sHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage :" + msg.what);
			// Check order: a destroyed object or missing caller handler drops everything. An empty
			// map drops everything but MSG_INIT, so nothing acts before the first volume list. A
			// missing container service drops the rest.
			if (isDestroy || mHandler == null) {
				return;
			} else if (map.size() == 0 && msg.what != MSG_INIT) {
				return;
			}
			if (mDefaultContainer == null) {
				Log.w(TAG, "mDefaultContainer is null");
				super.handleMessage(msg);
				return;
			}
			String path = null;
			if (msg.obj instanceof String) {
				path = (String) msg.obj;
			}
			Message message = mHandler.obtainMessage();
			StorageInfo info = null;
			switch (msg.what) {
			case MSG_INIT:
			case MSG_CHANGE_STATE:
				// Entries are added or replaced by path but never removed, and every listed volume
				// is marked mounted.
				ArrayList<StorageInfo> list = halApi.getMountInfoList(mStorageManager);
				Log.d(TAG, "getVolumeList:" + list.size());
				for (StorageInfo volume : list) {
					Log.d(TAG, "volume :" + volume);
					halApi.getStorageRemovable(volume);
					volume.setState(Environment.MEDIA_MOUNTED);
					map.put(volume.getPath(), volume);
				}
				message.what = msg.what;
				message.obj = map;
				message.sendToTarget();
				break;
			case MSG_UNMOUNT:
				Log.d(TAG, " UNMOUNT path : " + path);
				info = map.get(path);
				isStorageInfoNull(info, false);
				// The unmount happens only when the path is in the map and halApi still reports it
				// mounted.
				if (info != null && halApi.CheckVolumeMounted(path)) {
					doUnmount(info.getPath());
				}

				break;
			case MSG_FORMAT:
				info = map.get(path);
				isStorageInfoNull(info, true);
				if (info == null) {
					break;
				}
				// For internal storage: delete everything under the path, remove apps installed on
				// external storage, then queue MSG_CHANGE_STATE to rescan.
				if (SDCARD_PATH.equals(path)) {
					info.setFormatting(false);
					deleteAllFiles(new File(SDCARD_PATH));
					getSizeShowString(info);
					uninstallSDApp();
					StorageBaseLogic.this.handleMessage(MSG_CHANGE_STATE, info.getPath());
				} else {
					// The actual format starts once the unmount broadcast arrives.
					info.setFormatting(true);
					// The path and flag are set and the receiver is registered before unmounting,
					// so the unmount broadcast cannot arrive unseen.
					formattingPath = info.getPath();
					waitToFormat = true;
					registerDiskDetector();
					doUnmount(path, false);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void isStorageInfoNull(StorageInfo info, boolean isFormatting) {
		if (info == null) {
			return;
		}
		if (isFormatting) {
			if (!info.isFormatable()) {
				return;
			}
		} else if (!info.isRemoveable()) {
			return;
		}

	}

	/**
	 * Must run before unmount or format, because sHandler drops every message until
	 * onServiceConnected stores the container service; the connection then queues MSG_INIT to load
	 * the volumes.
	 */
	public void init() {
		Log.d(TAG, "init");
		mStorageListener = new halApi.MyStorageEventListener(sHandler);
		mStorageManager.registerListener(mStorageListener);
		final Intent service = (new Intent()).setComponent(DEFAULT_CONTAINER_COMPONENT);
		mDefContainerConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				final IMediaContainerService imcs = IMediaContainerService.Stub.asInterface(service);
				Log.d(TAG, "onServiceConnected");
				mDefaultContainer = imcs;
				handleMessage(MSG_INIT, "");
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		mContext.bindServiceAsUser(service, mDefContainerConn, Context.BIND_AUTO_CREATE, UserHandle.OWNER);
	}

	public void destory() {
		// Set first so messages already queued are dropped, then the service is unbound and
		// storage events stop.
		isDestroy = true;
		mContext.unbindService(mDefContainerConn);
		mStorageManager.unregisterListener(mStorageListener);
	}

	private Handler mHandler;

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * With no handler set, sHandler ignores every message.
	 */
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private void doUnmount(String path, boolean needToDestroy) {
		halApi.unmountVolume(path);
	}

	private void doUnmount(String path) {
		doUnmount(path, true);
	}

	private boolean doMount(String path) {
		return halApi.mountVolume(path);
	}

	private boolean doFormat(String path) {
		return halApi.formatVolume(path);
	}

	public int getAppInstallLocation() {
		// Returns 0 when the setting is absent.
		return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.DEFAULT_INSTALL_LOCATION, 0);
	}

	public void setAppInstallLocation(int location) {
		Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.DEFAULT_INSTALL_LOCATION, location);
	}

	/**
	 * Shows used/total. For example, total 8 GiB with 2 GiB free gives "6.00GB/8.00GB".
	 */
	public String getSizeShowString(StorageInfo volume) {
		return handleSizeString(volume.getTotalSize() - volume.getAvailSize()) + "/"
				+ handleSizeString(volume.getTotalSize());
	}

	/**
	 * Uses the largest unit that fits. For example, 1536 gives "1.50KB" and 1023 gives "1023B".
	 */
	private String handleSizeString(long size) {
		String result;
		if (size >= SIZE_KB && size < SIZE_MB) {
			result = String.format("%.2f", size / (double) SIZE_KB) + "KB";
		} else if (size >= SIZE_MB && size < SIZE_GB) {
			result = String.format("%.2f", size / (double) SIZE_MB) + "MB";
		} else if (size >= SIZE_GB && size < SIZE_TB) {
			result = String.format("%.2f", size / (double) SIZE_GB) + "GB";
		} else if (size >= SIZE_TB) {
			result = String.format("%.2f", size / (double) SIZE_TB) + "TB";
		} else {
			result = size + "B";
		}
		return result;
	}

	/**
	 * Depth-first: a directory's contents go before the directory itself, and dir itself is kept.
	 * listFiles returns null for a plain file, which ends the recursion on it.
	 */
	private void deleteAllFiles(File dir) {
		File files[] = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteAllFiles(files[i]);
				if (!files[i].delete()) {
					Log.w(TAG, "failed to delete file" + files[i].getAbsolutePath());
				}
			} else {
				if (files[i].exists()) {
					deleteAllFiles(files[i]);
					files[i].delete();
				}
			}
		}
	}

	public List<ApplicationInfo> getInstallAppInfo() {
		return mContext.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	/**
	 * Deletes every installed package flagged as on external storage that is either non-system or
	 * an updated system app, and returns those entries. deletePackage is given no observer, so its
	 * results are not checked.
	 */
	public List<ApplicationInfo> uninstallSDApp() {
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> appList = getInstallAppInfo();
		List<ApplicationInfo> sdList = new ArrayList<ApplicationInfo>();
		sdList.clear();
		for (ApplicationInfo info : appList) {
			// FLAG_SYSTEM is bit 0, so a result of 0 means non-system; continue skips the second
			// check for a package already deleted.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				if (isSDApp(info)) {
					sdList.add(info);
					Log.d(TAG, "is not system app uninstall:" + info.packageName);
					pm.deletePackage(info.packageName, null, 0);
					continue;
				}
			}
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				if (isSDApp(info)) {
					sdList.add(info);
					Log.d(TAG, "update system app uninstall:" + info.packageName);
					pm.deletePackage(info.packageName, null, 0);
				}
			}
		}
		return sdList;
	}

	boolean isSDApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}

	/**
	 * Format handshake shared with UsbReceiver: waitToFormat is true from the format request until
	 * the matching broadcast, and formattingPath names the volume.
	 */
	private boolean waitToFormat = false;

	private String formattingPath = null;

	/**
	 * While waitToFormat is set, the first broadcast for formattingPath decides the outcome:
	 * MEDIA_UNMOUNTED starts the format, and any other action aborts and unregisters. Other paths
	 * are ignored meanwhile. Afterwards, MEDIA_REMOVED for that path clears formattingPath.
	 */
	private class UsbReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Uri uri = intent.getData();
			String path = uri.getPath();
			if (waitToFormat) {
				Log.d(TAG, "to unmount " + path + " for format");
				if (path.equals(formattingPath)) {
					waitToFormat = false;
					if (!action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
						Log.w(TAG, "Fail to unmount " + path + " for format");
						mContext.unregisterReceiver(usbReceiver);
						return;
					}
					startFormatDisk(path);
				}
				return;
			}
			if (path.equals(formattingPath) && action.equals(Intent.ACTION_MEDIA_REMOVED)) {
				Log.d(TAG, "unmount " + path + " for format");
				formattingPath = null;
			}
		}
	}

	private UsbReceiver usbReceiver = new UsbReceiver();

	private void startFormatDisk(final String path) {
		// The Handler is made on the receiver's thread, so the remount and unregister run back
		// there while the format itself runs on a new thread. The receiver is unregistered
		// whatever the result.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean formatResult = doFormat(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (formatResult) {
							Log.d(TAG, "Success to format" + path);
							if (doMount(path)) {
								Log.d(TAG, "Success to mount" + path + " again");
							} else {
								Log.w(TAG, "Fail to mount" + path + " again");
							}
						} else {
							Log.w(TAG, "Fail to format" + path);
						}
						mContext.unregisterReceiver(usbReceiver);
					}
				});
			}
		}).start();
	}

	private void registerDiskDetector() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file URI, and a filter with no data scheme does not match
		// intents that have data.
		intent.addDataScheme("file");
		mContext.registerReceiver(usbReceiver, intent);
	}


}
