package cn.com.talletia.android.http.model;

import okhttp3.CacheControl;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the JSON requests: the subclass's non-transient fields are the body (HttpManager.post),
 * the server address and {@link #webServicePath}/{@link #webServiceMethod} make the URL
 * "http[s]://ip:port/path/method".
 */
public class BaseHttpRequest implements IBaseCryptoHttpRequest, Serializable {

    private static final long serialVersionUID = 1L;

    /** format of Date fields in the JSON body */
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    protected transient boolean httpsFlag;
    protected transient String serverIp;
    protected transient String serverPort;
    protected transient String webServicePath;
    protected transient String webServiceMethod;
    private transient List<BaseHeader> headers = new ArrayList<BaseHeader>();

    /** unique id of the device, set by HttpManager before the request is sent */
    protected String DId;

    public BaseHttpRequest() {
    }

    public BaseHttpRequest(boolean httpsFlag, String serverIp, String serverPort) {
        this.httpsFlag = httpsFlag;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    /**
     * @return "http[s]://ip[:port]/path/method", or "" when no server IP is set
     */
    public String genRequestUrl() {
        if (StringUtil.isEmpty(serverIp)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(httpsFlag ? HttpManager.HTTPS : HttpManager.HTTP);
        sb.append("://").append(serverIp);
        if (StringUtil.isNotEmpty(serverPort)) {
            sb.append(':').append(serverPort);
        }
        if (StringUtil.isNotEmpty(webServicePath)) {
            sb.append('/').append(webServicePath);
        }
        if (StringUtil.isNotEmpty(webServiceMethod)) {
            sb.append('/').append(webServiceMethod);
        }
        return sb.toString();
    }

    @Override
    public void addHeader(BaseHeader header) {
        if (header != null) {
            headers.add(header);
        }
    }

    /**
     * @return the headers of this request, name to value (a later header of the same name wins)
     */
    public Map<String, String> getHeaders() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (BaseHeader header : headers) {
            map.put(header.getName(), header.getValue());
        }
        return map;
    }

    public void setDId(String dId) {
        this.DId = dId;
    }

    public String getDefaultDatePattern() {
        return DEFAULT_DATE_PATTERN;
    }

    @Override
    public String getRequestTag() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isNeedCrypto() {
        return false;
    }

    @Override
    public int getConnectTime() {
        return HttpManager.CONNECT_TIME_OUT;
    }

    @Override
    public int getReadTime() {
        return HttpManager.SOCKET_TIME_OUT;
    }

    @Override
    public int getWriteTime() {
        return HttpManager.SOCKET_TIME_OUT;
    }

    @Override
    public int getRetryCount() {
        return HttpManager.MAX_RETRIES;
    }

    @Override
    public CacheControl getCacheControl() {
        return null;
    }

    @Override
    public int getCryptoConfigFileId() {
        return 0;
    }

    @Override
    public boolean isCryptoFlag() {
        return false;
    }
}
