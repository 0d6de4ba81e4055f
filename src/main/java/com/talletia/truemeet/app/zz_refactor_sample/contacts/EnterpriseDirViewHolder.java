/*
 * Binds a Department to a directory row in the enterprise address book list, showing only its
 * name.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.view.View;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.adapter.ExLvViewHolder;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;

public class EnterpriseDirViewHolder extends ExLvViewHolder<Department> {

    private TextView mTvDirName;

    public EnterpriseDirViewHolder(View itemView) {
        super(itemView);
        mTvDirName = (TextView) findViewById(R.id.tvEnterpriseDir);
    }

    @Override
    public void invalidateItemView(int position, Department itemData) {
        // A null item hides the row instead of leaving old text from a recycled view visible.
        ViewUtil.setVisible(itemView, itemData != null);
        if (itemData == null) {
            return;
        }
        mTvDirName.setText(itemData.getName());
    }
}
