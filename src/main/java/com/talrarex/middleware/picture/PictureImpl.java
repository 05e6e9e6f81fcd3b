/*
 * Bridges the platform picture interface to the TV vendor API. Most getters and setters forward
 * straight to the Picture object, which is fetched from HitvManager on each call, and a 0 status
 * becomes true. A single instance is built lazily by getPictureImpl, which also creates the
 * global-dimming helper once if the hardware reports dimming on at that moment. Colour temperature
 * and picture mode are translated between interface values and low-level values in both
 * directions. Brightness may also drive the backlight when DynamicBacklightUtil's ECO mode is on.
 * VGA/PC geometry calls go to the PC-setting object and return its raw status.
 */
package com.talrarex.middleware.picture;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;

import xbh.com.android_standard.autobacklight.AutoLightProcessThread;
import xbh.com.standard.constants.BackLightDeviceConstant;

/**
 * 图像效果设置：背光、亮度、对比度、色调、饱和度等的设置
 *
 */
public class PictureImpl implements PictureInterface {
	private static final String TAG = "PictureImpl";

	/**
	 * Vendor calls return 0 on success, and the boolean setters compare against this, so any other
	 * status, negative or positive, reads as false.
	 */
	private static final int RESULT_SUCCESS = 0; // 表示设置或获取成功的返回值

	public Context mContext = null;

	/**
	 * The Context passed on the first getPictureImpl call is the one kept; contexts passed on
	 * later calls are ignored.
	 */
	private static PictureImpl mPictureImpl = null; // 唯一实例
	/**
	 * Created at most once, and only if global dimming is reported on when the singleton is first
	 * built.
	 */
	private static GlobalDimming mGlobalDimming = null;
	/**
	 * Created by the first energy-star get or set and then reused by both.
	 */
	private static DynamicBacklightUtil mDynamicBacklightUtil = null;
	/**
	 * Selects the setBrightness path: when true, brightness goes through the Picture object and
	 * may also move the backlight; otherwise it goes through command 4098.
	 */
	private static boolean isPHT86Size = false;

	private PictureImpl(Context context) {
		mContext = context;
	}

	/**
	 * The dimming check runs only inside the first-creation branch, so dimming switched on later
	 * does not create the helper.
	 */
	public static PictureImpl getPictureImpl(Context context) {
		if (null == mPictureImpl) {
			mPictureImpl = new PictureImpl (context);
			isPHT86Size = false;
			if(null == mGlobalDimming && HitvManager.getInstance().getCusEx().cus_get_globaldimming_state()){
				mGlobalDimming = new GlobalDimming(context);
			}
		}

		return mPictureImpl;
	}

	/**
	 * Fetched fresh on every call rather than held in a field, so each method uses whatever
	 * Picture object HitvManager currently returns.
	 */
	private static Picture getPictureManager() {
		return HitvManager.getInstance().getPicture();
	}

	/**
	 * 背光enable接口
	 * 
	 * @param enable
	 *
	 */
	@Override
	public int enableBacklight(boolean enable) {
		// The blank-screen property is set to the opposite of enable before the hardware call, so
		// it is written even if that call then fails; the vendor status is returned unchanged.
		if (enable) {
			SystemProperties.set("sys.blankscreen.enable", "false");		
		} else {
			SystemProperties.set("sys.blankscreen.enable", "true");
		}
		return getPictureManager().enableBacklight(enable);
	}

	/**
	 * 背光是否使能
	 * 
	 *
	 */
	@Override
	public boolean isBacklightEnable() {
		return getPictureManager().isBacklightEnable();
	}

	/**
	 * 获取电视背光
	 * 
	 *
	 */
	@Override
	public int getBacklight() {
		return getPictureManager().getBacklight();
	}

	/**
	 * 设置背光
	 * 
	 * @param value
	 *            背光值
	 * @return true: 设置成功。 false: 设置失败。
	 */
	@Override
	public boolean setBacklight(int value) {
		return RESULT_SUCCESS == getPictureManager().setBacklight(value);
	}

