package xbh.com.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrarex.platform.api.middleware_interface.PictureInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Waiting on the program's threads, and fakes of the interfaces a caller hands in. */
public class Helpers {

    /**
     * Asks done until it answers true, for about 10 s at most, advancing the main looper's clock,
     * which background delays follow. A sending done is asked until its message is taken.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        boolean isDone = done.getAsBoolean();
        for (int i = 0; i < 800 && !isDone; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            isDone = done.getAsBoolean();
        }
        assertTrue(isDone);
    }

    /** An implementation of type answering the named methods; default methods keep their body. */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        InvocationHandler h = (proxy, m, args) -> m.isDefault() ? InvocationHandler.invokeDefault(proxy, m, args)
                : answers.containsKey(m.getName()) ? answers.get(m.getName()).apply(args) : null;
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }

    /** A picture whose backlight is backlight[0]. */
    public static PictureInterface picture(int[] backlight) {
        return fake(PictureInterface.class, Map.of(
                "getBacklight", a -> backlight[0],
                "setBacklight", a -> {
                    backlight[0] = (int) a[0];
                    return true;
                }));
    }
}
