/*
 * Parses checksummed serial frames for factory white-balance tuning and carries out each command
 * against the TV picture and factory SDK. exeUartData validates a frame and passes its command
 * byte and payload to doCommand, which switches colour temperature modes, reads or writes RGB
 * gains, toggles a test pattern, or enters and leaves the adjust mode. Replies are not returned;
 * they are pushed to the single registered listener through onExeSuccess, either as a fixed ACK or
 * as a 12-byte gain report. The copy-to-all-sources command writes the three modes' gains and
 * offsets into cusdb.ini key by key and then deletes the database files. A lazily created
 * singleton holds the factory handle and the listener.
 */
package com.talrarex.middleware.serialport;

import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.Factory;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.impl.PictureImpl;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.talrarex.middleware.picture.DynamicBacklightUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 自动白平衡调试
 */
public class AutoWhiteBalance {
    private static final String TAG = "platform-serial-WB";
    private static final String CUSDB_INI = "/atv/ini/cusdb.ini";
    private static final String HEAD_WORD = "FacColorTemp_";
    private static final String section_db = "databasedef";
    // 标准数据
    private static final int PROTOCOL_HEAD = 0xAB;
    /**
     * Command codes, compared against the byte at head + 2 of a frame.
     */
    private static final byte CMD_SET_COLORTEMP_MODE = 0x01;
    private static final byte CMD_WHITE_BALANCE_ENABLE = 0x10;
    private static final byte CMD_OPEN_WHITE_PATTERN = 0x0A;
    private static final byte CMD_SET_ALL_COLORTEMP_RGB = 0x08;
    private static final byte CMD_GET_ALL_COLORTEMP_RGB = 0x0B;
    private static final byte CMD_SET_COLORTEMP_RGB = 0x0C;
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    /**
     * Offset between SDK gains and wire values: wire = gain - 128 when reading, gain = wire + 128
     * when writing.
     */
    private static final int ADJ_BASE_VALUE = 128;
    private static final byte[] SUCCESS_RESPONSE = {-84, 4, 0, 79};      // ACK响应

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AutoWhiteBalance instance = null;

    /**
     * Callbacks run synchronously on the thread that called exeUartData.
     */
    public interface AutoWhiteBalanceListener {
        void onOpenADJ(boolean isOpen);         // true：打开 ; false：关闭

        void onExeSuccess(byte[] response);     // 命令执行成功
    }

    // 监听
    public AutoWhiteBalanceListener mAutoWhiteBalanceListener = null;

    // platform SDK
    private Factory mFactory = null;

    /**
     * Fetches the factory handle once; every later factory getColorTemp, setColorTemp and
     * setTestPattern call goes through it.
     */
    private AutoWhiteBalance() {
        mFactory = HitvManager.getInstance().getFactory();
    }

    /**
     * Only the first caller that still finds instance null inside the lock constructs it; later
     * calls return the same object without locking.
     */
    public static AutoWhiteBalance getInstance() {
        if (instance == null) {
            synchronized (AutoWhiteBalance.class) {
                if (instance == null) {
                    instance = new AutoWhiteBalance();
                }
            }
        }
        return instance;
    }