	/**
	 * 自动背光开关，光感设备号取自 ro.product.lightSensor.support（未设置时不支持）
	 */
	@Override
	public void setAutoBacklightEnable(boolean enable, CusExIICInterface cusExIICInterface) {
		// The device id defaults to 0 when the property is unset, and this instance is handed to
		// the thread together with the IIC interface.
		AutoLightProcessThread.getInstance().setAutoBacklightEnable(SystemProperties.getInt(
				BackLightDeviceConstant.ROSYS_AUTOLIGHT_DEVICE_ID, 0), enable, this, cusExIICInterface);
	}

	/**
	 * 设置对比度
	 * 
	 * @param value
	 *            对比度值
	 * @return true: 设置成功。 false: 设置失败
	 */
	@Override
	public boolean setContrast(int value) {
		return RESULT_SUCCESS == getPictureManager().setContrast(value);
	}

	/**
	 * 获取电视对比度
	 * 
	 *
	 */
	@Override
	public int getContrast() {
		return getPictureManager().getContrast();
	}

	/**
	 * 设置电视亮度
	 * 
	 * @param value 设置值，范围[0,100]
	 * @return true: 设置成功。 false: 设置失败
	 */
	@Override
	public boolean setBrightness(int value) {
		// The result comes only from the brightness write; the backlight writes below do not
		// affect it.
		int ret = -1;
		if(isPHT86Size) {
			ret = getPictureManager().setBrightness(value);
			if (DynamicBacklightUtil.getECOMode()) {
				// minValue is MAX_ECO_BL_LEVEL - 23, raised to MIN_BL_LEVEL if that is lower, so
				// brightness 24..46 can climb one backlight step per brightness step toward the
				// ECO maximum.
				int minValue = DynamicBacklightUtil.MAX_ECO_BL_LEVEL - 23 > DynamicBacklightUtil.MIN_BL_LEVEL ? DynamicBacklightUtil.MAX_ECO_BL_LEVEL - 23
						: DynamicBacklightUtil.MIN_BL_LEVEL;

				// Brightness 23 or below pins the backlight at minValue. Brightness 100 sets the
				// ECO maximum here and again below, because dimBacklight also becomes the maximum.
				if (value <= 23) {
					setBacklight(minValue);
				} else if (value == 100) {
					setBacklight(DynamicBacklightUtil.MAX_ECO_BL_LEVEL);
				}

				int dimBacklight = 0;
				// Example: brightness 30 gives minValue + 7. Anything from 47 up gives the ECO
				// maximum, and a computed value at or above that maximum is capped to it.
				if (value <= 46 && value > 23) {
					dimBacklight = minValue + (value - 23);
				} else if (value > 46) {
					dimBacklight = DynamicBacklightUtil.MAX_ECO_BL_LEVEL;
				}

				// dimBacklight stays 0 only for brightness 23 or below, which skips a second
				// backlight write.
				if (dimBacklight != 0 && dimBacklight < DynamicBacklightUtil.MAX_ECO_BL_LEVEL) {
					setBacklight(dimBacklight);
				} else if (dimBacklight != 0) {
					setBacklight(DynamicBacklightUtil.MAX_ECO_BL_LEVEL);
				}
			}	

		} else {
			// 4098: 设置亮度的命令
			ret = HitvManager.getInstance().excuteCommandSet(4098, value);
		}
		return RESULT_SUCCESS == ret;
	}

	/**
	 * Computes, without writing it, the backlight that setBrightness would choose in ECO mode from
	 * the current brightness, using the same minValue and the same 24..46 ramp. Outside ECO mode
	 * it returns 100.
	 */
	public int getBacklightBasedonBrightness(){
		if(DynamicBacklightUtil.getECOMode()) {
			int value = getBrightness();
			int minValue = DynamicBacklightUtil.MAX_ECO_BL_LEVEL - 23 > DynamicBacklightUtil.MIN_BL_LEVEL ? DynamicBacklightUtil.MAX_ECO_BL_LEVEL - 23
					: DynamicBacklightUtil.MIN_BL_LEVEL;

			if (value <= 23) {
				return minValue;
			} else if (value == 100) {
				return DynamicBacklightUtil.MAX_ECO_BL_LEVEL;
			}

			int dimBacklight = 0;
			if (value <= 46 && value > 23) {
				dimBacklight = minValue + (value - 23);
			} else if (value > 46) {
				dimBacklight = DynamicBacklightUtil.MAX_ECO_BL_LEVEL;
			}

			if (dimBacklight != 0 && dimBacklight < DynamicBacklightUtil.MAX_ECO_BL_LEVEL) {
				return dimBacklight;
			} else if (dimBacklight != 0) {
				return DynamicBacklightUtil.MAX_ECO_BL_LEVEL;
			}
			return DynamicBacklightUtil.MAX_ECO_BL_LEVEL;
		}
		return 100;
	}

