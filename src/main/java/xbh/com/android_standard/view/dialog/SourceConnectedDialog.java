/*
 * Shows a full-screen overlay window that names a newly connected input source and closes itself
 * after a short countdown, on a touch outside its panel, or on its OK button. show() lazily gets
 * the window manager and inflates the view, fills in the text through updateDesc, attaches the
 * view, starts a once-per-second tick on the main looper and broadcasts show=true. hide() undoes
 * all of that and broadcasts show=false, but only for -1 or this dialog's own source index. mView,
 * mHandler and seconds are shared by show, hide, updateDesc and the tick, and a null mView means
 * the window is not showing.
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

/**
 * 切换源对话框
 */
public class SourceConnectedDialog {

    private static final String TAG = "SourceConnectedDialog";
    private static final String LOG = "window";

    /**
     * Number of one-second ticks before the dialog hides itself.
     */
    private static final int S_COUNT_DOWN = 5;

    // 上下文对象
    private Context mContext = null;
    // 窗口管理器
    private WindowManager mWindowManager = null;
    private View mView = null;
    private RelativeLayout rlChangeSourceDialog;
    private Button positiveBtn;
    private TextView tvChangeSourceNotice;

    private Handler mHandler;

    // seconds 计数,已显示的秒数
    private int seconds = 0;

    /**
     * Source this dialog was created for; hide() compares its argument with this value.
     */
    private int sourceIndex = -1;

    /**
     * The first run comes straight from post(), so seconds goes 0→1, 1→2 and so on, one step per
     * second, until a run sees 5 and hides, roughly five seconds after show(). Once hide() nulls
     * mHandler, a pending run cannot re-post.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (seconds == S_COUNT_DOWN) {
                hide(sourceIndex);
            } else {
                seconds++;
                if (mHandler!=null) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    public SourceConnectedDialog(Context context, int sourceIndex) {
        mContext = context;
        this.sourceIndex = sourceIndex;
    }

    /**
     * 显示窗口
     */
    public void show() {
        if (mWindowManager == null){
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if(mView == null){
            // 初始化弹出框
            mView = initView(mContext);
        }

        // 设置弹出框内容
        updateDesc(sourceIndex);

        // Consuming every key stops key events that reach this view from being handled further.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 吃掉所有按键
                return true;
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are compared with the panel's global visible rectangle, and a
                // touch outside it closes the dialog; returning false leaves the event unconsumed.
                int dx = (int) event.getX();
                int dy = (int) event.getY();

                Rect rect = new Rect();
                rlChangeSourceDialog.getGlobalVisibleRect(rect);

                // 不在区域内
                if (!rect.contains(dx, dy)) {
                    hide(sourceIndex);
                }

                return false;
            }
        });

        // 获取窗口参数
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Full-screen and translucent, so the area around the centred panel can receive the
        // outside-touch check.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        lp.format = PixelFormat.TRANSLUCENT; // 设置为半透明
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // TYPE_SYSTEM_ALERT: 该类型的窗口始终在应用程序窗口之上.它用于一些系统错误提醒.这些窗口不应该由应用程序创建

        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = android.R.style.Animation_Dialog;


        // 添加到屏幕窗口
        if (mView.getParent() == null) {
            // A second show() while the view is still attached skips this, so the same view is
            // never added twice.
            mWindowManager.addView(mView, lp);
        }

        // The tick chain starts only when no handler exists yet, so repeated show() calls do not
        // stack extra countdowns.
        if(mHandler ==null) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }

        // Tells listeners of this custom action that the window is up; hide() sends the same
        // action with show=false.
        Intent intent = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
        intent.putExtra("show",true);
        mContext.sendBroadcast(intent);
        Log.d(LOG,"ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
    }

    /**
     * 隐藏窗口
     */
    public void hide(int currentSourcedIndex) {
        // Both branches perform the same teardown. Any other index, or a call with no view
        // showing, does nothing, so a stale hide for a different source leaves this dialog open.
        if(currentSourcedIndex==-1&&mView!=null) {
            mWindowManager.removeView (mView);
            mView = null;
            mWindowManager=null;
            // Removing the callback and nulling the handler stops the countdown; resetting seconds
            // lets a later show() count from zero.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            seconds = 0;

            Intent intent = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
            intent.putExtra("show",false);
            mContext.sendBroadcast(intent);
            Log.d(LOG,"ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
        }else if(currentSourcedIndex==this.sourceIndex&& mView!=null) {
            mWindowManager.removeView (mView);
            mView = null;
            mWindowManager=null;
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            seconds = 0;

            Intent intent = new Intent("android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW");
            intent.putExtra("show",false);
            mContext.sendBroadcast(intent);
            Log.d(LOG,"ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW broadcast has send");
        }
    }

    /**
     * 初始化弹出框
     */
    private View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.source_connect_dialog,
                null);
        rlChangeSourceDialog = view.findViewById(R.id.rlChangeSourceDialog);
        positiveBtn = view.findViewById(R.id.btnOk);
        tvChangeSourceNotice = view.findViewById(R.id.tvChangeSourceNotice);

        // The dialog hides before the listener is called, so the listener sees it already removed.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(sourceIndex);
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick();
                }
            }
        });

        return view;
    }

    private PositiveButtonListener positiveButtonListener;

    /**
     * Callback run after the OK button has closed the dialog.
     */
    public interface PositiveButtonListener{
        void onClick();
    }

    public void setPositiveButtonListener(PositiveButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    //更新弹框的内容
    public void updateDesc(int sourceIndex){
        // When not yet shown, show() runs first; its inner updateDesc finds mView already set, so
        // there is no recursion.
        if (mWindowManager == null || mView == null){
            show();
        }

        // 每次刷新视图都重置计数器
        if (tvChangeSourceNotice != null) {
            // Only the displayed name follows this parameter; the sourceIndex field that hide()
            // checks keeps its constructor value. Resetting seconds restarts the five-second
            // countdown.
            tvChangeSourceNotice.setText(mContext.getString(R.string.change_source_desc)+ ' ' + getSourceName(sourceIndex));
            seconds = 0;
        }
    }

    /**
     * Indices match PlatformUtil's SOURCE_ values, e.g. 10 is SOURCE_HDMI1 (0x0a) and gives the
     * HDMI1 label. An unlisted index gives an empty name, so the notice ends with the description
     * and a trailing space.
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
}
