// Stand-in for the Android system's storage service, the binder "mount" (Robolectric's answers null to getVolumes).
// This shadow of IStorageManager.Stub.asInterface gives the service's volumes: the internal one (emulated, mounted at
// /storage/emulated) and the USB sticks put in with insert(uuid, fsType), each mounted at /storage/<uuid> from
// /mnt/media_rw/<uuid>. Tests that put sticks in call reset() first.
package device;

import android.os.IBinder;
import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(className = "android.os.storage.IStorageManager$Stub", isInAndroidSdk = false)
public class ShadowStorageService {
    private static final List<VolumeInfo> sticks = new CopyOnWriteArrayList<>();
    private static final IStorageManager SERVICE = new IStorageManager.Default() {
        @Override
        public VolumeInfo[] getVolumes(int flags) {
            VolumeInfo internal = volume(VolumeInfo.ID_EMULATED_INTERNAL, VolumeInfo.TYPE_EMULATED,
                    "/storage/emulated");
            List<VolumeInfo> all = new ArrayList<>(List.of(internal));
            all.addAll(sticks);
            return all.toArray(new VolumeInfo[0]);
        }
    };

    @Implementation
    protected static IStorageManager asInterface(IBinder obj) {
        return SERVICE;
    }

    /** A USB stick put in and mounted. */
    public static void insert(String uuid, String fsType) {
        VolumeInfo stick = volume("public:" + uuid, VolumeInfo.TYPE_PUBLIC, "/storage/" + uuid);
        stick.fsUuid = uuid;
        stick.fsType = fsType;
        stick.internalPath = "/mnt/media_rw/" + uuid;
        sticks.add(stick);
    }

    public static void reset() {
        sticks.clear();
    }

    private static VolumeInfo volume(String id, int type, String path) {
        VolumeInfo volume = new VolumeInfo(id, type, null, null);
        volume.state = VolumeInfo.STATE_MOUNTED;
        volume.path = path;
        return volume;
    }
}
