// Stand-in for the social security card SDK's service addresses (main page and QR-code page). The
// service is not reachable here, so it has no addresses: both are empty.
package essclib.pingan.ai.request.biap;

public class Biap {

    private static final Biap INSTANCE = new Biap();

    private Biap() {
    }

    public static Biap getInstance() {
        return INSTANCE;
    }

    public String getMainUrl() {
        return "";
    }

    public String getQrCode() {
        return "";
    }
}
