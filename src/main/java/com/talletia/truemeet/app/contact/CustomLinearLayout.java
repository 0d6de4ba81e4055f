/*
 * Shows a horizontal row of fixed-size text badges, one per contact, inside an inflated scroll
 * view, and scrolls to the newest. addChild builds each badge with generateTextView and labels it
 * from the contact name. Deletable contacts get a click listener; locked ones get another
 * background and no listener. A click passes the badge's index to OnDeleteListener and removes the
 * badge only if the listener returns true. Indexes passed to onDelete and removeMemberView are
 * positions in the inner container, so a caller's parallel list must use the same numbering.
 */
package com.talletia.truemeet.app.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.SubStringUtil;

public class CustomLinearLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout mContainer;
    private OnDeleteListener mListener;

    private int screenWidthPixels; //屏幕宽度

    /**
     * The index is the badge's position in the container, counted from zero at the left. Returning
     * false leaves the badge in place.
     */
    public interface OnDeleteListener {
        /****
         * 返回是否允许删除
         */
        boolean onDelete(int index);
    }

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated root child 0. addChild and onMeasure cast that
        // child to HorizontalScrollView, so the layout's root must be one.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_phone_contact_custom_linearlayout_layout, this, true);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);
        //获取屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Read once at construction; it is not updated if the display later changes.
        screenWidthPixels = outMetrics.widthPixels;
        mContainer = (LinearLayout) this.findViewById(R.id.layout_custom_add_member_container);
    }

    private TextView generateTextView() {
        TextView tv = new TextView(getContext());

        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        // Both width and height are 38dp converted to pixels, giving square badges of equal size.
        LinearLayout.LayoutParams lp = new LayoutParams(DensityUtil.dip2px(38), DensityUtil.dip2px(38));
        // The count is taken before the new badge is added. The first badge gets no margin and
        // each later one gets 8dp, so badges have 8dp gaps and no leading gap.
        if (mContainer.getChildCount() > 0) {
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            lp.leftMargin = spacing;
        }
        tv.setLayoutParams(lp);

        return tv;
    }

    public void addChild(CommonContact contact) {

        addChildWithTxt(contact);
        // The handler is null while the view is detached. The badge is still added, but no scroll
        // is scheduled.
        if (getHandler() != null) {
            // Posted so the scroll runs after the new badge has been laid out; scrolling right
            // away would use the old content width.
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    HorizontalScrollView sv =(HorizontalScrollView) getChildAt(0);
                    sv.fullScroll(View.FOCUS_RIGHT);

                }
            });

        }
    }

    public void addChildWithTxt(CommonContact contact) {
        TextView tv = generateTextView();

        new SubStringUtil().setHeadPortraitText(contact.contactName, false, tv);
        // Badges with bAbleDeleted false have no listener, so onClick never fires for them. They
        // leave only through removeMemberView or removeChildAllView.
        if (!contact.bAbleDeleted) {
            // 与会人不可删除 背景需要是另外一张
            tv.setBackgroundResource(R.mipmap.fragment_phone_contact_bg_selected_light);
            tv.setClickable(false);
        } else {
            tv.setBackgroundResource(R.drawable.member_bg_avatar);
            tv.setClickable(true);
            tv.setOnClickListener(this);
        }
        mContainer.addView(tv);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The index is taken while the view is still in the container, and the view is removed
            // only after the listener approves. With no listener set, clicks do nothing.
            if (mListener.onDelete(mContainer.indexOfChild(v))) {
                mContainer.removeView(v);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // On every measure the scroll view's width is reset to WRAP_CONTENT, overriding any width
        // from the inflated layout; the change applies on the next layout pass.
        HorizontalScrollView sv = (HorizontalScrollView) getChildAt(0);
        LayoutParams lp = (LayoutParams) sv.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        sv.setLayoutParams(lp);
    }

    /***
     * 删除所有子View
     */
    public void removeChildAllView() {
        mContainer.removeAllViews();
    }
    /***
     * 删除指定位置的成员View
     */
    public void removeMemberView(int index) {
        // Uses the same left-to-right numbering as onDelete.
        mContainer.removeViewAt(index);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mListener = listener;
    }
}
