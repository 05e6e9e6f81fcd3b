/*
 * Shows a full-screen overlay window that tells the user a given input source is connected, and
 * removes it after a countdown, on a tap outside its panel, or on its OK button. show() creates
 * the window manager and view if they are missing, sets the notice text through updateDesc,
 * attaches the view once and starts a main-thread Handler that runs mRunnable once per second.
 * hide() detaches the view and clears the manager, view, handler and counter, so a later show()
 * builds everything again. updateDesc resets the counter, which keeps the dialog up for another
 * full countdown.
 */
package xbh.com.standard.view.dialog;

import android.content.Context;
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

import xbh.com.standard.R;

public class SourceConnectedDialog {
    private static final String TAG = "SourceConnectedDialog";
    private static final String LOG = "window";
    /**
     * Number of one-second ticks before the dialog hides itself; updateDesc resets the count, so
     * new text restarts the wait.
     */
    private static final int S_COUNT_DOWN = 5;

    private Context mContext = null;
    private WindowManager mWindowManager = null;

    private View mView = null;
    private RelativeLayout rlChangeSourceDialog;
    private PositiveButtonListener positiveButtonListener;
    private Button positiveBtn;
    private TextView tvChangeSourceNotice;
    private int seconds = 0;
    private Handler mHandler;
    /**
     * Index this dialog was created for; hide() ignores calls carrying any other index except -1.
     */
    private int sourceIndex = -1;
    // Ticks once per second and hides the dialog after S_COUNT_DOWN seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs at once with seconds 0, so ticks at 0..4 seconds count up to 5
            // and the tick at about 5 seconds hides the dialog.
            if (seconds == S_COUNT_DOWN) {
                hide(sourceIndex);
            } else {
                seconds++;
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }

        }
    };

    /**
     * Only stores its arguments; nothing is added to the screen until show() is called.
     */
    public SourceConnectedDialog(Context context, int sourceIndex) {
        this.mContext = context;
        this.sourceIndex = sourceIndex;
    }

    public void show() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if (mView == null) {
            mView = initView(mContext);
        }

        // The manager and view are set above, so updateDesc does not call back into show() here.
        updateDesc(sourceIndex);

        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes every key event delivered to the view, the back key
                // included, so keys do not dismiss the overlay.
                return true;
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                Rect rect = new Rect();
                rlChangeSourceDialog.getGlobalVisibleRect(rect);
                // The touch point is relative to mView, which fills the screen, while the panel
                // rectangle is in screen coordinates; a touch outside the panel hides the dialog.
                if (!rect.contains(x, y)) {
                    hide(sourceIndex);
                }
                // Returning false lets the touch continue to child views such as the OK button.
                return false;
            }
        });

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.gravity = Gravity.CENTER;
        wmParams.windowAnimations = android.R.style.Animation_Dialog;
        // Guards against adding the same view twice when show() runs while the dialog is already
        // attached.
        if (mView.getParent() == null) {
            mWindowManager.addView(mView, wmParams);
        }
        // The handler is created only once per shown period, so repeated show() calls neither
        // start a second ticker nor reset the count.
        if(mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }

        Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
    }

    public void hide(int sourceIndex) {
        // An index of -1 hides the dialog whatever source it was created for.
        if (sourceIndex == -1) {
            if (mView != null) {
                mWindowManager.removeView(mView);
                mView = null;
                mWindowManager = null;
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                seconds = 0;
                Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
            }
        }else{
            // A hide request for a different source is ignored, so one source's events cannot
            // close another's dialog.
            if(sourceIndex != this.sourceIndex)
                return;
            // A non-null view means show() already set the manager and handler, so they can be
            // used here.
            if (mView != null) {
                mWindowManager.removeView(mView);
                mView = null;
                mWindowManager = null;
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                seconds = 0;
                Log.d(LOG, "ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
            }
        }
    }

    private View initView(Context context) {
        // Inflated with no parent; the window manager supplies the layout params when the view is
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.single_bt_dialog, null);
        rlChangeSourceDialog = (RelativeLayout) view.findViewById(R.id.rlDialog);
        positiveBtn = (Button) view.findViewById(R.id.btnOk);
        tvChangeSourceNotice = (TextView) view.findViewById(R.id.tvNotice);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this dialog's own index, so the click always hides it before the listener
                // is told.
                hide(sourceIndex);
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick();
                }
            }
        });
        return view;
    }


    // Maps a source index to its display name
    private String getSourceName(int sourceIndex) {
        // Indices not listed below give an empty name, leaving the notice text ending in a space.
        String sourceName = "";
        if (sourceIndex == 3) {
            sourceName = mContext.getString(R.string.inputsource_atv_name);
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

    public interface PositiveButtonListener {
        void onClick();
    }

    public void updateDesc(int sourceIndex) {
        // Calling this before show() shows the dialog first, and show() then sets the text itself.
        if (mWindowManager == null || mView == null) {
            show();
        }
        if (tvChangeSourceNotice != null) {
            // The text uses the index passed in, while hide() still matches against the index
            // given to the constructor.
            tvChangeSourceNotice.setText(mContext.getString(R.string.change_source_desc) + " " + getSourceName(sourceIndex));
            seconds = 0;
        }

    }
}
