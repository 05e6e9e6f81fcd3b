/*
 * Listener for light readings. CheckLightSensorValueHelper both implements it and passes each
 * value it receives on to its own registered listeners.
 */
package xbh.com.standard.autobacklight_support.callback;

public interface LightSensorValueCallback {
    void onValueChangeCallback(int value);
}
