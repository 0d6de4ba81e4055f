/*
 * Implements the SDK's PSObserver so it can receive roster and public-account events, but it acts
 * on only one of them. When a single contact's info arrives, it is logged and forwarded to the
 * OnPSListener, if one is set. Every other callback has an empty body, so those events are dropped
 * here.
 */
package com.talletia.truemeet.refact.message;

import android.util.Log;

import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;
import com.talletia.softda.sdk.ps.observer.PSObserver;

import java.util.ArrayList;
import java.util.Map;

public class PSCallBack implements PSObserver {
    /**
     * Holds a single listener. A later setOnPSListener replaces it, and passing null stops
     * forwarding.
     */
    private OnPSListener onPSListener;
    public interface OnPSListener{
        /**
         * The only event passed on. It gets the Roster object exactly as the SDK delivered it.
         */
        void onSingleContactNotify(Roster roster);
    }

    public void setOnPSListener(OnPSListener onPSListener) {
        this.onPSListener = onPSListener;
    }

    /**
     * Search results for public accounts and for groups are not handled by this observer.
     */
    @Override
    public void onSearchPubacc(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara) {

    }

    @Override
    public void onSearchGroup(RosterQueryMattersNotifyPara rosterQueryMattersNotifyPara) {

    }

    @Override
    public void onRosterLoadCacheNotify(RosterCacheNotifyResult rosterCacheNotifyResult) {

    }

    @Override
    public void onContactListArrived(String reqId, ArrayList<String> maxList, ArrayList<Roster> rosters) {

    }

    @Override
    public void onSingleContactInfoArrived(Roster roster) {
        // Logs the roster through its toString before forwarding the same object.
        Log.i("PSCallBack","the roster is "+roster);
        // The null check lets the SDK deliver contact info before any listener is set; in that
        // case the event is only logged.
        if (onPSListener != null) {
            onPSListener.onSingleContactNotify(roster);
        }
    }

    @Override
    public void onPersonalConfigNotify(int cmdType, String errorStr) {

    }

    @Override
    public void onSingleLogoPathArrived(Roster roster) {

    }

    @Override
    public void onModifyMyPhotoResult(int resultCode, Roster roster) {

    }

    @Override
    public void onModifyMySignResult(int resultCode, Roster roster) {

    }

    @Override
    public void onAddSingleContactResult(ContactNotifyResult contactNotifyResult) {

    }

    @Override
    public void onRemoveSingleContactResult(ContactNotifyResult contactNotifyResult) {

    }

    /**
     * The chat room top, mute and star lists, and the results of setting or cancelling each of
     * them, are all ignored.
     */
    @Override
    public void onChatRoomTopListNotify(Map<String, String> map) {

    }

    @Override
    public void onChatRoomMuteListNotify(Map<String, String> map) {

    }

    @Override
    public void onChatRoomStarListNotify(Map<String, String> map) {

    }

    @Override
    public void onTopSetCallback(TopSetResult topSetResult) {

    }

    @Override
    public void onTopCancelCallback(TopSetResult topSetResult) {

    }

    @Override
    public void onStarSetCallback(StarSetResult starSetResult) {

    }

    @Override
    public void onStarCancelCallback(StarSetResult starSetResult) {

    }

    @Override
    public void onMuteSetCallback(MuteSetResult muteSetResult) {

    }

    @Override
    public void onMuteCancelCallback(MuteSetResult muteSetResult) {

    }

    /**
     * All public account callbacks are empty, so no public account data leaves this observer.
     */
    @Override
    public void onPubAccountListArrived(int resultCode, ArrayList<String> minList, ArrayList<PubAccount> accounts) {

    }

    @Override
    public void onPubAccountDetailResultArrived(int resultCode, PubAccount pubAccount) {

    }

    @Override
    public void onAddOnePubAccountResult(boolean isAdd, int resultCode, PubAccount pubAccount) {

    }

    @Override
    public void onDeleteOnePubAccountResult(boolean isDelete, int resultCode, String pubUri) {

    }

    @Override
    public void onPubAccountMenuResultArrived(int resultCode, PubAccount pubAccount) {

    }

    @Override
    public void onCheckURIIsMOAResult(String reqId, int errorCode, ArrayList<IsMOA> isMOAList) {

    }

    @Override
    public void onSearchPubAccountResult(int resultCode, int count, ArrayList<PubAccount> pubAccounts) {

    }

    @Override
    public void onQueryQRCodeResultNotify(QRCodeResult qrCodeResult) {

    }

    @Override
    public void onSearchAddressBookFromITPResult(String reqId, int serviceType, String result) {

    }

    /**
     * Like the query result above, the QR code result is dropped without being read.
     */
    @Override
    public void onGetQRCodeResultNotify(QRCodeResult qrCodeResult) {

    }
}
