/*
 * Shows one conference's details, taken from Intent extras: a booked, finished or live conference.
 * From this screen the user can see the members, share the details, replay a recording, edit or
 * cancel. onCreate reads the extras and config values, then calls initView to derive the display
 * strings and set visibility, then initData or initDataMS90 depending on sip_server_type, and
 * finally initShareContetn, which builds the share texts from fields that initView has already
 * trimmed. The background task fills __confMember (and vod_json on server type 2) off the main
 * thread, and its onPostExecute turns that string into the parallel member arrays that getData
 * feeds to the grid adapter. onClick routes every tap; the replay check runs on a pool thread and
 * reports back through handler.
 */
package com.talletia.truemeet.app.conf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DES;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.custom.Share;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.app.videoLive.VodActivity;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfMemberInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/**
 * Registers itself as the click listener for every button in initView, so all user actions arrive
 * in the single onClick switch.
 */
public class OrderConfInfoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = " OrderInfoActivity  ";
	/**
	 * Passed both to WXAPIFactory.createWXAPI and to registerApp in onCreate, so the chat share in
	 * sendToWX uses this id.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private ImageView __imgBack;
	private TextView __txtConfSubject, __txtConfMaster, __txtConftime,__txtConfNumber,
	__txtConfPw,__txtConfMember;
	
	/**
	 * Message codes that the replay-check worker in onClick posts to handler: NOT_READY shows a
	 * toast, READY opens VodActivity.
	 */
	private static final int CONFINFO_NOT_READY = 100;
	private static final int CONFINFO_READY = 101;
	/**
	 * The display variants __strMasterDisplay and __strNumberDisplay are derived in initView by
	 * cutting the account out of a "sip:user@host" value; __confUri identifies the conference for
	 * the server type 2 member query and for cancelling.
	 */
	private String __strConfSubject, __strConfMaster, __strConftime,__strConfNumber,
	__strConfPw,__strConfMember,__strMasterDisplay,__strNumberDisplay,__confUri;
	/**
	 * Raw member string produced on the background thread. It is comma separated on the server
	 * type 2 path and "id,name;id,name" on the MS90 path. onPostExecute reads it, and the edit
	 * button passes it on to OrderConfActivity.
	 */
	private String __confMember = "";
	/**
	 * mMemberList, mMemberNameList and mMemberIcon are parallel: index i describes the same member
	 * in each. mMemberNameList is only assigned on the MS90 path and stays null on the server type
	 * 2 path.
	 */
	private String[] mMemberList;
	private String[] mMemberNameList;
	private int[] mMemberIcon;
	private int mIntComingCallType = -1;
	private String mConfNumber = "";
	private String mStrComingNumber = "";
	private Button mBtnEdit;
	/**
	 * Conference id from the "confId" extra, -1 when absent; used as the key for the MS90 member
	 * query and, outside server type 2, for cancelling.
	 */
	private int mConfId;
	private boolean mIsMultConf = false;
	/**
	 * True for a conference that has not happened yet; decides whether members are fetched and
	 * whether the bottom button edits or cancels.
	 */
	private boolean mIsFutureConf = false;
	/**
	 * When true, dealVodVisibility hides the replay entry even if recordings exist.
	 */
	private boolean isFromTaskList = false;
	private ArrayList<ConfMemberInfo> mConfMemberList = new ArrayList<ConfMemberInfo>();
	private ArrayList<ConfRecordList> mConfRecordList = new ArrayList<ConfRecordList>();
	/**
	 * String from the "type" extra; compared with "4" in initView and parsed with Integer.parseInt
	 * in getMemberDataMS90, so that path needs a numeric value.
	 */
	private String type;
	/**
	 * Cached sip_server_type from config; the value 2 selects initData and title-bar sharing, any
	 * other value selects initDataMS90.
	 */
	private int serverType;
	private TextView __vodTxt;
	private ImageView subjectPic;
	/**
	 * JSON array text built by getRecordInfo. An empty record list serialises to "[]", which has
	 * length 2; that is why dealVodVisibility treats a length of 2 or less as "no replay".
	 */
	private String vod_json;
	
	/**
	 * From the "isLive" extra; switches the icon, the share texts and the share behaviour of each
	 * button to the live-broadcast variants.
	 */
	private boolean mIsLive = false;
	private RelativeLayout mOrderConfTitleLayout;
	private RelativeLayout mOrderConfSubjectLayout;
	private RelativeLayout mOrderConfMasterLayout;
	private RelativeLayout mOrderConfTimeLayout;
	private RelativeLayout mOrderConfNumLayout;
	private RelativeLayout mOrderConfPwLayout;
	private RelativeLayout mOrderMemberLayout;
	private RelativeLayout mOrderShareLayout;
	private RelativeLayout mLayoutEdit;
	private RelativeLayout mVodBottomInfoLayout;
	private GridView __memberGridView;
	
	private Share share;
	private ImageView mImgShare;
	private Button mBtnShareWX, mBtnShareSMS, mBtnShareQRCode, mBtnShareMail, mBtnShareUrl, mBtnShareCancel;
	
	private LinearLayout mLayoutURL, mLayoutMail;
	
	private TextView mTxtConfNum;
	private TextView mTimeDay;
	
	/**
	 * Rows for the member grid; recreated in each onPostExecute and appended to by getData, with
	 * keys matching the adapter's from array.
	 */
	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;
	
	private String mLiveConfUrl;
	private String mLiveMemmber;
	private String mLiveHDMainUrl;
	private String mLiveLDMainUrl;
	private String mLiveHDSecondUrl;
	private String mLiveLDSecondUrl;
	private String mLiveConfPwd;
	private String mLiveStarttime;
	private String mHttpURL;
	private String mLiveConfUrlShare;
	/**
	 * Conference status from the "status" extra; "0" selects the in-progress share text
	 * (mShareConfing) instead of mShareNoConf.
	 */
	private String mStrConfStatus;
	
	/**
	 * Pieces of the share text, all assembled in initShareContetn. Only mShareConfing and
	 * mShareNoConf are sent; the rest are the parts they are made from.
	 */
	private String mShareMaster = "";
	private String mShareTip = "";
	private String mShareTimeLabe = "";
	private String mShareNumberLabe = "";
	private String mShareConfingTimeLabe = "";
	private String mShareConfingNumberLabe = "";
	private String mShareUrl = "";
	private String mShareConfing = "";
	private String mShareNoConf = "";
	
	private IWXAPI mWXApi = null;
	
	private LinearLayout mLayoutQRCode = null;
	private CustomDialog mCancelDialog = null;
	
	private String mStrServerAddr = "";
	private String mUserAcount = " ";
	private String mNickName = "";
	private String mRealName = "";
	/**
	 * Comma-joined live info built in onCreate (share account, four stream URLs, share account
	 * again); encrypted by initShareContetn before being put into the live share text.
	 */
	private String mStrLiveInfo = "";
	
    /**
     * Ternary precedence makes the non-null branch type concatenated with the millisecond clock,
     * so "text" becomes "text" followed by the current millis; a null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
    
    /**
     * Runs from onPostExecute, after doInBackground may have set vod_json, so the check sees the
     * fetched records. The conference number line is tied to the replay entry: both are shown or
     * both are hidden.
     */
    private void dealVodVisibility(){
        if(StringUtil.isEmpty(vod_json) || vod_json.length()<=2 || isFromTaskList){
            __vodTxt.setVisibility(View.GONE);
            __txtConfNumber.setVisibility(View.GONE);
        }else{
            __vodTxt.setVisibility(View.VISIBLE);
            __txtConfNumber.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Turns each pair of hex characters into one byte and decodes the bytes as UTF-8. For example
     * "0A" gives 0*16+10 = 10. Because + binds tighter than &, the mask applies to the whole sum.
     * An odd trailing character is ignored, since the array length is length/2.
     */
    private String fromHexString(String hex) throws Exception {
        String hexDigits = "0123456789ABCDEF";
        String upperHex = hex.toUpperCase();
        char[] hexChars = upperHex.toCharArray();
        byte[] bytes = new byte[upperHex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (hexDigits.indexOf(hexChars[i * 2]) * 16 + hexDigits.indexOf(hexChars[i * 2 + 1]) & 0xff);
        }
        return new String(bytes, "UTF-8");
    }
	
	/**
	 * Loads members on the fixed thread pool through an AsyncTask; if the pool factory or the pool
	 * is null nothing is loaded and the grid stays empty. doInBackground only writes fields, and
	 * all view work waits for onPostExecute on the main thread.
	 */
	private void initData(){
		if (ThreadPoolFactory.getInstance() != null) {
            if (ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            	new AsyncTask<Void, Void, List<CommonContact>>() {

        			@Override
        			protected void onPreExecute() {
        			}

        			@Override
        			protected List<CommonContact> doInBackground(Void... params) {
        				LoggerNative.info(" OrderInfoActivity   doInBackground in initData");
        				String serverAdd = ServerInfoNative.getSipServerAddress();
        				LoggerNative.info(" OrderInfoActivity   serverAdd ="+serverAdd);
        				// A future conference on server type 2 gets members and recordings from
        				// the detail query. On other server types it asks for the booked member
        				// list by server address and URI. A past conference only loads anything on
        				// server type 2.
        				if(mIsFutureConf){
        					if(ConfigXmlManager
			  							.getInstance(MainService.mContext)
			  							.getValueByName("sip_server_type", 0) == 2){
        						__confMember = getMemberData();
        						getRecordInfo();
        						LoggerNative.info(" OrderInfoActivity     CCM getMemberData member="+__confMember);
        					}else{
        						__confMember = ConferenceAgentNative.getOrderConfmem(serverAdd, __confUri);
        						LoggerNative.info(" OrderInfoActivity     ms90 getMemberData member="+__confMember);
        					}
        				}else{
        					if(ConfigXmlManager
			  							.getInstance(MainService.mContext)
			  							.getValueByName("sip_server_type", 0) == 2){
        						__confMember = getMemberData();
        						getRecordInfo();
        						LoggerNative.info(" OrderInfoActivity     CCM getMemberData member="+__confMember);
        					}
        				}
        					
        				return null;
        			}
        			
        			@Override
        			protected void onPostExecute(final List<CommonContact> result) {
        				LoggerNative.info(" OrderInfoActivity   onPostExecute in initData");
        				dealVodVisibility();
        			  	
        				LoggerNative.info(" OrderInfoActivity     suxx member="+__confMember);
        			  	// With no members returned, the master alone is used; the trailing comma
        			  	// keeps the split below working on a one-entry list.
        			  	if (__confMember.equals("")) {
							__confMember = __strConfMaster+",";
        			  	}
        			  	__strConfMember="";
        			  	// Split on commas, drop empty entries, rejoin with ";" and split again.
        			  	// For example "a,,b" splits to ["a","","b"], is rebuilt as "a;b" and ends
        			  	// as ["a","b"]. Trailing empties vanish because String.split discards
        			  	// them.
        			  	mMemberList=__confMember.split(",");
        			  	
        			  	StringBuffer sb=new StringBuffer();
                        for (int i = 0; i < mMemberList.length; i++) {
                            if (!"".equals(mMemberList[i])) {
                                sb.append(mMemberList[i]);
                                if (i != (mMemberList.length - 1)) {
                                    sb.append(";");
                                }
                            }
                        }
                        mMemberList = sb.toString().split(";");
                        
                        // One portrait resource per account, index-aligned with mMemberList,
                        // because getData reads mMemberIcon[i] for each member.
                        mMemberIcon=new int[mMemberList.length];
                        for (int i = 0; i < mMemberList.length; i++) {
                        	mMemberIcon[i]=ContactUtil.getPortrait(mMemberList[i]);
                        }
                        
                        LoggerNative.info(" OrderInfoActivity     suxx mMemberList.length="+mMemberList.length +"  mMemberIcon.length="+mMemberIcon.length);
                        
                        // The member count shown is the length of the cleaned list, not the size
                        // of the raw result.
                        __txtConfMember.setText(mMemberList.length+" "+getString(R.string.order_conf_detail_member_num));
                        
                        __memberGridView = (GridView) findViewById(R.id.activity_order_gridview_member_info);
                        data_list = new ArrayList<Map<String, Object>>();  
                      //获取数据 
                        getData();  
                        // These keys must match the map keys put by getData, and the ids must
                        // exist in order_conf_member_gridview_item, or the cells stay blank.
                        String [] from ={"image","text","imagetext"};  
                        int [] to = {R.id.image,R.id.text,R.id.imagetext};  
                      //生成适配器的Item和动态数组对应的元素      
                        sim_adapter = new SimpleAdapter(getApplicationContext(),data_list, R.layout.order_conf_member_gridview_item,from,to); 
                      //添加并且显示  
                        __memberGridView.setAdapter(sim_adapter);
        			}

        			@Override
        			protected void onCancelled() {
        			}

        		}.executeOnExecutor(ThreadPoolFactory.getInstance()
        				.getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
            }
		}
	}
	
	/**
	 * Same flow as initData, but members come as "id,name" pairs separated by ";", so a display
	 * name is kept next to each id. Only future conferences query the server; otherwise
	 * __confMember stays "" and the master fallback below is used.
	 */
	private void initDataMS90(){
		if (ThreadPoolFactory.getInstance() != null) {
            if (ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            	new AsyncTask<Void, Void, List<CommonContact>>() {

        			@Override
        			protected void onPreExecute() {
        			}

        			@Override
        			protected List<CommonContact> doInBackground(Void... params) {
        				LoggerNative.info(" OrderInfoActivity   doInBackground in initData");
        				String serverAdd = ServerInfoNative.getSipServerAddress();
        				LoggerNative.info(" OrderInfoActivity   serverAdd ="+serverAdd);
        				if(mIsFutureConf)
        					__confMember = getMemberDataMS90();
        				return null;
        			}
        			
        			@Override
        			protected void onPostExecute(final List<CommonContact> result) {
        				LoggerNative.info(" OrderInfoActivity   onPostExecute in initData");
        				dealVodVisibility();
        			  	
        				LoggerNative.info(" OrderInfoActivity     suxx member="+__confMember);
        			  	if ("".equals(__confMember)) {
							// Fallback entry in the same "id,name" form. For example master
							// "sip:100@host" with display "100" becomes "sip:100@host,100", which
							// splits into id "sip:100@host" and name "100".
							__confMember = __strConfMaster+","+__strMasterDisplay;
        			  	}
        			  	__strConfMember="";
        			  	mMemberList=__confMember.split(";");
        			  	
        			  	StringBuffer sb=new StringBuffer();
        			  	StringBuffer sbName=new StringBuffer();
                        for (int i = 0; i < mMemberList.length; i++) {
                        	String[] strMmemberInfo=mMemberList[i].split(",");
                        	// Entries with fewer than two parts or an empty id are dropped. The
                        	// separator depends on the original index, so a dropped last entry
                        	// leaves a trailing ";" that split then discards.
                        	if(strMmemberInfo != null && strMmemberInfo.length >= 2 && !"".equals(strMmemberInfo[0])){
                        		sb.append(strMmemberInfo[0]);
                        		sbName.append(strMmemberInfo[1]);
                        		if (i != (mMemberList.length - 1)) {
                        			sb.append(";");
                        			sbName.append(";");
                        		}
                        	}
                        }
                        mMemberList = sb.toString().split(";");
                        // Names are appended in step with ids, so mMemberNameList[i] is the name
                        // for mMemberList[i].
                        mMemberNameList = sbName.toString().split(";");
                        
                        mMemberIcon=new int[mMemberList.length];
                        for (int i = 0; i < mMemberList.length; i++) {
                        	mMemberIcon[i]=ContactUtil.getPortrait(mMemberList[i]);
                        }
                        
                        LoggerNative.info(" OrderInfoActivity     suxx mMemberList.length="+mMemberList.length +"  mMemberIcon.length="+mMemberIcon.length);
                        
                        __txtConfMember.setText(mMemberList.length+" "+getString(R.string.order_conf_detail_member_num));
                        
                        __memberGridView = (GridView) findViewById(R.id.activity_order_gridview_member_info);
                        data_list = new ArrayList<Map<String, Object>>();  
                      //获取数据 
                        getData();  
                        String [] from ={"image","text","imagetext"};  
                        int [] to = {R.id.image,R.id.text,R.id.imagetext};  
                      //生成适配器的Item和动态数组对应的元素      
                        sim_adapter = new SimpleAdapter(getApplicationContext(),data_list, R.layout.order_conf_member_gridview_item,from,to); 
                      //添加并且显示  
                        __memberGridView.setAdapter(sim_adapter);
        			}

        			@Override
        			protected void onCancelled() {
        			}

        		}.executeOnExecutor(ThreadPoolFactory.getInstance()
        				.getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
            }
		}
	}
	
	/**
	 * Must run after initView, because it uses __strMasterDisplay, __strNumberDisplay and the
	 * __strConftime that initView has trimmed. The sender name shown is the real name if
	 * configured, else the nickname, else the master's display account, always wrapped in "&".
	 */
	private void initShareContetn(){
		
		//取一个显示的名字			
	  	if(mRealName.length() != 0){
	  		mShareMaster = "&" +mRealName + "&";
	  	}else{
	  		if(mNickName.length() != 0){
	  			mShareMaster = "&" + mNickName + "&";
	  		}else{
	  			mShareMaster = "&" + __strMasterDisplay + "&";
	  		}
	  	}
	  	// For a normal conference, two texts are built that differ only in their number and time
	  	// labels; onClick picks between them by mStrConfStatus.
	  	if(!mIsLive){
	  		mShareTip = getResources().getString(R.string.tab_share_not_confing);
	  		
	  		mShareNumberLabe = getResources().getString(R.string.tab_share_numberLabe_not_confing);
	  		mShareTimeLabe = getResources().getString(R.string.tab_share_timeLabe_not_confing);
	  		mShareConfingNumberLabe = getResources().getString(R.string.tab_share_numberLabe_confing);
	  		mShareConfingTimeLabe =getResources().getString(R.string.tab_share_timeLabe_confing);
	  		mShareUrl = getResources().getString(R.string.lab_share_not_confing)+
			  		"http://203.0.113.1/download/vt100_release/download/download.html";
	  		mShareConfing = mShareMaster + mShareTip + __strConfSubject +
	  				mShareConfingNumberLabe + __strNumberDisplay + mShareConfingTimeLabe + __strConftime + mShareUrl;
	  		mShareNoConf = mShareMaster + mShareTip + __strConfSubject +
	  				mShareNumberLabe + __strNumberDisplay + mShareTimeLabe + __strConftime + mShareUrl;
	  	}else{
	  		
	  		// For a live conference, the encrypted live info replaces the number and time, and the
	  		// share text adds the download tip.
	  		mShareTip = getResources().getString(R.string.tab_share_live);
	  		mShareNumberLabe = getResources().getString(R.string.tab_share_info_not_living);
	  		mShareTimeLabe = getResources().getString(R.string.tab_share_timeLabe_not_living);
	  		mShareConfingNumberLabe = getResources().getString(R.string.tab_share_info_living);
	  		mShareConfingTimeLabe =getResources().getString(R.string.tab_share_timeLabe_living);
	  		mShareUrl = getResources().getString(R.string.tab_share_live_tip)+
	  				getResources().getString(R.string.tab_share_live_download_addre)+
			  		"http://203.0.113.1/download/vt100_release/download/download.html";
	  		LoggerNative.info(" OrderInfoActivity    未加密前.length=" +
	  				mStrLiveInfo.length());
	  		//加密信息
	  		String encodedmStrLiveInfo = "";
			// If encryption throws, the encrypted info stays "" and both texts are still built
			// without it; only a null return leaves mShareConfing and mShareNoConf at their
			// initial empty values.
			try {
				encodedmStrLiveInfo = DES.encryptDES(mStrLiveInfo, "DES_KEY_PLACEHOLDER");
			} catch (Exception e) {
				e.printStackTrace();
			}
	  		if (encodedmStrLiveInfo != null) {
				mShareConfing = mShareMaster + mShareTip + __strConfSubject +
	  				mShareConfingNumberLabe + encodedmStrLiveInfo + mShareUrl;
				LoggerNative.info(" OrderInfoActivity    mShareConfing.length=" + mShareConfing.length() + "  info="+mShareConfing.toString());
				mShareNoConf = mShareMaster + mShareTip + __strConfSubject +
  				mShareNumberLabe + encodedmStrLiveInfo + mShareUrl;  
				LoggerNative.info(" OrderInfoActivity    mShareNoConf.length=" + mShareNoConf.length() + "  info="+mShareNoConf.toString());
	  		}
	  	}
		
	}
	
	/**
	 * Needs the extras from onCreate first: it calls methods on __strConfMaster, __strConfNumber,
	 * __strConfPw and mStrConfStatus (the last only when live), and on type when the conference is
	 * future, so those values must be non-null there.
	 */
	private void initView() {
		__txtConfSubject = (TextView) findViewById(R.id.activity_order_txt_conf_subject);
		__txtConfMaster = (TextView) findViewById(R.id.activity_order_txt_master_info);
		__txtConftime = (TextView) findViewById(R.id.activity_order_txt_time_info);
		mTimeDay = (TextView) findViewById(R.id.activity_order_txt_timeDay_info);
		__txtConfNumber = (TextView) findViewById(R.id.activity_order_txt_conf_number);
		mTxtConfNum = (TextView) findViewById(R.id.activity_order_txt_conf_number_info);
		__txtConfPw  = (TextView) findViewById(R.id.activity_order_txt_conf_password_info);
		__txtConfMember = (TextView) findViewById(R.id.activity_order_txt_member_info);
		__vodTxt = (TextView) findViewById(R.id.activity_order_txt_conf_vod);
		__imgBack = (ImageView) findViewById(R.id.acitivity_order_conf_top_layout_back_btn);
		subjectPic = (ImageView) findViewById(R.id.activity_order_img_member_num_label);
	    if(mIsLive)
	    	subjectPic.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.list_livemeeting));
	    else
	    	subjectPic.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.conf_list_item_ico_group_above_third));
	    
		mOrderConfTitleLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_top_layout);
		mOrderConfSubjectLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_subject_layout);
		mOrderConfMasterLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_master_layout);
		mOrderConfTimeLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_time_layout);
		mOrderConfNumLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_number_layout);
		mOrderConfPwLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_password_layout);
		mOrderMemberLayout = (RelativeLayout) findViewById(R.id.acitivity_order_conf_member_layout);
		mLayoutEdit = (RelativeLayout) findViewById(R.id.activity_layout_info_edit);
		mBtnEdit = (Button) findViewById(R.id.msg_edit_to_confrerence);
		mImgShare = (ImageView) findViewById(R.id.acitivity_order_conf_top_share_btn);
		mOrderShareLayout = (RelativeLayout) findViewById(R.id.orderconfinfo_acitivity_layout_share);
		
		mBtnShareWX = (Button) findViewById(R.id.setting_activity_bty_share_by_wx);
		mBtnShareSMS = (Button) findViewById(R.id.setting_activity_bty_share_by_sms);
		mBtnShareUrl = (Button) findViewById(R.id.setting_activity_bty_share_by_url);
		mBtnShareQRCode = (Button) findViewById(R.id.setting_activity_bty_share_by_qrcode);
		mBtnShareMail = (Button) findViewById(R.id.setting_activity_bty_share_by_mail);
		mBtnShareCancel = (Button) findViewById(R.id.share_cancal);
		
		mLayoutQRCode = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_qrcode);
		mLayoutQRCode.setVisibility(View.GONE);
		
		mLayoutURL = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_url);
		mLayoutURL.setVisibility(View.VISIBLE);
		mLayoutMail = (LinearLayout) findViewById(R.id.setting_activity_layout_share_by_mail);
		mVodBottomInfoLayout = (RelativeLayout) findViewById(R.id.activity_layout_info_vod_info);
		
		// Cuts "sip:100@host" down to "100"; this needs an "@" after "sip:", because indexOf("@")
		// is the end bound. Values without "sip:" are shown unchanged.
		if (__strConfMaster.contains("sip:")) {
			__strMasterDisplay = __strConfMaster.substring(__strConfMaster
					.indexOf("sip:") + 4, __strConfMaster.indexOf("@"));
		}
		else
			__strMasterDisplay = __strConfMaster;
		
		if (__strConfNumber.contains("sip:")) {
			__strNumberDisplay = __strConfNumber.substring(__strConfNumber
					.indexOf("sip:") + 4, __strConfNumber.indexOf("@"));
		}
		else
			__strNumberDisplay = __strConfNumber;
		
		// A past conference always gets the edit button. A future one gets the cancel button only
		// when the current account is the master and the type is "4"; otherwise the layout keeps
		// its XML visibility.
		if (mIsFutureConf == false) {
			mLayoutEdit.setVisibility(View.VISIBLE);
			mBtnEdit.setText(R.string.activity_conf_edit_to_conference);
		} else {
			LoggerNative.info(" OrderInfoActivity    mStrConfStatus="+
					mStrConfStatus+"  __strMasterDisplay="+
					__strMasterDisplay+" mUserAcount="+mUserAcount);
			if((__strMasterDisplay.equals(mUserAcount)) && (type.equals("4"))){
				mLayoutEdit.setVisibility(View.VISIBLE);
				mBtnEdit.setText(R.string.activity_conf_order_cancel);
			}
			mOrderConfNumLayout.setVisibility(View.VISIBLE);
			mOrderConfPwLayout.setVisibility(View.VISIBLE);
		}
		
		if(serverType == 2){
			__txtConfSubject.setText(__strConfSubject);
			__txtConfMaster.setText(__strMasterDisplay);
		}
		else{
			__txtConfSubject.setText(__strConfSubject);
			__txtConfMaster.setText(__strMasterDisplay);
		}
		
		String timeDay = "";
		// A time such as "10:00 +1" is split into "10:00" for the main label and " +1" for the day
		// label. __strConftime itself is replaced, so the share texts later use the trimmed time.
		if(__strConftime != null && __strConftime.contains(" +")){
			String[] timeSplit = __strConftime.split(" \\+");			
			timeDay = " +" + timeSplit[1];
			__strConftime = timeSplit[0];
		}
		__txtConftime.setText(__strConftime);
		mTimeDay.setText(timeDay);
		
		String strConfNum = getResources().getText(R.string.order_conf_detail_number).toString();
		__txtConfNumber.setText(strConfNum + ":" + __strNumberDisplay);
		__txtConfNumber.setTextSize(13);
		mTxtConfNum.setText(__strNumberDisplay);
		// Without a password, a non-live future conference shows the share icon; with a password
		// the icon is always hidden. The live block below can override both.
		if (__strConfPw.equals(""))
		{
			__txtConfPw.setText(R.string.pwd_is_null);
			LoggerNative.info(" OrderInfoActivity   mImgShare mIsLive="+mIsLive + "  mIsFutureConf="+mIsFutureConf);
			if(!mIsLive){
				//在未召开会议中时显示分享按钮
				if(mIsFutureConf)
					mImgShare.setVisibility(View.VISIBLE);
			}
		}
		else{
			__txtConfPw.setText(__strConfPw);
			mImgShare.setVisibility(View.GONE);
		}
		// Live conferences never show the number row. The share icon and the mail option appear
		// only for status "0", and the icon additionally needs a non-empty mHttpURL.
		if(mIsLive){
			//始终隐藏会议号
			mOrderConfNumLayout.setVisibility(View.GONE);
			if(mStrConfStatus.equals("0")){
				if(StringUtil.isEmpty(mHttpURL)){
					mImgShare.setVisibility(View.GONE);
				}else{
					mImgShare.setVisibility(View.VISIBLE);
				}
				mLayoutMail.setVisibility(View.VISIBLE);
			}else{
				mImgShare.setVisibility(View.GONE);
			}
		}
		
		// Runs last, so the password row ends hidden even when the future-conference branch made
		// it visible.
		mOrderConfPwLayout.setVisibility(View.GONE);
		
		mBtnShareWX.setOnClickListener(this);
		mBtnShareSMS.setOnClickListener(this);
		mBtnShareUrl.setOnClickListener(this);
		mBtnShareQRCode.setOnClickListener(this);
		mBtnShareMail.setOnClickListener(this);
		mBtnShareCancel.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		__imgBack.setOnClickListener(this);
		__vodTxt.setOnClickListener(this);
	}
	
	/**
	 * Created with the no-argument Handler constructor while the activity is being constructed, so
	 * messages are handled on the main thread, where toasts and startActivity are allowed.
	 */
	private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CONFINFO_NOT_READY:
                CustomToast.makeText(OrderConfInfoActivity.this, R.string.vod_video_not_ready, Toast.LENGTH_SHORT).show();
                break;
            case CONFINFO_READY:
                Bundle bundle = msg.getData();
                // The record JSON travels inside a Bundle that is itself put as the "vod_info"
                // extra, so VodActivity receives a nested Bundle.
                Intent intent = new Intent(getActivity(),VodActivity.class);
                intent.putExtra("vod_info", bundle);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };
	
    /**
     * Sends a HEAD request with 500 ms connect and read timeouts and returns true only for status
     * 200. Any exception, including a malformed URL, yields false. The call blocks, so onClick
     * runs it on a pool thread.
     */
    private boolean isValidURL(String url){
        HttpURLConnection conn = null;
        boolean result = false;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("HEAD");  
            conn.setConnectTimeout(500);
            conn.setReadTimeout(500);
            conn.connect();
            int returncode = conn.getResponseCode();
            if(returncode == 200){
                result = true;
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_conf_info);
		serverType = ConfigXmlManager
				.getInstance(MainService.mContext)
				.getValueByName("sip_server_type", 0);
		
		LoggerNative.info(" OrderInfoActivity     [onCreate] ");
  		// After the process has been force-killed, the screen restarts the app at WelcomeActivity
  		// and returns before any field is read. This keeps initView from running with null extras.
  		if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED)
  		{
  			Log.d(TAG, "STATUS_FORCE_KILLED");
  			LoggerNative.info(" OrderInfoActivity  STATUS_FORCE_KILLED");
  			startActivity(new Intent(this, WelcomeActivity.class));
  			finish();	
  			ServerInfoNative.getSipServerAddress();
  			return;
  		}
  		
  		// Created and registered once per activity instance, before any share button can call
  		// sendToWX.
  		mWXApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		mWXApi.registerApp(APP_ID);
  		ActivityManagerUtils.getInstance().addActivity(this);
  		
		Intent intent = getIntent();
		__strConfSubject = intent.getStringExtra("subject");
		__strConfMaster = intent.getStringExtra("master");
		__strConftime = intent.getStringExtra("time");
		__strConfNumber = intent.getStringExtra("confNumber");
		__strConfPw = intent.getStringExtra("confPassword");
		__confUri = intent.getStringExtra("confUri");
		mConfId = intent.getIntExtra("confId", -1);
		mStrConfStatus = intent.getStringExtra("status");
		mIsFutureConf = intent.getBooleanExtra("isFuture", false);
		mIsLive = intent.getBooleanExtra("isLive", false);
		isFromTaskList = intent.getBooleanExtra("isFromTaskList", false);
		type = intent.getStringExtra("type");
		mIsNowConfMode = intent.getBooleanExtra("isNowMode", false);
		
		if(mIsLive){
			mLiveConfUrl = getIntent().getStringExtra("liveConfUrl");
			mLiveMemmber = getIntent().getStringExtra("liveMemmber");
			mLiveHDMainUrl = getIntent().getStringExtra("liveHDMainUrl");
			mLiveLDMainUrl = getIntent().getStringExtra("liveLDMainUrl");
			mLiveHDSecondUrl = getIntent().getStringExtra("liveHDSecondUrl");
			mLiveLDSecondUrl = getIntent().getStringExtra("liveLDSecondUrl");
			mLiveConfPwd = getIntent().getStringExtra("liveConfPwd");
			
			String tempStartTime = getIntent().getStringExtra("liveStarttime");
			// The start time is reformatted through DateFormatUtil with "-" as separator and used
			// as the fourth argument in the live share strings.
			mLiveStarttime = DateFormatUtil.getInstance().getStandardTime(tempStartTime, "-");
			
			mHttpURL = getIntent().getStringExtra("httpURL");
			// Strips the scheme and host from the live URI: "sip:8001@host" first becomes
			// "8001@host" and then "8001". The end index uses mLiveConfUrl.length(), which equals
			// the copy's length at that point.
			if(!StringUtil.isEmpty(mLiveConfUrl)){
				mLiveConfUrlShare = mLiveConfUrl;
				if(mLiveConfUrlShare.contains("sip:")){
					mLiveConfUrlShare = mLiveConfUrlShare.substring(mLiveConfUrlShare
							.indexOf("sip:") + 4, mLiveConfUrl.length());
				}
				if(mLiveConfUrlShare.contains("@")){
					int start = mLiveConfUrlShare.indexOf("@");
					mLiveConfUrlShare = mLiveConfUrlShare.substring(0, start);
				}
			}
			// If mLiveConfUrl was empty, mLiveConfUrlShare is still null and string concatenation
			// writes "null" in its two slots.
			mStrLiveInfo = mLiveConfUrlShare + "," +
					mLiveHDMainUrl + "," +
					mLiveLDMainUrl + "," + 
					mLiveHDSecondUrl + "," + 
					mLiveLDSecondUrl + "," +
					mLiveConfUrlShare;
			
			LoggerNative.info(" OrderInfoActivity    suxx mLiveConfUrlShare="+
					mLiveConfUrlShare +"  mLiveMemmber="+
					mLiveMemmber +"  mLiveConfUrl="+
			  		mLiveConfUrl +"  mLiveHDMainUrl="+
					mLiveHDMainUrl +"  mLiveLDMainUrl="+
			  		mLiveLDMainUrl +"  mLiveHDSecondUrl="+
					mLiveHDSecondUrl +"  mLiveLDSecondUrl="+
			  		mLiveLDSecondUrl + "  mStrLiveInfo="+ mStrLiveInfo);
			
		}
		mStrServerAddr = ServerInfoNative.getLicenseServerAddress();
		String mAcountName = ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount",  "");
		
		mNickName = ConfigXmlManager
							.getInstance(MainService.mContext)
							.getValueByName("show_nickname", "");
		mRealName = ConfigXmlManager
							.getInstance(MainService.mContext)
							.getValueByName("truemeet_real_name", "");
		// Only the part before "@" is kept, so "user1@host" becomes "user1", to match the display
		// form of the master.
		if(mAcountName.contains("@")){
			mUserAcount = mAcountName.substring(0, mAcountName.indexOf("@"));
		}else{
			mUserAcount = mAcountName;
		}
		LoggerNative.info(" OrderInfoActivity    suxx __strConfSubject="+
				__strConfSubject +"  __strConfMaster="+
						__strConfMaster +"  __strConftime="+
				__strConftime +"  __strConfNumber="+
				__strConfNumber +"  __strConfMember="+
				__strConfMember +"  __confUri="+
				__confUri +"  mIsFutureConf="+
				mIsFutureConf +"  mStrConfStatus="+
				mStrConfStatus + "  mStrServerAddr="+mStrServerAddr + 
				"  mUserAcount="+mUserAcount+
				"  mIsLive="+mIsLive);
		
		// The order matters: initView derives the display strings that initShareContetn uses, and
		// it looks up the views that the background task's onPostExecute writes to.
		initView();
		if(serverType == 2){
			initData();
		}
		else{
			initDataMS90();
			// Outside server type 2 the share icon is hidden, whatever initView decided.
			mImgShare.setVisibility(View.GONE);
		}
		
		initShareContetn();
		
		share = Share.getInstance(getActivity());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerNative.info(" OrderInfoActivity     [onDestroy] ");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoggerNative.info(" OrderInfoActivity     [onResume] ");
		
	}
	
	public List<Map<String, Object>> getData(){
        Log.d(TAG, "suxx getData");
            for(int i=0; i< mMemberList.length; i++){
                Map<String, Object> map = new HashMap<String, Object>();  
                map.put("image", mMemberIcon[i]);
                Log.d(TAG, "suxx mMemberList "+i+"  ="+ mMemberList[i]);
                // mMemberNameList is null on the server type 2 path, so that path always falls
                // through to the account-based label.
                if(mMemberNameList != null && !"".equals(mMemberNameList[i])){
	                String strDisplayName = mMemberNameList[i];
	                map.put("text", strDisplayName.toString()); 
	                boolean isChines = strDisplayName.matches("[\\u4e00-\\u9fa5]+");//匹配汉字
	                if(isChines && strDisplayName.length() > 2)
	                    map.put("imagetext", strDisplayName.substring(strDisplayName.length()-2,strDisplayName.length())); 
	                else if(!isChines && strDisplayName.length() > 2)
	                    map.put("imagetext", strDisplayName.substring(0,2)); 
	                else
	                    map.put("imagetext", strDisplayName); 
                }else if(!"".equals(mMemberList[i])){
                	
                	 String strDisplayAcount = "";
                     if(mMemberList[i].contains("sip:") && mMemberList[i].contains("@") ){
                     	strDisplayAcount = mMemberList[i].substring(mMemberList[i]
                     						.indexOf("sip:") + 4, mMemberList[i].indexOf("@"));
                     }else{
                    	 
                     	strDisplayAcount = mMemberList[i];
                     	
                     }
                     
                	 map.put("text", strDisplayAcount.toString());
                	 boolean isChines = strDisplayAcount.matches("[\\u4e00-\\u9fa5]+");//匹配汉字
                	 if(isChines && strDisplayAcount.length() > 2)
                         map.put("imagetext", strDisplayAcount.substring(strDisplayAcount.length()-2,strDisplayAcount.length())); 
                     else if(!isChines && strDisplayAcount.length() > 2)
                         map.put("imagetext", strDisplayAcount.substring(0,2)); 
                     else
                         map.put("imagetext", strDisplayAcount);
                	 
                }
               else {
            	 map.put("text", mMemberList[i]);
               }
                
                data_list.add(map); 
            }
            
        return data_list;  
    }
	
	/**
	 * Same row building as getData, but it loops over mMemberNameList and never falls back to the
	 * account, so it needs the MS90 name list and an icon array at least as long.
	 */
	public List<Map<String, Object>> getDataMS90(){
        Log.d(TAG, "suxx getData");
            for(int i=0; i< mMemberNameList.length; i++){
                Map<String, Object> map = new HashMap<String, Object>();  
                map.put("image", mMemberIcon[i]);
                Log.d(TAG, "suxx mMemberList "+i+"  ="+ mMemberList[i]);
                if(!"".equals(mMemberNameList[i])){
	                String strDisplayName = mMemberNameList[i];
	                map.put("text", strDisplayName.toString()); 
	                boolean isChines = strDisplayName.matches("[\\u4e00-\\u9fa5]+");//匹配汉字
	                if(isChines && strDisplayName.length() > 2)
	                    map.put("imagetext", strDisplayName.substring(strDisplayName.length()-2,strDisplayName.length())); 
	                else if(!isChines && strDisplayName.length() > 2)
	                    map.put("imagetext", strDisplayName.substring(0,2)); 
	                else
	                    map.put("imagetext", strDisplayName); 
                }else{
                	 map.put("text", mMemberNameList[i]);
                }
                
                data_list.add(map); 
            }
            
        return data_list;  
    }
	
	public String getMemberData(){
    	Log.d(TAG, "mConfMemberList begin");
    	mConfMemberList = ConferenceAgentNative.GetMemByConfDetail(__confUri,mConfId);
    	
    	Log.d(TAG, "mConfMemberList over size="+mConfMemberList.size());
    	String member ="";
    		for(int i=0; i< mConfMemberList.size(); i++){
    			LoggerNative.info(" OrderInfoActivity      userUri="+mConfMemberList.get(i).getUserUri()+"    joinTime="+mConfMemberList.get(i).getJoinTime()+"    leveaTime="+mConfMemberList.get(i).getLeveaTime());
    			String strDisplayAccount = mConfMemberList.get(i).getUserUri();
    			if(!mConfMemberList.get(i).getUserUri().equals("")){
    			
	    			if(strDisplayAccount.contains("sip:") && strDisplayAccount.contains("@") ){
	    				strDisplayAccount = strDisplayAccount.substring(strDisplayAccount
	    	                     .indexOf("sip:") + 4, strDisplayAccount.indexOf("@"));
	    			}
	    			if(i == mConfMemberList.size()-1){
	    				member = member+strDisplayAccount;
	    			}else{
	    				member = member+strDisplayAccount+",";
	    			}
    			}
        }
    	return member;
    }
	
	/**
	 * Blocking native query by id and numeric type, called from doInBackground. It builds
	 * "id,name" pairs joined by ";", which is the format initDataMS90's onPostExecute parses.
	 * Integer.parseInt throws NumberFormatException if type is null or not a number.
	 */
	public String getMemberDataMS90(){
		Log.d(TAG, "getMemberDataMS90 begin");
	    	mConfMemberList = ConferenceAgentNative.getConfMemberInfo(String.valueOf(mConfId),Integer.parseInt(type));
	    	
	    	Log.d(TAG, "getMemberDataMS90 over size="+mConfMemberList.size());
	    	String member = "";
	    		for(int i=0; i< mConfMemberList.size(); i++){
	    			LoggerNative.info(" OrderInfoActivity      UserID="
	    					+mConfMemberList.get(i).getUserID()+"    UserName="+
	    					mConfMemberList.get(i).getUserName());
	    			String strDisplayAccount = mConfMemberList.get(i).getUserID();
	    			String strDisplayName = mConfMemberList.get(i).getUserName() ;
	    			if(!"".equalsIgnoreCase(strDisplayAccount)){
		    				strDisplayAccount = strDisplayAccount +","+strDisplayName;
		    			if(i == mConfMemberList.size()-1){
		    				member = member+strDisplayAccount;
		    			}else{
		    				member = member+strDisplayAccount+";";
		    			}
	    			}
	        }
	    	return member;
	}
	
	
	/**
	 * Fetches the live recordings and stores both the list (used by the replay tap) and its JSON
	 * text (used by dealVodVisibility and sent to VodActivity). A record whose fields fail JSON
	 * insertion is left out of the array but stays in mConfRecordList.
	 */
	public void getRecordInfo(){
    	Log.d(TAG, "getRecordInfo begin");
    	mConfRecordList = ConferenceAgentNative.GetConfLiveRecordList();
    	
    	Log.d(TAG, "getRecordInfo over size="+mConfRecordList.size());
    	JSONArray vod_array = new JSONArray();
    		for(int i=0; i< mConfRecordList.size(); i++){
    			LoggerNative.info(" OrderInfoActivity   i = "+i+"    getStrCreator="
    					+mConfRecordList.get(i).getStrCreator() +"    getstrBeginTime="+mConfRecordList.get(i).getstrBeginTime()
    					+"    getStrEndTime="+mConfRecordList.get(i).getStrEndTime());
    			
    			JSONObject json = new JSONObject();
    			try{
    				// The keys are written exactly as spelled here, including "SencondVideoURL_HD"
    				// and "SencondVideoURL_SD", so any reader of vod_json must use the same
    				// spelling.
    				json.put("MainVideoURL_HD", mConfRecordList.get(i).getStrRecordMainVideoURL_HD());
    				json.put("MainVideoURL_SD", mConfRecordList.get(i).getStrRecordMainVideoURL_SD());
    				json.put("SencondVideoURL_HD", mConfRecordList.get(i).getStrRecordSencondVideoURL_HD());
    				json.put("SencondVideoURL_SD", mConfRecordList.get(i).getStrRecordSencondVideoURL_SD());
    				json.put("beginTime", mConfRecordList.get(i).getstrBeginTime());
    				json.put("endTime", mConfRecordList.get(i).getStrEndTime());
    				json.put("creator", mConfRecordList.get(i).getStrCreator());
    				vod_array.put(json);
    			}catch (JSONException e){
    				e.printStackTrace();
    			}
        }
    		vod_json = vod_array.toString();
    		LoggerNative.info("vod record info json="+vod_array.toString());
    }
	
	@Override
	public void onClick(View v) {
		// Live share text comes from format resources filled in order with the account name,
		// subject, HTTP URL and start time; the password resource takes one argument and is
		// appended only when a live password exists.
		String strSpecialHandling = getResources().getString(R.string.share_live_information);
		String strPasswordInclude = getResources().getString(R.string.share_live_information_password);
		String strUserAcount = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount_name",  "");
		switch (v.getId()) {
		case R.id.acitivity_order_conf_top_layout_back_btn:
			finish();
			break;
		case R.id.acitivity_order_conf_top_share_btn:
			// Opening the share panel disables the back, edit and share buttons; the panel's
			// cancel button re-enables them.
			mOrderShareLayout.setVisibility(View.VISIBLE);
  			setBtnEnabel(false);
			break;
		case R.id.activity_order_txt_conf_vod:
		    // Uses the newest record, the last in the list, and prefers its HD main URL, falling
		    // back to SD. The replay entry is only visible when vod_json is longer than "[]",
		    // which needs at least one record.
		    int pos = mConfRecordList.size() - 1;
		    ConfRecordList recordList = mConfRecordList.get(pos);
		    String url = recordList.getStrRecordMainVideoURL_HD();
		    if(StringUtil.isEmpty(url)){
		        url =  recordList.getStrRecordMainVideoURL_SD();
		    }
		    
		    if (ThreadPoolFactory.getInstance() != null) {
	            if (ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
	                // The reachability check blocks on the network, so it runs on the pool and
	                // reports through handler instead of touching the UI directly.
	                final String finalurl = url;
	                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
	                    .execute(new Runnable() {

	                        @Override
	                        public void run() {
	                            if (StringUtil.isEmpty(finalurl) || !isValidURL(finalurl)) {
	                                handler.sendEmptyMessage(CONFINFO_NOT_READY);
	                            }else{
	                                Bundle data = new Bundle();
	                                data.putString("vod_json", vod_json);
	                                Message msg = new Message();
	                                msg.setData(data);
	                                msg.what = CONFINFO_READY;
	                                handler.sendMessage(msg);
	                            }
	                        }
	                    });
	            }
	        }
			break;
		case R.id.msg_edit_to_confrerence:
			
			// A future conference asks for cancel confirmation. Otherwise OrderConfActivity opens
			// in edit mode with the subject, password and raw member string, fixed to
			// non-immediate mode and ConfMode 3.
			if (mIsFutureConf == true) {

				showCancelDialog();

			} else {

				Intent intent = new Intent(getActivity(),OrderConfActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("confSubject", __strConfSubject);
				intent.putExtra("confPwd", __strConfPw);
				intent.putExtra("confMember", __confMember);
				intent.putExtra("isNowMode", false);
				intent.putExtra("ConfMode", 3);
				startActivity(intent);
			}
			break;
		case R.id.activity_setting_share:
			if(mOrderShareLayout.getVisibility() == View.VISIBLE){
				mOrderShareLayout.setVisibility(View.INVISIBLE);
			}else{
				mOrderShareLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.share_cancal:
			if(mOrderShareLayout.getVisibility() == View.VISIBLE){
				mOrderShareLayout.setVisibility(View.INVISIBLE);
	  			setBtnEnabel(true);
			}
			
			break;
		case R.id.setting_activity_bty_share_by_wx:
			// Live shares need mHttpURL and go through Share; without it a toast is shown. Normal
			// shares send the prepared text directly, choosing the in-progress variant when the
			// status is "0".
			if(mIsLive){
				String wxConfPwdInfo = "";
				String strConfInfo = "";
				wxConfPwdInfo = String.format(strPasswordInclude, mLiveConfPwd);
				if (StringUtil.isEmpty(mLiveConfPwd)) {
					wxConfPwdInfo = "";
				}
				if(!StringUtil.isEmpty(mHttpURL)){
					
					strConfInfo = String.format(strSpecialHandling, 
							strUserAcount, __strConfSubject,mHttpURL,mLiveStarttime) + wxConfPwdInfo;
					share.sendToWX(strConfInfo);
				}else{
					CustomToast.makeText(this, R.string.share_url_null, Toast.LENGTH_SHORT).show();
				}
			}else{
				if(mStrConfStatus.equals("0")){
					sendToWX(mShareConfing);
				}else{
					sendToWX(mShareNoConf);
				}
				
			}
			break;
		case R.id.setting_activity_bty_share_by_sms:
			
			if(mIsLive){
				String smsConfPwdInfo = "";
				String strConfInfo = "";
				smsConfPwdInfo = String.format(strPasswordInclude, mLiveConfPwd);
				if (StringUtil.isEmpty(mLiveConfPwd)) {
					smsConfPwdInfo = "";
				}
				
				if(!StringUtil.isEmpty(mHttpURL)){
					
					strConfInfo = String.format(strSpecialHandling, strUserAcount, __strConfSubject,
							mHttpURL,mLiveStarttime)+smsConfPwdInfo;
					share.sendSMS(strConfInfo);
				}else{
					CustomToast.makeText(this, R.string.share_url_null, Toast.LENGTH_SHORT).show();
				}
			}else{
				if(mStrConfStatus.equals("0")){
					sendSMS(mShareConfing);
				}else{
					sendSMS(mShareNoConf);
				}
			}
			break;
		// Mail only sends something for live conferences; for a normal conference this tap does
		// nothing.
		case R.id.setting_activity_bty_share_by_mail:
			if(mIsLive){
				String mailConfPwdInfo = "";
				String strConfInfo = "";
				mailConfPwdInfo = String.format(strPasswordInclude, mLiveConfPwd);
				if (StringUtil.isEmpty(mLiveConfPwd)) {
					mailConfPwdInfo = "";
				}
				if(!StringUtil.isEmpty(mHttpURL)){
					
					strConfInfo = String.format(strSpecialHandling, strUserAcount, __strConfSubject,
							mHttpURL,mLiveStarttime)+mailConfPwdInfo;
					share.sendMail(strConfInfo);
				}else{
					CustomToast.makeText(this, R.string.share_url_null, Toast.LENGTH_SHORT).show();
				}
			}
		
			break;
		case R.id.setting_activity_bty_share_by_url:
			if(mIsLive){
				String urlConfPwdInfo = "";
				String strConfInfo = "";
				urlConfPwdInfo = String.format(strPasswordInclude, mLiveConfPwd);
				if (StringUtil.isEmpty(mLiveConfPwd)) {
					urlConfPwdInfo = "";
				}
				
				if(!StringUtil.isEmpty(mHttpURL)){
									
					strConfInfo = String.format(strSpecialHandling, strUserAcount, __strConfSubject,
							mHttpURL,mLiveStarttime)+urlConfPwdInfo;
					
					share.copy(strConfInfo);
					CustomToast.makeText(this, R.string.share_copyed, Toast.LENGTH_SHORT).show();
				}else{
					CustomToast.makeText(this, R.string.share_url_null, Toast.LENGTH_SHORT).show();
				}
			}else{
				// For a normal conference the prepared text goes straight onto the system
				// clipboard, picked by status as in the other share buttons.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if(mStrConfStatus.equals("0")){
					cmb.setText(mShareConfing);
				}else{
					cmb.setText(mShareNoConf);
				}
				
				CustomToast.makeText(this, R.string.share_copyed, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Opens the system SMS composer pre-filled through the "sms_body" extra; the user still has to
	 * send the message.
	 */
	private void sendSMS(String content) {
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("sms_body", content);
		intent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(intent, 1002);
	}
	
	/**
	 * Null or empty text is not sent. Otherwise it is wrapped as a text message with the same text
	 * as its description, tagged with a unique transaction id, and sent to a single chat
	 * (WXSceneSession).
	 */
	private void sendToWX(String description){
		if(description == null || description.length() == 0){
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = description;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = "Will be ignored";
		msg.description = description;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		mWXApi.sendReq(req);
		
	}
	
	
	/* enable or disable the top buttons while the share panel is shown */
	public void setBtnEnabel(boolean enabled){
  		
  			if(enabled){
  				__imgBack.setClickable(true);
  	  			
  	  			mBtnEdit.setClickable(true);
  	  			mImgShare.setClickable(true);
  			}else{
  				__imgBack.setClickable(false);
  	  			
  	  			mBtnEdit.setClickable(false);
  	  			mImgShare.setClickable(false);
  			}
  	}
	
	/**
	 * Read from the "isNowMode" extra in onCreate. The field initializer runs at construction,
	 * before onCreate, so the earlier assignment is kept.
	 */
	private boolean mIsNowConfMode = false;
	/**
	 * Keeps one dialog instance for the activity: it is built on first use and reused later, and a
	 * second tap while it is showing does nothing.
	 */
	private void showCancelDialog() {

		if (mCancelDialog != null && mCancelDialog.isShowing())
			return;

		if (mCancelDialog == null){
			CustomDialog.Builder Builder = new CustomDialog.Builder(this);
			String title = this.getString(R.string.dialog_tille);
			String message = this.getString(R.string.activity_conf_order_cancel_yes);
			Builder.setTitle(title);
			Builder.setMessage(message);
			Builder.setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							int nResult = 0;  
							// The cancel key depends on MainActivity.mIntServerType: server type 2
							// cancels by conference URI, any other type by the numeric id as a
							// string. A result of 0 counts as success and closes this screen.
							if(MainActivity.mIntServerType == 2){
								nResult = ConferenceAgentNative.CancelOrderConf(mStrServerAddr, __confUri);
			  				}else{
			  					String confId = String.valueOf(mConfId) ;
								nResult = ConferenceAgentNative.CancelOrderConf(mStrServerAddr, confId);
			  				}
							Log.d(TAG, "  result=" + nResult);
							if(nResult == 0){
								CustomToast.makeText(OrderConfInfoActivity.this, R.string.activity_conf_order_cancel_success, Toast.LENGTH_LONG).show();
								finish();
							}else{
								CustomToast.makeText(OrderConfInfoActivity.this, R.string.activity_conf_order_cancel_fail, Toast.LENGTH_LONG).show();
								
							}
							
							dialog.dismiss();

						}
					});
			Builder.setNegativeButton(R.string.cancel,	
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							LoggerNative.info(" OrderInfoActivity    Cancel operation in showHangUpDialog");
						}
					});
			// Kept in mCancelDialog so later taps show the same dialog instead of building a new
			// one.
			mCancelDialog = Builder.create();
		}

		mCancelDialog.show();
	}
	
}
