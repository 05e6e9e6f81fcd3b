/*
 * Builds and shows a custom toast whose view holds a success or failure icon, the message text and
 * an action button. Both public methods differ only in duration and pass through to the private
 * builder. The builder inflates and fills the layout, then positions the toast and overrides its
 * window size and flags before showing it.
 */
package com.talrarex.middleware.screencapture.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.middleware.R;

public class IconToast {

    public void show(Context context, String text, boolean isIconSuccess, View.OnClickListener onClickListener) {
        show(context, text, Toast.LENGTH_SHORT, isIconSuccess, onClickListener);
    }

    public void showLong(Context context, String text, boolean isIconSuccess, View.OnClickListener onActionClickListener) {
        show(context, text, Toast.LENGTH_LONG, isIconSuccess, onActionClickListener);
    }

    /**
     * A new view and Toast are built on every call, so separate calls share nothing.
     */
    private void show(Context context, String text, int duration, boolean isIconSuccess, View.OnClickListener onActionClickListener) {
        // With a null parent the root's layout_* attributes are not applied; the window size is
        // set explicitly further down instead.
        View godMessageView = LayoutInflater.from(context).inflate(R.layout.icon_toast_layout, null);
        ImageView iv5KFrontText = (ImageView) godMessageView.findViewById(R.id.status_icon);
        if (isIconSuccess) {
            iv5KFrontText.setImageResource(R.mipmap.cut_success);

        } else {
            iv5KFrontText.setImageResource(R.mipmap.cut_failed);
        }

        TextView tvToastMsg = (TextView) godMessageView.findViewById(R.id.toast_msg);
        tvToastMsg.setText(text);
        TextView actionBtn = (TextView) godMessageView.findViewById(R.id.action_btn);
        // On failure the button is GONE and no listener is attached, so a listener passed with
        // isIconSuccess false is ignored.
        actionBtn.setVisibility(isIconSuccess ? View.VISIBLE : View.GONE);
        if (isIconSuccess) {
            actionBtn.setClickable(true);
            actionBtn.setOnClickListener(onActionClickListener);
        }
        Toast god = new Toast(context);
        //设置Toast.setView视图
        god.setGravity(Gravity.END | Gravity.BOTTOM, 0, 120);
        god.setDuration(duration);
        god.setView(godMessageView);
        WindowManager.LayoutParams params = god.getWindowParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces the toast's existing flags. The window cannot take focus, lets
        // touches outside it pass through, and keeps the screen on while visible.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        god.show();
    }
}
