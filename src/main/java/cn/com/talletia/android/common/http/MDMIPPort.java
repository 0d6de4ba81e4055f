package cn.com.talletia.android.common.http;

/**
 * Address of the MDM server.
 */
public class MDMIPPort {

    private boolean mdmServerHttpsFlag;
    private String mdmServerIp;
    private String mdmServerPort;

    public MDMIPPort(boolean mdmServerHttpsFlag, String mdmServerIp, String mdmServerPort) {
        this.mdmServerHttpsFlag = mdmServerHttpsFlag;
        this.mdmServerIp = mdmServerIp;
        this.mdmServerPort = mdmServerPort;
    }

    /**
     * @return true when the MDM server is reached over https
     */
    public boolean isMdmServerHttpsFlagBoolean() {
        return mdmServerHttpsFlag;
    }

    public String getMdmServerIp() {
        return mdmServerIp;
    }

    public String getMdmServerPort() {
        return mdmServerPort;
    }
}
