package xbh.platform.middleware.daemonfinger;

/**
 * An app of uiconfig.xml's AutoStartApp node, started once after boot by DaemonService.
 */
public class AutoStartApkBean extends DaemonApkBean {
}
