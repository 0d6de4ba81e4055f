package cn.com.talletia.android.common.http;

/**
 * A server address with an outer (public) and an inner (intranet) IP and port.
 */
public class IPPort {

    private String ipOuter;
    private String ipInner;
    private String portOuter;
    private String portInner;

    public IPPort(String ipOuter, String ipInner, String portOuter, String portInner) {
        this.ipOuter = ipOuter;
        this.ipInner = ipInner;
        this.portOuter = portOuter;
        this.portInner = portInner;
    }

    /**
     * @param inner true for the intranet address
     */
    public String getIp(boolean inner) {
        return inner ? ipInner : ipOuter;
    }

    /**
     * @param inner true for the intranet port
     */
    public String getPort(boolean inner) {
        return inner ? portInner : portOuter;
    }
}
