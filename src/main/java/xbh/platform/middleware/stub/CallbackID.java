/*
 * Message codes for audio and source-change callbacks: the audio codes take 0x0001 to 0x0004, the
 * source codes take 0x000B to 0x000E, and 0x0005 to 0x000A are left unused here.
 */
package xbh.platform.middleware.stub;

public class CallbackID {

    /*声音状态变化*/

    public final static int MSG_AUDIO_LINEOUT_DET_PLUGIN = 0x0001;

    public final static int MSG_AUDIO_LINEOUT_DET_PLUGOUT = 0x0002;

    /**
     * A mute-state change has its own code, separate from the volume change at 0x0004, so a
     * listener that handles only one of them misses the other.
     */
    public final static int MSG_AUDIO_MUTESTATE_CHANGED = 0x0003;
    /*音量改变*/
    public final static int MSG_AUDIO_VOLUME_CHANGED = 0x0004;

    /*信号源变化*/
    /*切换之前*/
    public final static int MSG_SOURCE_BEFORE_SWITCH = 0x000B;

    /*切换之后*/
    public final static int MSG_SOURCE_AFTER_SWITCH = 0x000C;

    /*信号源信号改变*/
    public final static int MSG_SOURCE_SIGNAL_CHANGED = 0x000D;

    /*可用信号源变化*/
    public final static int MSG_SOURCE_AVAILABLE_SOURCE_CHANGED = 0x000E;

}
