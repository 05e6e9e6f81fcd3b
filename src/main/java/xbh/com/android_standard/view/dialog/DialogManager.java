/*
 * Keeps at most one source-connected dialog, reached through a single shared instance. Showing
 * while one is held passes the new source index to that dialog's updateDesc instead of creating
 * another. Hiding it, or pressing its positive button, drops the reference, so the next show
 * builds a fresh one. Nothing is shown or updated while the named package is the top app.
 */
package xbh.com.android_standard.view.dialog;

import android.content.Context;

import xbh.com.android_standard.utils.CommonUtil;

public class DialogManager {
    private static final String TAG = "DialogManager";
    private static final String LOG = "window";
    private static final DialogManager DIALOG_MANAGER = new DialogManager();

    private DialogManager(){
    }

    public static synchronized DialogManager getInstance() {
        return DIALOG_MANAGER;
    }

    private SourceConnectedDialog mSourceConnectedDialog;

    public void showSourceConnectedDialog(Context context, int currentSourcedIndex) {
        String topAppName = CommonUtil.getTopAppName(context);
        // While that package is on top, the call does nothing at all, whatever the index.
        if (!"com.talrarex.unlock".equals(topAppName)) {
            //如果当前不是开机锁屏页面，则显示信号源连接提示框
            if (mSourceConnectedDialog == null) {
                mSourceConnectedDialog = new SourceConnectedDialog(context, currentSourcedIndex);
                mSourceConnectedDialog.setPositiveButtonListener(new SourceConnectedDialog.PositiveButtonListener() {
                    @Override
                    public void onClick() {
                        if (mSourceConnectedDialog != null) {
                            mSourceConnectedDialog = null;
                        }
                    }
                });
                mSourceConnectedDialog.show();
            } else {
                mSourceConnectedDialog.updateDesc(currentSourcedIndex);
            }
        }
    }

    public void hideSourceConnectedDialog(Context context, int currentSourcedIndex) {
        if (mSourceConnectedDialog != null) {
            mSourceConnectedDialog.hide(currentSourcedIndex);
            // The reference is cleared whatever hide does with the index, so a later show always
            // creates a new dialog.
            mSourceConnectedDialog = null;
        }
    }

}
