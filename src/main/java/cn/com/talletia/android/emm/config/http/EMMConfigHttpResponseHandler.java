/*
 * Handles the configuration server's reply and, on success, turns the four reply values into an
 * EMMConfigData record saved through the attached EMMConfigManager. The server address and port
 * must be set on the handler before the request goes out, since they become the record's key for
 * the cache file. setEmmConfigManager must be called before a success arrives; the manager's
 * downloadConfigData does this. Error dialogs are replaced with a warning log.
 */
package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.emm.config.EMMConfigManager;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

public class EMMConfigHttpResponseHandler<T extends EMMConfigHttpResponse> extends
        BaseAsyncHttpResponseHandler<T> {
    private static final String TAG = EMMConfigHttpResponseHandler.class.getSimpleName();
    private String configServerIp;
    private String configServerPort;
    /**
     * Set by EMMConfigManager.downloadConfigData; onSuccessTrans dereferences it.
     */
    protected EMMConfigManager emmConfigManager;

    public EMMConfigHttpResponseHandler() {
        super();
    }

    /**
     * @param isShowDialogFlag whether to show dialogs
     */
    public EMMConfigHttpResponseHandler(boolean isShowDialogFlag) {
        super(isShowDialogFlag);
    }

    public String getConfigServerIp() {
        return configServerIp;
    }

    public String getConfigServerPort() {
        return configServerPort;
    }

    /**
     * @return the emmConfigManager
     */
    public EMMConfigManager getEmmConfigManager() {
        return emmConfigManager;
    }

    @Override
    public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
        Log.w(TAG, "onPopUpErrorDialog strMsg");
    }

    /**
     * 成功后的处理
     */
    @Override
    public void onSuccessTrans(T httpResponse) {
        // The base handling runs before the record is built.
        super.onSuccessTrans(httpResponse);
        // All four values must be present. If any is null, nothing is saved and any earlier cached
        // file stays as it was.
        if (httpResponse.getPPIn() != null && httpResponse.getPPOu() != null
                && httpResponse.getIPIn() != null && httpResponse.getIPOu() != null) {
            EMMConfigData emmConfigData = new EMMConfigData();
            // These come from the setters, not from the reply, so they must equal the address and
            // port the manager will later read with.
            emmConfigData.setConfigServerIp(configServerIp);
            emmConfigData.setConfigServerPort(configServerPort);
            emmConfigData.setPPIn(httpResponse.getPPIn());
            emmConfigData.setPPOu(httpResponse.getPPOu());
            emmConfigData.setIPIn(httpResponse.getIPIn());
            emmConfigData.setIPOu(httpResponse.getIPOu());
            // The save also stamps the record with its expiry time. A false result is only logged
            // and does not change the outcome of the callback.
            if (emmConfigManager.saveEMMConfigDataToFile(emmConfigData)) {
                Log.i(TAG, "saveEMMConfigDataToFile sucess");
            } else {
                Log.i(TAG, "saveEMMConfigDataToFile fail");
            }
        } else {
            Log.w(TAG, "invalid EMMConfigHttpResponse!");
        }

    }

    public void setConfigServerIp(String configServerIp) {
        this.configServerIp = configServerIp;
    }

    public void setConfigServerPort(String configServerPort) {
        this.configServerPort = configServerPort;
    }

    /**
     * @param emmConfigManager the emmConfigManager to set
     */
    public void setEmmConfigManager(EMMConfigManager emmConfigManager) {
        this.emmConfigManager = emmConfigManager;
    }

}
