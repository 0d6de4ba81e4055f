/*
 * Builds a popup menu of text items from string resource ids. The nested builder adds one 42 dp
 * row per id, chains the rows vertically with 1 dp dividers between them, leaves out certain items
 * depending on conference role and type, and adds up the pixel heights it used. That total becomes
 * the window height, and getHeight returns it.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;

import java.util.List;

public class SelectionPopWindow extends PopupWindow  {

    /**
     * Total height in pixels worked out by the builder; it is used both as the window height and
     * as the value getHeight returns.
     */
    private int height;
    private String[] text;
    private TextView[] tvSelection;
    private View.OnClickListener[] onClickListener;

    /**
     * The width is fixed at 140 dp, while the height is whatever the caller measured. Focusable,
     * outside-touchable and a background drawable are all set together.
     */
    public SelectionPopWindow(Context cxt, View customView,int height) {
        setContentView(customView);
        int width = DensityUtil.dip2px(140);
        setWidth(width);
        this.height = height;
        setHeight(this.height);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public int getHeight(){
        return height;
    }


    /**
     * The texts list and the listener array are parallel by index: listener i handles text i, so
     * the array must be at least as long as the list.
     */
    public static class Builder {

        private List<Integer> texts;
        private TextView[] tvSelection;
        private View.OnClickListener[] onClickListeners;

        public Builder setTexts(List<Integer> texts) {
            this.texts = texts;
            return this;
        }

        public Builder setTvSelection(TextView[] tvSelection) {
            this.tvSelection = tvSelection;
            return this;
        }

        public Builder setOnClickListeners(View.OnClickListener[] onClickListeners) {
            this.onClickListeners = onClickListeners;
            return this;
        }


        /**
         * Each kept item adds 42 dp and each divider adds 1 dp to constraintBottom, which becomes
         * the window height.
         */
        public SelectionPopWindow create(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            //布局文件
            ConstraintLayout customView = (ConstraintLayout) inflater.inflate(R.layout.aaa_view_select_pop, parent, false);
            // 0 means "no previous view", which works because generated view ids are positive.
            int lastViewId = 0;
            int selectionHeight = 42;
            int divideViewId = 0;
            int divideViewHeight = 1;
            int constraintBottom = 0;
            if (texts != null && texts.size() >0 ){
                for (int i = 0; i < texts.size(); i++) {
                    int text = texts.get(i);
                    TextView tvSelection =  new TextView(context);
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(selectionHeight));

                    int currentViewId = View.generateViewId();
                    // The first view has no predecessor (lastViewId is 0), so lp.topToBottom is only
                    // set from the second view on.
                    if (lastViewId > 0){
                        lp.topToBottom = lastViewId;
                    }
                    lp.leftToLeft = R.id.select_pop;
                    lp.rightToRight = R.id.select_pop;
                    tvSelection.setId(currentViewId);
                    tvSelection.setText(text);
                    // Since && binds tighter than ||, three cases are dropped: share is always
                    // skipped, invite is skipped unless the user is chair, and to-audio is skipped
                    // unless the meeting is a conference-control meeting. A skipped item adds no
                    // height, but i still advances, so listeners keep their pairing.
                    if (context.getResources().getString(R.string.share).equals(context.getResources().getString(text)) ||
                            context.getResources().getString(R.string.more_dialog_invite_text).equals(context.getResources().getString(text)) && !ConferenceAgentNative.isChair() ||
                            context.getResources().getString(R.string.bottom_more_toAudio).equals(context.getResources().getString(text)) && !ConferenceAgentNative.isConfCtrlMeeting()){
                        continue;
                    }
                    if (UserAccountManager.getInstance().isMs90Server() && context.getResources().getString(R.string.share).equals(context.getResources().getString(text))){
                        tvSelection.setTextColor(context.getResources().getColor(R.color.font_color_666666));
                    }else {
                        tvSelection.setTextColor(context.getResources().getColor(R.color.color_setting_hitbefore));
                    }
                    tvSelection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tvSelection.setGravity(Gravity.CENTER);
                    tvSelection.setLayoutParams(lp);
                    tvSelection.setOnClickListener(onClickListeners[i]);
                    // With three items shown, the height is 3 × 42 dp + 2 × 1 dp, converted to
                    // pixels.
                    constraintBottom += DensityUtil.dip2px(selectionHeight);
                    lastViewId = currentViewId;
                    customView.addView(tvSelection);
                    //  不是最后一个条目添加间隔条
                    if (i + 1 != texts.size()) {
                        View divideView = new View(context);
                        divideViewId = View.generateViewId();

                        // The divider width is 325 raw pixels and is not converted from dp.
                        ConstraintLayout.LayoutParams divideLp = new ConstraintLayout.LayoutParams(325,DensityUtil.dip2px(divideViewHeight));
                        divideLp.topToBottom = lastViewId;
                        divideLp.leftToLeft = R.id.select_pop;
                        divideLp.rightToRight = R.id.select_pop;

                        divideView.setId(divideViewId);
                        divideView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        divideView.setAlpha(0.2f);
                        divideView.setLayoutParams(divideLp);
                        constraintBottom += DensityUtil.dip2px(divideViewHeight);
                        customView.addView(divideView);
                        // 下一个条目排在间隔条下方
                        lastViewId = divideViewId;
                    }
                }
                // Removes a trailing divider. For example, with [A, B, share], A and B each get a
                // divider, share is skipped, and the second divider is removed, giving 2 × 42 + 1
                // dp.
                if (divideViewId != 0 && lastViewId == divideViewId) {
                    customView.removeView(customView.findViewById(divideViewId));
                    constraintBottom -= DensityUtil.dip2px(divideViewHeight);
                }
            }

            // 创建PopupWindow对象，指定宽度和高度
            return new SelectionPopWindow(context, customView,constraintBottom);
        }
    }
}
