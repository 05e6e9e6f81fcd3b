/*
 * Wraps a ContentObserver so a caller registers a URI together with a listener and gets each
 * change through that listener; registerContentObserver must come before any callbacks, and
 * unregisterContentObserver stops them.
 */
package xbh.com.standard.provider.support;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class SupportContentObserver extends ContentObserver {

    private static final String TAG = "SupportContentObserver";
    private final Context context;
    private OnDatabaseChangeListenner onDatabaseChangeListenner;
    private Uri uri;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public SupportContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /*
     * Forwards changes of the observed content to the listener.
     */
    @Override
    public void onChange(boolean selfChange, Uri changeUri) {
        super.onChange(selfChange, changeUri);

        // A change that arrives while no listener is set is dropped after the base call.
        if (null != onDatabaseChangeListenner) {
            onDatabaseChangeListenner.onChange(changeUri, selfChange);
        }
    }

    public void registerContentObserver(Uri uri, boolean notifyForDescendents, OnDatabaseChangeListenner onDatabaseChangeListenner) {
        this.uri = uri;
        // The listener is stored before registering, so a change that arrives right after
        // registration already finds it.
        this.onDatabaseChangeListenner = onDatabaseChangeListenner;
        context.getContentResolver().registerContentObserver(uri, notifyForDescendents, this);
    }


    /**
     * Stops deliveries but keeps the stored listener.
     */
    public void unregisterContentObserver() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public interface OnDatabaseChangeListenner {

        void onChange(Uri uri, boolean selfChange);
    }

}
