/*
 * Maps an integer call status to a localized message through a switch of string resource ids,
 * reading the text from the application context. Unlisted statuses return the empty string before
 * any context is used, so a caller can test for emptiness to decide whether to show anything.
 */
package com.talletia.truemeet.app.zz_multi_stream.manager;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

/**
 * The text shown for a native call status. A status with no text gives "".
 */
public class AppStatusParser {

    public static String parseCallStatus(int status) {
        int resId;
        switch (status) {
            case 4:
                resId = R.string.sipbusy_tip;
                break;
            case 9:
                resId = R.string.sip_nonexist_tip;
                break;
            case -1:
                resId = R.string.unknow_tip;
                break;
            case 24:
                resId = R.string.user_not_found;
                break;
            case 6:
                resId = R.string.call_timeout;
                break;
            case 7:
                resId = R.string.noreachable;
                break;
            case 19:
                resId = R.string.sip_call_fail;
                break;
            case 18:
                resId = R.string.sipreject_tip;
                break;
            case 38:
                resId = R.string.video_network_tip;
                break;
            case 21:
                resId = R.string.call_self_tip;
                break;
            case 37:
                resId = R.string.sip_local_busy;
                break;
            case 22:
                resId = R.string.conf_user_no_right;
                break;
            case 423:
                resId = R.string.conf_locked_only;
                break;
            case 8:
            // Statuses 8 and 25 share one message.
            case 25:
                resId = R.string.sip_server_internal_error;
                break;
            case 432: // conference password missing
                resId = R.string.confrecence_control_input_pw;
                break;
            case 33:
                resId = R.string.conf_no_support_password;
                break;
            case 76:
                resId = R.string.call_server_not_available;
                break;
            case 78:
                resId = R.string.activity_call_resource_less;
                break;
            case 79:
                resId = R.string.activity_call_not_exist;
                break;
            case 80:
                resId = R.string.activity_call_not_start;
                break;
            // Any status not listed, including 0 and any negative value other than -1, gives "".
            default:
                return "";
        }
        // Needs the application context to be available when a listed status arrives; the text
        // follows that context's current resources.
        return UCSClientApplication.getContext().getString(resId);
    }
}