    /**
     * Expects one frame laid out as head 0xAB, total length, command, payload, checksum, with each
     * element holding an unsigned byte value. Bytes before the head and after the frame are
     * ignored. Returns false on a framing or checksum error, or when doCommand rejects the
     * payload.
     */
    public boolean exeUartData(int[] uartData) {
        // Check cmd size
        if (uartData == null || uartData.length <= 0) {
            return false;
        }
        int cmdSize = uartData.length;
        Log.d(TAG, "exeUartData cmdSize : " + cmdSize);
        if (cmdSize < 4) {
            return false;
        }

        // Find protocol head
        int headOffset = -1;
        // Values are compared as ints, so the head must appear as 171; a sign-extended byte (-85)
        // would not match.
        for (int i = 0; i < uartData.length; i++) {
            if (uartData[i] == PROTOCOL_HEAD) {
                headOffset = i;
                break;
            }
        }
        Log.d(TAG, "exeUartData headOffset : " + headOffset);

        if (headOffset == -1) {
            // 无法查找到起始位，直接按协议返回
            return false;
        }

        // Check cmd size
        if (cmdSize < (headOffset + 4)) {
            return false;
        }

        // Get uart cmd content value
        int uartDataLen = uartData[(headOffset + 1)];
        // The length byte counts the whole frame from head through checksum, so anything under 4
        // (head, length, command, checksum) cannot be a frame. The earlier headOffset + 4 check
        // guarantees that this byte and the command byte exist.
        if (uartDataLen < 4) {
            return false;
        }
        // maxSize is the exclusive end index of the frame; for example, a head at index 2 with
        // length 5 puts the checksum at index 6.
        int maxSize = headOffset + uartDataLen;
        Log.d(TAG, "exeUartData uartDataLen : " + uartDataLen + " maxSize : " + maxSize);

        // Check cmd size
        if (cmdSize < maxSize) {
            return false;
        }

        // CRC
        int total = 0;
        // The checksum covers the head through the byte before the checksum. For AB 05 0A 01 the
        // sum is 187 (0xBB), so the expected last byte is 255 - 187 = 68 (0x44), which makes AB 05
        // 0A 01 44 a valid open-white-pattern frame.
        for (int i = headOffset; i < (maxSize - 1); i++) {
            total += uartData[i];
        }
        Log.d(TAG, "exeUartData total : " + total);
        // Only the low 8 bits of the sum are used, so a total above 255 does not change the
        // result.
        byte CRC = (byte) (255 - (total & 0xFF));
        byte CHECK = (byte) uartData[maxSize - 1];
        Log.d(TAG, "exeUartData CRC : " + getHexString(CRC) + " total " + getHexString((byte) total) + " CHECK : " + getHexString(CHECK));
        if ((CRC & 0xFF) == (CHECK & 0xFF)) {
            Log.d(TAG, "CRC check success.");
        } else {
            Log.d(TAG, "CRC check failed.");
            return false;
        }

        // Get content buffer
        byte[] dataBuf = new byte[uartDataLen - 4];
        // The payload is the frame length minus the 4 framing bytes and can be empty; each handler
        // checks its length before indexing.
        for (int j = 0; j < dataBuf.length; j++) {
            dataBuf[j] = (byte) uartData[headOffset + 3 + j];
        }

        Log.d(TAG, "---------------------------");
        // do command
        if (doCommand((byte) uartData[headOffset + 2], dataBuf)) {
            Log.d(TAG, "---------------------------");
            return true;
        } else {
            Log.d(TAG, "---------------------------");
            return false;
        }
    }

