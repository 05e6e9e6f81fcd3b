/*
 * A process-wide singleton for showing toasts. The show methods store the context and text in
 * shared fields and post message 3 (short) or 4 (long) to PlatformInterface.handler. The _UI
 * methods show the stored text with a single reused Toast. Because the text is overwritten by each
 * call, a _UI method shows whatever text was stored last.
 */
package com.talrarex.middleware;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {
    private Toast toast=null;
    private  String mStrText=null;
    private Context mContext=null;

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingleTone{
        private static ToastUtil toastUtil=new ToastUtil();
    }
    static public ToastUtil getInstance(){
        return SingleTone.toastUtil;
    }
    public  void showShortToast(Context mContext, String msg){
        this.mContext=mContext;
        this.mStrText=msg;
        Message message = Message.obtain();
        message.what = 3;
        PlatformInterface.handler.sendMessage(message);

    }
    public  void showLongToast(Context mContext, String msg){
        this.mContext=mContext;
        this.mStrText=msg;
        Message message = Message.obtain();
        message.what = 4;
        PlatformInterface.handler.sendMessage(message);

    }
    public void showShortToast_UI(){

        // The Toast is built with the first stored context and then reused, so later contexts are
        // not used to create it; only its text and duration change.
        if(toast == null) {
            toast = Toast.makeText(this.mContext, mStrText, Toast.LENGTH_SHORT);
        }
        toast.setText(mStrText);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }
    public void showLongToast_UI(){

        if(toast == null) {
            // It is created as short here, but setDuration below switches it to long before it is
            // shown.
            toast = Toast.makeText(this.mContext, mStrText, Toast.LENGTH_SHORT);
        }
        toast.setText(mStrText);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    public void cancel() {
        if(toast != null) {
            toast.cancel();
        }
    }
}
