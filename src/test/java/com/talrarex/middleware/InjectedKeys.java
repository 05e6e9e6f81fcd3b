package com.talrarex.middleware;

import android.hardware.input.IInputManager;
import android.hardware.input.InputManagerGlobal;
import android.view.KeyEvent;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The keys the program injects through Instrumentation, as the input manager service receives them. */
public class InjectedKeys {

    /** From now on the code of each key pressed (ACTION_DOWN) lands in the list returned. */
    public static List<Integer> record() {
        List<Integer> keys = new CopyOnWriteArrayList<>();
        InputManagerGlobal.createTestSession((IInputManager) Proxy.newProxyInstance(
                IInputManager.class.getClassLoader(), new Class<?>[]{IInputManager.class}, (proxy, m, a) -> {
                    if (m.getName().startsWith("injectInputEvent")) {
                        KeyEvent key = (KeyEvent) a[0];
                        if (key.getAction() == KeyEvent.ACTION_DOWN) {
                            keys.add(key.getKeyCode());
                        }
                        return true;
                    }
                    return m.getReturnType() == boolean.class ? (Object) false
                            : m.getReturnType() == int.class ? (Object) 0 : null;
                }));
        return keys;
    }
}
