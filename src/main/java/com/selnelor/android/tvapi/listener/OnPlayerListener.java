package com.selnelor.android.tvapi.listener;

import android.graphics.Rect;
import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

/**
 * Turns raw numbered middleware messages into typed callbacks. A subclass must implement every
 * abstract callback below, because each can be invoked from here.
 */
public abstract class OnPlayerListener implements ITVListener {

	private static final String TAG = "HiMW@" + OnPlayerListener.class.getSimpleName();

	@Override
	public void notifyMessage(int msgType, int arg1, int arg2, Parcel p) {
		// Each branch reads the Parcel fields in the exact order the sender wrote them, and reads
		// nothing more. Reordering or dropping a readInt shifts every later value. Only the
		// window-change and audio-output branches leave p unread, so a null p fails only in the
		// other branches.
		switch (msgType) {
		case TVMessage.HI_TV_EVT_TIMMING_CHANGED: {
			// The timing payload is eight ints in this order: width, height, frame, interlace,
			// HDMI format, 3D format, color space, MHL.
			TimingInfo timingInfo = new TimingInfo();
			timingInfo.setiWidth(p.readInt());
			timingInfo.setiHeight(p.readInt());
			timingInfo.setiFrame(p.readInt());
			// Any nonzero value means interlaced; only 0 gives false. The same rule applies to MHL
			// below.
			timingInfo.setbInterlace(p.readInt() == 0 ? false : true);
			timingInfo.setiHDMIFmt(p.readInt());
			timingInfo.setI3dFmt(p.readInt());
			timingInfo.setiColorSpace(p.readInt());
			timingInfo.setbMHL(p.readInt() == 0 ? false : true);

			// Both callbacks get the same timing, and the full TimingInfo goes out before the
			// width/height-only callback.
			onTimmingChanged(timingInfo);
			onActiveVideoSignalResolutionChange(timingInfo.getiWidth(), timingInfo.getiHeight());
			Log.d(TAG, "notify timing changed, width = " + timingInfo.getiWidth() + "height" + timingInfo.getiHeight());
			break;
		}
		case TVMessage.HI_TV_EVT_SIGNAL_STATUS: {
			int status = p.readInt();
			Log.d(TAG, "notify to report signal status [" + status + "]");
			onSignalStatus(status);
			break;
		}
		case TVMessage.HI_TV_EVT_PC_ADJ_STATUS: {
			onPCAutoAdjustStatus(p.readInt());
			break;
		}
		case TVMessage.HI_TV_EVT_SELECT_SOURCE_COMPLETE: {
			int source = p.readInt();
			int dispLayer = p.readInt();
			int status = p.readInt();
			Log.d(TAG, "notify select source complete, source:" + source + ", window:" + dispLayer + "status:" + status);
			onSelectSourceComplete(source, dispLayer, status);
			break;
		}
		case TVMessage.HI_TV_EVT_PLAYER_LOCK_CHANGED: {
			// The lock payload is always exactly three ints with no length prefix, unlike plugin
			// and plugout.
			int lockSize = 3;
			ArrayList<Integer> status = new ArrayList<Integer>();
			for (int i = 0; i < lockSize; i++) {
				status.add(p.readInt());
			}
			Log.d(TAG, "notify lock status changed, lock status list:" + status);
			onPlayLock(status);
			break;
		}
		case TVMessage.HI_TV_EVT_PLAYER_WIN_CHANGED: {
			// This message carries no payload. The window is fetched from HitvManager at delivery
			// time, not taken from the Parcel.
			onActiveDisplayWindowChange(HitvManager.getInstance().getCusEx().getActiveDisplayWindow());
			Log.d(TAG, "notify window change");
			break;
		}
		case TVMessage.HI_TV_EVT_STATE: {
			int type = p.readInt();
			int value = p.readInt();
			onStatus(type, value);
			Log.d(TAG, "notify power state, type:" +type + ", value:" + value);

			break;
		}
		case TVMessage.HI_TV_EVT_PLUGIN: {
			ArrayList<Integer> status = new ArrayList<Integer>();
			// The list is length-prefixed. A len of 0 or less gives an empty list.
			int len = p.readInt();
			for (int i = 0; i < len; i++) {
				status.add(p.readInt());
			}
			onSrcDetectPlugin(status);
			Log.d(TAG, "notify plugin event on source detect");
			break;
		}
		case TVMessage.HI_TV_EVT_PLUGOUT: {
			ArrayList<Integer> status = new ArrayList<Integer>();
			int len = p.readInt();
			for (int i = 0; i < len; i++) {
				status.add(p.readInt());
			}
			onSrcDetectPlugout(status);
			Log.d(TAG, "notify plugout event on source detect");
			break;
		}
		case TVMessage.HI_TV_EVT_VOLUME_CHANGE: {
			int volume = p.readInt();
			onVolumeChange(volume);
			Log.d(TAG, "notify volume change, volume:" + volume);
			break;
		}
		case TVMessage.HI_TV_EVT_MUTE_CHANGE: {
			int state = p.readInt();
			// Only exactly 1 means muted. Any other value, such as 2, is reported as unmuted.
			onMuteChange(state == 1);
			Log.d(TAG, "notify mute change, mute:" + state);
			break;
		}
		case TVMessage.HI_TV_EVT_CEC_SELECT_SOURCE: {
			Log.d(TAG, "notify CEC select source");
			onSelectSource(p.readInt());
			break;
		}
		case TVMessage.HI_TV_EVT_AUDIO_STREAM_TYPE_CHANGE: {
			int type = p.readInt();
			int layer = p.readInt();
			onAudioStreamChanged(type,layer);
			Log.d(TAG, "notify audio stream changed, type:" + type+", value:"+layer);
			break;
		}
		case TVMessage.HI_TV_EVT_AUDIO_OUTPUT_STATE_CHANGE:{
			onAudioOutputStateChange();
			Log.d(TAG, "notify audio output state change");
			break;
		}
		default:
			// Types that have no case here, including the scan, 3D, factory, ARC and other CEC
			// codes in TVMessage, only log this error and reach no callback.
			Log.e(TAG, "register post event callback error");
		}
	}

