/*
 * Wraps a ContentObserver so that one listener is told when data at a watched URI changes.
 * registerContentObserver must be called first. It stores the listener and registers this object
 * with the context's ContentResolver, which then invokes onChange on the handler's thread.
 * onChange forwards the URI and the selfChange flag to the listener. unregisterContentObserver
 * detaches the observer again.
 */
package xbh.com.android_standard.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Description：继承ContentObserver的类，用于观察数据库的数据变化
 */

public class XBHContentObserver extends ContentObserver {

    private static final String TAG = "XBHContentObserver";
    //定义onDatabaseChangeListenner接口对象
    private OnDatabaseChangeListenner onDatabaseChangeListenner;

    private final Context context;
    private Uri uri;

    /**
     * 接口，用于观察数据库的数据变化，将变化的结果调用接口返回到Activity/Fragment等
     */
    public interface OnDatabaseChangeListenner {
        void onChange(Uri uri, boolean selfChange);
    }


    /**
     * 默认构造方法
     *
     * @param handler 将消息传递到哪个线程
     * @param context 使用该类继承的上下文
     */
    public XBHContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /**
     * 当监听到内容发生改变时，将会收到该回调函数
     *
     * @param selfChange 哪个对象修改了数据而触发此回调
     * @param uri        哪条数据发生了改变
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Without a registered listener, the change is only logged.
        super.onChange(selfChange, uri);
        Log.i(TAG, "onChange: selfChange:" + selfChange + " uri:" + uri);
        if (null != onDatabaseChangeListenner) {
            onDatabaseChangeListenner.onChange(uri, selfChange);
        }

    }

    /**
     * 注册数据库观察者，将监听到的变化通过接口通知Activity/Fragment处理
     *
     * @param uri                    监听该uri上面的数据是否发生变化
     * @param notifyForDescendents   如果uri 重复规则少部分匹配，则设置成true
     * @param onDatabaseChangeListenner 接口
     */
    public void registerContentObserver(Uri uri, boolean notifyForDescendents, OnDatabaseChangeListenner onDatabaseChangeListenner) {
        // Overwrites any earlier listener; onChange forwards to whichever listener was set last.
        this.uri = uri;
        this.onDatabaseChangeListenner = onDatabaseChangeListenner;
        ContentResolver cr = context.getContentResolver();
        cr.registerContentObserver(uri, notifyForDescendents, this);
    }

    /**
     * 取消注册监听数据库的观察者，当不使用了必须取消注册
     */
    public void unregisterContentObserver() {
        // Removes this observer from the resolver; the stored listener is kept, so a later
        // registration is needed to resume.
        ContentResolver cr = context.getContentResolver();
        cr.unregisterContentObserver(this);
    }
}
