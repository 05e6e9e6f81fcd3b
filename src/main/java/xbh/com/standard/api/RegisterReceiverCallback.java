/*
 * Callback that accepts the list of AbsBroadcastReceiver instances passed to it through
 * onRegister.
 */
package xbh.com.standard.api;

import java.util.List;

import xbh.com.standard.receiver.AbsBroadcastReceiver;

public interface RegisterReceiverCallback {
    void onRegister(List<AbsBroadcastReceiver> receivers);
}
