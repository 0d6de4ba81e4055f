/*
 * A reusable settings row view that inflates its own layout into itself. It then fills an icon, a
 * label and an optional bottom divider from the XML attributes of the SettingItemLayout styleable.
 * Every constructor ends in initView, so the row is complete once constructed, and no method here
 * changes it afterwards.
 */
package com.talletia.truemeet.app.zz_refactor_sample;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;

public class SettingItemLayout extends RelativeLayout {

    /**
     * ctrl视图
     */
    private ImageView mIvItem;
    private TextView mTvItem;
    private View mViewBottomLine;

    /**
     * 配置参数
     */
    private String itemText;
    private int itemImg;
    private boolean showBottomLine;

    public SettingItemLayout(Context context) {
        super(context);
        // Created from code there is no attribute set, so the defaults below apply: no image and
        // no divider. The label gets whatever TextUtil.filterNull returns for a missing string.
        initView(null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 初始化视图UI
     * 1.获取控件对象
     * 2.获取配置的参数
     * 3.设置默认显示的参数信息
     */
    private void initView(AttributeSet attrs) {
        View view = LayoutInflater.inflate(getContext(), R.layout.view_setting_item_layout, this);

        //获取控件对象
        mTvItem = view.findViewById(R.id.tvSettingItem);
        mIvItem = view.findViewById(R.id.ivSettingItem);
        mViewBottomLine = view.findViewById(R.id.viewBottomLine);

        //获取配置的参数（索引：0 图片，1 文字，2 是否显示底线）
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        itemText = TextUtil.filterNull(typedArray.getString(R.styleable.SettingItemLayout_settingItemText));
        mTvItem.setText(itemText);

        // -1 is the default returned when the image attribute is absent; in that case no image is
        // loaded and the ImageView keeps what the layout gives it.
        itemImg = typedArray.getResourceId(R.styleable.SettingItemLayout_settingItemImage, -1);
        if (itemImg != -1) {
            Glide.with(getContext()).load(Integer.valueOf(itemImg)).into(mIvItem);
        }

        showBottomLine = typedArray.getBoolean(R.styleable.SettingItemLayout_settingItemShowBottomLine, false);
        mViewBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        // The TypedArray is recycled after its last read; it must not be read after this call.
        typedArray.recycle();
    }

}
