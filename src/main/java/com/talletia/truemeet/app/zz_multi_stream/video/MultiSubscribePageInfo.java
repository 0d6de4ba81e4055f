/*
 * Holds one page's index and stream list. contains matches streams by user name, so a copy with
 * another video type or order still counts as being on the page.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.List;

public class MultiSubscribePageInfo {

    private int pageIndex;

    private List<ConferenceStreamInfo> list;

    /**
     * Returns false for a null stream or a null or empty list.
     */
    public boolean contains(ConferenceStreamInfo streamInfo) {
        if (CollectionUtil.isNotEmpty(list) && streamInfo != null) {
            for (ConferenceStreamInfo info : list) {
                if (info.getUserName().equals(streamInfo.getUserName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<ConferenceStreamInfo> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setList(List<ConferenceStreamInfo> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
