/*
 * Binds a list of conference entries, each a map of string keys to values, to two kinds of
 * ListView rows and lets the user join a conference or set a calendar reminder for it. The
 * constructor reloads the conference list and reminder flags saved for the logged-in account and
 * carries each flag over to the new list by matching the "confNumber" value. getView picks a row
 * layout with getItemViewType, fills the row from the entry's map and wires buttons that call into
 * MainService, LiveUtil or the owning TaskFragment. The reminder flags live in a static array
 * shared by every adapter instance, which the remind button flips and writes back to
 * SharedPreferences.
 */
package com.talletia.truemeet.android.support.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.frag.TaskFragment;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of type "35" use the public-conference layout (view type 0); every other in-range row uses
 * the regular conference layout (view type 1).
 */
public class ConfListAapter extends BaseAdapter {
    private final String TAG = "ConfListAapter ";
    
    /**
     * Created once in the constructor from the supplied context and reused to inflate both row
     * layouts.
     */
    private LayoutInflater mInflater;
    
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up after
     * notifyDataSetChanged; getCount, getItem and getView all index into it.
     */
    private List<Map<String, Object>> mDatalist;
    private String mStrConfNumber = "[ConfListAapter]";
    
    /**
     * One holder field is reused by every regular row; getView points it at the holder of
     * whichever row it is binding at the moment.
     */
    private ViewHolder mHolder;
    private int mIntServerType;
    //把前后的两次会议信息存到SharedPreferences中
    private static List<Map<String, Object>> mDatalistbackup = null;
    //保存一个数组，判断是会议列表时候需要提醒
    private static boolean[] mIsRemind = null;
    /**
     * Scratch array used by initIsRemindInfo while it maps the old flags onto the new list; it
     * then becomes mIsRemind.
     */
    private static boolean[] mTempIsRemind = null;
    private List<String> mDateContent = new ArrayList<String>();
    
    /**
     * Read from the "truemeet_acount" config value, with an empty default; it prefixes the name of
     * both SharedPreferences files, so each account keeps its own saved list and flags.
     */
    private String mLoginAccount;
    
    private Context mContext;
    
    public ConfListAapter(TaskFragment taskFragment ,Context contexts, List<Map<String, Object>> datalist) {
    	// The order here matters: mDatalist and mLoginAccount must be set before initIsRemindInfo
    	// runs, because the first-run branch copies mDatalist and every preferences file name is
    	// built from mLoginAccount.
    	mFragmentTask = taskFragment;
        mDatalist = datalist;
        this.mInflater = LayoutInflater.from(contexts);
        mContext = contexts;
        mIntServerType = ServerInfoNative.getServerType();
        mLoginAccount = ConfigXmlManager.getInstance(mContext).getValueByName("truemeet_acount", "");
        //添加提醒功能
        initIsRemindInfo(contexts, datalist);
    }
    
    private String fromHexString(String hexString)
            throws Exception{
            String upperHex = hexString.toUpperCase();
            char[] hexChars = upperHex.toCharArray();
            byte[] bytes = new byte[upperHex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                
                int value = "0123456789ABCDEF".indexOf(hexChars[(i * 2)]) * 16
                        + "0123456789ABCDEF".indexOf(hexChars[(i * 2 + 1)]);
                value &= 255;
                bytes[i] = (byte) value;
            }
            return new String(bytes, "UTF-8");
        }
    
    /**
     * 读取本地保存的各会议提醒状态
     * @param context
     * @param arraysize
     * @return
     */
    private boolean[] getIsRemindArray(Context context, int arraysize) {
        // Flags are stored as a JSON array string in the file named account+"isRemindArray", under
        // a key of the same name. Slots start as true, so a slot with no saved value comes back
        // true. If the saved array is longer than arraysize, the write past the end throws; the
        // catch logs it and keeps the values already copied, so the method still returns an array
        // of arraysize.
        SharedPreferences sp = context.getSharedPreferences(mLoginAccount+"isRemindArray", Context.MODE_PRIVATE);
        boolean[] temp = new boolean[arraysize];
        Arrays.fill(temp, true);
        try {
            // A missing key reads as "[]", which leaves the all-true array unchanged.
            JSONArray jsonarray = new JSONArray(sp.getString(mLoginAccount+"isRemindArray", "[]"));
            for (int i = 0; i < jsonarray.length(); i++){
                temp[i] = jsonarray.getBoolean(i);
            }
       } catch (Exception e) {
            e.printStackTrace();
            LoggerNative.info("ConfListAapter "+"getIsRemindArray Exception");
       }
        return temp;
    }

