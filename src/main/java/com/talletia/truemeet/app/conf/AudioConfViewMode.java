/*
 * Activity-scoped ViewModel holding single-to-multi state: a flag and a comma-separated address
 * list written by AudioConfMemberManager, plus a LiveData for conference events.
 */
package com.talletia.truemeet.app.conf;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;

/**
 * 会议控制器
 */
public class AudioConfViewMode extends ViewModel {
    private static final String TAG = "MultiConfController";
    private boolean isSingleToMulti;
    private String singleToMultiList;
    private boolean isTriggeredByNetworkChangeProcess;

    /**
     * Created once in the constructor, so observers always get the same non-null LiveData for this
     * ViewModel's lifetime.
     */
    private MutableLiveData<ConferenceEvent<?>> conferenceEventLiveData;

    public AudioConfViewMode() {
        conferenceEventLiveData = new MutableLiveData<>();
    }



    public void onEndConference() {
    }

    public void setSingleToMulti(boolean singleToMulti) {
        isSingleToMulti = singleToMulti;
    }

    public void setSingleToMultiList(String singleToMultiList) {
        this.singleToMultiList = singleToMultiList;
    }

    public MutableLiveData<ConferenceEvent<?>> getConferenceEventLiveData() {
        return conferenceEventLiveData;
    }
}
