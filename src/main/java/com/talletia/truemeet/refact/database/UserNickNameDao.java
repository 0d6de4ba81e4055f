/*
 * Defines the operations on nickname rows: inserts return a row id, deletes return how many rows
 * were removed, and queries return lists.
 */
package com.talletia.truemeet.refact.database;

import java.util.List;

public interface UserNickNameDao {
    long insert(UserNickName record);

    int delete(UserNickName record);

    int deleteAll();

    List<UserNickName> getAll();

    List<UserNickName> search(String account, int serverType);
}
