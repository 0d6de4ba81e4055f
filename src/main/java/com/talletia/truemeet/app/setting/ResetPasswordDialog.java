/*
 * Shows a confirm-only message dialog. Callers set the message and confirm listener, then show it.
 * onCreate inflates the layout, disables cancel on outside touch, binds the views, applies the
 * stored message and wires the confirm button to the listener.
 */
package com.talletia.truemeet.app.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.truemeet.app.R;

public class ResetPasswordDialog extends Dialog
{
  /**
   * Read only by initData during onCreate, so setting it after the dialog is first created does
   * not update the text.
   */
  private String messageStr;
  private TextView messageTv;
  private String yesStr;
  private Button confirmButton;
  /**
   * Looked up at click time, so it can be set before or after show.
   */
  private onYesOnclickListener yesOnclickListener;
  
  public ResetPasswordDialog(Context context)
  {
    super(context, R.style.resetPasswordDialog);
  }
  
  public interface onYesOnclickListener
  {
    public void onYesClick();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.reset_password_dialog_layout);
    setCanceledOnTouchOutside(false);
    initView();
    initData();
    initEvent();
  }
  
  private void initView()
  {
    messageTv = (TextView)findViewById(R.id.message);
    confirmButton = (Button)findViewById(R.id.confirm);
  }
  
  private void initData()
  {
    if (messageStr != null)
    {
      messageTv.setText(messageStr);
    }
  }
  
  private void initEvent()
  {
    confirmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // With no listener the click does nothing; the dialog is not dismissed here.
        if (yesOnclickListener != null)
        {
          yesOnclickListener.onYesClick();
        }
      }
    });
  }
  
  /**
   * 从外界Activity为Dialog设置消息
   * 
   * @param messageStr
   */
  public void setMessage(String messageStr)
  {
    this.messageStr = messageStr;
  }
  
  /**
   * 设置确定按钮的监听
   * 
   * @param yesOnclickListener
   */
  public void setYesOnclickListener(onYesOnclickListener yesOnclickListener)
  {
    this.yesOnclickListener = yesOnclickListener;
  }
}
