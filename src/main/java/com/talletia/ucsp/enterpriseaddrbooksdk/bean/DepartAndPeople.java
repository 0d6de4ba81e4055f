/*
 * A plain holder that returns departments and people together; both lists start empty, not null.
 */
package com.talletia.ucsp.enterpriseaddrbooksdk.bean;

import java.util.ArrayList;

public class DepartAndPeople {
   public ArrayList<Department> departmentList = new ArrayList<>();
   public ArrayList<PeopleInfo> plist = new ArrayList<>();
}
