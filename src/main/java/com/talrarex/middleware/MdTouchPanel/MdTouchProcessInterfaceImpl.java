/*
 * Touch-panel middleware whose only working path is setTouchStatus. Status 0 writes Start_Usb_Data
 * and status 2 writes Stop_Usb_Data to /proc/zmsg_proc through the HitvManager factory shell
 * helper, then reads the node back. Both writes are skipped unless persist.sys.singleUsbTouch is
 * "false" or unset. The other interface methods do nothing or return fixed values.
 */
package com.talrarex.middleware.MdTouchPanel;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.MdTouchProcessInterface;

public class MdTouchProcessInterfaceImpl implements MdTouchProcessInterface {
	
	private static final String LOG = "window";
	
	private TouchProcess mTpProcess;
	private Context mContext;
	
	public MdTouchProcessInterfaceImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean InitMdUsbTouchProcess(String path, int baudrate) {
		return false;
	}

	@Override
	public void setTouchCalibrationMode(boolean flag) {
	}

	@Override
	public void setTouchStatus(int status) {
		// Status 0 turns USB touch data on and 2 turns it off; 1 and any other value change
		// nothing.
		switch (status) {
		case 0:
			setTpStartUsbData();
			break;
		case 1:
			break;
		case 2:
			setTpStopUsbData();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取多联机触控屏触控状态
	 * @return current screen touch status
	 */
	@Override
	public int getTouchStatus() {

		// Always reports 0, whatever the panel state.
		return 0;
	}
    /**
     * 获取多联机触控屏触控点坐标
     * @return 当前多联机触控屏坐标
     */
	@Override
	public int getCurrentPointX() {
		// Both coordinate getters return -1 in all cases.
		return -1;
	}

	/**
	 * 获取多联机触控屏触控点坐标
	 * @return 当前多联机触控屏坐标
	 */
	@Override
	public int getCurrentPointY() {
		return -1;
	}

	private void setTpStopUsbData(){
	    try{
	    	// The default "false" makes a missing property behave like false; any other value,
	    	// including "true", skips the write.
	    	if ("false".equals(SystemProperties.get("persist.sys.singleUsbTouch", "false"))) {
	    		HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > " + "/proc/zmsg_proc");
	    		// Reads the proc node back through the same shell helper right after the command
	    		// is written.
	    		HitvManager.getInstance().getFactory().shellExcute("cat " + "/proc/zmsg_proc");
				Log.d(LOG, "[MdTouchProcessInterfaceImpl - window usb off]");
	    	}
        } catch(Exception e) {
			// Exceptions are printed and swallowed, so setTouchStatus gives its caller no sign of
			// failure.
			e.printStackTrace();
			
        }
    }

	private void setTpStartUsbData() {
	    try{
	    	if ("false".equals(SystemProperties.get("persist.sys.singleUsbTouch", "false"))) {
	    		HitvManager.getInstance().getFactory().shellExcute("echo Start_Usb_Data > " + "/proc/zmsg_proc");
	    		HitvManager.getInstance().getFactory().shellExcute("cat " + "/proc/zmsg_proc");
				Log.d(LOG, "[MdTouchProcessInterfaceImpl - window usb on]");
	    	}
        } catch(Exception e) {
			e.printStackTrace();
        }
	}
	
	@Override
	public boolean isMdTouchConnected() {
		// Always false, and sendKeyToMCU always returns -1.
		return false;
	}
	
	@Override
	public int sendKeyToMCU(int keyCode, int keyStatus) {
		return -1;
	}
	
	@Override
	public void sendMsgToMCU(String msg) {
	}
}
