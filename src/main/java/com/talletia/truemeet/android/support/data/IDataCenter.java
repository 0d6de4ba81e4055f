package com.talletia.truemeet.android.support.data;

import android.content.Context;

import com.talletia.truemeet.app.bean.CommonContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据处理接口
 *
 */

public interface IDataCenter {

    /**
     * 初始化数据
     *
     * @param context 需要上下文参数即可
     */
    void init(Context context);

    /**
     * 检索数据
     *
     * @param methodType 传入需要处理的数据的查询操作方法类型
     * @return 数据集合
     */
    ArrayList<CommonContact> searchContact(int methodType);

    /**
     * 添加联系人
     *
     * @param methodType 需要进行的操作方法
     * @param contact    联系人实例
     */
    void addContact(int methodType, CommonContact contact);

    /**
     * 添加联系人集合
     *
     * @param methodType 操作方法
     * @param contacts   联系人集合
     */
    void addAll(int methodType, List<CommonContact> contacts);

    /**
     * 通过id获取联系人
     */
    CommonContact getContactById(String id);

    /**
     * 删除联系人
     *
     * @param methodType 需要进行的操作方法
     * @param contact    联系人实例
     * @return 返回操作是否成功
     */
    boolean deleteContact(int methodType, CommonContact contact);

    /**
     * 更新联系人
     *
     * @param methodType 需要进行的操作方法
     * @param contact    联系人实例
     * @return 返回操作是否成功
     */
    boolean updateContact(int methodType, CommonContact contact);

    /**
     * Returns whether clearing succeeded. As with the other methods, methodType is one of
     * DataCenterManager's operation codes, such as CLEAR_SELECTED_DATA (300).
     */
    boolean clearData(int methodType);

}
