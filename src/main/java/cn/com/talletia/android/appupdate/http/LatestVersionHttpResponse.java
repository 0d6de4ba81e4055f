package cn.com.talletia.android.appupdate.http;

import cn.com.talletia.android.appupdate.http.base.BaseLatestVersionHttpResponse;
import cn.com.talletia.android.appupdate.vo.bo.CheckVersionBo;

/**
 * Answer of the latest-version lookup: the newest version of the app ("bo").
 */
public class LatestVersionHttpResponse extends BaseLatestVersionHttpResponse {

    private static final long serialVersionUID = 1L;

    private CheckVersionBo bo;

    public CheckVersionBo getBo() {
        return bo;
    }
}
