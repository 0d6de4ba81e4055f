/*
 * Maps layouts and view tags to data-binding classes. A layout resource id is first turned into a
 * local constant from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on
 * that constant and checks the root view's tag string before constructing the matching binding.
 * getLayoutId goes the other way, from tag string to resource id, and convertBrIdToString turns BR
 * ids into variable names. collectDependencies adds the library's base-adapters mapper beside this
 * one.
 */
package com.talletia.truemeet.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.truemeet.app.databinding.ConferenceInfoImpl;
import com.talletia.truemeet.app.databinding.ControlBottomViewImpl;
import com.talletia.truemeet.app.databinding.ControlMoreViewImpl;
import com.talletia.truemeet.app.databinding.ControlTitleViewImpl;
import com.talletia.truemeet.app.databinding.MeetingControlImpl;
import com.talletia.truemeet.app.databinding.MeetingMediaInfoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these.
     */
    private static final int LAYOUT_AAAFRAGCONFERENCEINFO = 1;

    private static final int LAYOUT_DIALOGMEETINGCONTROLMORE = 2;

    private static final int LAYOUT_FRAGMEETINGMEIDAINFO = 3;

    private static final int LAYOUT_VIEWMEETINGMEMBERCONTROLBOTTOM = 4;

    private static final int LAYOUT_VIEWMEETINGMEMBERCONTROLTITLE = 5;

    private static final int LAYOUT_VIEWMULTICONFCONTROL = 6;

    /**
     * Keys are layout resource ids; values are the local constants above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aaa_frag_conference_info, LAYOUT_AAAFRAGCONFERENCEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_meeting_control_more, LAYOUT_DIALOGMEETINGCONTROLMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_meeting_meida_info, LAYOUT_FRAGMEETINGMEIDAINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_meeting_member_control_bottom, LAYOUT_VIEWMEETINGMEMBERCONTROLBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_meeting_member_control_title, LAYOUT_VIEWMEETINGMEMBERCONTROLTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_multi_conf_control, LAYOUT_VIEWMULTICONFCONTROL);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The single dependency is the base-adapters mapper from the data-binding library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id not in the table yields 0, skips the block and ends in the final return
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag fails here instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only the six constants can come from the table, so every lookup hit lands in one of
            // these cases.
            switch(localizedLayoutId) {
                case  LAYOUT_AAAFRAGCONFERENCEINFO: {
                    // The literal comes first, so a tag that is not a String simply fails equals.
                    // A mismatch throws rather than returns null: for example, a view tagged for
                    // view_multi_conf_control, passed with the aaa_frag_conference_info layout id,
                    // throws IllegalArgumentException.
                    if("layout/aaa_frag_conference_info_0".equals(tag)) {
                        return new ConferenceInfoImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for aaa_frag_conference_info is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMEETINGCONTROLMORE: {
                    if("layout/dialog_meeting_control_more_0".equals(tag)) {
                        return new ControlMoreViewImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_meeting_control_more is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMEETINGMEIDAINFO: {
                    if("layout/frag_meeting_meida_info_0".equals(tag)) {
                        return new MeetingMediaInfoImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_meeting_meida_info is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMEETINGMEMBERCONTROLBOTTOM: {
                    if("layout/view_meeting_member_control_bottom_0".equals(tag)) {
                        return new ControlBottomViewImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_meeting_member_control_bottom is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMEETINGMEMBERCONTROLTITLE: {
                    if("layout/view_meeting_member_control_title_0".equals(tag)) {
                        return new ControlTitleViewImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_meeting_member_control_title is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMULTICONFCONTROL: {
                    if("layout/view_multi_conf_control_0".equals(tag)) {
                        return new MeetingControlImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_multi_conf_control is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a known layout the first view must still carry a tag, but the view-array form
        // returns null for every layout here.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check avoids unboxing a missing entry; unknown tags give 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An id with no entry returns null from SparseArray.get.
        return InnerBrLookup.sKeys.get(id);
    }

    /**
     * Holder class: its table is filled on first use, by convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.conferenceInfoData, "conferenceInfoData");
            sKeys.put(BR.viewModel, "viewModel");
            sKeys.put(BR.clickListener, "clickListener");
            sKeys.put(BR.mediaInfoViewModel, "mediaInfoViewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys must be the exact tag strings that getDataBinder compares against.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/aaa_frag_conference_info_0", R.layout.aaa_frag_conference_info);
            sKeys.put("layout/dialog_meeting_control_more_0", R.layout.dialog_meeting_control_more);
            sKeys.put("layout/frag_meeting_meida_info_0", R.layout.frag_meeting_meida_info);
            sKeys.put("layout/view_meeting_member_control_bottom_0", R.layout.view_meeting_member_control_bottom);
            sKeys.put("layout/view_meeting_member_control_title_0", R.layout.view_meeting_member_control_title);
            sKeys.put("layout/view_multi_conf_control_0", R.layout.view_multi_conf_control);
        }
    }
}
