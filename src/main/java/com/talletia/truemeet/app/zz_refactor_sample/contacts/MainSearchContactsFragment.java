/*
 * Implements a contact search screen that puts a title bar holding a back icon, a search field and
 * a confirm button above a list of results. Confirm, the keyboard search action or Enter clears
 * the list and calls launchFrame. getPageData, the base class's page hook, asks SearchContactModel
 * for a mixed list of section titles and contacts. initData builds the model and the adapter, and
 * initContentView hands that adapter to the list, so initData has to run first. In select mode a
 * SelectedContacts view model, scoped to the parent fragment, receives row clicks and pushes the
 * selected ids back through onChanged to redraw the checkboxes.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.android.exlibrary.widget.SoftInputHandler;
import com.talletia.truemeet.app.zz_refactor_sample.SelectedContacts;

import java.util.List;

/**
 * The fragment is its own text watcher, click listener, editor action listener, selection observer
 * and row click listener, so every callback below works on the same fields.
 */
public class MainSearchContactsFragment extends BaseHttpLvFragment2<List<Object>> implements TextWatcher,
        View.OnClickListener,
        TextView.OnEditorActionListener,
        Observer<List<String>>,
        OnItemClickListener<Object>
{

    /**
     * Called once the keyboard has been hidden after the back icon is tapped; leaving the screen
     * is up to the host.
     */
    public interface OnBackClickListener
    {
        void onBackClick();
    }

    /**
     * May stay null, in which case tapping back only hides the keyboard.
     */
    private OnBackClickListener mBackClickListener;

    /**
     * Read from the arguments in initData and passed to the adapter; it stays false when no
     * arguments were supplied.
     */
    private boolean isSelectMode;

    private EditText mEtSearch;

    /**
     * Created in addTitle and used both by the list touch listener and when leaving.
     */
    private SoftInputHandler mSoftInputHandler;

    private MainSearchContactsListAdapter mAdapter;

    /**
     * Created in initData; its constructor at once starts loading the recent and mobile contact
     * lists.
     */
    private SearchContactModel mSearchContactModel;

    /**
     * Non-null only in select mode with arguments present; every use is guarded by that null check
     * or by isSelectMode.
     */
    private SelectedContacts mSelectedContactsViewModel;

    private List<CommonContact> mTempSelectedContactList;

    /**
     * Kept so that an orientation set before the list exists can be applied again from
     * initContentView.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public void setOnBackClickListener(
            OnBackClickListener listener)
    {
        this.mBackClickListener = listener;
    }

    /**
     * The orientation is stored even before the list exists, so initContentView can apply it again
     * once mListView is built. Portrait clears the side padding, and landscape pads both sides by
     * the status bar height.
     */
    public void setOrientation(
            int orientation)
    {
        mOrientation = orientation;
        if (mListView == null)
        {
            return;
        }
        int screenPadding = ImmersionBar.getStatusBarHeight(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            mListView.setPadding(0, 0, 0, 0);
        } else
        {
            mListView.setPadding(screenPadding, 0, screenPadding, 0);
        }
    }

    /**
     * The flag travels in the fragment arguments under the key "isSelectMode", and initData reads
     * it back under the same key, so the two strings must match.
     */
    public static MainSearchContactsFragment newInstance(
            Context context,
            boolean isSelectMode)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectMode", isSelectMode);
        return (MainSearchContactsFragment) Fragment.instantiate(context,
                MainSearchContactsFragment.class.getName(),
                bundle);
    }

    /**
     * Focus is requested only on first visibility, so mEtSearch must already have been created by
     * addTitle during initContentView.
     */
    @Override
    protected void onFragmentFirstVisible()
    {
        super.onFragmentFirstVisible();
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
    }

    /**
     * Needs mListView, which exists only after super.initContentView has run. The header is a
     * fixed 90dp tall, and the list's content view is pushed down by the same amount.
     */
    private void addTitle()
    {
        View view = ViewUtil.inflateLayout(R.layout.aaa_view_search_contacts_title);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);
        mEtSearch = (EditText) view.findViewById(R.id.etSearch);
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);
        getContentParent().addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(90)));
        // This margin must equal the header height above, or the header and the list will overlap
        // or leave a gap.
        getContentViewLp().topMargin = DensityUtil.dip2px(90);
        mSoftInputHandler = new SoftInputHandler(getActivity());
        // Dragging a long list hides the keyboard. With 10 or fewer rows, section titles included,
        // the keyboard stays up, because a short list fits above it.
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(
                    View view,
                    MotionEvent motionEvent)
            {
                if (mAdapter != null && mAdapter.getCount() > 10)
                {
                    mSoftInputHandler.hideSoftInput(mEtSearch);
                }
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work.
                return false;
            }
        });
    }

    private void leaveWithoutSelect()
    {
        // The back callback runs only after the keyboard is hidden, through hideSoftInputPost, so
        // the host never handles back while the keyboard is still up.
        mSoftInputHandler.hideSoftInputPost(mEtSearch, () -> {
            if (mBackClickListener != null)
            {
                mBackClickListener.onBackClick();
            }
        });
    }

    /**
     * Returns false for a blank or whitespace-only keyword, so the editor action goes unconsumed
     * and nothing is loaded. Otherwise it empties the list first, so old results don't stay
     * visible during the new load.
     */
    private boolean startSearch()
    {
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtil.isNotEmpty(keyword))
        {
            mAdapter.setData(null);
            mAdapter.notifyDataSetChanged();
            launchFrame();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(
            CharSequence charSequence,
            int start,
            int count,
            int after)
    {

    }

    @Override
    public void onTextChanged(
            CharSequence charSequence,
            int start,
            int before,
            int count)
    {

    }

    /**
     * Clearing the field to blank or spaces empties the list, while non-blank text triggers no
     * search; searching happens only through startSearch.
     */
    @Override
    public void afterTextChanged(
            Editable editable)
    {
        if (TextUtil.isEmpty(editable.toString().trim()))
        {
            mAdapter.setData(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pageIndex and size are ignored, so every load returns the full result. The untrimmed text is
     * passed on: for " Ann " the trim check passes, and the model matches " Ann " with its spaces.
     * Whitespace-only text returns null.
     */
    @Override
    protected List<Object> getPageData(
            int pageIndex,
            int size)
    {
        String keyword = mEtSearch.getText().toString();
        if (TextUtil.isNotEmpty(keyword) && TextUtil.isNotEmpty(keyword.trim()))
        {
            return mSearchContactModel.searchContactsByKeyword(keyword);
        } else
        {
            return null;
        }
    }

    @Override
    protected void initContentView()
    {
        // super.initContentView comes first because it builds the content parent and mListView
        // that addTitle and setAdapter rely on.
        super.initContentView();
        addTitle();
        // Refresh and load-more are turned off because getPageData delivers everything in a single
        // page.
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        setAutoLoadMoreEnable(false);
        setAdapter(mAdapter);
        getContentParent().setBackgroundColor(getResources().getColor(R.color.all_bg_gray_color));
        getContentParent().setOnClickListener((v) -> {
            // for intercept click back
        });
        // Applies the orientation saved before the list existed, now that mListView can be padded.
        setOrientation(mOrientation);
    }

    @Override
    protected void initData()
    {
        super.initData();

        if (getArguments() != null)
        {
            // Without arguments this block is skipped, leaving plain mode with no view model.
            isSelectMode = getArguments().getBoolean("isSelectMode", isSelectMode);
            if (isSelectMode)
            {
                // Scoping the view model to the parent fragment shares it with whatever else the
                // parent hosts; select mode therefore needs a non-null parent fragment.
                mSelectedContactsViewModel = ViewModelProviders.of(getParentFragment())
                                                               .get(SelectedContacts.class);
                mSelectedContactsViewModel.observeSelectIds(this, this);
            }
        }

        mSearchContactModel = new SearchContactModel();
        mAdapter = new MainSearchContactsListAdapter(isSelectMode);
        mAdapter.setOnItemClickListener(this);

        // The adapter starts with the current selection, because onChanged pushes updates only
        // once the adapter holds rows.
        if (mSelectedContactsViewModel != null)
        {
            List<String> selectedIds = mSelectedContactsViewModel.getSelectedIds();
            if (selectedIds != null)
            {
                mAdapter.setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(
            View view)
    {
        switch (view.getId())
        {
        case R.id.ivBack:
            leaveWithoutSelect();
            break;
        case R.id.tvConfirm:
            // The result of startSearch is ignored here; a blank keyword just does nothing.
            startSearch();
            break;
        default:
            break;
        }
    }

    @Override
    public void onChanged(
            List<String> selectedIds)
    {
        // With an empty list the new ids are neither passed on nor redrawn.
        if (mAdapter.getCount() > 0)
        {
            mAdapter.setSelectedIds(selectedIds);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onEditorAction(
            TextView textView,
            int actionId,
            KeyEvent keyEvent)
    {
        // keyEvent is null for plain keyboard actions, so it is checked before reading the key
        // code. Returning startSearch's result consumes the event only when a search actually
        // started.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            return startSearch();
        } else
        {
            return false;
        }
    }

    @Override
    public void onItemClick(
            int position,
            View view,
            Object data)
    {
        // Section title rows carry Strings, so only contact rows react. Outside select mode a
        // click does nothing.
        if (data instanceof CommonContact)
        {
            CommonContact item = (CommonContact) data;
            if (isSelectMode && mSelectedContactsViewModel != null)
            {
                mSelectedContactsViewModel.onContactChanged(item);
            }
        }
    }
}