	/**
	 * Listen play lock changed event, This event is triggered when play lock status changed.
	 * @param status play lock status list.
	 */
	public abstract void onPlayLock(ArrayList<Integer> status);

	/**
	 * Listen timing change event, this event is triggered when timing information changed. such as width,
	 * height, scan type, color space, frame rate.
	 * @param timingInfo current signal timing information, notice:{@link TimingInfo}
	 */
	public abstract void onTimmingChanged(TimingInfo timingInfo);

	/**
	 * This event is trigger when select source process completed.
	 * @param source select source type
	 * @param dispLayer display window
	 * @param status status
	 */
	public abstract void onSelectSourceComplete(int source, int dispLayer, int status);

	/**
	 * listen signal status change event, this event is triggered when signal status changed.
	 * @param status current signal status
	 */
	public abstract void onSignalStatus(int status);

	/**
	 * listen power state.
	 * @param type type
	 * @param value state
	 */
	public abstract void onStatus(int type, int value);

	/**
	 * listen powerup source detect.
	 * @param status detected source list
	 */
	public abstract void onSrcDetectPlugin(ArrayList<Integer> status);

	/**
	 * listen powerdown source detect.
	 * @param status detected source list
	 */
	public abstract void onSrcDetectPlugout(ArrayList<Integer> status);

	/**
	 * RGB auto adjust completed, current work pattern is RGB（YPbPr(COMPONENT)/VGA）
	 */
	public abstract void onPCAutoAdjustStatus(int status);

	/**
	 * listen volume changed event, this event is triggered when volume changed.
	 * @param vol current volume value.
	 */
	public abstract void onVolumeChange(int vol);

	/**
	 * listen mute status event, this event is triggered when mute status changed.
	 * @param states current mute status
	 */
	public abstract void onMuteChange(boolean states);

	/**
	 * set source by CEC, this event is triggered when using CEC commands source switching, notice: this
	 * event just notifies the source switch which is requested by CEC, and inform the curent source by
	 * {@link #onSelectSourceComplete} when completed switch source.
	 * @param value commend source
	 */
	public abstract void onSelectSource(int value);

	/**
	 * Listen video signal info event, this event is triggered after video resolution adjusted completed,
	 * especially HDMI signal change.
	 * @param width current active video width
	 * @param height current active video height
	 */
	public abstract void onActiveVideoSignalResolutionChange(int width, int height);

	/**
	 * Listen widow changed event,
	 * @param window current active display window return actual value
	 */
	public abstract void onActiveDisplayWindowChange(Rect window);

	/**
	 * 监听音轨切换事件
	 * @param type 音轨类型
	 * @param layer 播放通道
	 */
	public abstract void onAudioStreamChanged(int type,int layer);

	/**
	 * 音频信号类型切换事件
	 */
	public abstract void onAudioOutputStateChange();
}
