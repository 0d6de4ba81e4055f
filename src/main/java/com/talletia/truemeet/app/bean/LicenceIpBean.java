/*
 * Plain holder for a licence entry's name, time and number, with string keys for those three
 * properties. equals compares only licenceNumber, so entries with the same number match even when
 * name, time or listId differ.
 */
package com.talletia.truemeet.app.bean;

public class LicenceIpBean {
    /**
     *@brief 所有的列表ID
     */
    public int listId = -2;

    public String licenceName = "";
    public String licenceTime = "";
    public String licenceNumber = "";
    /**
     * LICENCE属性，名字
     */
    public static final  String LICENCE_NAME="licence_name";

    /**
     * LICENCE属性，TIME
     */
    public static final  String LICENCE_TIME="licence_time";

    /**
     * LICENCE属性，号码
     */
    public static final String LICENCE_NUMBER="licence_number";

    public LicenceIpBean() {
    }

    public String getLicenceName() {
        return licenceName;
    }

    public String getLicenceTime() {
        return licenceTime;
    }

    public String getlicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceName(String licenceName) {
        this.licenceName = licenceName;
    }

    public void setLicenceTime(String licenceTime) {
        this.licenceTime = licenceTime;
    }

    public void setlicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    /**
     * After the identity and exact-class checks, only licenceNumber decides; listId, licenceName
     * and licenceTime are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        //1.判断引用地址
        if(this == obj)
            return true;

        //2.校验null和对象类型
        if(obj == null || getClass()!=obj.getClass())
            return false;

        //3.属性比较
        LicenceIpBean other=(LicenceIpBean) obj;
        //3.1 根据licenceNumber判断是否相同
        if (licenceNumber == null) {
            // Both numbers null counts as equal; null against a value does not.
            if (other.licenceNumber != null)
                return false;
        } else if (!licenceNumber.equals(other.licenceNumber))
            return false;

        return true;
    }
}
