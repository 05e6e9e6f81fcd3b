// Stand-in for the Android system's handling of the keys that the program injects through Instrumentation: they reach
// InputManagerGlobal.injectInputEvent, where, under Robolectric, no system acts on them. This shadow extends
// Robolectric's and acts on each key pressed (ACTION_DOWN) as the panel's system does: a source key selects its input
// on the chip through CusEx.changeSource (which tells the room control while the chip's report is on, as it comes); the
// curtain and freeze keys set those states through CusEx; the power key moves the board between on and standby through
// the vendor power service (ShadowVendorServices); HOME takes the chip back to the Android input, the launcher in
// front. The code of each key pressed is kept in pressed.
package device;

import static com.talrarex.middleware.PlatformUtil.*;

import android.content.Context;
import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowSystemKeys extends ShadowInputManagerGlobal {
    /** The code of each key pressed, in order. */
    public static final List<Integer> pressed = new CopyOnWriteArrayList<>();
    // the chip's inputs: 9..11 HDMI1..3, 12 OPS, 6 VGA
    private static final Map<Integer, Integer> SOURCES = Map.of(KEYCODE_INPUT_HDMI1, 9, KEYCODE_INPUT_HDMI2, 10,
            KEYCODE_INPUT_HDMI3, 11, KEYCODE_INPUT_OPS1, 12, KEYCODE_INPUT_VGA1, 6);

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        if (event instanceof KeyEvent key && key.getAction() == KeyEvent.ACTION_DOWN) {
            pressed.add(key.getKeyCode());
            press(key.getKeyCode());
        }
        return true;
    }

    private static void press(int code) {
        CusEx cus = HitvManager.getInstance().getCusEx();
        Context context = RuntimeEnvironment.getApplication();
        if (SOURCES.containsKey(code)) {
            cus.changeSource(SOURCES.get(code));
        } else if (code == KEYCODE_CURTAIN_ON || code == KEYCODE_CURTAIN_OFF) {
            cus.setCurtainState(context, code == KEYCODE_CURTAIN_ON);
        } else if (code == KEYCODE_FREEZE_ON || code == KEYCODE_FREEZE_OFF) {
            cus.setVideoFreezeState(context, code == KEYCODE_FREEZE_ON);
        } else if (code == KeyEvent.KEYCODE_POWER) {
            ((ShadowVendorServices.VendorPower) context.getSystemService(Context.POWER_SERVICE))
                    .updateStatus(SYS_REASON_POWER);
        } else if (code == KeyEvent.KEYCODE_HOME) {
            HitvManager.getInstance().getSourceManager().selectSource(13, 0);
        }
    }
}
