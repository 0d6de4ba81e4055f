/*
 * Binds a PeopleInfo from the enterprise address book to a list row and, in select mode, shows
 * whether the person is selected in the owning MainEnterpriseListAdapter. The static getCallNumber
 * derives the key people are matched by. That key drives the checkbox here and the merging of MS90
 * search results in EnterpriseAddrModel.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

/**
 * Description: 企业通讯录的ContactItemView的ViewHolder
 */

public class EnterpriseItemViewHolder extends ExLvViewHolder<PeopleInfo> {
    private ImageView mIvSelected;
    private ImageView mIvAvatar;
    private TextView mTvSimpleName;
    private TextView mTvName;
    //是否选择模式
    private boolean isSelectMode;
    private MainEnterpriseListAdapter mAdapter;

    public EnterpriseItemViewHolder(MainEnterpriseListAdapter adapter, boolean isSelectMode, View itemView) {
        super(itemView);
        mIvSelected = (ImageView) findViewById(R.id.ivSelected);
        mIvAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mTvSimpleName = (TextView) findViewById(R.id.tvSimpleName);
        mTvName = (TextView) findViewById(R.id.tvName);
        mAdapter = adapter;
        this.isSelectMode = isSelectMode;
    }

    @Override
    public void invalidateItemView(int position, PeopleInfo itemData) {
        ViewUtil.setVisible(itemView, itemData != null);
        ViewUtil.setGone(mIvSelected, !isSelectMode);
        if (itemData == null) {
            return;
        }

        // fullName feeds both the avatar text and the name line; for the label, a missing name is
        // passed through TextUtil.filterNull.
        String name = itemData.fullName;
        new SubStringUtil().setHeadPortraitText(name, false, mTvSimpleName);
        mTvName.setText(TextUtil.filterNull(name));

        if (isSelectMode) {
            // Selection is matched by call number, not by a contact id. The unchecked image is set
            // otherwise so a recycled row doesn't keep a previous check.
            if (mAdapter.getSelectedContactIds() != null
                    && mAdapter.getSelectedContactIds().contains(getCallNumber(itemData))) {
                //选择之后的状态
                mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_checked);
            } else {
                mIvSelected.setBackgroundResource(R.mipmap.ico_checkbox_n);
            }
        }
    }

    /**
     * Strips a sip: prefix and anything from the first @, e.g. sip:1001@domain gives 1001; an
     * empty or null account gives an empty string.
     */
    private String getAccountStr(String targetAccount) {
        if (TextUtils.isEmpty(targetAccount)) {
            return "";
        }
        String account = targetAccount;
        if (account.contains("sip:")) {
            account = account.substring(4, account.length());
        }
        if (account.contains("@")) {
            account = account.substring(0, account.indexOf("@"));
        }
        return account;
    }


    /**
     * 获取呼叫号码：MMC取uri，其他取IDNumber，并去掉"sip:"前缀与@后的域名
     */
    public static String getCallNumber(PeopleInfo peopleInfo) {
        if (peopleInfo == null) {
            return "";
        }
        // The server type is read from configuration on every call rather than cached, so the
        // result follows the current setting.
        String callNumber = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0) ==
                ServerConstant.MMC ? peopleInfo.uri : peopleInfo.IDNumber;
        // An empty number is returned unchanged; otherwise sip:2002@domain becomes 2002, and a
        // plain 2002 stays as it is.
        if (!StringUtil.isEmpty(callNumber)) {
            if (callNumber.contains("sip:")) {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            if (callNumber.contains("@")) {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
        }
        return callNumber;
    }
}
