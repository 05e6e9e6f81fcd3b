/*
 * Receives the list of broadcast receivers a platform wants registered.
 */
package xbh.com.android_standard.callback;

import java.util.List;

import xbh.com.android_standard.receiver.BroadcastReceiverBean;

/**
 * 类的介绍：注册广播
 */

public interface RegisterReceiverCallback {

    void onRegister(List<BroadcastReceiverBean> broadcastReceiverBeans);
}
