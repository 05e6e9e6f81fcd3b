/*
 * Shows a full-screen overlay window, added straight to the WindowManager, that names a detected
 * input source and asks for confirmation to switch to it. Once it is shown, a main-thread
 * countdown ticks once a second on the negative button and closes the overlay after five ticks.
 * Either button, or a touch outside the inner panel, also closes it. Showing it and closing it
 * each send a broadcast whose show extra is true or false. The index given to the constructor
 * decides which hide calls may close it.
 */
package xbh.com.android_standard.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xbh.com.android_standard.R;

public class SourceChangeDialog {
    private Context mContext = null;
    private WindowManager mWindowManager = null;
    private View mView = null;
    private RelativeLayout rlChangeSourceDialog;
    private PositiveButtonListener positiveButtonListener;
    private NegativeButtonListener negativeButtonListener;
    private Handler mHandler;
    private OnCountDownFinishedListener onCountDownFinishedListener;

    private static final String TAG = "SourceConnectedDialog";
    private static final String LOG = "window";

    /**
     * Countdown ticks already done; reset to 0 by hide and by updateDesc.
     */
    private int seconds = 0;
    private static final int S_COUNT_DOWN = 5;
    /**
     * Set only by the constructor; hide compares against it, and the index passed to updateDesc
     * does not change it.
     */
    private int sourceIndex = -1;
    private TextView tvChangeSourceNotice;
    private Button positiveBtn;
    private Button negativeBtn;

    public SourceChangeDialog(Context context, int sourceIndex) {
        this.mContext = context;
        this.sourceIndex = sourceIndex;
    }

    /**
     * Can run again after hide, since hide clears the window manager, view and handler, and each
     * is rebuilt here.
     */
    public void show() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if (mView == null) {
            mView = initView(mContext);
        }

        // Both mWindowManager and mView are set by now, so updateDesc does not call back into
        // show.
        updateDesc(sourceIndex);

        // Consumes every key event delivered to the root view, so none is handled further.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event whose point lies outside the panel's visible rect closes the
                // overlay; returning false leaves the event unconsumed.
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect rect = new Rect();
                rlChangeSourceDialog.getGlobalVisibleRect(rect);
                if (!rect.contains(x, y)) {
                    hide(sourceIndex);
                }
                return false;
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws over other apps, which requires the system alert window
        // permission; MATCH_PARENT in both directions lets the root catch touches anywhere on the
        // screen.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        //添加弹出窗口效果,如果需要添加动画就加上。
        params.windowAnimations = android.R.style.Animation_Dialog;

        // Adding a view that is already attached throws, so show must not be called while the
        // overlay is up.
        mWindowManager.addView(mView, params);

