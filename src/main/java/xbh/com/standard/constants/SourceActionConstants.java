package xbh.com.standard.constants;

/**
 * These are action names plus one stored key. Matching is exact and case-sensitive.
 */
public class SourceActionConstants {

    /**
     * 自动切换 channel 的 action
     */
    public static final String AUTO_SWITCH = "AUTO_SWITCH";
    /**
     * 警告提示 的 action
     */
    public static final String ALERT_NOTIFY = "ALERT_NOTIFY";

    /**
     * 插入channel 固定 id
     */
    public static final String KEY_SOURCE_CHANNEL_ON_PLUG_IN = "source_channel_on_plug_in";
}
