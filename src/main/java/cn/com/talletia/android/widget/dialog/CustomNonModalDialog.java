/*
 * A CustomDialog whose window lets touches outside it reach the windows behind, and which
 * dismisses itself when such an outside touch arrives. The constructor runs the superclass setup
 * and then overrides part of it. Back-key cancel is turned on, the soft input mode switches to
 * resize, and setNonModal adds the outside-touch window flags. onTouchEvent handles the outside
 * touch and never consumes events.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.com.talletia.android.resource.util.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * custom dialog(non modal)
 *
 */
public class CustomNonModalDialog extends CustomDialog {

    // <h1>============CONST STA=================</h1>
    /**
     * TAG
     */
    private static final String TAG = CustomNonModalDialog.class.getSimpleName();

    // <h1>============METHOD STA=================</h1>

    /**
     * create non modal dialog
     * 
     * @param context
     */
    public CustomNonModalDialog(Activity context) {
        this(context, new ResourceUtil(context).getStyleResourceId("ThemeDialog"));
    }

    public CustomNonModalDialog(Activity context, int theme) {
        super(context, theme);
        // Stores the same activity the superclass already wrapped.
        currentContentRef = new WeakReference<Context>(context);

        // Overrides the superclass's false so the back key cancels. Framework cancel on outside
        // touch stays off because onTouchEvent handles those touches.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        // Replaces the superclass's ADJUST_PAN with ADJUST_RESIZE, keeping the keyboard hidden
        // initially.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Runs after the window setup above, adding FLAG_WATCH_OUTSIDE_TOUCH so ACTION_OUTSIDE
        // events can reach onTouchEvent.
        setNonModal();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE is delivered only because of the watch-outside flag; all other actions
        // fall through to return false.
        int eventaction = event.getAction(); 
        switch (eventaction) {
            // dismiss after touching outside the dialog
        case MotionEvent.ACTION_OUTSIDE:
            this.dismiss();
            break;
        default:
            break;
        }
        // non modal dialog does not consume the event
        return false;
        
    }
    
    /**
     * set dialog background dim
     * 
     * @param amount
     *            value 0 and 1
     */
    @Override
    public void setDimAmount(float amount) {
        Window window = getWindow();
        LayoutParams wl = window.getAttributes();
        // The amount is written into the window attributes and applied at once through
        // setAttributes.
        wl.dimAmount = amount;
        window.setAttributes(wl);

    }

    /**
     * set non modal
     */
    public void setNonModal() {
        // get attributes
        LayoutParams attParam = getWindow().getAttributes();

        // set flag
        attParam.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    }

}