	/**
	 * 获取电视亮度
	 * 
	 * @return 电视亮度数值
	 */
	@Override
	public int getBrightness() {
		return getPictureManager().getBrightness();
	}

	/**
	 * 设置色调
	 * 
	 * @param value
	 * @return true: 设置成功。 false: 设置失败
	 */
	@Override
	public boolean setHue(int value) {
		return RESULT_SUCCESS == getPictureManager().setHue(value);
	}

	/**
	 * 获取色调
	 * 
	 * @return
	 */
	@Override
	public int getHue() {
		return getPictureManager().getHue();
	}

	/**
	 * 设置饱和度
	 * 
	 * @param value
	 * @return true: 设置成功。 false: 设置失败
	 */
	@Override
	public boolean setSaturation(int value) {
		return RESULT_SUCCESS == getPictureManager().setSaturation(value);
	}

	/**
	 * 获取饱和度
	 * 
	 * @return
	 */
	@Override
	public int getSaturation() {
		return getPictureManager().getSaturation();
	}

	/**
	 * 获取清晰度，不支持时返回-1
	 */
	@Override
	public int getSharpness() {
		return -1;
	}

	/**
	 * 设置清晰度
	 * 
	 * @param value
	 */
	@Override
	public boolean setSharpness(int value) {
		// Sharpness writes are not passed on; false is returned for every value.
		return false;
	}

	/**
	 * 色温设置接口
	 */
	@Override
	public boolean setColorTemp(int colorTemp) {
		int colorType;

		// 接口色温值转换为底层色温值
		switch (colorTemp) {
		case 0:
			colorType = 1;
			break;

		case 1:
			colorType = 0;
			break;

		case 2:
			colorType = 2;
			break;
		default:
			colorType = 1;
			break;
		}

		return RESULT_SUCCESS == getPictureManager().setColorTemp(colorType);

	}

	/**
	 * 获取色温
	 * 
	 * @return 色温类型
	 */
	@Override
	public int getColorTemp() {
		int colorType;
		int colorTemp = getPictureManager().getColorTemp();
		// 底层色温值转换为接口色温值
		switch (colorTemp) {
		case 1:
			colorType = 0;
			break;

		case 0:
			colorType = 1;
			break;

		case 2:
			colorType = 2;
			break;

		default:
			colorType = 0;
			break;
		}
		return colorType;
	}

	/**
	 * 画质设置接口
	 */
	@Override
	public boolean setPictureMode(int pictureMode) {
		int pictureType;

		// 接口画质模式转换为底层画质模式
		switch (pictureMode) {
		case 0:
			pictureType = 0;
			break;

		case 1:
			pictureType = 1;
			break;

		case 2:
			pictureType = 4;
			break;
		case 3:
			pictureType = 2;
			break;
		default:
			pictureType = 3;
			break;
		}

		return RESULT_SUCCESS == getPictureManager().setPictureMode(
				pictureType);

	}

	/**
	 * 获取画质设置
	 * 
	 * @return 画质模式类型
	 */
	@Override
	public int getPictureMode() {
		int pictureType;
		int pictureMode = getPictureManager().getPictureMode();
		// 底层画质模式转换为接口画质模式
		switch (pictureMode) {
		case 0:
			pictureType = 0;
			break;

		case 1:
			pictureType = 1;
			break;

		case 4:
			pictureType = 2;
			break;
		case 2:
			pictureType = 3;
			break;
		default:
			pictureType = 4;
			break;
		}
		return pictureType;
	}