    /**
     * Rebuilds the static reminder flags so they line up with datalist by index, then saves both
     * the list and the flags.
     */
    private void initIsRemindInfo(Context context, List<Map<String, Object>> datalist) {
        // Loads the previously saved list; getInfo returns an empty list when nothing has been
        // saved yet, which sends control to the first-run branch.
        mDatalistbackup = getInfo(context, mLoginAccount);
        //----------状态变量第一次保存----------
        if(mDatalistbackup == null || mDatalistbackup.size() == 0) {
            Log.i(TAG, "datalistbackup = null");
            LoggerNative.info(TAG + "datalistbackup = null");
            mDatalistbackup = new ArrayList<Map<String,Object>>(mDatalist);
            mIsRemind = new boolean[mDatalistbackup.size()];
            for (int i = 0; i < mDatalistbackup.size(); i ++) {
                //默认不需要提醒
                mIsRemind[i] = false;
            }
            saveInfo(context, mLoginAccount, mDatalistbackup);
            saveIsRemindArray(context, mIsRemind);
        } else {
            // Saved flags are read at the size of the saved list, so index temp below lines up
            // with mDatalistbackup.
            mIsRemind = getIsRemindArray(context, mDatalistbackup.size());

            // One new flag per row of the incoming list, found by searching the saved list for the
            // same "confNumber". Example: saved rows A, B, C with flags false, true, false, and
            // new rows B, D, give new flags true, false. B keeps its flag, and D has no match, so
            // it starts off.
            mTempIsRemind = new boolean[datalist.size()];
            
            //----------状态变量更新----------
            for (int i = 0; i < datalist.size(); i++) {
                int temp = 0;
                boolean flag = false;
                for (temp = 0; temp < mDatalistbackup.size(); temp++) {
                    String firstConfNumber = (String) datalist.get(i).get("confNumber");
                    String secondConfNumber = (String) mDatalistbackup.get(temp).get("confNumber");
                    // Rows with no "confNumber" on either side never match and fall through to
                    // false.
                    if (firstConfNumber != null && secondConfNumber != null) {
                        if (firstConfNumber.toString().equals(secondConfNumber.toString())) {
                            mTempIsRemind[i] = mIsRemind[temp];
                            flag = true;
                            break;
                        }
                    }
                }
                // The inner loop runs to the end only when no match was found, so this sets the
                // default for new conferences.
                if (temp == mDatalistbackup.size()) {
                    if (flag == false) {
                        mTempIsRemind[i] = false;
                    }
                }
            }
            //覆盖以前的数据
            saveInfo(context, mLoginAccount, datalist);
            //后者是新会议信息
            mDatalistbackup = getInfo(context, mLoginAccount);
            // Swaps in the remapped flags so that their length equals datalist.size(); getView
            // relies on this when it indexes by position.
            mIsRemind = mTempIsRemind;
            saveIsRemindArray(context, mIsRemind);
            //----------状态变量更新----------
            //列表更新输出log  
            LoggerNative.error("create. datalist = " +  datalist.size());
            
            if (mIsRemind != null) {
                for (int index = 0; index < mIsRemind.length; index++) {
                    LoggerNative.error("create.  misRemind=" + mIsRemind.length);
                }
            }
        }
    }
    /**
     * 把当前会议View的提醒状态保存在本地
     * @param context
     * @param booleanArray
     */
    private void saveIsRemindArray(Context context, boolean[] booleanArray) {
        // Writes the flags in index order to the same file and key that getIsRemindArray reads.
        // commit writes synchronously, so the next read sees the new values.
        SharedPreferences sp = context.getSharedPreferences(mLoginAccount+"isRemindArray", Context.MODE_PRIVATE);
        JSONArray mJSONArray = new JSONArray();
        for (boolean b : booleanArray) {
              mJSONArray.put(b);
        }
       SharedPreferences.Editor editor = sp.edit();
       editor.putString(mLoginAccount+"isRemindArray", mJSONArray.toString());
       editor.commit();
   }