    /**
     * 处理uart数据
     */
    private boolean doCommand(byte cmd, byte[] cmdContent) {
        // Returns false only when a command needs payload bytes that are missing. Otherwise it
        // returns true whether or not the SDK call succeeded, and unknown command codes also
        // return true; success reaches the host only through the listener ACK.
        if (cmd == CMD_SET_COLORTEMP_MODE) {
            if (cmdContent.length < 1) {
                return false;
            }
            byte colorTempMode = cmdContent[0];
            Log.d(TAG, "Set color temperature mode[" + colorTempMode + "]");
            int ret = FAILED;
            // Protocol modes 0 and 1 map to SDK values 1 and 0, while 2 and 3 pass through
            // unchanged. Any other mode leaves ret FAILED, so no ACK is sent.
            switch (colorTempMode) {
                case 0:
                    ret = PictureImpl.getInstance().setColorTemp(1);
                    break;
                case 1:
                    ret = PictureImpl.getInstance().setColorTemp(0);
                    break;
                case 2:
                    ret = PictureImpl.getInstance().setColorTemp(2);
                    break;
                case 3:
                    ret = PictureImpl.getInstance().setColorTemp(3);
                    break;
                default:
                    break;
            }
            if (ret == SUCCESS) {
                if (mAutoWhiteBalanceListener != null) {
                    mAutoWhiteBalanceListener.onExeSuccess(SUCCESS_RESPONSE);
                }
            }

        } else if (cmd == CMD_GET_ALL_COLORTEMP_RGB) {
            Log.d(TAG, "Get all color temperature RGB data.");
            // Reply layout: 0xAC, length 12, cool RGB, normal RGB, warm RGB, checksum.
            byte[] colorTempBuf = new byte[12];
            // ACK
            colorTempBuf[0] = -84;           // 0xAC
            colorTempBuf[1] = 12;            // cmd length

            // Get color temperature : COOL       [2-4]
            ColorTempInfo coolInfo = mFactory.getColorTemp(1);
            // Gains are sent relative to 128 and clamped into one byte: a gain of 200 becomes 72,
            // 100 becomes 0 and 400 becomes 255.
            int cool_r = coolInfo.getrGain() - ADJ_BASE_VALUE;     // Red
            cool_r = cool_r < 0 ? 0 : cool_r;
            int cool_g = coolInfo.getgGain() - ADJ_BASE_VALUE;     // Green
            cool_g = cool_g < 0 ? 0 : cool_g;
            int cool_b = coolInfo.getbGain() - ADJ_BASE_VALUE;     // Blue
            cool_b = cool_b < 0 ? 0 : cool_b;
            // 防止越界
            colorTempBuf[2] = (byte) (cool_r > 255 ? 255 : cool_r);
            colorTempBuf[3] = (byte) (cool_g > 255 ? 255 : cool_g);
            colorTempBuf[4] = (byte) (cool_b > 255 ? 255 : cool_b);
            Log.d(TAG, "Cool:   " + (colorTempBuf[2] & 0xFF) + "," + (colorTempBuf[3] & 0xFF) + "," + (colorTempBuf[4] & 0xFF) + ",");

            // Get color temperature : Normal     [5-7]
            ColorTempInfo normalInfo = mFactory.getColorTemp(0);
            int nl_r = normalInfo.getrGain() - ADJ_BASE_VALUE;
            nl_r = nl_r < 0 ? 0 : nl_r;
            int nl_g = normalInfo.getgGain() - ADJ_BASE_VALUE;
            nl_g = nl_g < 0 ? 0 : nl_g;
            int nl_b = normalInfo.getbGain() - ADJ_BASE_VALUE;
            nl_b = nl_b < 0 ? 0 : nl_b;
            // 防止越界
            colorTempBuf[5] = (byte) (nl_r > 255 ? 255 : nl_r);
            colorTempBuf[6] = (byte) (nl_g > 255 ? 255 : nl_g);
            colorTempBuf[7] = (byte) (nl_b > 255 ? 255 : nl_b);
            Log.d(TAG, "Normal: " + (colorTempBuf[5] & 0xFF) + "," + (colorTempBuf[6] & 0xFF) + "," + (colorTempBuf[7] & 0xFF) + ",");

            // Get color temperature : Warm       [8-10]
            ColorTempInfo warmInfo = mFactory.getColorTemp(2);
            int wl_r = warmInfo.getrGain() - ADJ_BASE_VALUE;
            wl_r = wl_r < 0 ? 0 : wl_r;
            int wl_g = warmInfo.getgGain() - ADJ_BASE_VALUE;
            wl_g = wl_g < 0 ? 0 : wl_g;
            int wl_b = warmInfo.getbGain() - ADJ_BASE_VALUE;
            wl_b = wl_b < 0 ? 0 : wl_b;
            // 防止越界
            colorTempBuf[8] = (byte) (wl_r > 255 ? 255 : wl_r);
            colorTempBuf[9] = (byte) (wl_g > 255 ? 255 : wl_g);
            colorTempBuf[10] = (byte) (wl_b > 255 ? 255 : wl_b);
            Log.d(TAG, "Warm:   " + (colorTempBuf[8] & 0xFF) + "," + (colorTempBuf[9] & 0xFF) + "," + (colorTempBuf[10] & 0xFF) + ",");

            // CRC [11]
            int total = 0;
            // Summing signed bytes gives the same low 8 bits as summing their unsigned values, so
            // this checksum is formed the same way as the one exeUartData verifies.
            for (int i = 0; i < colorTempBuf.length - 1; i++) {
                total += colorTempBuf[i];
            }
            colorTempBuf[11] = (byte) (255 - (total & 0xFF));

            // 按协议返回
            String returnStr = "";
            for (byte b : colorTempBuf) {
                returnStr = returnStr + " 0x" + getHexString(b);
            }
            Log.d(TAG, "Return:" + returnStr);

            // The report is the only reply for this command; with no listener registered it is
            // dropped.
            if (mAutoWhiteBalanceListener != null) {
                mAutoWhiteBalanceListener.onExeSuccess(colorTempBuf);
            }

        } else if (cmd == CMD_SET_ALL_COLORTEMP_RGB) {
            Log.d(TAG, "Copy all data to all sources.");
            // No ACK is sent if any ini key fails to update, yet doCommand still returns true.
            if (writeRGBToConfig()) {
                if (mAutoWhiteBalanceListener != null) {
                    mAutoWhiteBalanceListener.onExeSuccess(SUCCESS_RESPONSE);
                }
            }

        } else if (cmd == CMD_SET_COLORTEMP_RGB) {
            if (cmdContent.length < 3) {
                return false;
            }
            byte R = cmdContent[0];
            byte G = cmdContent[1];
            byte B = cmdContent[2];
            // get current mode.
            int currentMode = PictureImpl.getInstance().getColorTemp();
            // get color temperature infomation of current mode
            ColorTempInfo colorTempInfo = mFactory.getColorTemp(currentMode);
            // Received values are unsigned 0..255 and stored as gain = value + 128, so 0x40
            // becomes 192. Only the gains change; the offsets read from the current mode are
            // written back as they were.
            int dst_r = R & 0xFF;
            int dst_g = G & 0xFF;
            int dst_b = B & 0xFF;
            Log.d(TAG, "Receiver R:" + dst_r + " G:" + dst_g + " B:" + dst_b);
            dst_r += ADJ_BASE_VALUE;
            dst_g += ADJ_BASE_VALUE;
            dst_b += ADJ_BASE_VALUE;
            // 赋值+128
            colorTempInfo.setrGain(dst_r);
            colorTempInfo.setgGain(dst_g);
            colorTempInfo.setbGain(dst_b);
            Log.d(TAG, "Set color temperature R:" + colorTempInfo.getrGain() + " G:" + colorTempInfo.getgGain() + " B:" + colorTempInfo.getbGain());
            // Writes to whichever mode the picture currently uses. Any return other than FAILED
            // (-1) counts as success here, while the other branches require SUCCESS (0).
            int ret = mFactory.setColorTemp(currentMode, colorTempInfo);
            if (ret == FAILED) {
                Log.d(TAG, "setColorTemp failed");
            } else {
                Log.d(TAG, "Set color temperature success. mode : " + currentMode + " ");
            }

            if (ret != FAILED && mAutoWhiteBalanceListener != null) {
                mAutoWhiteBalanceListener.onExeSuccess(SUCCESS_RESPONSE);
            }

        } else if (cmd == CMD_OPEN_WHITE_PATTERN) {
            if (cmdContent.length < 1) {
                return false;
            }
            // Only payload value 1 opens the pattern; any other value, including 0, closes it.
            boolean openWhite = cmdContent[0] == 1 ? true : false;
            int ret;
            if (openWhite) {
                ret = mFactory.setTestPattern(2);
                Log.d(TAG, "open white pattern");
            } else {
                ret = mFactory.setTestPattern(0);
                Log.d(TAG, "close white pattern");
            }
            if (ret == SUCCESS) {
                if (mAutoWhiteBalanceListener != null) {
                    mAutoWhiteBalanceListener.onExeSuccess(SUCCESS_RESPONSE);
                }
            }

        } else if (cmd == CMD_WHITE_BALANCE_ENABLE) {
            if (cmdContent.length < 1) {
                return false;
            }
            // Only payload value 1 enters the adjust mode; any other value leaves it.
            boolean openADJ = cmdContent[0] == 1 ? true : false;
            if (openADJ) {
                Log.d(TAG, "Open white balance auto adjust mode.");
                if (mAutoWhiteBalanceListener != null) {
                    mAutoWhiteBalanceListener.onOpenADJ(true);
                }
                // 关闭动态背光
                SystemProperties.set("persist.sys.dynamicbl.enable", "false");
                HitvManager hitvManager = HitvManager.getInstance();
                // Both branches set the backlight to the same MAX_ECO_BL_LEVEL. They differ only
                // in the persisted dynamic-backlight property and the flag given to onOpenADJ.
                hitvManager.getPicture().setBacklight(DynamicBacklightUtil.MAX_ECO_BL_LEVEL);

            } else {
                Log.d(TAG, "Close white balance auto adjust mode.");
                if (mAutoWhiteBalanceListener != null) {
                    mAutoWhiteBalanceListener.onOpenADJ(false);
                }
                // 恢复动态背光
                SystemProperties.set("persist.sys.dynamicbl.enable", "true");
                HitvManager hitvManager = HitvManager.getInstance();
                hitvManager.getPicture().setBacklight(DynamicBacklightUtil.MAX_ECO_BL_LEVEL);
            }

            // ACK
            if (mAutoWhiteBalanceListener != null) {
                // The ACK is sent on both entering and leaving, without checking any SDK result.
                mAutoWhiteBalanceListener.onExeSuccess(SUCCESS_RESPONSE);
            }
        }
        return true;
    }

