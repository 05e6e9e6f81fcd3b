package xbh.platform.middleware.daemonfinger;

/**
 * An app of uiconfig.xml's DeamonApp node, kept running by DaemonService.
 */
public class DaemonApkBean {
    private int order;
    private String name;

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
