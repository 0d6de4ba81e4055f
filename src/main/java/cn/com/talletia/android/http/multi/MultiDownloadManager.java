/*
 * Downloads an app package in the background while a progress dialog shows how far it has got,
 * then opens the installer when it is done. startMultiDownload shows the dialog first and then
 * starts a worker thread running MultiDownloadTask. That thread builds a MultiDownloadService,
 * which makes the HTTP request, and blocks in its download loop. Each progress report is posted as
 * a what=1 Message to the handler, which updates the dialog on the handler's thread. Failures
 * close the dialog and go to multiDownloadCallBack.onHttpError; the close button only sets
 * service.isPause.
 */
package cn.com.talletia.android.http.multi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;
import java.net.UnknownHostException;

/**
 * File Downloader
 *	特色：多线程下载的方式
 */
@SuppressLint("HandlerLeak")
public class MultiDownloadManager
{
	/**
	 * 应用商城进行下载标志位
	 */
	public  static boolean IS_APPCENTER_DOWNLOAD_FLAG= true;
	
	/**
	 * Assigned on the worker thread in MultiDownloadTask.run, so it stays null until that
	 * constructor returns; the close button and the handler both read it.
	 */
	private MultiDownloadService service; 
	private Context mContext;
	private String appUrl;
	private File appsDir;
	private String appName;
	/**
	 * Parsed with Float.valueOf in the handler, so it must hold a plain number such as "12.5"; it
	 * is shown as megabytes.
	 */
	private String appPKSize;
	/**
	 * Passed to the service as the downPath key of its saved per-thread progress rows.
	 */
	private String appDL;
	private File apkFile;
	private Drawable appIconDrawable;
	private ProgressDialog progressDialog;
	private MultiDownloadCallBack multiDownloadCallBack;
	
