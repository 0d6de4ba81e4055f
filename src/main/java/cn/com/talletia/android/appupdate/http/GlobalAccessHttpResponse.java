package cn.com.talletia.android.appupdate.http;

import cn.com.talletia.android.appupdate.http.base.BaseLatestVersionHttpResponse;
import cn.com.talletia.android.appupdate.vo.bo.GlobalAccessBo;

/**
 * Answer of the global access lookup: the servers' domains by area ("bo").
 */
public class GlobalAccessHttpResponse extends BaseLatestVersionHttpResponse {

    private static final long serialVersionUID = 1L;

    private GlobalAccessBo bo;

    public GlobalAccessBo getBo() {
        return bo;
    }
}
