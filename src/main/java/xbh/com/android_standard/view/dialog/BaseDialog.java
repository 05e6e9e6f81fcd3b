/*
 * Builds and shows a dialog from the dialog_base layout, with a title, an optional message, an
 * optional custom view and up to three buttons (positive, negative and middle). The Builder
 * setters only store values; create inflates the layout, fills or hides each part, shows the
 * dialog and then applies any fixed window size. Builder is an inner class, so it is created
 * through an existing BaseDialog. The close and key listeners that create installs are the ones
 * set on that outer instance, not on the dialog it builds. Builder.dismiss closes and forgets the
 * dialog that create made last.
 */
package xbh.com.android_standard.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xbh.com.android_standard.R;

public class BaseDialog extends Dialog {

    /**
     * Looked up when the built dialog is dismissed, so it may be set before or after
     * Builder.create.
     */
    private OnCloseListener closeListener;
    /**
     * Read only during Builder.create, so it must be set before create to take effect.
     */
    private DialogInterface.OnKeyListener keyListener;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called with no arguments from the dismiss listener that Builder.create installs.
     */
    public interface OnCloseListener {
        void onDismiss();
    }

    public void setOnCloseListener(OnCloseListener listener){
        closeListener = listener;
    }

    public void setOnKeyCodeListener(DialogInterface.OnKeyListener listener){
        keyListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public class Builder {
        private static final String TAG = "BaseDialog";
        /**
         * Root view inflated from dialog_base by create; every part below is looked up inside it.
         */
        private View layout_2;
        private Context context;
        private String title;
        private String message;
        private float mTitleFontSize = 0;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private String middleButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener middleButtonClickListener;
        private LayoutInflater inflater;
        /**
         * Window width and height in pixels, applied after show; 0 in either one keeps the theme's
         * size.
         */
        private int contentWidth = 0;
        private int contentHeight = 0;
        /**
         * Total gap between the positive and negative buttons, split half to each; 0 leaves their
         * margins untouched.
         */
        private int margin = 0;
        /**
         * Passed to setCanceledOnTouchOutside; false by default, so a touch outside does not close
         * the dialog.
         */
        private boolean cancelable = false;
        private boolean buttonVisible = true;
        private Button middleButton;
        private RelativeLayout rl_middle;
        private LinearLayout button_dialog;
        /**
         * Set by each create and cleared by dismiss; a second create replaces it without closing
         * the first.
         */
        private BaseDialog dialog;
        private TextView tvTitle;
        private RelativeLayout rl_cancel;
        private RelativeLayout rl_confirm;
        private Button positiveButton;
        private Button negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // The CharSequence is cast to String, so the resource must resolve to plain, unstyled
            // text or the cast fails.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * A listener given without button text has no effect, because create hides the whole
         * confirm container when the text is null.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setMiddleButton(int btnText,
                                       DialogInterface.OnClickListener listener) {
            this.middleButtonText = (String) context
                    .getText(btnText);
            this.middleButtonClickListener = listener;
            return this;
        }

        public Builder setMiddleButton(String btnText,
                                       DialogInterface.OnClickListener listener) {
            this.middleButtonText = btnText;
            this.middleButtonClickListener = listener;
            return this;
        }

        /**
         * Both values must be non-zero for create to resize the window: for example, (800, 600)
         * gives an 800 by 600 pixel window, while (800, 0) keeps the default.
         */
        public Builder setLayoutParams(int width, int height) {
            this.contentWidth = width;
            this.contentHeight = height;
            return this;
        }

        /**
         * For example, 20 gives the positive button a 10 px left margin and the negative one a 10
         * px right margin; an odd value such as 21 loses one pixel to integer division. The middle
         * button gets no margin.
         */
        public Builder setButtonSpace(int m) {
            this.margin = m;
            return this;
        }

        public Builder setButtonVisible(boolean vis) {
            this.buttonVisible = vis;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        /**
         * Every stored value is read here once, so the setters must come first; setter calls made
         * afterwards do not change the dialog already shown.
         */
        public void create() {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new BaseDialog(context, R.style.Dialog);
            layout_2 = inflater.inflate(R.layout.dialog_base, null);
            dialog.addContentView(layout_2, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(cancelable);//点击外部是否可取消能
            // closeListener is looked up at dismissal time, so any dismissal of this dialog is
            // reported, including one made through Builder.dismiss.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface p1) {
                    if (closeListener != null) {
                        closeListener.onDismiss();
                    }
                }
            });
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }

            // The parts are found in layout_2 rather than through the dialog, so they are
            // available as soon as the layout is inflated.
            button_dialog = layout_2.findViewById(R.id.ll_button_content);
            tvTitle = layout_2.findViewById(R.id.tv_title);
            rl_cancel = layout_2.findViewById(R.id.rl_cancle);
            rl_middle = layout_2.findViewById(R.id.rl_middle);
            rl_confirm = layout_2.findViewById(R.id.rl_confirm);
            positiveButton = layout_2.findViewById(R.id.bt_confirm);
            negativeButton = layout_2.findViewById(R.id.bt_cancel);
            middleButton = layout_2.findViewById(R.id.bt_middle);


            // A null title leaves the title view empty; the title view is never hidden.
            tvTitle.setText(title);

            // The message view is only filled and made visible when a message was given; otherwise
            // it stays as the layout defines it.
            if (message != null) {
                TextView tv = layout_2.findViewById(R.id.tv_message);
                tv.setText(message);
                tv.setVisibility(View.VISIBLE);
            }

            if (contentView != null) {
                LinearLayout content = layout_2.findViewById(R.id.ll_msg_content);
                // A view may have only one parent, so it is detached first; this lets the same
                // content view be passed to more than one create.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                contentView.setVisibility(View.VISIBLE);
            }

            // Hiding ll_button_content hides all three buttons together, whatever texts were set.
            if (buttonVisible) {
                button_dialog.setVisibility(View.VISIBLE);
            } else {
                button_dialog.setVisibility(View.GONE);
            }

            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    // The click only forwards this dialog and BUTTON_POSITIVE to the listener and
                    // does not dismiss, so the listener must close the dialog itself if that is
                    // wanted.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (margin != 0)
                    setMargins(positiveButton, margin / 2, 0, 0, 0);
            } else {
                // With no text, the whole rl_confirm container is hidden, not just the button.
                rl_confirm.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                if (margin != 0)
                    setMargins(negativeButton, 0, 0, margin / 2, 0);

            } else {
                // Same rule as the confirm side: no text hides the rl_cancle container.
                rl_cancel.setVisibility(View.GONE);
            }

            if (middleButtonText != null) {
                middleButton.setText(middleButtonText);
                if (middleButtonClickListener != null) {
                    middleButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The middle button reports BUTTON_NEUTRAL.
                            middleButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else {
                rl_middle.setVisibility(View.GONE);
            }

            dialog.setContentView(layout_2);
            dialog.show();
            // The size is applied only after show, and only when both dimensions were set.
            if (contentWidth != 0 && contentHeight != 0) {
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                lp.width = contentWidth;
                lp.height = contentHeight;
                dialog.getWindow().setAttributes(lp);
            }

        }

        /**
         * Returns false when it dismissed a dialog and true when there was none, for example on a
         * second call after one create.
         */
        public boolean dismiss() {
            boolean result = true;
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                result = false;
            }
            return result;
        }

        private void setMargins(View v, int l, int t, int r, int b) {
            // Does nothing unless the view's layout params support margins; requestLayout makes
            // the new margins take effect.
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }
    }
}