	private final static String TAG=MultiDownloadManager.class.getSimpleName();
	
	
	/**
	 * 开启进度条
	 */
	private void progressStart()
	{
		try
		{
			ResourceUtil resourceUtil=new ResourceUtil(this.mContext);
			progressDialog = new ProgressDialog(this.mContext);
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(resourceUtil.getResourceString("common_dialog_title_info"));
			progressDialog.setMessage(resourceUtil.getResourceString("common_dialog_title_info_downloading"));
			
			// A null icon falls back to the launcher icon from the resource helper.
			if(appIconDrawable==null)
			{
				progressDialog.setIcon(resourceUtil.getResourceDrawable("ic_launcher"));
				
			}else{
				
				progressDialog.setIcon(appIconDrawable);
				
			}
			
			progressDialog.setIndeterminate(false);
			progressDialog.setProgress(0);
			
			// Back cannot dismiss the dialog, so it only closes on completion, on an error or
			// through the optional close button.
			progressDialog.setCancelable(false);
			if(IS_APPCENTER_DOWNLOAD_FLAG)
			{
				progressDialog.setButton(resourceUtil.getResourceString("common_close"),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Pausing makes the task's listener dismiss the dialog on its next report,
						// and download() then keeps the saved progress rows instead of deleting
						// them.
						service.isPause=true;
					}
				});
			}
			progressDialog.show();
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			
		}
	}
	
	
	/**
	 * 安装APP
	 * @param apkFile
	 * @param context
	 */
	public void installApk(File apkFile,Context context) 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 地址参数
	 * @param context
	 * @param appUrl
	 * @param appsDir
	 * @param appName
	 * @param appPKSize
	 * @param appDL
	 * @param apkFile
	 * @param appIconDrawable
	 * @param multiDownloadCallBack
	 */
	public MultiDownloadManager(Context context,
								String appUrl,
								File appsDir, 
								String appName,
								String appPKSize,
								String appDL,
								File apkFile,
								Drawable appIconDrawable,
								MultiDownloadCallBack multiDownloadCallBack)
	{
		this.mContext=context;
		this.appUrl=appUrl;
		this.appsDir=appsDir;
		this.appName=appName;
		this.appPKSize=appPKSize;
		this.appDL=appDL;
		this.apkFile=apkFile;
		this.appIconDrawable=appIconDrawable;
		this.multiDownloadCallBack=multiDownloadCallBack;
	}
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the manager;
	 * construction must happen on a thread with a Looper, such as the main thread, for worker
	 * messages to be handled there.
	 */
	private final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		    switch (msg.what)
			{
		    	case 1:
		    		ResourceUtil resourceUtil=new ResourceUtil(MultiDownloadManager.this.mContext);
		    		int downloadedSize=msg.getData().getInt("size");
		    		// Example: 512 of 1024 bytes gives 0.5 and then 50; the int cast truncates, so
		    		// 1023 of 1024 still shows 99.
		    		float tempPercent=(float)downloadedSize / service.fileSize;
		    		int downloadSched=(int)(tempPercent * 100);

		    		MultiDownloadManager.this.progressDialog.setProgress(downloadSched);
		    		
		    		Float appPK=Float.valueOf(MultiDownloadManager.this.appPKSize);
		    		// The downloaded megabytes come from the percentage, not from bytes: 50
		    		// percent of appPKSize "10" gives 5.00.
		    		Float downloadedAppPKSize=Float.valueOf(downloadSched) * appPK / 100;
		    		String resultDownloadedAppPKSize = String.format("%.2f", downloadedAppPKSize);
		    		
		    		String dialogMessage=resourceUtil.getResourceString("common_dialog_title_info_downloading") + "\n"
		    							+resourceUtil.getResourceString("common_downloading_file_size_text_lable")+MultiDownloadManager.this.appPKSize+" M \n"
		    							+resourceUtil.getResourceString("common_downloading_downloaded_file_size_text_lable")+resultDownloadedAppPKSize+" M";
		    		MultiDownloadManager.this.progressDialog.setMessage(dialogMessage);
		    		
		    		// Max is set to 100 in run, so this holds only once downloadedSize reaches
		    		// fileSize; the install is then launched on the handler's thread.
		    		if(MultiDownloadManager.this.progressDialog.getMax() == MultiDownloadManager.this.progressDialog.getProgress())
		    		{
		    			MultiDownloadManager.this.progressDialog.dismiss();
		    			MultiDownloadManager.this.installApk(MultiDownloadManager.this.apkFile,MultiDownloadManager.this.mContext);
		    		}
		    		LogTag.d(TAG, "Multi Download info ："+" downloaded_size = "+downloadedSize+" result = "+downloadSched+ " progressBar.getMax() = "+MultiDownloadManager.this.progressDialog.getMax()+" progressBar.getProgress() = "+MultiDownloadManager.this.progressDialog.getProgress());
		    		break;
		    		
		    	default:
		    		break;
			}
		    
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 多线程文件下载任务
	 */
	private final class MultiDownloadTask implements Runnable
	{
		public MultiDownloadTask(String url)
		{
		
		}
		
		public void run()
	    {
			try
			{
				// One download thread is requested; the constructor performs the HTTP request and
				// may throw, which is why it runs on this worker thread.
				MultiDownloadManager.this.service=new MultiDownloadService(MultiDownloadManager.this.appUrl, 
																MultiDownloadManager.this.appsDir, 
																MultiDownloadManager.this.appName,
																MultiDownloadManager.this.appDL,
																1,
																MultiDownloadManager.this.mContext);

		    	// With a maximum of 100, each value the handler sets is a percentage.
		    	MultiDownloadManager.this.progressDialog.setMax(100);

			 } catch (UnknownHostException e)
			 {
				 MultiDownloadManager.this.progressDialog.dismiss();
				 e.printStackTrace();
				 // Returning here stops download() from being called while service is still null.
				 onHttpError();
				 return;
			 } catch (Exception e)
			 {
				e.printStackTrace();
				MultiDownloadManager.this.progressDialog.dismiss();
				onHttpError();
				return;
				
			 }

			  try 
			  {
				  // Blocks until the service's polling loop ends, and calls the listener from this
				  // thread about every 900 ms, so sizes reach the dialog only through the handler.
				  MultiDownloadManager.this.service.download(new MultiDownloadListener()
					{
						public void onDownload(int downloadedSize) 
						{
							if(MultiDownloadManager.this.service.isPause)
							{
								MultiDownloadManager.this.progressDialog.dismiss();
								// In app-center mode a pause closes the dialog without reporting
								// anything; otherwise a pause is reported as an HTTP error.
								if(!IS_APPCENTER_DOWNLOAD_FLAG)
								{
									onHttpError();
								}
								
							}else
							{
								LogTag.d(TAG, "【Total Size】 ：downloaded_size = "+downloadedSize);
						    	Message message = new Message();
								message.what = 1;
								message.getData().putInt("size", downloadedSize);
								MultiDownloadManager.this.handler.sendMessage(message);
							}
						}
					});
		    	
			  } catch (Exception e)
			  {
				e.printStackTrace();
				MultiDownloadManager.this.progressDialog.dismiss();
				onHttpError();
				
			  }
	    }
	}
	
	protected void onHttpError()
	{
		// Every failure path funnels through here, so the callback passed to the constructor must
		// be non-null.
		this.multiDownloadCallBack.onHttpError();
	}
	
	/**
	 * 开始下载
	 */
	public void startMultiDownload()
	{
		  try 
		  {
			// The dialog is created before the thread starts so the task's progressDialog calls do
			// not meet a null field.
			progressStart();
			//启动线程，开启下载
	    	MultiDownloadTask fileDownloadTask=new MultiDownloadTask(this.appUrl);
	    	new Thread(fileDownloadTask).start();
  
		  } catch (Exception e)
		  {
			  e.printStackTrace();
		  }
	}
}
