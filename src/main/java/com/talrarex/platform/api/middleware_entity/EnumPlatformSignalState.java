/*
 * Four signal states: supported, absent, unsupported and unstable.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSignalState {
    SIGSTAT_SUPPORT,
    SIGSTAT_NOSIGNAL,
    SIGSTAT_UNSUPPORT,
    SIGSTAT_UNSTABLE
}
