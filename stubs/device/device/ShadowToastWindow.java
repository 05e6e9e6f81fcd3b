// Stand-in for the toast's window on the device: Android gives each Toast the layout params of its window
// (getWindowParams), which a custom toast such as IconToast sizes before it shows; Robolectric's Toast shadow
// builds toasts without them (null). This shadow keeps Robolectric's and gives each toast its params.
package device;

import android.view.WindowManager;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowToastWindow extends ShadowToast {
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    @Implementation
    protected WindowManager.LayoutParams getWindowParams() {
        return params;
    }
}
