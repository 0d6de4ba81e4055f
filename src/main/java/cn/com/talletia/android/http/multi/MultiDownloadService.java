/*
 * Downloads one URL into a pre-sized local file using a fixed array of worker threads, and keeps
 * each thread's progress in a SQLite table keyed by appDL. The constructor makes a GET request for
 * the content length, sizes the file, splits it into equal blocks and loads any saved per-thread
 * lengths. download() then resets the table rows, starts one MultiThreadDownload per block with
 * its saved length, and polls every 900 ms. Each poll reports the summed bytes to the listener and
 * writes them back. The rows are deleted at the end unless isPause was set from outside.
 */
package cn.com.talletia.android.http.multi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.talletia.android.http.util.LogTag;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 
 * 文件下载器 
 *
 */
public class MultiDownloadService 
{
	public static final String TAG = MultiDownloadService.class.getSimpleName();
	// 文件总大小
	
	public int fileSize;
	// 缓存各线程已经下载的长度
	private Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();

	private MultiDownloadDBHelper dbHelper;
	
	private MultiThreadDownload[] threads;
	private File savedFile;
	/**
	 * Bytes assigned to each thread, rounded up so the blocks cover the whole file.
	 */
	private int block;
	private String appDownloadUrl;
	private String appDL;
	/**
	 * Set from outside the class; download() reads it after its loop to decide whether saved
	 * progress is kept.
	 */
	public boolean isPause;
	private String appName;

	/**
	 * 文件下载器参数
	 * @param appDownloadUrl
	 * @param appsDir
	 * @param appName
	 * @param appDL
	 * @param downloadThreadNum
	 * @param mContext
	 * @throws IOException
	 */
	public MultiDownloadService(String appDownloadUrl,
						File appsDir, 
						String appName,
						String appDL,
						int downloadThreadNum,
						Context mContext) throws IOException 
	{
		this.dbHelper=new MultiDownloadDBHelper(mContext);
		this.threads = new MultiThreadDownload[downloadThreadNum];
		this.appDownloadUrl = appDownloadUrl;
		this.appDL=appDL;
		this.appName=appName;
		
		URL url = new URL(this.appDownloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// A five-second connect timeout; a failed request surfaces as an IOException from
		// getResponseCode.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) 
		{
			this.fileSize = conn.getContentLength();// 根据响应获取文件大小
			LogTag.d(TAG,"【333】 ：fileSize = "+fileSize);
			// An unknown length (-1) or an empty body is rejected, since the file size and block
			// split depend on it.
			if (this.fileSize <= 0) 
			{
				conn.disconnect();
				throw new RuntimeException("file is incorrect!");
			}
			if (!appsDir.exists()) 
			{
				appsDir.mkdirs();
			}
			this.savedFile = new File(appsDir, appName);
			// Sizing the file up front lets each thread write its own range at an offset.
			RandomAccessFile randOut = new RandomAccessFile(this.savedFile, "rwd");
			// 设置本地文件大小
			randOut.setLength(this.fileSize); 
			randOut.close();
			conn.disconnect();
			// Ceiling division: 1001 bytes over 2 threads gives a block of 501, so the last block
			// is one byte shorter.
			int range = this.fileSize % downloadThreadNum == 0 ? this.fileSize / downloadThreadNum : this.fileSize / downloadThreadNum + 1;
			this.block = range;
			// Read here, before download() deletes the rows, so the earlier offsets survive that
			// delete.
			this.downloadedLength = getDownloadedLength(this.appDL);
		} else
		{
			conn.disconnect();
			throw new RuntimeException("server no response!");
		}
	}

	/**
	 * 从数据库删除当前任务信息
	 */
	private void deleteDownloading() 
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.execSQL("DELETE FROM fileDownloading WHERE downPath=?", new Object[] { this.appDL });
		db.close();
	}

	/**
	 * 获取app下载过的长度
	 * @param downPath
	 * @return
	 */
	private Map<Integer, Integer> getDownloadedLength(String downPath) 
	{
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT threadId,downLength FROM fileDownloading WHERE downPath=?", new String[] { downPath });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext())
		{
			// A repeated threadId overwrites the earlier value, leaving one offset per thread.
			data.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
		}
		cursor.close();
		db.close();
		return data;
	}
	
	/**
	 * 获取所有被下载线程的下载数据大小的总和
	 * @param threadArr
	 * @return
	 */
	private int getDownloadedSize(MultiThreadDownload[] threadArr)
	{
		int memorySize = 0;
		int count = threadArr.length;
		
		for (int i = 0; i < count; i++)
		{
			MultiThreadDownload thread = threadArr[i];
			memorySize += thread.currentDownloadSize;
		}
		return memorySize;
	}
	
	/**
	 * 判断APP是否下载完毕
	 * @param threadArr
	 * @return
	 */
	private boolean isFinish(MultiThreadDownload[] threadArr)
	{
		try 
		{
			int count = threadArr.length;

			for (int i = 0; i < count; i++) 
			{
				MultiThreadDownload thread = threadArr[i];
				if (!thread.finished)
				{
					return false;
				}
			}
			
		} catch (Exception e)
		{
			// Any exception while checking, for example an unfilled array slot, counts as not
			// finished.
			return false;
		}
		return true;
	}
	
	/**
	 * 保存当前任务信息信息到数据库
	 * @param threads
	 */
	private void saveDownloading(MultiThreadDownload[] threads)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			
			for (MultiThreadDownload thread : threads)
			{
				// Each thread starts with a row of length 0, which updateDownloading overwrites on
				// every poll.
				db.execSQL("INSERT INTO fileDownloading(downPath,threadId,downLength) values(?,?,?)",new Object[] { appDL, Integer.valueOf(thread.id), Integer.valueOf(0) });
			}
			db.setTransactionSuccessful();
			
		} finally 
		{
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 更新当前下载任务的进度信息到数据
	 * @param threads
	 */
	private void updateDownloading(MultiThreadDownload[] threads) 
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try 
		{
			db.beginTransaction();

			for (MultiThreadDownload thread : threads) 
			{
				db.execSQL("UPDATE fileDownloading SET downLength=? WHERE threadId=? AND downPath=?",new String[] { thread.currentDownloadSize + "", thread.id+ "", appDL });
			}
			db.setTransactionSuccessful();
			
		} finally
		{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 开始下载
	 * @param listener
	 * @throws FileNotFoundException
	 * @throws InterruptedException
	 */
	public void download(MultiDownloadListener listener) throws FileNotFoundException,InterruptedException
	{
		// Clearing first keeps a single row per thread id for this path before saveDownloading
		// inserts fresh ones.
		deleteDownloading();
		for (int i = 0; i < this.threads.length; i++)
		{
			// The value is the resumed length for this thread, or null when no saved row exists.
			this.threads[i] = new MultiThreadDownload(i, this.savedFile, block, this.appDownloadUrl, this.downloadedLength.get(i), this);
			
			new Thread(this.threads[i]).start();
		}
		saveDownloading(this.threads);

		// Polling stops once every thread reports finished, or if the summed bytes ever exceed
		// fileSize.
		while ((!isFinish(this.threads)) && (this.fileSize >= getDownloadedSize(this.threads))) 
		{
			Thread.sleep(900L);
			if (listener != null)
			{
				listener.onDownload(getDownloadedSize(this.threads));
			}
			
			updateDownloading(this.threads);
		}
		
		 // When paused, the last lengths written by updateDownloading stay in the table for the
		 // next constructor to load.
		 if(!isPause){
			 deleteDownloading();
		        }
	}
}