	/**
	 * 视频宽高比接口
	 */
	@Override
	public boolean setVideoArcType(int type) {
		return false;
	}

	@Override
	public int getVideoArcType() {
		return -1;
	}

	/***
	 * 自适应VGA调图（从软件接口上可以看做调图与调屏）
	 */
	@Override
	public int autoPCAdjust() {
		return HitvManager.getInstance().getPCSetting().autoAdjust();
	}

	/***
	 * 获取PC时钟
	 * 
	 * @return PC时钟
	 */
	@Override
	public int getPCClock() {
		return HitvManager.getInstance().getPCSetting().getClock();
	}

	/**
	 * 设置PC时钟
	 * 
	 * @param clock
	 */
	@Override
	public int setPCClock(int clock) {
		// The PC setters return the raw vendor status rather than a boolean, so callers compare it
		// with 0 themselves.
		return HitvManager.getInstance().getPCSetting().setClock(clock);
	};

	/***
	 * 获取电视相位
	 * 
	 * @return 电视相位
	 */
	@Override
	public int getPCPhase() {
		return HitvManager.getInstance().getPCSetting().getPhase();
	}

	/**
	 * 设置电视相位
	 * 
	 * @param phase
	 */
	@Override
	public int setPCPhase(int phase) {
		return HitvManager.getInstance().getPCSetting().setPhase(phase);
	}

	/***
	 * 获取垂直位置
	 * 
	 * @return 电视垂直位置
	 */
	@Override
	public int getPCVPosition() {
		return HitvManager.getInstance().getPCSetting().getVPosition();
	}

	/**
	 * 设置电视垂直方向位置
	 * 
	 * @param position
	 */
	@Override
	public int setPCVPosition(int position) {
		return HitvManager.getInstance().getPCSetting().setVPosition(position);
	}

	/***
	 * 获取电视水平方向的位置
	 * 
	 * @return 水平方向的位置
	 */
	@Override
	public int getPCHPosition() {
		return HitvManager.getInstance().getPCSetting().getHPosition();
	}

	/**
	 * 设置电视水平方向位置
	 * 
	 * @param position
	 */
	@Override
	public int setPCHPosition(int position) {
		return HitvManager.getInstance().getPCSetting().setHPosition(position);
	}
	
	@Override
	public void setDefaultBackLightValue() {

	};
		
	/**
	 * 获取电视显示的内容区域信息
	 * 
	 * @return 内容区域
	 */
	@Override
	public Rect getActiveDisplayWindow() {
		// Window index 0 is queried, and its x, y, width and height become a left-top-right-bottom
		// Rect. For example, x 100, y 50, w 1280, h 720 gives (100, 50, 1380, 770).
		RectInfo rect = HitvManager.getInstance().getSourceManager().getWindowRect(0);
		Rect rect2 = new Rect();
		rect2.set(rect.getX(), rect.getY(), rect.getX() + rect.getW(), rect.getY() + rect.getH());
		return rect2;
	}

	/**
	 * 返回能效模式状态 (使能/关闭)
	 */
	@Override
	public boolean getEnergyStarMode() {
		// Ensures the shared helper exists before ECO mode is read; setBrightness and
		// getBacklightBasedonBrightness read the same mode statically without this step.
		if (mDynamicBacklightUtil == null) {
			mDynamicBacklightUtil = new DynamicBacklightUtil(mContext);
		}

		return DynamicBacklightUtil.getECOMode();
	}

	/**
	 * 启动或停止能效
	 * 
	 * @param enable
	 *            状态(true:使能, false! 关闭)
	 * @return true: 设置成功。 false: 设置失败
	 */
	@Override
	public boolean setEnergyStarMode(boolean enable) {
		// Both energy-star methods fill the same static helper, so whichever runs first builds it.
		if (mDynamicBacklightUtil == null) {
			mDynamicBacklightUtil = new DynamicBacklightUtil(mContext);
		}

		return mDynamicBacklightUtil.setDynamicStartStop(enable);
	}
}