    /**
     * Gives at most two uppercase hex digits with no zero padding: 0x0A prints as A and -84 prints
     * as AC.
     */
    private String getHexString(byte b) {
        return Integer.toHexString(b & 0xFF).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Accepts null and discards any IOException from close, so it can run in finally blocks after
     * a partial setup.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops all replies.
     */
    public void setOnAutoWhiteBalanceListener(AutoWhiteBalanceListener autoWhiteBalanceListener) {
        mAutoWhiteBalanceListener = autoWhiteBalanceListener;
    }

    // 写入到存储设备的ini文件中
    private static final String _4K_ = "_4K_";
    private static final String _HD_ = "_HD_";
    private static final String _SD_ = "_SD_";
    private static final String endNormal = "nature";
    private static final String endCool = "cool";
    private static final String endWarm = "warm";

    /**
     * Each source is combined with the _SD_, _HD_ and _4K_ tags and the nature, cool and warm
     * endings, giving 6 × 3 × 3 = 54 keys such as FacColorTemp_hdmi_HD_cool.
     */
    private static final String[] SOURCE_KEY = {
            "atv",
            "cvbs",
            "vga",
            "ypbpr",
            "hdmi",
            "media"
    };

    /**
     * 将当前的色温值写入到配置文件
     */
    private boolean writeRGBToConfig() {
        // 获取当前色温
        ColorTempInfo coolInfo = mFactory.getColorTemp(1);
        // Each mode is written as rGain,gGain,bGain,rOffset,gOffset,bOffset followed by a
        // semicolon, for example 128,130,126,0,0,0;
        String coolColorTemp = coolInfo.getrGain() + "," +
                coolInfo.getgGain() + "," +
                coolInfo.getbGain() + "," +
                coolInfo.getrOffset() + "," +
                coolInfo.getgOffset() + "," +
                coolInfo.getbOffset() + ";";
        Log.d(TAG, "Cool    : " + coolColorTemp);
        ColorTempInfo normalInfo = mFactory.getColorTemp(0);
        String normalColorTemp = normalInfo.getrGain() + "," +
                normalInfo.getgGain() + "," +
                normalInfo.getbGain() + "," +
                normalInfo.getrOffset() + "," +
                normalInfo.getgOffset() + "," +
                normalInfo.getbOffset() + ";";
        Log.d(TAG, "NormalB : " + normalColorTemp);
        ColorTempInfo warmInfo = mFactory.getColorTemp(2);
        String warmColorTemp = warmInfo.getrGain() + "," +
                warmInfo.getgGain() + "," +
                warmInfo.getbGain() + "," +
                warmInfo.getrOffset() + "," +
                warmInfo.getgOffset() + "," +
                warmInfo.getbOffset() + ";";
        Log.d(TAG, "WarmB   : " + warmColorTemp);

        // 拷贝数据到每个数据源
        if (updateColorTempData(coolColorTemp, normalColorTemp, warmColorTemp)) {
            Log.d(TAG, "updateColorTempData success.");

            // 删除数据库文件并同步
            HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("su");
            // The database files are removed only after every ini key has been rewritten. The
            // shell results are not checked, so this branch returns true regardless.
            HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("rm /atv/db/*");
            HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("sync");
            return true;
        } else {
            Log.d(TAG, "updateColorTempData failed.");
            return false;
        }
    }

    /**
     * 拷贝数据到每个数据源
     */
    private boolean updateColorTempData(String coolColorTemp, String normalColorTemp, String warmColorTemp) {
        // Returns false without writing anything when the ini file is absent.
        File myFile = new File(CUSDB_INI);
        if (!myFile.exists()) {
            return false;
        }

        // FacColorTemp_atv_HD_nature = 0,0,0,0,0,0
        for (int i = 0; i < SOURCE_KEY.length; i++) {
            // Keys are written one at a time, and each writeConfigFile call re-reads and rewrites
            // the whole file. A failure part way through leaves the earlier keys already updated.
            String key = SOURCE_KEY[i];
            String sdNormalKey = HEAD_WORD + key + _SD_ + endNormal;
            String hdNormalKey = HEAD_WORD + key + _HD_ + endNormal;
            String _4kNormalKey = HEAD_WORD + key + _4K_ + endNormal;
            // 更新Normal
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, sdNormalKey, normalColorTemp)) {
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, hdNormalKey, normalColorTemp)) {
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, _4kNormalKey, normalColorTemp)) {
                return false;
            }

            // 更新Cool
            String sdCoolKey = HEAD_WORD + key + _SD_ + endCool;
            String hdCoolKey = HEAD_WORD + key + _HD_ + endCool;
            String _4kCoolKey = HEAD_WORD + key + _4K_ + endCool;
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, sdCoolKey, coolColorTemp)) {
                Log.d(TAG, "Write " + sdCoolKey + " = " + coolColorTemp + " failed.");
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, hdCoolKey, coolColorTemp)) {
                Log.d(TAG, "Write " + hdCoolKey + " = " + coolColorTemp + " failed.");
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, _4kCoolKey, coolColorTemp)) {
                Log.d(TAG, "Write " + _4kCoolKey + " = " + coolColorTemp + " failed.");
                return false;
            }

            // 更新Warm
            String sdWarmKey = HEAD_WORD + key + _SD_ + endWarm;
            String hdWarmKey = HEAD_WORD + key + _HD_ + endWarm;
            String _4kWarmKey = HEAD_WORD + key + _4K_ + endWarm;
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, sdWarmKey, warmColorTemp)) {
                Log.d(TAG, "Write " + sdWarmKey + " = " + warmColorTemp + " failed.");
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, hdWarmKey, warmColorTemp)) {
                Log.d(TAG, "Write " + hdWarmKey + " = " + warmColorTemp + " failed.");
                return false;
            }
            if (!writeConfigFile(CUSDB_INI, HEAD_WORD, _4kWarmKey, warmColorTemp)) {
                Log.d(TAG, "Write " + _4kWarmKey + " = " + warmColorTemp + " failed.");
                return false;
            }
        }

        // 更新成功
        return true;
    }

    /**
     * Rewrites the file with the first matching line replaced by "key = value ". The head prefix
     * check is case-sensitive and the key comparison is not. Returns false and leaves the file
     * untouched when no line matches or reading fails.
     */
    private boolean writeConfigFile(String fileName, String head, String key, String value) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileName));
            String fileContext = "";    // 文件内容
            String curLine = "";        // 每一行
            String newLine = "";        // 更新的行
            boolean hasHeadLine = false;// 是否含有头

            // Lines before the match are kept trimmed and blank ones are dropped, while lines
            // after the match are copied as read. All lines are rejoined with CRLF endings.
            while ((curLine = reader.readLine()) != null) {
                curLine = curLine.trim();
                if ((curLine == null) || (curLine.equals(""))) {
                    continue;
                }

                // 找到数据库所在的段落
                if (Pattern.compile("\\[" + section_db + "\\]").matcher(curLine).matches()) {
                    // The flag is only ever assigned on a matching [databasedef] header, so once
                    // set it stays true for every later line, including lines in other sections.
                    hasHeadLine = Pattern.compile("\\[" + section_db + "\\]")
                            .matcher(curLine).matches();
                }

                if (hasHeadLine && curLine.startsWith(head)) {
                    // For example, "FacColorTemp_atv_SD_nature = 128,128,128,0,0,0;" splits on '='
                    // and its trimmed left side is compared with key.
                    String[] tempLine = curLine.split("=");
                    String curKey = tempLine[0].trim();
                    if (curKey.equalsIgnoreCase(key)) {
                        // 如果找到对应的key，就更新参数
                        newLine = curKey + " = " + value + " ";
                        Log.i(TAG, section_db + " newLine > " + newLine);
                        fileContext += newLine + "\r\n";
                        // 直接将剩下的全部拷贝到文件中
                        while ((curLine = reader.readLine()) != null) {
                            fileContext += curLine + "\r\n";
                        }
                        // Reading is finished and the reader closed before FileWriter truncates
                        // the same file. The later closeQuietly in finally closes it again, which
                        // has no effect on a closed reader.
                        reader.close();
                        // 将更新后的内容写入到文件
                        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, false));
                        try {
                            writer.write(fileContext);
                            writer.flush();
                        } finally {
                            closeQuietly(writer);
                        }
                        return true;
                    }
                }
                fileContext += curLine + "\r\n";
            }
        } catch (IOException e) {
            Log.i(TAG, "Error: writeConfigFile failed.");
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return false;
    }

    /**
     * 获取key指定的数值的字符串形式的信息
     */
    public String getProfileString(String pathFile, String nameSection, String key, String defaultValue) {
        // Returns the value of the first line at or after the [nameSection] header whose left side
        // matches key case-insensitively. Returns defaultValue when no line matches or reading
        // fails. As in writeConfigFile, the section flag never resets once the header is seen.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(pathFile));
            String tempLine = "";
            boolean hasSection = false;
            while ((tempLine = reader.readLine()) != null) {
                tempLine = tempLine.trim();
                if (Pattern.compile("\\[" + nameSection + "\\]").matcher(tempLine).matches()) {
                    hasSection = Pattern.compile("\\[" + nameSection + "\\]").matcher(tempLine).matches();
                }
                if (hasSection == true) {
                    tempLine = tempLine.trim();
                    // split drops trailing empty parts, so "key=" yields one part and returns an
                    // empty string. "key = a=b" yields three parts and returns everything after
                    // the first '=', which is a=b.
                    String[] temp = tempLine.split("=");
                    if (temp.length == 1) { // 对于key值末尾无参数的，返回“”
                        if (temp[0].trim().equalsIgnoreCase(key)) {
                            return "";
                        }
                    } else if (temp.length == 2) {
                        if (temp[0].trim().equalsIgnoreCase(key)) {
                            return temp[1].trim();
                        }
                    } else if (temp.length > 2) {
                        if (temp[0].trim().equalsIgnoreCase(key)) {
                            return tempLine.substring(tempLine.indexOf("=") + 1).trim();
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "getProfileString!!!!");
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return defaultValue;
    }
}
