/*
 * Builds and shows the app's dialogs and toasts through static helpers. The info and
 * confirm/cancel dialogs all reuse one CustomDialog held in commonDialog. The many overloads fill
 * in defaults: the info title from the "common_dialog_title_info" resource, button texts from
 * resources, the TAG_CONFIRM/TAG_CANCLE tags, and the shared CommonOnClickListener. They then hand
 * off to the nine-argument showConfirmCancelDialog or to one of the showInfoDialog workers. Those
 * workers call initCommonDialog, fill the dialog and show it. CommonOnClickListener later reads
 * the clicked view's tag and dismisses whatever commonDialog currently holds.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.dialog.date.CustomDatePickerDialog;

public class DialogManager {

	private static final String TAG = DialogManager.class.getSimpleName();
	/**
	 * Shared by every showInfoDialog and showConfirmCancelDialog path and read by
	 * CommonOnClickListener; opening a dialog through these methods first dismisses the one
	 * already showing.
	 */
	private static CustomDialog commonDialog;
	/**
	 * Used only by showCustomToast; created once with the application context and then reused.
	 */
	private static Toast commonToast;
	/**
	 * Default listener for overloads that take none; its onConfirm and onCancel hooks are empty,
	 * so a click only dismisses commonDialog.
	 */
	private static CommonOnClickListener commonOnClickListener = new CommonOnClickListener();

	/**
	 * These ratio fields are static and changed only through the setters below, so a new value
	 * applies to every later caller in the process.
	 */
	private static float hRatioX = 0.5F;

	private static float hRatioY = 0.67F;

	private static float vRatioX = 0.85F;
	private static float vRatioY = 0.4F;

	/**
	 * Passes the theme through; the overload below leaves theme selection to the
	 * CustomDatePickerDialog constructor.
	 */
	public static CustomDatePickerDialog createCustomDatePickerDialog(Activity context, int theme, DatePickerDialog.OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		return new CustomDatePickerDialog(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
	
	public static CustomDatePickerDialog createCustomDatePickerDialog(Activity context, DatePickerDialog.OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		return new CustomDatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
	}

	/**
	 * 
	 * <p>
	 * Description:获取自定义Dialog对象
	 * </p>
	 * 
	 * @return CustomDialog
	 */
	public static CustomDialog createCustomDialog(Activity content) {
		// Returns a new dialog on each call; only initCommonDialog stores one in commonDialog.
		CustomDialog customDialog = new CustomDialog(content);
		return customDialog;
	}

	/**
	 * 
	 * <p>
	 * Description:获取自定义Dialog对象
	 * </p>
	 * 
	 * @return CustomDialog
	 */
	public static CustomDialog createCustomDialog(Activity content, int theme) {
		CustomDialog customDialog = new CustomDialog(content, theme);
		return customDialog;
	}

	/**
	 * 获得自定义CustomNonModalDialog对象
	 */
	public static CustomNonModalDialog createCustomNonModalDialog(Activity content) {
		// Returns a new, uncached instance, separate from commonDialog.
		CustomNonModalDialog customNonModalDialog = new CustomNonModalDialog(content);
		return customNonModalDialog;
	}

	public static CustomNonModalDialog createCustomNonModalDialog(Activity content, int theme) {
		CustomNonModalDialog customNonModalDialog = new CustomNonModalDialog(content, theme);
		return customNonModalDialog;
	}

	public static int getResourceColor(Context context, int id) {
		// Integer.valueOf boxes the color and the return unboxes it again, so the result is
		// exactly the int from getColor.
		return Integer.valueOf(context.getResources().getColor(id));
	}

	public static int[] getResourceIntArray(Context context, int id) {
		return context.getResources().getIntArray(id);
	}

	public static int getResourceInteger(Context context, int id) {
		return context.getResources().getInteger(id);
	}

	public static String getResourceString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static String[] getResourceStringArray(Context context, int id) {
		return context.getResources().getStringArray(id);
	}

	public static float gethRatioX() {
		return hRatioX;
	}

	public static float gethRatioY() {
		return hRatioY;
	}

	public static float getvRatioX() {
		return vRatioX;
	}

	public static float getvRatioY() {
		return vRatioY;
	}

	/**
	 * Callers ignore the return value and use the commonDialog field next. Example: a dialog shown
	 * from activity A and then from B makes a new dialog for B, while a second call from A reuses
	 * A's dialog after dismissing it.
	 */
	private static CustomDialog initCommonDialog(Activity content) {
		// 如果当前的commonDialog正在显示则先关闭；若不存在或所属Activity不是需要显示的Activity，则重新创建。
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}

		// Compares activities by reference, using the activity stored in the existing dialog.
		if (commonDialog == null || commonDialog.getCurrentContent() != content) {
			commonDialog = createCustomDialog(content);
		}

		return commonDialog;
	}

	private static void initCommonDialogWidthHeight() {
	}

	public static void sethRatioX(float hRatioX) {
		DialogManager.hRatioX = hRatioX;
	}

	public static void sethRatioY(float hRatioY) {
		DialogManager.hRatioY = hRatioY;
	}

	public static void setvRatioX(float vRatioX) {
		DialogManager.vRatioX = vRatioX;
	}

	public static void setvRatioY(float vRatioY) {
		DialogManager.vRatioY = vRatioY;
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param messageStringId
	 * @param confirmStringId
	 * @param cancelStringId
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, int messageStringId, int confirmStringId, int cancelStringId,
			View.OnClickListener listener) {
		// Resolves only the message id here; the confirm and cancel ids are resolved by the
		// overload that takes a String message.
		DialogManager.showConfirmCancelDialog(content, DialogManager.getResourceString(content, messageStringId), confirmStringId, cancelStringId,
				listener);
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param messageStringId
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, int messageStringId, View.OnClickListener listener) {
		DialogManager.showConfirmCancelDialog(content, DialogManager.getResourceString(content, messageStringId), listener);
	}

	/**
	 * 显示带取消的提示确认dialog，标题为资源文件common 字符串“信息”
	 */
	public static void showConfirmCancelDialog(Activity content, String message, int messageStringId) {
		// The call goes through the (Title, message) overload and then the four-argument one. In
		// the end the title is the common info resource, this message fills the errorCode slot,
		// and the resolved string is the body.
		DialogManager.showConfirmCancelDialog(content, message, DialogManager.getResourceString(content, messageStringId));
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param message
	 * @param confirmStringId
	 * @param cancelStringId
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, String message, int confirmStringId, int cancelStringId, View.OnClickListener listener) {
		// errorCode is null; the button texts come from the given ids, and the fixed
		// confirm/cancel tags let CommonOnClickListener tell the buttons apart.
		DialogManager.showConfirmCancelDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), null, message, DialogManager
				.getResourceString(content, confirmStringId), DialogManager.getResourceString(content, cancelStringId),
				CustomDialog.TAG_CONFIRM, CustomDialog.TAG_CANCLE, listener);
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param message
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, String message, View.OnClickListener listener) {
		// This five-argument call matches the (Title, message, buttonText, listener) overload, so
		// the null goes in as message and the caller's message as buttonText. Further down the
		// chain these become errorCode and body.
		DialogManager.showConfirmCancelDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), null, message, listener);
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param Title
	 * @param message
	 */
	public static void showConfirmCancelDialog(Activity content, String Title, String message) {
		// This matches the (message, buttonText, listener) overload. So the title comes from the
		// common info resource, Title fills the errorCode slot, and message is the body.
		DialogManager.showConfirmCancelDialog(content, Title, message, commonOnClickListener);
	}

	/**
	 * 显示确认取消弹框，标题为“信息”
	 */
	public static void showConfirmCancelDialog(Activity content, String message, String buttonText, int confirmStringId, int cancelStringId) {
		// The info title is prepended, so message and buttonText move into the errorCode and body
		// slots of the worker.
		DialogManager.showConfirmCancelDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), message, buttonText,
				confirmStringId, cancelStringId, commonOnClickListener);
	}

	/**
	 * 显示确认取消弹框，标题为“信息”
	 */
	public static void showConfirmCancelDialog(Activity content, String message, String buttonText, int confirmStringId, int cancelStringId,
			View.OnClickListener listener) {
		DialogManager.showConfirmCancelDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), message, buttonText,
				confirmStringId, cancelStringId, listener);
	}

	/**
	 * 显示确认取消弹框，标题为“信息”
	 */
	public static void showConfirmCancelDialog(Activity content, String message, String buttonText, View.OnClickListener listener) {
		DialogManager.showConfirmCancelDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), message, buttonText,
				listener);
	}

	public static void showConfirmCancelDialog(Activity content, String Title, String message, String buttonText) {
		// This goes through the five-argument overload, so message becomes errorCode and
		// buttonText becomes the body under the given Title.
		DialogManager.showConfirmCancelDialog(content, Title, message, buttonText, commonOnClickListener);
	}

	/**
	 * 显示确认取消弹框，按钮文字为资源中的“确认”、“取消”
	 */
	public static void showConfirmCancelDialog(Activity content, String Title, String message, String buttonText, int confirmStringId, int cancelStringId) {
		// Same as the next overload, with the shared default listener.
		showConfirmCancelDialog(content, Title, message, buttonText, confirmStringId, cancelStringId, commonOnClickListener);
	}

	/**
	 * 显示确认取消弹框，按钮文字为资源中的“确认”、“取消”
	 */
	public static void showConfirmCancelDialog(Activity content, String title, String message, String buttonText, int confirmStringId, int cancelStringId,
			View.OnClickListener confirmCancelOnClickListener) {
		ResourceUtil resourceUtil = new ResourceUtil(content);
		resourceUtil.getResourceString("common_dialog_title_info");
		// Arguments shift one slot: this method's message fills the worker's errorCode parameter
		// and buttonText fills its message parameter. The button labels always come from the
		// common_confirm and common_cancel resources.
		DialogManager.showConfirmCancelDialog(content, title, message, buttonText, resourceUtil.getResourceString("common_confirm") , resourceUtil.getResourceString("common_cancel"),
				confirmStringId, cancelStringId, confirmCancelOnClickListener);
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param Title
	 * @param message
	 * @param buttonText
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, String Title, String message, String buttonText, View.OnClickListener listener) {
		// Supplies the fixed tags that CommonOnClickListener's switch matches.
		DialogManager.showConfirmCancelDialog(content, Title, message, buttonText, CustomDialog.TAG_CONFIRM, CustomDialog.TAG_CANCLE, listener);
	}

	/**
	 * 
	 * <p>
	 * Description:提示确认取消信息框
	 * </p>
	 * 
	 * @param content
	 * @param Title
	 * @param errorCode
	 * @param message
	 * @param confirmButtonText
	 * @param cancelButtonText
	 * @param confirmStringId
	 * @param cancelStringId
	 * @param listener
	 */
	public static void showConfirmCancelDialog(Activity content, String Title, String errorCode, String message, String confirmButtonText, String cancelButtonText,
			int confirmStringId, int cancelStringId, View.OnClickListener listener) {
		// Must run first because it may replace commonDialog with a new dialog for this activity.
		// The calls below act on the field, not on a local copy.
		initCommonDialog(content);
		// The two int arguments travel with their button texts into the dialog.
		// CommonOnClickListener reacts only to views tagged TAG_CONFIRM or TAG_CANCLE, so other
		// values there leave clicks with the shared listener doing nothing.
		commonDialog.initConfirmCancelDialog(Title, errorCode, message, confirmButtonText, confirmStringId, cancelButtonText, cancelStringId, listener);
		initCommonDialogWidthHeight();
		commonDialog.show();
	}

	/**
	 * 
	 * <p>
	 * Title: showCustomToast
	 * </p>
	 * <p>
	 * Description:自定义样式Toast方法
	 * </p>
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showCustomToast(Context context, String message, int duration) {
		// Created once with the application context and reused. Later calls only replace its
		// duration and view.
		if (commonToast == null) {
			commonToast = new Toast(context.getApplicationContext());
		}

		// The toast is shared, so each call's duration replaces the previous one.
		commonToast.setDuration(duration);

		ResourceUtil resourceUtil = new ResourceUtil(context);

		// A new view is inflated on every call with no parent, then replaces the toast's previous
		// view.
		View view = BaseLayoutInflater.from(context.getApplicationContext()).inflate(resourceUtil.getLayoutResourceId("common_toast_layout"), null);
		// The layout must contain this id; otherwise findViewById returns null and setText below
		// throws.
		TextView tvText = (TextView) view.findViewById(resourceUtil.getIDResourceId("tv_common_toast_text"));
		commonToast.setView(view);
		tvText.setText(message);
		commonToast.show();
	}

	public static void showInfoDialog(Activity content, int messageStringId) {
		// Resolves the id and goes through the String overload, which uses the info title and the
		// shared listener.
		DialogManager.showInfoDialog(content, DialogManager.getResourceString(content, messageStringId));
	}

	public static void showInfoDialog(Activity content, int messageStringId, String buttonText, int confirmString) {
		// Resolves the confirm text id, then builds the dialog through the overload below.
		DialogManager.showInfoDialog(content, messageStringId, buttonText, DialogManager.getResourceString(content, confirmString));
	}

	public static void showInfoDialog(Activity content, int messageStringId, String buttonText, String confirmButtonText) {
		initCommonDialog(content);
		// The title is always the common info resource and the listener always the shared default;
		// only the message, buttonText and confirm text vary.
		commonDialog.initInfoDialogView(new ResourceUtil(content).getResourceString("common_dialog_title_info"),
				DialogManager.getResourceString(content, messageStringId), buttonText, confirmButtonText, commonOnClickListener);
		initCommonDialogWidthHeight();
		commonDialog.show();
	}

	/**
	 * 显示提示弹框， 标题为“信息”
	 */
	public static void showInfoDialog(Activity content, String message) {
		// This five-argument call matches the (Title, message, buttonText, listener) overload, so
		// the null goes in as message and the caller's message as buttonText.
		DialogManager.showInfoDialog(content, new ResourceUtil(content).getResourceString("common_dialog_title_info"), null, message, commonOnClickListener);
	}

	/**
	 * 显示提示弹框，标题为“信息”
	 */
	public static void showInfoDialog(Activity activity, String message, String buttonText) {
		DialogManager.showInfoDialog(activity, new ResourceUtil(activity).getResourceString("common_dialog_title_info"), message, buttonText,
				commonOnClickListener);
	}

	/**
	 * 显示提示弹框，标题为“信息”，自定义点击监听
	 */
	public static void showInfoDialog(Activity activity, String message, String buttonText, View.OnClickListener clickListener) {
		DialogManager.showInfoDialog(activity, new ResourceUtil(activity).getResourceString("common_dialog_title_info"), message, buttonText, clickListener);
	}

	public static void showInfoDialog(Activity content, String Title, String message, String buttonText) {
		DialogManager.showInfoDialog(content, Title, message, buttonText, commonOnClickListener);
	}

	/**
	 * 显示提示弹框，自定义button文字
	 */
	public static void showInfoDialog(Activity content, String Title, String message, String buttonText, View.OnClickListener clickListener) {
		initCommonDialog(content);

		ResourceUtil resourceUtil = new ResourceUtil(content);
		// The confirm label is always the common_confirm resource, whatever buttonText holds.
		String confirmText = resourceUtil.getResourceString("common_confirm");

		commonDialog.initInfoDialogView(Title, message, buttonText, confirmText, clickListener);

		initCommonDialogWidthHeight();
		commonDialog.show();
	}

	public static void showLongToast(Context context, int id) {
		// Resolves the id in showToast(Context, int, int), then shows a system toast.
		DialogManager.showToast(context, id, Toast.LENGTH_LONG);
	}

	/**
	 * <p>
	 * Description:调用系统提示方法，长时间显示
	 * </p>
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showLongToast(Context context, String msg) {
		DialogManager.showToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, int id) {
		// Uses the short duration whatever the boolean is.
		DialogManager.showShortToast(context, id, true);
	}

	/**
	 * 使用系统Toast短时间显示，isCustomToast未使用
	 * 
	 * @param context
	 * @param resId
	 * @param isCustomToast
	 */
	public static void showShortToast(Context context, int resId, boolean isCustomToast) {
		DialogManager.showToast(context, resId, Toast.LENGTH_SHORT);
	}

	/**
	 * <p>
	 * Description:调用系统提示方法，短时间显示
	 * </p>
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showShortToast(Context context, String msg) {
		DialogManager.showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * <p>
	 * Description:调用系统提示方法，显示通过资源id获得的字符串
	 * </p>
	 * 
	 * @param context
	 * @param id
	 */
	public static void showToast(Context context, int id) {
		// With no duration given, the long duration is the default.
		DialogManager.showToast(context, id, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, int id, int duration) {
		DialogManager.showToast(context, DialogManager.getResourceString(context, id), duration);
	}

	/**
	 * <p>
	 * Description:调用系统提示方法，显示传入的字符串
	 * </p>
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		DialogManager.showToast(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * <p>
	 * Description:调用系统提示方法
	 * </p>
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public static void showToast(Context context, String msg, int duration) {
		// Creates a new system toast on each call; commonToast and the custom layout are not
		// involved.
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * Subclass this and override onConfirm or onCancel to react after the shared dialog closes.
	 */
	public static class CommonOnClickListener implements View.OnClickListener {

		protected void onCancel(View view) {

		}

		protected void onConfirm(View view) {

		}

		@Override
		public void onClick(View view) {
			// A click can arrive before any shared dialog has been created; it is logged and
			// ignored.
			if (commonDialog == null) {
				Log.w(TAG, " commonDialog is null!");
				return;
			}
			// The clicked view must carry an Integer tag: with no tag the unboxing throws
			// NullPointerException, and a non-Integer tag throws ClassCastException. Integer tags
			// other than the two handled fall through the switch with no effect.
			int tag = (Integer) view.getTag();
			// 3：确认按钮，5：取消按钮
			switch (tag) {
			case CustomDialog.TAG_CONFIRM: {
				if (commonDialog.isShowing()) {
					commonDialog.dismiss();
				}
				// The hook runs after the dismiss, so the dialog is already closed when it runs.
				onConfirm(view);
				break;
			}
			case CustomDialog.TAG_CANCLE: {
				if (commonDialog.isShowing()) {
					commonDialog.dismiss();
				}
				onCancel(view);
				break;
			}
			}

		}
	}
}
