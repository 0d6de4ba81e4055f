/*
 * Builds each screen's root in code: a RelativeLayout with a fixed-height title bar and the
 * subclass's content placed below it. Title items go into a left-aligned row, a right-aligned row
 * or the centre of the bar. Every addTitle method and addTitleRightView needs setContentView to
 * have run first, because the bar and its two rows are created there and are null before. The
 * fragment helpers commit their transactions even after the activity has saved its state.
 */
package com.talletia.truemeet.android.exlibrary.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;

/**
 * Base of the screens with a title bar. setContentView puts the title bar and the content into one
 * decor view, then runs initData(), initTitleView() and initContentView() in that order. The title
 * bar stays hidden until something is added to it.
 */
public abstract class BaseUiActivity extends RxAppCompatActivity {

    private static final int TITLE_HEIGHT_DP = 48;

    /**
     * This is the root handed to super.setContentView; it and the title fields below stay null
     * until setContentView runs.
     */
    private RelativeLayout mExDecorView;
    private RelativeLayout mTitleView;
    private LinearLayout mTitleLeftContainer;
    private LinearLayout mTitleRightContainer;
    private View mContentView;

    /**
     * setContentView calls initData first, so initTitleView and initContentView can use what it
     * prepares.
     */
    protected abstract void initData();

    protected abstract void initTitleView();

    protected abstract void initContentView();

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params; wrapContentView
        // gives the content MATCH_PARENT instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Each call builds a fresh root and title bar, so a second setContentView drops any title
        // items added before it.
        mExDecorView = new RelativeLayout(this);
        mTitleView = createTitleView();
        mExDecorView.addView(mTitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(TITLE_HEIGHT_DP)));
        // The bar must already have its id and be added, because the content's BELOW rule points
        // at that id.
        wrapContentView(view);
        // The tree is installed before the init hooks run, so findViewById on the activity works
        // inside them.
        super.setContentView(mExDecorView);

        initData();
        initTitleView();
        initContentView();
    }

    /**
     * Puts the content below the title bar.
     */
    protected void wrapContentView(View view) {
        mContentView = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, mTitleView.getId());
        mExDecorView.addView(view, lp);
    }

    private RelativeLayout createTitleView() {
        RelativeLayout titleView = new RelativeLayout(this);
        // A generated id gives the content's BELOW rule something to refer to.
        titleView.setId(View.generateViewId());
        titleView.setBackgroundResource(R.color.color_primary);
        // The bar starts GONE, so a screen that adds no title items gives it no space.
        titleView.setVisibility(View.GONE);

        mTitleLeftContainer = new LinearLayout(this);
        mTitleLeftContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLeftContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.addView(mTitleLeftContainer, leftLp);

        mTitleRightContainer = new LinearLayout(this);
        mTitleRightContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleRightContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleView.addView(mTitleRightContainer, rightLp);
        return titleView;
    }

    public ViewGroup getExDecorView() {
        return mExDecorView;
    }

    public View getTitleView() {
        return mTitleView;
    }

    public View getContentView() {
        return mContentView;
    }

    private ImageView createTitleImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    private TextView createTitleTextView(CharSequence text, View.OnClickListener listener) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setOnClickListener(listener);
        return textView;
    }

    private void addTitleItem(ViewGroup container, View view) {
        // Only horizontal padding is set; the item's height fills the bar through MATCH_PARENT.
        int padding = DensityUtil.dip2px(12);
        view.setPadding(padding, 0, padding, 0);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The first item added shows the bar; nothing in this class hides it again.
        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * A back arrow that closes the screen as the back key does.
     */
    public ImageView addTitleLeftBackView() {
        return addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so any back handling a subclass adds there also
                // applies to the arrow.
                onBackPressed();
            }
        });
    }

    public ImageView addTitleLeftBackView(View.OnClickListener listener) {
        return addTitleLeftImageView(R.mipmap.common_back, listener);
    }

    public ImageView addTitleLeftImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = createTitleImageView(resId, listener);
        addTitleItem(mTitleLeftContainer, imageView);
        return imageView;
    }

    public ImageView addTitleRightImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = createTitleImageView(resId, listener);
        addTitleItem(mTitleRightContainer, imageView);
        return imageView;
    }

    public TextView addTitleLeftTextView(int resId, View.OnClickListener listener) {
        return addTitleLeftTextView(getString(resId), listener);
    }

    public TextView addTitleLeftTextView(String text, View.OnClickListener listener) {
        TextView textView = createTitleTextView(text, listener);
        addTitleItem(mTitleLeftContainer, textView);
        return textView;
    }

    public TextView addTitleMiddleTextView(int resId) {
        // A null listener leaves the title text without a click handler.
        TextView textView = createTitleTextView(getString(resId), null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The text sits in the bar itself, not in a row, and is centred on the whole bar whatever
        // the widths of the side rows.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.addView(textView, lp);
        mTitleView.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * The view is added as given: unlike the other add methods it gets no padding and no listener
     * from here.
     */
    public void addTitleRightView(View view) {
        mTitleRightContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the change go through after the activity has saved its
        // state; in exchange, the change can be lost if the activity is later restored from that
        // state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * The runtime class name of the concrete subclass, not of this base class.
     */
    public String simpleTag() {
        return getClass().getSimpleName();
    }
}
