/*
 * Builds the request object for the global access lookup on the update server: the https flag,
 * host and port come from UpdateServerConfig, and the path and method fields set in the
 * constructor pick the endpoint.
 */
package cn.com.talletia.android.appupdate.http;

import android.content.Context;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * GET of the global access list (the servers' domains by area) from the update server.
 */
public class GlobalAccessHttpRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    public GlobalAccessHttpRequest(Context context) {
        // Builds a new UpdateServerConfig from the same context and hands it to the two-argument
        // constructor.
        this(context, new UpdateServerConfig(context));
    }

    public GlobalAccessHttpRequest(Context context, UpdateServerConfig config) {
        super(UpdateServerConfig.getServerHttpsFlag(context), config.getIp(context), config.getPort(context));
        this.webServicePath = "emp/vendor-itp-emp-appmc";
        this.webServiceMethod = "app/global/access";
    }
}
