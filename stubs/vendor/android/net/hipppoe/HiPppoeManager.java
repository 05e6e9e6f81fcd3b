// Stand-in for the chip vendor's framework service "hipppoe" (absent here): the PPPoE dial-up account and
// state. Nothing registers it under Robolectric, so getSystemService("hipppoe") is null (PPPoE unsupported).
package android.net.hipppoe;

public class HiPppoeManager {
    private String username = "", password = "";

    public void setPppoeUsername(String value) {
        username = value;
    }

    public void setPppoePassword(String value) {
        password = value;
    }

    public String getPppoeUsername() {
        return username;
    }

    public String getPppoePassword() {
        return password;
    }

    /** 1 connected: no link is dialled here */
    public int getPppoeState() {
        return 0;
    }
}
