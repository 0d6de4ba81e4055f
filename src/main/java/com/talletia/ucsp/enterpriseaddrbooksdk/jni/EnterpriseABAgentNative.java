/*
 * Declares static native entry points for an enterprise address book: reading the library version,
 * setting the log path and level, initMS90 and loginMS90, and queries that return people and
 * departments as the bean classes. Most calls take a session id and, for department lookups, a
 * domain name. The bodies live in native code, so the Java signatures and bean field layouts must
 * match what that code expects.
 */
package com.talletia.ucsp.enterpriseaddrbooksdk.jni;

import com.talletia.ucsp.enterpriseaddrbooksdk.bean.DepartAndPeople;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

import java.util.ArrayList;

public class EnterpriseABAgentNative {

    public static native String getLibVersionInfo();

    public static native void setABLoggerPath(String path, int logLevel);

    public static native void initMS90(String ip);

    /**
     * Returns a plain int status; its meaning is defined only by the native side.
     */
    public static native int loginMS90(String sessionId, String token);

    public static native ArrayList<PeopleInfo> searchPeopleInfoFromEnterpriseAB(String sessionId,
                                                                                String searchSource, String domainName);

    /**
     * Results are paged by pageSize and pageIndex, and indexSpell and searchKey further narrow
     * them.
     */
    public static native ArrayList<PeopleInfo> queryAddressbookV2(String sessionId, int accountId,
                                                                  int groupId, String indexSpell,
                                                                  String searchKey, int pageSize,
                                                                  int pageIndex);

    public static native void initSharedInstance(String sessionId);

    public static native ArrayList<Department> getRootDepartment(String sessionId, String domainName);

    /**
     * Returns the child departments and the people under parentUri in one DepartAndPeople object.
     */
    public static native DepartAndPeople getDepartmentListByParentUri(String sessionId,
                                                                      String parentUri, String domainName);

    public static native ArrayList<Department> getSubDepartmentsByParentUri(String sessionId,
                                                                            String parentUri,
                                                                            String domainName);

    public static native ArrayList<PeopleInfo> getPeopleByDepartmentUri(String sessionId,
                                                                        String domainName, String departmentUri);

    /**
     * The queryType parameter is final, which has no effect on a native method. Paging uses
     * pageSize, and maxNumber is passed separately.
     */
    public static native ArrayList<Department> getRegionListByPage(String sessionId, boolean fullNode,
                                                                        int regionID, int maxNumber,
                                                                        final int queryType, int pageSize, String queryName);
}