        // The countdown starts only when no handler exists, so one runnable chain runs per
        // showing, and its first tick runs at once.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
        Intent closeUsbData = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
        closeUsbData.putExtra("show", true);
        mContext.sendBroadcast(closeUsbData);

        Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
    }

    public void hide(int currentSourcedIndex) {
        // -1 closes the overlay whatever source it names; any other index closes it only when it
        // equals the constructor's index, and otherwise nothing happens. For example, if it was
        // built with 11, hide(12) does nothing, while hide(11) or hide(-1) closes it. The mView
        // check makes repeated calls do nothing.
        if (currentSourcedIndex == -1) {
            if (mView != null) {
                mWindowManager.removeView(mView);
                mView = null;
                mWindowManager = null;
                // Stopping the runnable and dropping the handler ends the countdown and lets the
                // next show start a new one from zero.
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                seconds = 0;
                Intent openUsbData = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
                openUsbData.putExtra("show", false);
                mContext.sendBroadcast(openUsbData);
                Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
            }
        } else if (currentSourcedIndex == sourceIndex) {
            if (mView != null) {
                mWindowManager.removeView(mView);
                mView = null;
                mWindowManager = null;
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                seconds = 0;
                Intent openUsbData = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
                openUsbData.putExtra("show", false);
                mContext.sendBroadcast(openUsbData);
                Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
            }
        }
    }

    private View initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.change_source_notice_dialog, null);
        rlChangeSourceDialog = (RelativeLayout) view.findViewById(R.id.rlChangeSourceDialog);
        positiveBtn = (Button) view.findViewById(R.id.btnOk);
        negativeBtn = (Button) view.findViewById(R.id.btnCancel);
        tvChangeSourceNotice = (TextView) view.findViewById(R.id.tvChangeSourceNotice);
        // Both buttons close the overlay before calling their listener, so the listener runs with
        // the window already removed.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(sourceIndex);
                if (positiveButtonListener != null)
                    positiveButtonListener.onClick();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(sourceIndex);
                if (negativeButtonListener != null) {
                    negativeButtonListener.onClick();
                }
            }
        });
        return view;
    }

    /**
     * Unknown indexes give an empty name; 6 gives the literal VGA, and 12 and 13 both resolve to
     * inputsource_hdmi3_name.
     */
    private String getSourceName(int sourceIndex) {
        String sourceName = "";
        if (sourceIndex == 3) {
            sourceName = mContext.getString(R.string.inputsource_av_name);
        } else if (sourceIndex == 8) {
            sourceName = mContext.getString(R.string.inputsource_ypbpr_name);
        } else if (sourceIndex == 6) {
            sourceName = "VGA";
        } else if (sourceIndex == 10) {
            sourceName = mContext.getString(R.string.inputsource_hdmi1_name);
        } else if (sourceIndex == 11) {
            sourceName = mContext.getString(R.string.inputsource_hdmi2_name);
        } else if (sourceIndex == 12) {
            sourceName = mContext.getString(R.string.inputsource_hdmi3_name);
        } else if (sourceIndex == 13) {
            sourceName = mContext.getString(R.string.inputsource_hdmi3_name);
        } else if (sourceIndex == 14) {
            sourceName = mContext.getString(R.string.inputsource_ops_name);
        } else if (sourceIndex == 15) {
            sourceName = mContext.getString(R.string.inputsource_dp_name);
        }
        return sourceName;
    }

    public void setPositiveButtonListener(PositiveButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButtonListener(NegativeButtonListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    public void setOnCountDownFinishedListener(OnCountDownFinishedListener onCountDownFinishedListener) {
        this.onCountDownFinishedListener = onCountDownFinishedListener;
    }

    public void updateDesc(int sourceIndex) {
        // If the overlay is not up, show runs first and sets the text for the constructor's index,
        // and then the text is set again here for the given index.
        if (mWindowManager == null || mView == null) {
            show();
        }
        if (tvChangeSourceNotice != null) {
            String changeSourceForm = mContext.getString(R.string.inoutsource_has_checked) + " " + getSourceName(sourceIndex) + " " + mContext.getString(R.string.inoutsource_source_desc) + mContext.getString(R.string.inoutsource_signal_detected) + mContext.getString(R.string.inoutsource_confirm_change_source);
            tvChangeSourceNotice.setText(changeSourceForm);
            // Resetting the count restarts the countdown, so the next tick shows 5 again.
            seconds = 0;
        }
    }

    public interface PositiveButtonListener {
        void onClick();
    }

    public interface NegativeButtonListener {
        void onClick();
    }

    public interface OnCountDownFinishedListener {
        void onFinished();
    }

    /**
     * Each tick writes common_button_no followed by the remaining count, then counts up and
     * reposts itself a second later. Traced: the ticks at seconds 0 to 4 show (5) down to (1); the
     * tick at seconds 5 shows (0), closes the overlay and calls the finished listener, about five
     * seconds after show.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (negativeBtn != null) {
                String timeFormat = mContext.getText(R.string.common_button_no) + "(" + (S_COUNT_DOWN - seconds) + ")";
                negativeBtn.setText(timeFormat);
            }
            if (seconds == S_COUNT_DOWN) {
                hide(sourceIndex);
                if (onCountDownFinishedListener != null) {
                    onCountDownFinishedListener.onFinished();
                }
            } else {
                seconds += 1;
                // hide clears mHandler, so a tick that runs after a close does not repost.
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

}
