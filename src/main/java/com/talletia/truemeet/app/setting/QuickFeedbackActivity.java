/*
 * Shows a feedback screen where the user types an error description, attaches gallery images,
 * opens the log-upload dialog or dials a support number. onCreate binds views, then listeners,
 * then resolves a log directory on external storage when mounted or in internal files otherwise.
 * While errorReadme.txt exists there, each edit overwrites it with the description. Each picked
 * image goes into a horizontal strip of at most three thumbnails and, when the thread pool is
 * available, is saved beside it as errorN.jpg. onDestroy deletes the description file and
 * dismisses open dialogs.
 */
package com.talletia.truemeet.app.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.support.data.db.AvoidCoverityUtil;
import com.talletia.truemeet.android.support.util.FileUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.upload.AppExceptionLogUploader;
import com.talletia.ucsp.framework.util.CoverityUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QuickFeedbackActivity extends BaseUiActivity implements View.OnClickListener
{
  private String TAG = "QuickFeedbackActivity";
  private TextView mCurrentCharNum = null; // 文字框右下角“当前输入文字的个数”
  private EditText mErrorDiscripEdit = null; // 描述框输入的文本
  private HorizontalScrollView mHorizontalScrollView = null;
  private LinearLayout mGallery;
  private ImageView mBtnOpenPhotoAlbum = null;
  /**
   * Relative suffix that initInfoData appends to a storage root; it ends with a separator so file
   * names can be concatenated onto mLogPath directly.
   */
  private String strLogPath = CommonConstant.APP_DIR + "logs" + File.separator;
  private File mErrorReadFile = null;

  private String mErrorReadName;

  private Button mCommitBtn;
  private com.talletia.truemeet.android.support.view.widget.CustomDialog mDecideUploadDlg = null;

  private AppExceptionLogUploader mLogUploader;

  //调用拍照
  private final static int PHOTO_REQUEST_CAREMA = 1;
  //本地相册
  private final static int PHOTO_REQUEST_GALLERY = 2;
  //剪裁
  private final static int PHOTO_REQUEST_CUT = 3;
  private static final String PHOTO_FILE_NAME = "temp_photo.jpg"; // 返回的文件
  /**
   * Index used in saved image names; the album click increments it right after launching the
   * picker, so the first pick is saved as error1.jpg.
   */
  private int mImageNumber = 0;

  private String mLogPath;

  private TextView tvTelPhone1;
  private TextView tvTelPhone2;
  private CustomDialog mCallNoticeDialog;
  @Override
  protected void initTitleView()
  {
    this.addTitleLeftBackView();
    this.addTitleLeftTextView(R.string.quick_feedback, null);
  }

  private void initView()
  {
    mErrorDiscripEdit = findViewById(R.id.activity_quick_feedback_description_edit);

    mBtnOpenPhotoAlbum = findViewById(R.id.activity_phone_album_btn);

    mHorizontalScrollView = findViewById(R.id.activity_quick_feedback_horizontal_scrollview);
    mGallery = findViewById(R.id.activity_quick_feedback_gallery);

    mCommitBtn = findViewById(R.id.activity_quick_feedback_commit_button);
    // The uploader is created lazily on the first tap and reused on later taps.
    mCommitBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (null == mLogUploader) {
          mLogUploader = new AppExceptionLogUploader(QuickFeedbackActivity.this);
        }
        mLogUploader.showUploadLogDialog("");
      }
    });

    mCurrentCharNum = findViewById(R.id.activity_quick_feedback_description_txt_tips);

    // This watcher only updates the counter; initListener registers a second watcher that writes
    // the file, and both run on every change.
    mErrorDiscripEdit.addTextChangedListener(mTextWatcher);

    tvTelPhone1 = (TextView) findViewById(R.id.activity_quick_feedback_layout_number_1);
    tvTelPhone2 = (TextView) findViewById(R.id.activity_quick_feedback_layout_number_2);

    tvTelPhone1.setOnClickListener(this);
    tvTelPhone2.setOnClickListener(this);
  }

  @Override
  protected void initContentView()
  {

  }

  @Override
  protected void initData()
  {

  }

  private void initInfoData()
  {

    // External storage is used only when it reports MEDIA_MOUNTED; otherwise the same relative
    // path goes under the app's private files directory.
    if (android.os.Environment.getExternalStorageState()
        .equals(android.os.Environment.MEDIA_MOUNTED))
    {
      mLogPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + strLogPath;
      LoggerNative.info(TAG + "内存卡");
    }
    else
    {
      mLogPath = getFilesDir().getAbsolutePath() + strLogPath;
      Log.i(TAG,"手机存储");
    }

    LoggerNative.info(TAG + " logPath= " + mLogPath);

    // Reset so image names restart from the beginning for this screen.
    mImageNumber = 0;

    createErrorTxtFile();
  }

  private void createErrorTxtFile()
  {

    mErrorReadName = "errorReadme.txt";
    mErrorReadFile = new File(mLogPath + mErrorReadName);
    // If creation throws, the error is only logged, and the writer in initListener writes only
    // when the file exists.
    if (!mErrorReadFile.exists() || !mErrorReadFile.isFile())
    {
      try
      {
        mErrorReadFile.createNewFile();
      }
      catch (IOException e)
      {
        LoggerNative.info(TAG + "--CreateErrorTxtFile-e.getMessage-" + e.getMessage());
      }
    }

  }

  /**
   * add listener.
   */
  private void initListener()
  {

    mBtnOpenPhotoAlbum.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Wraps the counter so names cycle: clicks one to three give 1, 2, 3, and the fourth
        // resets to 0 and then increments to 1, reusing error1.jpg.
        if (mImageNumber >= 3)
        {
          mImageNumber = 0;
        }

        gallery();
        mImageNumber += 1;

      }
    });

    mErrorDiscripEdit.addTextChangedListener(new TextWatcher()
    {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void afterTextChanged(Editable s)
      {

        // The whole current text is written each time, and FileOutputStream without append
        // truncates first, so the file holds only the latest text in the platform default charset.
        String errorStr = mErrorDiscripEdit.getText().toString();

        if (mErrorReadFile.exists())
        {
          FileOutputStream os = null;

          try
          {

            os = new FileOutputStream(mErrorReadFile);
            os.write(errorStr.getBytes());

          }
          catch (FileNotFoundException e)
          {
            Log.e(TAG, "FileNotFoundException" + e.getMessage());
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
          finally
          {
            if (os != null)
            {
              try
              {
                os.close();
              }
              catch (IOException e)
              {
                Log.e(TAG, "IOException" + e.getMessage());
              }
            }
          }

        }

      }
    });

  }

  /**
   * Initialised as a field, so it already exists when initView registers it during onCreate.
   */
  TextWatcher mTextWatcher = new TextWatcher()
  {

    private CharSequence temp;// 监听前的文本
    private int editStart;// 光标开始位置
    private int editEnd;// 光标结束位置

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      // s is the full text after the change, so afterTextChanged shows its length against a fixed
      // 200, e.g. typing "hello" shows "5/200".
      temp = s;

    }

    @Override
    public void afterTextChanged(Editable s)
    {
      editStart = mErrorDiscripEdit.getSelectionStart();
      editEnd = mErrorDiscripEdit.getSelectionEnd();

      mCurrentCharNum.setText(temp.length() + "/200");

    }
  };

  public void gallery()
  {
    // 激活系统图库，选择一张图片
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
  }

  public void cutDiagram()
  {

  }

  public void camera()
  {
    // 激活相机
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Only with mounted storage does the camera get a target file, temp_photo.jpg at the storage
    // root.
    if (hasSdcard())
    {
      intent.putExtra(MediaStore.EXTRA_OUTPUT,
                      Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
    }
    // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAREMA
    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
  }

  private boolean hasSdcard()
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      return true;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    LoggerNative.info(TAG + "requestCode = " + requestCode);

    // The branch is chosen by request code alone; resultCode is not checked, but a null intent or
    // an invalid URI adds nothing.
    if (requestCode == PHOTO_REQUEST_GALLERY)
    {
      if (data != null)
      {
        // 得到图片的全路径
        Uri uri = data.getData();
        if (CoverityUtil.validateUri(uri))
        {
          processImg(uri);
        }
        Log.i(TAG," path toString = " + uri);
      }
    }
    else if (requestCode == PHOTO_REQUEST_CAREMA)
    {
      camera();
    }
    else if (requestCode == PHOTO_REQUEST_CUT)
    {
      cutDiagram();
    }
    super.onActivityResult(requestCode, resultCode, data);

  }

  private void processImg(Uri uri)
  {
    // processImg checks the URI itself as well, so it stays guarded if called from elsewhere.
    if (!CoverityUtil.validateUri(uri))
    {
      return;
    }
    ContentResolver cr = getContentResolver();
    InputStream ism = null;
    try
    {
      ism = cr.openInputStream(uri);
      final Bitmap bitmap = BitmapFactory.decodeStream(ism);
      int count = mGallery.getChildCount();
      // Keeps at most three thumbnails: with three present, the oldest (index 0) is removed before
      // the new one is added.
      if (count >= 3)
      {
        mGallery.removeViewAt(0);
      }

      ImageView imageView = new ImageView(this);
      // Each thumbnail is 250 px wide and fills the strip's height; lp is the same object the view
      // holds, so the later leftMargin still applies at layout.
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.MATCH_PARENT);
      imageView.setLayoutParams(lp);
      lp.leftMargin = 20;

      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setBackground(new BitmapDrawable(getResources(), bitmap));

      imageView.setLongClickable(true);
      imageView.setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View v)
        {
          LoggerNative.info(TAG + "  onLongClick");
          // Returning false leaves the long press unconsumed after logging it.
          return false;
        }
      });

      mGallery.addView(imageView);
      mHorizontalScrollView.setVisibility(View.VISIBLE);
      mGallery.setVisibility(View.VISIBLE);

      // If the factory or its fixed pool is unavailable, the thumbnail is still shown but no file
      // is saved.
      if(ThreadPoolFactory.getInstance() != null &&
         ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
      {
        ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              // mImageNumber is read when the task runs, not when the image was picked.
              FileUtil.saveImgFile(bitmap, "error" + mImageNumber + ".jpg", mLogPath);
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
            finally
            {
              if (bitmap.isRecycled())
              {
                bitmap.recycle();
              }
            }
          }
        });
      }
    }
    catch (FileNotFoundException e)
    {
      // A URI that cannot be opened only prints the trace; the strip is left unchanged.
      e.printStackTrace();
    }
    finally
    {

      // The stream is closed in finally so it is released even when decoding or opening fails.
      try
      {
        if (ism != null)
        {
          ism.close();
        }

      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // 如果点击的地方不是软键盘区域，就隐藏软键盘
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Only ACTION_DOWN on area not consumed by a child view reaches here, and then the keyboard of
    // the focused view is hidden.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
      {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onBackPressed()
  {
    // finish comes first so the slide transition applies to this activity closing.
    finish();
    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quick_feedback);
    // initView must run first because initListener attaches handlers to the views it found;
    // initInfoData then sets mLogPath and the file the text writer uses.
    initView();
    initListener();
    initInfoData();

  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // mErrorReadName is set once initInfoData has run; the description file is deleted so it does
    // not outlive the screen.
    if(mErrorReadName != null && !"".equals(mErrorReadName))
    { // 删除是否删除信息的临时文件。
      String path = AvoidCoverityUtil.verifyNonNullString(mLogPath + mErrorReadName);
      File errorReadFile = new File(path);
      errorReadFile.delete();
    }
    if (mDecideUploadDlg != null)
    {
      mDecideUploadDlg.dismiss();
      mDecideUploadDlg = null;
    }
    // mCallNoticeDialog is cleared whether or not it was showing.
    if (mCallNoticeDialog != null && mCallNoticeDialog.isShowing())
    {
      mCallNoticeDialog.dismiss();
    }
    mCallNoticeDialog = null;

    mImageNumber = 0;

  }

  public void startCallActivity(String num)
  {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_DIAL);
    // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
    intent.setData(Uri.parse("tel:" + num));
    startActivity(intent);

  }

  /*
   * (non-Javadoc)
   *
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  public void onClick(View v)
  {
    TextView phone = null;
    // Maps the tapped view to its TextView, whose displayed text becomes the number shown in the
    // confirmation dialog.
    switch (v.getId())
    {
    case R.id.activity_quick_feedback_layout_number_1:
      phone = tvTelPhone1;
      break;
    case R.id.activity_quick_feedback_layout_number_2:
      phone = tvTelPhone2;
      break;

    default:
      break;
    }
    if (phone != null)
    {
      String num = phone.getText().toString();
      showCallNumberNotice(num);
    }
  }

  private void showCallNumberNotice(String number)
  {
    // The dialog is attached to the top activity tracked by AppActivityManager; with none, or one
    // finishing, nothing is shown.
    Activity activity = AppActivityManager.getInstance().getTopActivity();
    if (activity == null || activity.isFinishing())
    {
      return;
    }
    // A dialog already on screen is dismissed so only one confirmation is shown at a time.
    if (mCallNoticeDialog != null && mCallNoticeDialog.isShowing())
    {
      mCallNoticeDialog.dismiss();
    }
    mCallNoticeDialog = DialogManager.createCustomDialog(activity, R.style.CustomAlertDialogStyle);
    mCallNoticeDialog.initContentView(R.layout.dialog_call_phone_notice);
    // Width is four fifths of the shorter screen side, e.g. 1080 x 1920 gives 864 px, so the size
    // is the same in either orientation.
    int screenWidth = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
    Window window = mCallNoticeDialog.getWindow();
    if (null != window)
    {
      window.setLayout(screenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    TextView tvContent = (TextView) mCallNoticeDialog.findViewById(R.id.tv_tips);
    tvContent.setText(number);
    mCallNoticeDialog.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Dismiss before dialing so the dialog is gone when the dialer opens.
        if (null != mCallNoticeDialog)
        {
          mCallNoticeDialog.dismiss();
        }
        startCallActivity(number);
      }
    });
    mCallNoticeDialog.findViewById(R.id.tv_cancel).setOnClickListener(view ->
    {
      if (null != mCallNoticeDialog)
      {
        mCallNoticeDialog.dismiss();
      }
    });
    mCallNoticeDialog.show();
  }
}
