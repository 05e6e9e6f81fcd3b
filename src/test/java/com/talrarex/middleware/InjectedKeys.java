package com.talrarex.middleware;

import java.util.List;

import device.ShadowSystemKeys;

/** The keys the program injects through Instrumentation, as the system's stand-in (ShadowSystemKeys) receives them. */
public class InjectedKeys {

    /** From now on the code of each key pressed (ACTION_DOWN) lands in the list returned. */
    public static List<Integer> record() {
        ShadowSystemKeys.pressed.clear();
        return ShadowSystemKeys.pressed;
    }
}
