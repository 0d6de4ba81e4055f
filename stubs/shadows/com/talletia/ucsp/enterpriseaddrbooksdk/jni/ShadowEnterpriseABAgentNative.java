// Stands in for the native SDK's address-book client (the EnterpriseABAgentNative natives of
// libEnterpriseAddrBook_JNI): departments and people come from the stand-in engine, which reads
// them from stubs/sdk-servers.txt. The arguments are named as the callers pass them.
package com.talletia.ucsp.enterpriseaddrbooksdk.jni;

import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(EnterpriseABAgentNative.class)
public class ShadowEnterpriseABAgentNative {

    @Implementation
    protected static void initSharedInstance(String logDir) {
        StandInEngine.put("addressBookLogDir", logDir);
    }

    @Implementation
    protected static void setABLoggerPath(String path, int logLevel) {
        StandInEngine.put("addressBookLogDir", path);
    }

    @Implementation
    protected static void initMS90(String url) {
        StandInEngine.put("ms90Url", url);
    }

    /** 0 when the account is in the address book, -1 otherwise. */
    @Implementation
    protected static int loginMS90(String account, String token) {
        return StandInEngine.loginAddressBook(account);
    }

    // ---- MMC server: departments by uri

    @Implementation
    protected static ArrayList<Department> getRootDepartment(String serverHost, String sipNumber) {
        return StandInEngine.departments("");
    }

    @Implementation
    protected static ArrayList<Department> getSubDepartmentsByParentUri(String serverHost, String sipNumber,
                                                                        String parentUri) {
        return StandInEngine.departments(parentUri);
    }

    @Implementation
    protected static ArrayList<PeopleInfo> getPeopleByDepartmentUri(String serverHost, String sipNumber,
                                                                    String departmentUri) {
        return StandInEngine.people(departmentUri);
    }

    /** People whose name or number contains the key (a number may come as a sip uri). */
    @Implementation
    protected static ArrayList<PeopleInfo> searchPeopleInfoFromEnterpriseAB(String serverHost, String sipNumber,
                                                                            String key) {
        return StandInEngine.search(key);
    }

    // ---- MS90 server: regions by id, paged (pages count from 1)

    /** Called as (account, with sub-regions, page size, option, page, parent region id, name). */
    @Implementation
    protected static ArrayList<Department> getRegionListByPage(String account, boolean fullNode, int pageSize,
                                                               int option, int pageIndex, int regionId,
                                                               String queryName) {
        return StandInEngine.departments(regionId, pageSize, pageIndex);
    }

    /**
     * Called as (account, page, page size, name, number, option, region id): option 1 lists a
     * region's people, 2 searches by name, 3 by number.
     */
    @Implementation
    protected static ArrayList<PeopleInfo> queryAddressbookV2(String account, int pageIndex, int pageSize,
                                                              String name, String number, int option,
                                                              int regionId) {
        switch (option) {
            case 1:
                return StandInEngine.people(regionId, pageSize, pageIndex);
            case 2:
                return StandInEngine.search(name, "", pageSize, pageIndex);
            case 3:
                return StandInEngine.search("", number, pageSize, pageIndex);
            default:
                return new ArrayList<>();
        }
    }
}
