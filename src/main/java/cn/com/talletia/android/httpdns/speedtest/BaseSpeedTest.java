package cn.com.talletia.android.httpdns.speedtest;

/**
 * A way of measuring how fast a server answers, used to choose among the addresses of a domain.
 */
public abstract class BaseSpeedTest {

    /**
     * @param domain the domain
     * @param ip     one of its addresses
     * @return the time in ms, or -1 when the server can't be reached
     */
    public abstract int speedTest(String domain, String ip);

    /**
     * @return the priority of this test; higher ones are used first
     */
    public abstract int getPriority();

    /**
     * @return true when this test is in use
     */
    public abstract boolean isActivate();
}
