/*
 * Holds one contact row for the contact lists and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same eleven fields in the same
 * order, and CREATOR routes unparcelling through that constructor, so every other field comes back
 * at its initial value. equals treats two contacts as equal when they share a non-empty uri, or
 * else when contactId and my_type both match, and hashCode returns one constant to stay consistent
 * with that. getSourceTxt turns a numeric origin into a localized label through the application's
 * string resources.
 */
package com.talletia.truemeet.app.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

/**
 *@brief 通用的联系人实体
 */
public class CommonContact implements Parcelable {

    /**
     *@brief 所有的列表ID
     */
    public  int listId = -2;

    /**
     *@brief 数据来源分类
     */
    public  int dataOrigin = 0;

    /**
     *@brief 联系人ID
     */
    public String contactId = "";

    /**
     *@brief 联系人姓名
     */
    public  String contactName = "";

    /**
     *@brief 联系人头像
     */
    public  int contactPhotoUri = 0;

    /**
     *@brief 该联系人是否被选中
     */
    public  boolean checked = false;

    /**
     *@brief 是否为被指定
     */
    public  boolean fixed = false;

    /**
     *@brief 联系人逻辑上是否可以被删除
     */
    public boolean bAbleDeleted = true;

    /**
     *@brief 联系人账户信息
     */
    public static final String ACCOUNT = "current_login_account";


    /**
     *@brief 用于排序时拼接
     */
    public  String sortKey = "";

    /**
     *@brief 联系人列表类型 0:最近通话联系人, 1:MOA联系人, 2：企业联系人, 3：手工输入联系人, 4：手机通讯录联系人, 5：群组联系人, 6：二维码联系人
     */
    public  int my_type = 0;

    /**
     * Values for my_type as listed above; getSourceTxt switches on the same numbers 0, 2, 3 and 4
     * when it labels an origin.
     */
    public static final int RECENT_CONTACTS_TYPE = 0;

    public static final int MOA_CONTACTS_TYPE = 1;

    public static final int ENTERPRISE_CONTACTS_TYPE = 2;

    public static final int MANUAL_CONTACTS_TYPE = 3;
    
    public static final int PHONE_CONTACTS_TYPE = 4;

    public static final int GROUP_CONTACTS_TYPE = 5;

    public static final int QR_CONTACTS_TYPE = 6;

    /**
     * 呼叫时长
     */
    public String duration = "";

    /**
     * 呼叫类型
     */
    public int callType = 0;

    /**
     * 联系人当前登录账号信息
     */
    public  String current_login_account = "";

    /**
     * 属性，公司
     */
    public static final String COMPANY="company";

    /**
     * 属性，部门
     */
    public static final String DEPART="depart";

    /**
     * 属性，职位
     */
    public static final String POSITION="position";

    /**
     * 属性，邮箱
     */
    public static final  String EMAIL="email";

    /**
     * 属性，手机号码
     */
    public static final  String PHONE_NUMBER="phone_number";

    /**
     * 属性，URI
     */
    public static final  String URI="uri";

    public static final  String LIST_TYPE="lsit_type";
    public static final  String LIST_ID="list_id";
    public static final  String CONTACT_ID="contact_id";
    public static final  String CONTACT_NAME="contact_name";
    public static final  String CONTACT_PHOTO_URI="contact_photo_uri";

    public static final  String SORTLETTER="sort_letter";

    public static final String ORIGIN = "origin";

    public String company = "";

    public String depart = "";

    public String position = "";

    public String email = "";

    public String phoneNumber = "";

    public String uri = "";

    public String allpinyin;

    public Bitmap bitmap;
    public String sortLetters;  //显示数据拼音的首字母
    public String startTime;// 拨打开始时间





    /**
     * Android looks up this public static CREATOR to rebuild instances; createFromParcel hands the
     * Parcel to the Parcel constructor, and newArray only allocates an array of the given size
     * with null entries.
     */
    public  static  final  Creator<CommonContact> CREATOR=new Creator<CommonContact>() {
        @Override
        public CommonContact createFromParcel(Parcel in) {
            return new CommonContact(in);
        }

        @Override
        public CommonContact[] newArray(int size) {
            return new CommonContact[size];
        }
    };

