package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.eventbus.ZteEventBus;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * custom dialog <br>
 * <p>
 * 1. use {@link #initContentView(int)} to set ContentView 2. use
 * {@link #getCurrentContent()} to get context; 3. use
 * {@link #initTitle(String, int)} to set title; 4. use
 * {@link #initConfirmButton(String, int, android.view.View.OnClickListener)} to
 * set confirm button; 5. use
 * {@link #initCancelButton(String, int, int, android.view.View.OnClickListener)} to
 * set cancel button;
 * </p>
 * 
 */
public class CustomDialog extends Dialog {
    
    
    // <h1>============CONST STA=================</h1>
    private static final String TAG = CustomDialog.class.getSimpleName();

    // <h1>============VAR STA=================</h1>
    
    /**
     * put current context in weakReference
     */
    protected WeakReference<Context> currentContentRef;

    /**
     * use {@link #initContentView(int)} to init view;
     */
    protected View contentView;
    
    protected ResourceUtil resourceUtil;
    
    // <h1>============METHOD STA=================</h1>
    
    /**
     * create dialog
     * 
     * @param context
     */
    public CustomDialog(Activity context) {
        this(context, new ResourceUtil(context).getStyleResourceId("ThemeDialog"));
    }

    public CustomDialog(Activity context, int theme) {
        super(context, theme);
        currentContentRef = new WeakReference<Context>(context);
        
        resourceUtil = new ResourceUtil(context.getApplicationContext());
        
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * init dialog cancel button
     * 
     * @param strTitle
     * @param strId error id
     * @param viewResId
     *            the resId of the viewGroup
     * @param listener
     *            if listener in {@link Activity},
     */
    public void initCancelButton(String strTitle, int strId, int viewResId,
        View.OnClickListener listener) {
        Button btnCancel = (Button) contentView.findViewById(viewResId);
        // set on click to button
        btnCancel.setOnClickListener(listener);
        // set text
        btnCancel.setText(strTitle);
        // set tag
        btnCancel.setTag(strId);
    }
    
    /**
     * init dialog confirm button with tag {@link #TAG_CONFIRM}
     * 
     * @param strTitle
     * @param viewResId
     *            the resId of the viewGroup
     * @param listener
     */
    private void initConfirmButton(String strTitle, int viewResId,
        View.OnClickListener listener) {
        this.initConfirmButton(strTitle, TAG_CONFIRM, viewResId, listener);
    }
    
    /**
     * init dialog confirm button
     * 
     * @param strTitle
     * @param strId
     * @param viewResId
     *            the resId of the viewGroup
     * @param listener
     *            if listener in {@link Activity},
     */
    public void initConfirmButton(String strTitle, int strId, int viewResId,
        View.OnClickListener listener) {
        Button btnConfirm = (Button) contentView.findViewById(viewResId);
        //set on click listener to button
        btnConfirm.setOnClickListener(listener);
        //set text
        btnConfirm.setText(strTitle);
        
        btnConfirm.setTag(strId);
    }
    
    /**
     * with error code, content, title, confirm and cancel.<br>
     * all message is necessary
     * 
     * @param strTitle
     * @param strErrorCode
     * @param strMsg
     * @param strConfirm
     * @param strConfirmErrorId
     *            error id
     * @param strCancel
     * @param strCancelErrorId
     *            error id
     * @param listener
     * @return the contentView
     */
    public View initConfirmCancelDialog(String strTitle, String strErrorCode, String strMsg,
        String strConfirm, int strConfirmErrorId, String strCancel, int strCancelErrorId,
        View.OnClickListener listener) {
        // init content view
        this.initContentView(resourceUtil.getLayoutResourceId("dialog_confirm_cancel_message"));
        // init
        this.initTitle(strTitle, resourceUtil.getIDResourceId("tv_title"));
        // init content
        this.initMessageContent(strErrorCode, strMsg, resourceUtil.getIDResourceId("tv_msg"));
        // init confirm button
        this.initConfirmButton(strConfirm, strConfirmErrorId,
            resourceUtil.getIDResourceId("btn_confirm"),
            listener);
        // init cancel button
        this.initCancelButton(strCancel, strCancelErrorId,
            resourceUtil.getIDResourceId("btn_cancel"),
            listener);
        return contentView;
    }
    
    /**
     * @param strTitle
     * @param strErrorCode
     * @param strMsg
     * @param strConfirm
     * @param strCancel
     * @param listener
     * @return
     */
    public View initConfirmCancelDialog(String strTitle, String strErrorCode, String strMsg,
        String strConfirm, String strCancel,
        View.OnClickListener listener) {
        return this.initConfirmCancelDialog(strTitle, strErrorCode,
            strMsg,
            strConfirm,
            TAG_CONFIRM,
            strCancel,
            TAG_CANCLE,
            listener);
    }
    
    /**
     * init dialog content ,you need to add you layout resource file first.
     * 
     * @param layoutResId
     *            your layout resource file
     */
    public View initContentView(int layoutResId) {
        contentView = BaseLayoutInflater.from(getContext()).inflate(layoutResId
            , null);
        
        setContentView(contentView);
        return contentView;
    }
    
    /**
     * with error code, content, title, confirm.<br>
     * all message is necessary
     * 
     * @param strTitle
     * @param strErrorCode
     * @param strMsg
     * @param strConfirm
     * @param listener
     * @return
     */
    public View initInfoDialogView(String strTitle, String strErrorCode, String strMsg, String strConfirm,
        View.OnClickListener listener) {
        // init content view
        this.initContentView(resourceUtil.getLayoutResourceId("dialog_message"));
        // init title
        this.initTitle(strTitle, resourceUtil.getIDResourceId("tv_title"));
        // init content
        this.initMessageContent(strErrorCode, strMsg, resourceUtil.getIDResourceId("tv_msg"));
        // init button
        this.initConfirmButton(strConfirm,
            resourceUtil.getIDResourceId("btn_confirm"),
            listener);
        return contentView;
    }
    
    /**
     * set title to target
     * 
     * @param strTitle
     * @param viewResId
     */
    public void initTitle(String strTitle, int viewResId) {
        TextView txtTitle = (TextView) contentView.findViewById(viewResId);
        txtTitle.setText(strTitle);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * init message content to target;<br/>
     * if not set errorCode, default message will not add error code ,contain: (E:010002)
     * 
     * @param strErrorCode
     * @param strMessage
     *            the message to show content
     * @param viewResId
     *            the {@link TextView} resourceId.<br/>
     *            the text will be set to this {@link TextView} .
     */
    private void initMessageContent(String strErrorCode, String strMessage,
        int viewResId) {
        TextView txtMessage = (TextView) contentView.findViewById(viewResId);

        String strMessageContent = formatMessageContent(strErrorCode, strMessage);
        txtMessage.setText(strMessageContent);
    }
    
    /**
     * @param strErrorCode
     * @param strMessage
     * @return 
     */
    protected String formatMessageContent(String strErrorCode, String strMessage)
    {
        if (StringUtil.isEmpty(strErrorCode))
        {
            return strMessage;
        }
        // error code label
        String errorCodeLabel = resourceUtil.getResourceString("common_dialog_content_error_code_label");
        
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(strMessage);
        strBuilder.append("\n(");
        strBuilder.append(errorCodeLabel);
        strBuilder.append(strErrorCode);
        strBuilder.append(")");
        String strMessageContent = strBuilder.toString();
        // string
        return strMessageContent;
    }
    
    /**
     * @return the contentView
     */
    public View getContentView() {
        return contentView;
    }
    
    /**
     * @return current context;
     */
    public Context getCurrentContent() {
        return currentContentRef.get();
    }

    /* (non-Javadoc) <br/>
     * @see android.app.Dialog#dismiss() */
    @Override
    public void dismiss() {
        Log.d(TAG, "custom dialog dismiss!");
        try {
            // do unregister
            ZteEventBus.unregister(this);
            // dismiss
            super.dismiss();
        } catch (Exception e) {
            Log.w(TAG, "custom dialog dismiss error", e);
        }
    }

    /**
     * eventBus callback
     * 
     * @param event
     */
    public void onEvent(Object event) {
        Log.v(TAG, "onEvent:" + event);
    }

    /**
     * post to eventBus
     * 
     * @param event
     *            object
     */
    public void postEvent(Object event) {
        ZteEventBus.postEvent(event);
    }

    /* (non-Javadoc) <br/>
     * 
     * @param view
     * @see android.app.Dialog#setContentView(android.view.View) */
    @Override
    public void setContentView(View view) {
        // do set content
        super.setContentView(view);
    }
    
    /**
     * set dialog content default size
     */
    public void setDefaultWidthHeight() {
        setWidthHeight(0.50f, 0.67f, 0.75f, 0.33f);
    }
    
    /**
     * set dialog background dim
     * 
     * @param amount
     *            value 0 and 1
     */
    public void setDimAmount(float amount) {
        Window window = getWindow();
        LayoutParams wl = window.getAttributes();
        wl.dimAmount = amount;
        window.setAttributes(wl);
        
    }
    
    /**
     * set dialog gravity
     * 
     * @param gravity
     *            value
     * @param x
     * @param y
     */
    public void setGravityAndXY(int gravity, int x, int y) {
        // get window
        Window window = getWindow();
        // get attributes
        LayoutParams attParam = window.getAttributes();
        // set gravity
        attParam.gravity = gravity;
        //set x,y
        attParam.x = x;
        attParam.y = y;
        window.setAttributes(attParam);
    }
    
    /**
     * set dialog content size relative to device
     * 
     * @param landWidthPer
     * @param landHighPer
     * @param portWidthPer
     * @param portHighPer
     */
    public void setWidthHeight(float landWidthPer, float landHighPer, float portWidthPer,
        float portHighPer) {
        // get window
        Window window = getWindow();
        // get attributes
        LayoutParams params = window.getAttributes();
        // get dm
        DisplayMetrics dm = getCurrentContent().getResources().getDisplayMetrics();
        
        // compare screen behave , list or port
        if (dm.widthPixels < dm.heightPixels) {
            
            params.width = (int)(dm.widthPixels * portWidthPer);
            params.height = (int)(dm.heightPixels * portHighPer);
        } else {
            params.width = (int)(dm.widthPixels * landWidthPer);
            params.height = (int)(dm.heightPixels * landHighPer);
            
        }
        // set
        window.setAttributes(params);
    }
    
    /* (non-Javadoc) <br/>
     * @see android.app.Dialog#show() */
    @Override
    public void show() {
        try {
            ZteEventBus.register(this);
            // do show
            super.show();
        } catch (Exception e) {
            Log.w(TAG, "custom dialog show error", e);
        }
    }

    /**
     * default dialog callBack tag: confirm
     */
    public static final int TAG_CONFIRM = 3;
    
    /**
     * default dialog close tag, if need this tag,you must register onClick
     * callBack
     */
    public static final int TAG_CLOSE = 0;
    
    /**
     * default dialog callBack tag: cancel
     */
    public static final int TAG_CANCLE = 5;

    /**
     * default dialog callBack tag: submit
     */
    public static final int TAG_SUBMIT = 1;
    /**
     * default dialog callBack tag: exist app
     */
    public static final int TAG_EXIT_APP = 2;
    /**
     * default dialog callBack tag: retry
     */
    public static final int TAG_RETRY = 4;
    
    public static final int TAG_BACK = 6;

}
