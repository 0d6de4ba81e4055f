/*
 * Holds one chat room's URI, name and type together with the local user's URI and name;
 * GroupCallBack builds one and passes it to MessageChannel.openChannel. The only constructor
 * stores its arguments as given, overwriting the empty-string initializers, so a null argument
 * stays null. Each setter passes its string through TextUtil.filterNull before storing it.
 */
package com.talletia.truemeet.refact.message;

import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;

public class ChatRoomInfo {

    private String chatRoomUri = "";
    private String chatRoomName = "";
    private int chatRoomType;
    private String userUri = "";
    private String userName = "";

    public ChatRoomInfo(String chatRoomUri, String chatRoomName, int chatRoomType,
                        String userUri, String userName) {
        this.chatRoomUri = chatRoomUri;
        this.chatRoomName = chatRoomName;
        this.chatRoomType = chatRoomType;
        this.userUri = userUri;
        this.userName = userName;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public String getChatRoomUri() {
        return chatRoomUri;
    }

    /**
     * This value is not derived from this object's fields; each call delegates to
     * StringUtils.getUniqueStrId.
     */
    public String getUniqueStrId() {
        return StringUtils.getUniqueStrId();
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = TextUtil.filterNull(chatRoomName);
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public void setChatRoomUri(String chatRoomUri) {
        this.chatRoomUri = TextUtil.filterNull(chatRoomUri);
    }

    public void setUserName(String userName) {
        this.userName = TextUtil.filterNull(userName);
    }

    public void setUserUri(String userUri) {
        this.userUri = TextUtil.filterNull(userUri);
    }

    @Override
    public String toString() {
        return "ChatRoomInfo{"
                + "chatRoomUri='" + chatRoomUri + '\''
                + ", chatRoomName='" + chatRoomName + '\''
                + ", chatRoomType="
                + chatRoomType + ", userUri='"
                + userUri + '\''
                + ", userName='" + userName + '\''
                + '}';
    }
}