    @Override
    public int getCount() {
        // The count comes from the live list, so positions passed to getView range from 0 to
        // size-1 of mDatalist.
        return mDatalist.size();
    }

    /**
     * Reads back a list written by saveInfo from the file named after the account. An empty or
     * invalid string raises JSONException, which is logged, and an empty list is returned.
     */
    public List<Map<String, Object>> getInfo(Context context, String key) {
        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
        SharedPreferences sp = context.getSharedPreferences(mLoginAccount, Context.MODE_PRIVATE);
        String jsonString = sp.getString(key, "");

        try {
            JSONArray jsonarray = new JSONArray(jsonString);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject childObj = jsonarray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // names() returns null for an object with no keys, so such an entry turns into an
                // empty map instead of being skipped.
                JSONArray names = childObj.names();
               if(names!=null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        // Every value is stored as its string form, so a Boolean true saved by
                        // saveInfo comes back as the string "true".
                        String value = childObj.getString(name);
                        map.put(name, value);
                    }
               }
                mList.add(map);
            }
        } catch (JSONException e) {
              LoggerNative.info("ConfListAapter "+"getinfo Exception");
        }

        return mList;
    }
    
    @Override
    public Object getItem(int position) {
        return this.mDatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID; the adapter does not report stable IDs.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position beyond the list returns -1. getView then logs it and returns the recycled
        // view unchanged.
        if(position < mDatalist.size()) {
            String confType = (String)mDatalist.get(position).get("type");
            // Only the exact string "35" selects the public-conference layout; a null or any other
            // type gives view type 1.
            if (confType != null && confType.equals("35")){
                LoggerNative.info("ConfListAapter "+Thread.currentThread().getId() +" get item view type return 0 =" + confType);
                return 0;
            } else {
                LoggerNative.info("ConfListAapter "+Thread.currentThread().getId() +" get item view type return 1");
                return 1;
            }
        } else {
            LoggerNative.error("ConfListAapter "+Thread.currentThread().getId() +" position >= mDatalist.size. position=" + position + ", mDatalist.size=" + mDatalist.size());
            return -1;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // getView calls getItemViewType before it reads the entry. The convertView handed in
        // matches the requested type, because getViewTypeCount reports two types and ListView
        // recycles within a type.
        LoggerNative.info("ConfListAapter "+ " getView currentThread=" + Thread.currentThread().getId() + ". getItemViewType(position)=" + getItemViewType(position));
        
        if (getItemViewType(position) == 0) {
            // Public-conference row: only the conference number from the "number" key is bound,
            // and the join button places the call directly.
            final Map<String, Object> item = mDatalist.get(position);
            ListElement e = null;
            if (view == null) {
                e = new ListElement();
                view = mInflater.inflate(R.layout.frag_task_public_conf_list_item, null);
                e.imagelabel = (ImageView) view.findViewById(R.id.public_conf_list_item_img_label);
                e.image = (ImageView) view.findViewById(R.id.public_conf_list_item_layout_image);
                e.confNumber = (TextView) view.findViewById(R.id.public_conf_list_item_layout_conf_number);
                e.lastAllDayTips = (TextView) view.findViewById(R.id.public_conf_list_item_layout_last_allday_tips);
                e.joinInConf = (Button) view.findViewById(R.id.public_conf_list_item_btn_conf_join);
                // The holder is stored in the view's tag so a recycled row skips the findViewById
                // lookups.
                view.setTag(e);
            } else {
                e = (ListElement) view.getTag();
            }
            
            final String confNumber = (String) item.get("number");
            e.confNumber.setText(confNumber);
            e.joinInConf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "audio_conf" setting chooses the call media: true gives call type 0 and
                    // false gives 1. The same value goes to setCallPublicConfInfo and to
                    // unilateralCall.
                    int callType = -1;
                    boolean audioConfOpen = false;
                    // The progress dialog and ringing start before the call so the user gets
                    // feedback while unilateralCall connects.
                    MainService.getServiceInstance().showPointProgressDialog(BaseActivity.getActivity());
                    MainService.getServiceInstance().playCallRinging();
                    audioConfOpen = ConfigXmlManager.getInstance(BaseActivity.getActivity()).getValueByName("audio_conf", false);
                    
                    // Marks the outgoing call as a public-conference call for MainService; each
                    // regular row rendered below sets this back to false.
                    MainService.getServiceInstance().setCallPublicConfValue(true);
                    MainService.getServiceInstance().setCallPublicConfInfo(confNumber, audioConfOpen ? 0 : 1);
                    callType =  audioConfOpen ? 0 : 1;
                    LoggerNative.info(TAG + "  mStrPublicConfNumber=" + confNumber);
                    Log.d(TAG, "  mStrPublicConfNumber=" + confNumber);

                    // The conference number is passed both as the number to dial and as the
                    // display name.
                    MainService.getServiceInstance().unilateralCall(callType, confNumber, confNumber, "", false);
                }
            });
        } else if(getItemViewType(position) == 1) {
            // Regular conference row: builds or reuses a ViewHolder, then fills in date, time,
            // subject, host, type icons and either the join button or the remind button.
            if (view == null) {
                view = mInflater.inflate(R.layout.frag_task_conf_list_item, null);
                mHolder = new ViewHolder();
                mHolder.txtDate = (TextView) view.findViewById(R.id.conf_list_item_txt_date_content);

                mHolder.txtTime = (TextView) view.findViewById(R.id.conf_list_item_text_conf_time);
                mHolder.txtTimeDay = (TextView) view.findViewById(R.id.conf_list_item_text_conf_timeDay);
                mHolder.txtConfStatus = (TextView) view.findViewById(R.id.conf_list_item_text_conf_statue);
                mHolder.txtSubject = (TextView) view.findViewById(R.id.conf_list_item_text_conf_subject);
                mHolder.txtMaster = (TextView) view.findViewById(R.id.conf_list_item_text_conf_master);
                mHolder.btnJoinCall = (Button) view.findViewById(R.id.conf_list_item_btn_conf_join);
                mHolder.btnConfRemind = (Button) view.findViewById(R.id.conf_list_item_btn_conf_remind);
                mHolder.imgLabel = (ImageView) view.findViewById(R.id.conf_list_item_img_label);
                mHolder.imgMemberNum = (ImageView) view.findViewById(R.id.conf_list_item_img_memmer_number);
                
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            
            MainService.getServiceInstance().setCallPublicConfValue(false);
            LoggerNative.error("posistion=" + position + " mDatalist.size=" + mDatalist.size());
            
            // Repeats the range check, so an out-of-range position leaves a recycled row's old
            // content in place.
            if(position < mDatalist.size()) {
                final Map<String, Object> item = mDatalist.get(position);
                String temp = "";
                String dates = "";
                if(item.get("date")!=null){
                dates = (String) item.get("date");
                    	if(dates != null){
                    	String regularEx = " ";
                    	// The date string is split on single spaces, and the second token is
                    	// compared to today's date formatted as MM/dd. On a match, the localized
                    	// "today" label and two spaces go in front of the full date string.
                    	String rets[] = dates.split(regularEx);
                    	SimpleDateFormat ft = new SimpleDateFormat ("MM/dd");
                    	Date date = new Date(System.currentTimeMillis());
                    	String str = ft.format(date);
                    	if(rets[1].equals(str)) {
                    		temp = mContext.getResources().getString(R.string.order_list_conf_today);
    	                    dates = temp.concat("  ").concat(dates);
                    	}
                    	Log.d(TAG, "str = " + str + "  date=" + dates);
                    	}
            }
                
                String times = "";
                String timeDayStr = "";
                if(item.get("time")!=null){
                times = (String) item.get("time");
                // A time carrying a day offset is split at " +". For example, "10:00-12:00 +1"
                // shows "10:00-12:00" in the time field and " +1" in the day field.
                if(times.contains(" +")){
                    String[] rets = times.split(" \\+");
                    timeDayStr=" +"+ rets[1];
                    times = rets[0];
                }
                }
                String subjectStr = "";
                if(item.get("subject")!=null) {
                    subjectStr = (String) item.get("subject");
                }
                String master = "";
                if(item.get("master")!=null){
                	 master = (String) item.get("master");
                     // Trims a SIP URI down to its user part. For example, "sip:user@host" first
                     // becomes "user@host" after the "sip:" prefix is removed, then "user" after
                     // the text from "@" onward is cut.
                     if (!StringUtil.isEmpty(master)) {
                         if (master.contains("sip:")) {
                              master = master.substring(master.indexOf("sip:")+4, master.length());
                         }
                         if (master.contains("@")) {
                             master = master.substring(0, master.indexOf("@"));
                         }
                     }
                }
                final String type = (String) item.get("type");
                // Types "3" and "4" get green and blue labels with the group icon, and "5" and "6"
                // get the live-meeting icons. Any other type sets no icon, so a recycled row keeps
                // its previous images.
                if (type != null) {
                    if (type.equals("3")) {
                        mHolder.imgLabel.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.conf_list_item_label_img_green));
                        mHolder.imgMemberNum.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.conf_list_item_ico_group_above_third));
                    } else if (type.equals("4")) {
                        mHolder.imgLabel.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.conf_list_item_label_img_blue));
                        mHolder.imgMemberNum.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.conf_list_item_ico_group_above_third));
                    } else if (type.equals("5")){
                        //直播会议
                        mHolder.imgLabel.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.tag_livemeeting));
                        mHolder.imgMemberNum.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.list_livemeeting));
                    } else if(type.equals("6")) {
                        mHolder.imgLabel.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.tag_livemeeting));
                        mHolder.imgMemberNum.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.list_livemeeting));
                    }
                }
                // "isHead" must be a Boolean object when present; only header rows show the date
                // line.
                boolean isHead = false;
                if(item.get("isHead")!=null){
                    isHead = (Boolean) item.get("isHead");
                }
                if (isHead) {
                    mHolder.txtDate.setVisibility(View.VISIBLE);
                } else {
                    mHolder.txtDate.setVisibility(View.GONE);
                }
                mHolder.txtDate.setText(dates);
                mHolder.txtTime.setText(times);
                mHolder.txtTimeDay.setText(timeDayStr);
                mHolder.txtSubject.setText(subjectStr);
                mHolder.txtMaster.setText(master);
                
                // Types other than "3" and "5" are scheduled conferences, which show the remind
                // button. Types "3" and "5" are in progress and show a status text and the join
                // button.
                if (!type.equals("5") && !type.equals("3")) {
                    mHolder.btnJoinCall.setVisibility(View.GONE);
                    mHolder.txtConfStatus.setVisibility(View.GONE);
                    mHolder.btnConfRemind.setVisibility(View.VISIBLE);
                  //为了防止列表在刷新时没有得到保存数组
                    if (mIsRemind != null) {
                        LoggerNative.error("mIsRemind length = " + mIsRemind.length);
                        if (mIsRemind.length <= position) {
                            initIsRemindInfo(mContext, mDatalist);
                    }
                    } else {
                        LoggerNative.error("mIsRemind is null");
                    }
                    try {
                        // A null or empty array, or a false flag, shows the "remind me" state;
                        // otherwise the button shows "cancel reminder". Any exception from the
                        // lookup falls back to "remind me".
                        if (mIsRemind == null || mIsRemind.length == 0 || mIsRemind[position] == false) {
                            mHolder.btnConfRemind.setText(R.string.order_list_conf_remind);
                            mHolder.btnConfRemind.setTextColor(mContext.getResources().getColor(R.color.conf_list_info_remind_me_color));
                            Drawable draw = mContext.getResources().getDrawable(R.mipmap.fragment_task_clock_set);
                            mHolder.btnConfRemind.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                        } else {
                            mHolder.btnConfRemind.setText(R.string.order_list_conf_cancel_remind);
                            mHolder.btnConfRemind.setTextColor(mContext.getResources().getColor(R.color.conf_list_info_cancel_remind_color));
                            Drawable draw = mContext.getResources().getDrawable(R.mipmap.fragment_task_clock_cancel);
                            mHolder.btnConfRemind.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                        }
                    } catch (Exception e) {
                        LoggerNative.error("set Remind info Exception ");
                        e.printStackTrace();
                        mHolder.btnConfRemind.setText(R.string.order_list_conf_remind);
                        mHolder.btnConfRemind.setTextColor(mContext.getResources().getColor(R.color.conf_list_info_remind_me_color));
                        Drawable draw = mContext.getResources().getDrawable(R.mipmap.fragment_task_clock_set);
                        mHolder.btnConfRemind.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                    }
                    
                } else {
                    if (type != null) {
                        if (type.equals("5")) {
                            //直播
                            mHolder.txtConfStatus.setText(R.string.live_list_status_living);
                        } else if (type.equals("3")) {
                            //会议
                            mHolder.txtConfStatus.setText(R.string.order_list_status_confing);
                        }
                    }
                    mHolder.txtConfStatus.setVisibility(View.VISIBLE);
                    mHolder.btnJoinCall.setVisibility(View.VISIBLE);
                    mHolder.btnConfRemind.setVisibility(View.GONE);
                }
                
                // The join listener captures this row's entry and type, so a recycled view always
                // acts on the entry bound most recently.
                mHolder.btnJoinCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直播
                        if (null != type && (type.equals("5") || type.equals("6"))) {
                            String member = (String) item.get("liveMember");
                            String mainurlHD = (String) item.get("liveHDMainUrl");
                            String secondurlHD = (String) item.get("liveLDMainUrl");
                            String mainurlLD = (String) item.get("liveHDSecondUrl");
                            String secondurlLD = (String) item.get("liveLDSecondUrl");
                            String confUri = (String) item.get("confUri");
                            String pwd = (String) item.get("pwd");
                            String subject = (String) item.get("subject");
                            String date = (String) item.get("completeData");
                            String asKey = (String) item.get("httpURL");
                            LiveUtil.JoinToLive(ConfListAapter.this.mContext, confUri, member, mainurlHD, secondurlHD, mainurlLD, secondurlLD, pwd, subject, date, asKey);
                        } else {
                            // Regular rows join through the fragment. A missing number or password
                            // is sent as an empty string, and callType "audio" maps to 0, "video"
                            // to 1 and anything else to -1.
                            String confNumber="";
                            if(item.get("confNumber")!=null)
                                confNumber = (String) item.get("confNumber");
                            String pwd="";
                            if(item.get("pwd")!=null)
                                pwd = (String) item.get("pwd");
                            
                            String callType = "";
                            if(item.get("callType")!=null)
                                callType = (String) item.get("callType");
                            int temp = -1;
                            if(callType!=null){
                                if(callType.equals("audio")){
                                    temp = 0;
                                }else if(callType.equals("video")){
                                    temp = 1;
                                }
                            }
                            LoggerNative.info(" [ConfListAapter]  confNumber=" + confNumber + "  callType=" + callType);
                            mFragmentTask.callForJoin(confNumber, pwd, temp);
                        }
                        
                        // Refreshes the list after the join request so the rows are bound again.
                        notifyDataSetChanged();
                    }
                });

                // Flips this row's reminder. The calendar work goes to the fixed thread pool when
                // one is available and is skipped otherwise, while the button text, flag and saved
                // array still change.
                mHolder.btnConfRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subject, full date and time are read when the button is clicked, and the
                        // same values go to both calanderRemind and deleteRemind.
                        final String reversedate = (String)item.get("completeData");
                        final String reversetime = (String)item.get("time");
                      final String confSubject = (String)item.get("subject");
                            if (mIsRemind[position] == false) {
                              if (null != ThreadPoolFactory.getInstance()
                                      && null != ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)) {
                                  ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                                      @Override
                                      public void run() {
                                          mFragmentTask.calanderRemind(confSubject, reversedate, reversetime);
                                      }
                                  });
                              }
                              mHolder.btnConfRemind.setText(R.string.order_list_conf_cancel_remind);
                              mHolder.btnConfRemind.setTextColor(mContext.getResources().getColor(R.color.conf_list_info_cancel_remind_color));
                              Drawable draw = mContext.getResources().getDrawable(R.mipmap.fragment_task_clock_cancel);
                              mHolder.btnConfRemind.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                                // The flag is saved right after the change, so a new adapter built
                                // from the saved state shows it again; notifyDataSetChanged then
                                // binds the rows again from the array.
                                mIsRemind[position] = true;
                                saveIsRemindArray(mContext, mIsRemind);
                                notifyDataSetChanged();
                          } else {
                              if (null != ThreadPoolFactory.getInstance()
                                      && null != ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)) {
                                  ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                                      @Override
                                      public void run() {
                                          mFragmentTask.deleteRemind(confSubject, reversedate, reversetime);
                                      }
                                  });
                              }
                              // Returns the button to the "remind me" look before the flag is
                              // cleared and saved.
                              mHolder.btnConfRemind.setText(R.string.order_list_conf_remind);
                              mHolder.btnConfRemind.setTextColor(mContext.getResources().getColor(R.color.conf_list_info_remind_me_color));
                              Drawable draw = mContext.getResources().getDrawable(R.mipmap.fragment_task_clock_set);
                              mHolder.btnConfRemind.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                                mIsRemind[position] = false;
                                saveIsRemindArray(mContext, mIsRemind);
                                notifyDataSetChanged();
                            }
                        }
                });
            }
        } else {
            // Reached only for an out-of-range position; the recycled view is returned as it is.
            LoggerNative.error("getItemViewType(position) return -1");
        }
        
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct non-negative values from getItemViewType, 0 and 1, so
        // ListView keeps a separate recycle pool for each layout.
        return 2;
    }
    
    /**
     * View cache for the public-conference row, kept in the view's tag.
     */
    class ListElement {
        public ImageView imagelabel;
        public ImageView image;
        public TextView confNumber;
        public TextView lastAllDayTips;
        public Button joinInConf;
    }
    
    /**
     * View cache for the regular conference row, kept in the view's tag. getView fills only some
     * of these fields.
     */
    class ViewHolder {
        TextView txtDate;
        TextView txtTime;
        TextView txtTimeDay;
        TextView txtConfStatus;
        TextView txtSubject;
        TextView txtMaster;
        Button btnJoinCall;
        Button btnConfRemind;
        ImageView image;
        ImageView imgLabel;
        ImageView imgMemberNum;
        TextView confNumber;
        TextView lastAllDayTips;
    }
    
    /**
     * TaskFragment对象
     */
    TaskFragment mFragmentTask;
    /**
     * 把会议列表以JSON形式保存
     * @param context
     * @param key 保存所用的key
     * @param mList
     */
    public void saveInfo(Context context, String key, List<Map<String, Object>> mList) {
       // Each map becomes one JSON object, in list order, so indexes match the flag array saved
       // alongside it. An entry whose value JSONObject rejects is logged and dropped, and the rest
       // of the object is still saved.
       JSONArray mJsonArray = new JSONArray();
       for (int i = 0; i < mList.size(); i++) {
           Iterator<Map.Entry<String, Object>> iterator = mList.get(i).entrySet()
                   .iterator();
           JSONObject object = new JSONObject();
           while (iterator.hasNext()) {
               Map.Entry<String, Object> entry = iterator.next();
               try {
                   object.put(entry.getKey(), entry.getValue());
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
           mJsonArray.put(object);
       }
       // Writes to the file named after the account under the given key, the same place getInfo
       // reads. commit is synchronous, so initIsRemindInfo can read the list back straight after
       // saving it.
       SharedPreferences sp = context.getSharedPreferences(mLoginAccount, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = sp.edit();
       editor.putString(key, mJsonArray.toString());
       editor.commit();
   }
}
