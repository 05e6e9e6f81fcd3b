package xbh.com.android_standard.receiver;

import xbh.com.standard.receiver.AbsBroadcastReceiver;

/**
 * The older library's name for the receivers handed to RegisterReceiverCallback.
 */
public abstract class BroadcastReceiverBean extends AbsBroadcastReceiver {
}