    /**
     * Reads a string resource through the Context returned by UCSClientApplication.getContext(),
     * so the text follows the current locale's resources.
     */
    private static String  getResString(int id){
        return UCSClientApplication.getContext().getResources().getString(id);
    }

    /**
     * Origins 2, 3 and 4 get their own labels; 0 and every other value, including 1, 5 and 6, fall
     * to the recent-contacts label, so getSourceTxt(5) returns the same text as getSourceTxt(0).
     */
    public static String getSourceTxt(int origin){
        String originTxt;
        switch (origin){
            case 0:
            default:
                originTxt = getResString(R.string.fragment_contacts_recent_contacts);
                break;
            case 2:
                originTxt = getResString(R.string.enterprise_txt);
                break;
            case 3:
                originTxt = getResString(R.string.activity_manual_input_txt);
                break;
            case 4:
                originTxt = getResString(R.string.fragment_contacts_cellphone_address_book);
                break;
        }
        return originTxt;
    }


    public CommonContact(){

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift values
     * into the wrong fields. checked, fixed, bAbleDeleted, sortKey, my_type, bitmap and the rest
     * are not in the parcel and keep their initializers, so a contact with my_type 2 and an empty
     * uri comes back with my_type 0 and no longer equals the original.
     */
    public  CommonContact(Parcel in){
        this.listId =  in.readInt();
        this.dataOrigin = in.readInt();
        this.contactId = in.readString();
        this.contactName = in.readString();
        this.contactPhotoUri = in.readInt();
        this.company = in.readString();
        this.depart = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.uri = in.readString();
    }


    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhoto(int contactPhotoUri) {
        this.contactPhotoUri = contactPhotoUri;
    }

    @Override
    public String toString() {
        // dataOrigin is printed under the label listType, and the parcelled detail fields appear
        // between contactName and contactPhotoUri.
        return "CommonContact [listId=" + listId + ", listType=" + dataOrigin
                + ", contactId=" + contactId + ", contactName=" + contactName
                +",company = "+company+",depart = "+depart+",position ="+position+",phone_number"+phoneNumber+",email = "+email+",uri = "+uri
                +", contactPhotoUri=" + contactPhotoUri + ", checked=" + checked
                + ", fixed=" + fixed + ", bAbleDeleted=" + bAbleDeleted
                +", current_login_account=" + current_login_account
                + ", sortKey=" + sortKey + ", my_type=" + my_type + "]";
    }
    //序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads; add, remove or reorder
        // fields in both places together.
        dest.writeInt(listId);
        dest.writeInt(dataOrigin);
        dest.writeString(contactId);
        dest.writeString(contactName);
        dest.writeInt(contactPhotoUri);
        dest.writeString(company);
        dest.writeString(depart);
        dest.writeString(position);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        //1.判断引用地址
        if(this == obj)
            return true;

        //2.校验null和对象类型
        if(obj == null || getClass()!=obj.getClass())
            return false;

        //3.属性比较
        CommonContact other=(CommonContact) obj;
        //3.1 根据uri判断是否是同一个人,可能有同名
        if (!uri.isEmpty() && uri.equals(other.uri)) {
            // A shared non-empty uri decides equality at once, even when contactId or my_type
            // differ; an empty uri on this object skips the shortcut and leaves the decision to
            // the checks below.
            return true;
        }
        //3.2 比较contactId
        if (contactId == null) {
            // Two null contactIds count as a match; null against a non-null value does not.
            if (other.contactId != null)
                return false;
        } else if (!contactId.equals(other.contactId))
            return false;
        //3.3 比较联系人类型
        if (my_type != other.my_type)
            return false;
        // Reached when contactId matches (or both are null) and my_type is equal, whatever the two
        // uri values are.
        return true;
    }

    @Override
    public int hashCode() {
        /*相同对象返回相同hash*/
        final int prime = 31;
        int result = 1;
        // equals can match two contacts on uri alone or on contactId and my_type alone, and
        // such matches chain across any fields, so no field is folded in and all contacts
        // share one hash.
        result = prime * result;
        // Always 31 (31 * 1), so hash-based sets and maps put every contact in one bucket and fall
        // back to equals for each lookup.
        return result;
    }
}
