/*
 * Bridges two serial ports to Android: commands from a control port become injected key events or
 * status replies, while a touch panel port is opened and drained. The constructor runs
 * InitSerialPortService, which opens the ports selected by the persist.sys.singleUsbTouch and
 * persist.sys.serialport properties and starts a reader thread for each. ReadCmdThread posts each
 * chunk it reads to cmdHandler, which calls execCmd on the handler's thread. execCmd matches fixed
 * 6- and 8-byte frames and either calls onSendKey or writes an 8-byte status reply.
 * SetTpParaThread sends a timed series of touch panel settings through a proc file, and
 * CloseSerialPortService clears the shared stream fields that both reader loops check before each
 * read.
 */
package com.talrarex.middleware.serialport;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.SerialPortServiceInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class SerialPortSerivceImpl implements SerialPortServiceInterface {
    private final String TAG = "SerialPortSerivceImpl";
    /**
     * Null means the service is not initialised; InitSerialPortService opens ports only while it
     * is null, and CloseSerialPortService sets it back to null.
     */
    private SerialPort mSerialPort = null;
    /**
     * The touch panel streams are set only when persist.sys.singleUsbTouch is "false". The command
     * streams are set only when persist.sys.serialport is "cmd". Otherwise they stay null.
     */
    private InputStream mTpInputStream = null;
    private OutputStream mTpOuputStream = null;
    private InputStream mCmdInputStream = null;
    private OutputStream mCmdOuputStream = null;

    /**
     * Bundle keys shared by ReadCmdThread, which fills each message, and cmdHandler, which unpacks
     * it for execCmd.
     */
    private static final String KEY_SIZE = "size";
    private static final String KEY_DATA = "data";

    private static final String SOURCEIDX = "sourceidx";
    /**
     * Values compared against the sourceidx column read by getCurSourceFromContentProvider; the
     * status reply translates them into its own source numbering.
     */
    private static final int SOURCE_ATV = 0;
    private static final int SOURCE_DVBC = 1;
    private static final int SOURCE_DTMB = 2;
    private static final int SOURCE_CVBS1 = 3;
    private static final int SOURCE_CVBS2 = 4;
    private static final int SOURCE_CVBS3 = 5;
    private static final int SOURCE_VGA1 = 6;
    private static final int SOURCE_VGA2 = 7;
    private static final int SOURCE_YPBPR1 = 8;
    private static final int SOURCE_YPBPR2 = 9;
    private static final int SOURCE_HDMI1 = 10;
    private static final int SOURCE_HDMI2 = 11;
    private static final int SOURCE_HDMI3 = 12;
    private static final int SOURCE_FRONT_HDMI = 13;
    private static final int SOURCE_OPS = 14;
    private static final int SOURCE_DP = 15;
    private static final int SOURCE_MEDIA = 16;

    private static final String AUTOHORITY = "com.ltvlauncher.util.XBHContentProvider";
    /**
     * Queried once per status request; only the first row's sourceidx column is used.
     */
    private static final Uri CONTENT_URI = Uri.parse(
            "content://" + AUTOHORITY + "/sourceinfo");

    Context mContext;

    public SerialPortSerivceImpl(Context context) {
        mContext = context;
        InitSerialPortService();
        // The touch panel parameter sequence runs only when the touch panel port is in use, which
        // is the same property test InitSerialPortService applies.
        if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("false")) {
            new SetTpParaThread().start();
        }
    }

    @Override
    public boolean InitSerialPortService() {

        try {
            // A second call while a port is already open does nothing and still returns true.
            if (mSerialPort == null) {
                mSerialPort = new SerialPort();
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("false")) {
                    mSerialPort.openTpPort();
                    mTpInputStream = mSerialPort.getTpInputStream();
                    mTpOuputStream = mSerialPort.getTpOutputStream();
                    // The touch panel is routed to OPS only on the branch that also opens and
                    // drains the touch panel port; otherwise it is routed to Android.
                    HitvManager.getInstance().getCusEx().cus_set_tp_to_ops();
                    new ReadTpThread().start();
                } else {
                    HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                }
                if (SystemProperties.get("persist.sys.serialport", "cmd").equals("cmd")) {
                    mSerialPort.openCMDPort();
                    mCmdInputStream = mSerialPort.getCmdInputStream();
                    mCmdOuputStream = mSerialPort.getCmdOutputStream();
                    new ReadCmdThread().start();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean CloseSerialPortService() {

        // Clearing the stream fields lets ReadCmdThread and ReadTpThread see null and return on
        // their next loop pass. A thread already blocked in read is not woken by this.
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
            mTpInputStream = null;
            mTpOuputStream = null;
            mCmdInputStream = null;
            mCmdOuputStream = null;
        }
        return true;
    }

    // 6-byte frames 0x99 0x24 <cmd> 0x01 <0xFF - cmd> 0xAA are mapped to key events
    @SuppressLint("NewApi")
    private boolean execCmd(int size,byte[] data){
        // data is the full 1024-byte buffer clone, so only the first size entries come from the
        // current read. Masking makes 0x99 compare as 153 rather than as a negative byte.
        int[] sendCmd = ConvertBytesToInts(data);
        // size is the byte count of a single read, so a frame split across two reads, or two
        // frames arriving in one read, matches no branch and is ignored.
        if (6 == size) {
            if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x00)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFF) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_HOME);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x02)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFD) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x03)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFC) && (sendCmd[5] == 0xAA)) {
                // Numeric codes without a KeyEvent constant are passed unchanged to onSendKey.
                onSendKey(2004);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x04)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFB) && (sendCmd[5] == 0xAA)) {
                onSendKey(2000);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x05)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFA) && (sendCmd[5] == 0xAA)) {
                // no key is sent for this command
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x06)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF9) && (sendCmd[5] == 0xAA)) {
                onSendKey(1975);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x07)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF8) && (sendCmd[5] == 0xAA)) {
                onSendKey(1974);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x08)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF7) && (sendCmd[5] == 0xAA)) {
                onSendKey(1985);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x09)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF6) && (sendCmd[5] == 0xAA)) {
                // no key is sent for this command
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0A)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF5) && (sendCmd[5] == 0xAA)) {
                onSendKey(1979);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0B)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF4) && (sendCmd[5] == 0xAA)) {
                onSendKey(1976);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0C)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF3) && (sendCmd[5] == 0xAA)) {
                // no key is sent for this command
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0D)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF2) && (sendCmd[5] == 0xAA)) {
                // no key is sent for this command
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0E)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF1) && (sendCmd[5] == 0xAA)) {
                onSendKey(1981);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x0F)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xF0) && (sendCmd[5] == 0xAA)) {
                onSendKey(1982);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x10)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xEF) && (sendCmd[5] == 0xAA)) {
                onSendKey(1983);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x11)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xEE) && (sendCmd[5] == 0xAA)) {
                onSendKey(1999);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x12)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xED) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_MENU);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x13)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xEC) && (sendCmd[5] == 0xAA)) {
                onSendKey(2002);
            }

            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x14)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xEB) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_BACK);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x15)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xEA) && (sendCmd[5] == 0xAA)) {
                // no key is sent for this command
            }

            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x16)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE9) && (sendCmd[5] == 0xAA)) {
                onSendKey(1990);
            }

            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x17)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE8) && (sendCmd[5] == 0xAA)) {
                // Worked check: command 0x17 needs byte 4 equal to 0xFF - 0x17 = 0xE8; with 0x99
                // 0x24 0x17 0x01 0xE8 0xAA the frame injects VOLUME_UP.
                onSendKey(KeyEvent.KEYCODE_VOLUME_UP);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x18)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE7) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x19)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE6) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_CHANNEL_UP);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1A)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE5) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_CHANNEL_DOWN);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1B)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE4) && (sendCmd[5] == 0xAA)) {
                onSendKey(1941);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1C)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE3) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_INFO);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1D)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE2) && (sendCmd[5] == 0xAA)) {
                onSendKey(2032);

            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1E)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE1) && (sendCmd[5] == 0xAA)) {
                onSendKey(2005);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x1F)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xE0) && (sendCmd[5] == 0xAA)) {
                onSendKey(1945);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x20)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDF) && (sendCmd[5] == 0xAA)) {
                onSendKey(1924);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x21)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDE) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_GUIDE);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x22)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDD) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_DPAD_UP);
            }
            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x23)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDC) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_DPAD_DOWN);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x24)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDB) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_DPAD_LEFT);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x25)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xDA) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
            }

            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x26)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xD9) && (sendCmd[5] == 0xAA)) {
                onSendKey(KeyEvent.KEYCODE_DPAD_CENTER);
            }

            else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x27)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xD8) && (sendCmd[5] == 0xAA)) {
                onSendKey(1973);
            } else if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0x24) && (sendCmd[2] == 0x01)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0xFE) && (sendCmd[5] == 0xAA)) {
                // status query 0x01, answered with 0x01: source, volume, sound mode and their sum
                int[] responseCmd = new int[8];
                // Reply layout: 0x99 0x24 0x01, then source, volume, sound mode and the sum of
                // those three, then 0xAA.
                responseCmd[0] = 0x99;
                responseCmd[1] = 0x24;
                responseCmd[2] = 0x01;

                int curSrcIndex = 0;
                int curSourceFromProvider = -1;
                int volume = -1;
                int curSndModeIndex = 0;
                curSourceFromProvider = getCurSourceFromContentProvider(mContext);
                // Provider values with no case here (DVBC, CVBS3, YPBPR2, FRONT_HDMI, DP) fall to
                // the default, as does the -1 returned when the provider has no rows; they are
                // reported as 0x00.
                switch (curSourceFromProvider) {
                    case SOURCE_ATV:
                        curSrcIndex = 1;
                        break;
                    case SOURCE_DTMB:
                        curSrcIndex = 0x02;
                        break;
                    case SOURCE_CVBS1:
                        curSrcIndex = 0x03;
                        break;
                    case SOURCE_CVBS2:
                        curSrcIndex = 0x04;
                        break;
                    case SOURCE_YPBPR1:
                        curSrcIndex = 0x05;
                        break;
                    case SOURCE_VGA1:
                        curSrcIndex = 0x06;
                        break;
                    case SOURCE_VGA2:
                        curSrcIndex = 0x07;
                        break;
                    case SOURCE_HDMI1:
                        curSrcIndex = 0x09;
                        break;
                    case SOURCE_HDMI2:
                        curSrcIndex = 0x0A;
                        break;
                    case SOURCE_HDMI3:
                        curSrcIndex = 0x0B;
                        break;
                    case SOURCE_OPS:
                        curSrcIndex = 0x0C;
                        break;
                    case SOURCE_MEDIA:
                        curSrcIndex = 0x0D;
                        break;
                    default:
                        curSrcIndex = 0x00;
                        break;
                }
                responseCmd[3] = curSrcIndex;
                AudioManager mm = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                volume = mm.getStreamVolume(AudioManager.STREAM_MUSIC);
                // When music is muted, 0x65 is sent in place of the volume level.
                if (mm.isStreamMute(AudioManager.STREAM_MUSIC)) {
                    responseCmd[4] = 0x65;
                } else {
                    responseCmd[4] = volume;
                }

                int curSndMode = 0;
                curSndMode = HitvManager.getInstance().getAudio().getSoundMode();
                // Sound modes 0 to 3 become 1 to 4 and mode 8 becomes 5. Any other mode leaves the
                // index at its initial 0.
                switch (curSndMode) {
                    case 0:
                        curSndModeIndex = 0x01;
                        break;
                    case 1:
                        curSndModeIndex = 0x02;
                        break;
                    case 2:
                        curSndModeIndex = 0x03;
                        break;
                    case 3:
                        curSndModeIndex = 0x04;
                        break;
                    case 8:
                        curSndModeIndex = 0x05;
                        break;
                    default:
                        break;
                }
                responseCmd[5] = curSndModeIndex;
                // Example: HDMI1 gives source 0x09, volume 20 gives 0x14, and sound mode 1 gives
                // 0x02, so the sum is 0x1F. OutputStream.write(int) sends only the low 8 bits, so
                // sums above 0xFF wrap.
                responseCmd[6] = responseCmd[3] + responseCmd[4] + responseCmd[5];
                responseCmd[7] = 0xAA;

                // Bytes go out one write call at a time. An IOException stops the reply part-way
                // and returns false.
                for (int i = 0; i < 8; i++) {
                    try {
                        mCmdOuputStream.write(responseCmd[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        } else if (8 == size) {
            // Only this exact 8-byte frame is recognised at that length; every other 8-byte frame
            // is dropped.
            if ((sendCmd[0] == 0x99) && (sendCmd[1] == 0xA2) && (sendCmd[2] == 0x01)
                    && (sendCmd[3] == 0x01) && (sendCmd[4] == 0x27) && (sendCmd[5] == 0xAA)
                    && (sendCmd[6] == 0xAA) && (sendCmd[7] == 0xAA)) {
                // The property is set before the power key is injected, so it is already in place
                // when the key is handled.
                SystemProperties.set("sys.ShutdownOps.notConfirm", "true");
                onSendKey(KeyEvent.KEYCODE_POWER);
            }
        }
        // Every path ends here or at the write failure above, and cmdHandler ignores the result.
        return false;
    }

    private class ReadCmdThread extends Thread {

        @Override
        public void run() {
            int size = 0;
            // One buffer is reused for every read. Each message therefore carries a clone, so the
            // next read cannot overwrite bytes the handler has not processed yet.
            byte[] buffer = new byte[1024];
            while (!isInterrupted()) {
                try {
                    // Checked on every pass so the loop ends once CloseSerialPortService has
                    // cleared the stream.
                    if (mCmdInputStream == null) {
                        Log.d(TAG, "InputSream is null");
                        return;
                    }
                    Thread.sleep(1);
                    size = mCmdInputStream.read(buffer);
                    // A negative count means end of stream and stops the thread. A zero count
                    // posts nothing.
                    if (size < 0) {
                        return;
                    }
                    if (size > 0) {
                        Message msg = new Message();
                        Bundle data = msg.getData();
                        data.putInt(KEY_SIZE, size);
                        data.putByteArray(KEY_DATA, buffer.clone());
                        msg.setData(data);
                        msg.what = 1;
                        cmdHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

/**
 * Created with only a callback, so it binds to the Looper of the thread that constructs this
 * object, and execCmd runs there instead of on the reader thread.
 */
Handler cmdHandler = new Handler(new Handler.Callback() {
    
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            // what 1 is the only value ReadCmdThread sends; every message is reported as handled,
            // including unknown ones.
            case 1:
            execCmd(data.getInt(KEY_SIZE), data.getByteArray(KEY_DATA));
            break;

            default:
            break;
        }
        return true;
    }
});

    // Drains the touch panel port
    private class ReadTpThread extends Thread {

        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // Each byte is read and discarded. The loop ends on an IOException, end of
                    // stream, a closed port or an interrupt seen between reads.
                    InputStream in = mTpInputStream;
                    // The field is read once into a local, so the null check and the read use the
                    // same stream even if CloseSerialPortService clears the field in between.
                    if (in == null || in.read() == -1) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
    
    private class SetTpParaThread extends Thread {
        
        @Override
        public void run() {
            try {
                // Timed steps: 200 ms, an optional stop of USB data, 1500 ms, ten-point mode, 200
                // ms, then width data. An interrupt during any sleep skips the remaining steps.
                Thread.sleep(200);
                // The stop step runs when persist.sys.initsource is unset, which defaults to
                // "Android", or is one of ATV, DTV, AV or YPBPR. Any other value skips only this
                // step.
                if (SystemProperties.get("persist.sys.initsource", "Android").equals("Android")
                    || SystemProperties.get("persist.sys.initsource", "Android").equals("ATV")
                    || SystemProperties.get("persist.sys.initsource", "Android").equals("DTV")
                    || SystemProperties.get("persist.sys.initsource", "Android").equals("AV")
                    || SystemProperties.get("persist.sys.initsource", "Android").equals("YPBPR")) {
                    setTpStopUsbData();
                }
                Thread.sleep(1500);
                setTenPointData();
                Thread.sleep(200);
                setWidthData();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each key gets its own thread, so the synchronous down/up injection does not block the
     * handler's thread. Keys sent in quick succession have no guaranteed order. Any exception is
     * printed and dropped.
     */
    private static void onSendKey(final int key) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    /**
     * Masks to the unsigned range 0 to 255; for example, byte 0x99 (-103 as a signed byte) becomes
     * 153.
     */
    private int ConvertByteToInt(byte data) {
        return (int) (data & 0xFF);
    }
    
    private int[] ConvertBytesToInts(byte[] data) {
        int[] temp = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            temp[i] = ConvertByteToInt(data[i]);
        }
        return temp;
    }
    
    /**
     * Keeps only the low 8 bits of each value, so 0x1FF becomes (byte) 0xFF.
     */
    private byte[] ConvertIntsToBytes(int[] data) {
        byte[] temp = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            temp[i] = (byte) data[i];
        }
        return temp;
    }
    
    /**
     * No zero padding is added, so 10 gives "A". A negative int gives eight hex digits, so -1
     * gives "FFFFFFFF".
     */
    private String getHexString(int data){
        String tmpStr = Integer.toHexString(data);
        return tmpStr.toUpperCase(Locale.ENGLISH);
    }
    /**
     * The byte is masked first, so -1 gives "FF" rather than eight digits.
     */
    private String getHexString(byte data){
        String tmpStr = Integer.toHexString(data & 0xFF);
        return tmpStr.toUpperCase(Locale.ENGLISH);
    }
    
    public static char byteAsciiToChar(int ascii) {
        char temp = (char) ascii;
        return temp;
    }
    /**
     * Returns the position of c in the uppercase hex digit string, so 'B' gives 11. A character
     * outside that set gives -1.
     */
    private static byte charToByte(char c) { 
        return (byte) "0123456789ABCDEF".indexOf(c); 
    }
    public static byte[] hexStringToBytes(String hexString) { 
        if (hexString == null || hexString.equals("")) { 
            return null; 
        } 
        // Input is uppercased first so lowercase digits are found by charToByte.
        hexString = hexString.toUpperCase(); 
        
        // A trailing odd character is ignored; for example, "1a2" becomes "1A2" and yields the
        // single byte 0x1A.
        int length = hexString.length() / 2; 
        char[] hexChars = hexString.toCharArray(); 
        byte[] d = new byte[length]; 
        for (int i = 0; i < length; i++) { 
            int pos = i * 2; 
            // The first character of each pair supplies the high nibble and the second the low
            // nibble, so "7F" gives 0x7F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1])); 
        } 
        return d; 
    }
    
    private int getCurSourceFromContentProvider(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(CONTENT_URI, null, null, null, null);
        // Returns sourceidx from the first row only and -1 when the cursor has no rows. The cursor
        // is closed on both paths.
        if (cur.moveToFirst()) {
            int sourceFromProvider = cur.getInt(cur.getColumnIndex(SOURCEIDX)); 
            cur.close();
            return sourceFromProvider;
        }
        cur.close();
        return -1;
    }

    private void setTpStopUsbData(){
        // Each setting is echoed into the proc file and the file is then read back with cat, in
        // that order.
        HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > /proc/zmsg_proc");
        HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }

    private void setTenPointData(){
        HitvManager.getInstance().getFactory().shellExcute("echo SetTenPoint > /proc/zmsg_proc");
        HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }

    private void setWidthData(){
        HitvManager.getInstance().getFactory().shellExcute("echo Start_Width_Data > /proc/zmsg_proc");
        HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }
    

    /**
     * Each interface member from here down has no behaviour in this class: the boolean ones return
     * false and the void ones do nothing.
     */
    @Override
    public boolean changeAmSystem(int type) {
        return false;
    }
    
    @Override
    public boolean sendSerialMessage(int portId, String msg, boolean isHexString) {
        return false;
    }

    @Override
    public void sendCmdToOPS(int cmdType, int cmdId) {
        
    }

    @Override
    public boolean getOpsDevice() {
        return false;
    }

    @Override
    public void getOpsDeviceType() {}

}
