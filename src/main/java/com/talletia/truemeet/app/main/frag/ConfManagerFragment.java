/*
 * Shows the conference panel as a fragment layered over MainActivity: buttons to start an instant
 * conference or schedule one, an arrow that closes the panel, and a hidden incoming-call area with
 * answer and reject buttons. onCreateView runs initView, initListener and initAnimation in that
 * order, since the listeners and animations use the view fields that initView fills. Closing is
 * driven by the arrow's exit animation, whose end pops the back stack and refreshes MainActivity.
 * newInstance hands out one cached instance that onDestroy clears. The incoming-call number and
 * timer are shared by the answer and reject handlers and onDestroyView.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.Timer;

public class ConfManagerFragment extends Fragment implements View.OnTouchListener{
	private String TAG = "ConfManagerFragment";
	private ImageButton mOrderBtn = null;
	private ImageView mInstantBtn = null;
	private ImageButton mArrowBtn = null;
	private TextView mInstantTxt;
	private TextView mOrderTxt;
	private ImageButton mAnswerBtn;
	private ImageButton mRejectBtn;
	private TextView mComingTxt;
	private TextView mShowLetterTxt;
	private LinearLayout mStartLayout;
	private LinearLayout mOrderLayout;
	private LinearLayout mArrowLayout;
	private RelativeLayout mGlabalLayout;
	private RelativeLayout mComingLayout;
	private RelativeLayout mCenterLayout;
	private RelativeLayout mTitle_layout;
	/**
	 * Created once per fragment in onCreate, with the host activity as its context.
	 */
	public  ProgressDialog mProgressDialog ;

	/**
	 * Holds the single instance returned by newInstance; it is cleared when that instance is destroyed.
	 */
	private static ConfManagerFragment mFrag = null;
	/**
	 * Value of sip_server_type read in initView, 0 when the key is absent.
	 */
	public int mIntServerType = 0;
	/**
	 * Number of the incoming call passed to acceptCall and rejectCall; starts as an empty string.
	 */
	private String mStrComingNumber ="";
	/**
	 * Shared by the answer and reject handlers and onDestroyView; each one cancels it and then
	 * sets it to null, so the null check stops a second cancel.
	 */
	private Timer mComCallTimer = null;
	/**
	 * Set in onCreateView by casting the host activity, so the fragment must be hosted by
	 * MainActivity or that cast throws ClassCastException.
	 */
	private MainActivity mMainActivity;

	/**
	 * Looks up every view this fragment uses in the inflated layout v; it must run before
	 * initListener and initAnimation, which dereference these fields.
	 */
	private void initView(View v) {
		mGlabalLayout = (RelativeLayout)v.findViewById(R.id.activity_conf_global_layout);
		mInstantBtn = (ImageView) v.findViewById(R.id.activity_conf_start_btn);
		mArrowBtn = (ImageButton) v.findViewById(R.id.activity_conf_arrow_btn);
		mOrderBtn = (ImageButton) v.findViewById(R.id.activity_conf_order_btn);
		mInstantTxt = (TextView) v.findViewById(R.id.activity_conf_start_txt);
		mOrderTxt = (TextView) v.findViewById(R.id.activity_conf_order_txt);
		mStartLayout = (LinearLayout)v.findViewById(R.id.activity_conf_start_layout);
		mArrowLayout = (LinearLayout)v.findViewById(R.id.activity_conf_arrow_layout);
		mOrderLayout = (LinearLayout)v.findViewById(R.id.activity_conf_to_order_layout);
		mComingLayout = (RelativeLayout)v.findViewById(R.id.calling_conf_layout);
		// The incoming-call area starts hidden, and its four children are searched for inside it
		// rather than in the whole layout.
		mComingLayout.setVisibility(View.GONE);
		mAnswerBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_accept);
		mRejectBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_reject);
		mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
		mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
		// Reads the configured server type through the service's context, falling back to 0.
		mIntServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
		LoggerNative.info(TAG + "  __intServerType=" + mIntServerType);
		mOrderBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.mipmap.fragment_conf_manager_conf_order));

	}
	/**
	 * Attaches the click handlers: instant and scheduled conference launch OrderConfActivity, the
	 * arrow plays the exit animation, and answer and reject pass mStrComingNumber to the call
	 * agent.
	 */
	private void initListener() {
		mInstantBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens OrderConfActivity with isNowMode true; unlike the order button, this path
				// does not check login status.
				Intent intent = new Intent(getActivity(),OrderConfActivity.class);
				intent.putExtra("isNowMode", true);
				startActivity(intent);
			}
		});
		mArrowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG+"  Arrow Button");
				// Each exit animation moves its view down by an absolute pixel distance (750 or
				// 1400) over 500 ms while the root fades from opaque to transparent. All four
				// share the same duration, so the listener on one of them marks the end of the
				// whole exit.
				TranslateAnimation outOrderAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 750);
				outOrderAnim.setDuration(500);
				TranslateAnimation outstartAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 750);
				outstartAnim.setDuration(500);
				TranslateAnimation outarrowAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 1400);
				outarrowAnim.setDuration(500);
				outarrowAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation ) {
						// The host activity may be gone by the time the 500 ms animation ends, in
						// which case nothing is popped or refreshed.
						if (getActivity() == null) return;
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						int count = fragmentManager.getBackStackEntryCount();
						Log.i(TAG, "popStack count = " + count);
						// Pops only when an entry exists; popBackStackImmediate runs the pop
						// synchronously, so refreshUI sees the back stack after the pop.
						if (count > 0) {
							fragmentManager.popBackStackImmediate();
						}
						mMainActivity.refreshUI();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				AlphaAnimation outLayoutAnim = new AlphaAnimation(1.0f, 0.0f);
				outLayoutAnim.setDuration(500);
				// The animation carrying the listener goes on mStartLayout, which travels farthest
				// (1400 px).
				mStartLayout.startAnimation(outarrowAnim);
				mArrowLayout.startAnimation(outstartAnim);
				mOrderLayout.startAnimation(outOrderAnim);
				mGlabalLayout.startAnimation(outLayoutAnim);

			}
		});
		mOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG+"  Order Conference Button");
				// Scheduling needs a logged-in service; otherwise only a short toast is shown and
				// no activity starts.
				if (MainService.getServiceInstance().getLoginStatus() ) {
					Intent intent = new Intent(getActivity(),OrderConfActivity.class);
					intent.putExtra("isNowMode", false);
					startActivity(intent);
				} else {
					CustomToast.makeText(getActivity(), R.string.frag_main_netdisconnect_check, Toast.LENGTH_SHORT).show();
				}
			}
		});



		mAnswerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG + " answer mStrComingNumber = "+mStrComingNumber);

				// Stopping the timer first keeps it from firing after the user has responded to
				// the call.
				if( mComCallTimer != null)
				{
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				// Disabling the button stops repeated taps from sending a second accept for the
				// same call.
				mAnswerBtn.setClickable(false);
				CallAgentNative.acceptCall(mStrComingNumber, 1);

			}
		});


		mRejectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG + " reject mStrComingNumber = "+mStrComingNumber);

				if( mComCallTimer != null)
				{
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				// Disabling the button stops repeated taps from sending a second reject for the
				// same call.
				mRejectBtn.setClickable(false);
				CallAgentNative.rejectCall(mStrComingNumber);

			}
		});

	}


   	/**
   	 * Returns the same instance until it is destroyed; the empty argument Bundle is attached only once.
   	 */
   	public static ConfManagerFragment newInstance() {
		if(mFrag == null) {
			mFrag = new ConfManagerFragment();
			Bundle args = new Bundle();
			mFrag.setArguments(args);
		}
		return mFrag;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		//实现了onTouchListener，为把触摸事件拦截，防止点击到背景activity中fragment上的button
		view.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Child buttons still get their clicks, since the root's listener only sees touches that
		// no child consumed; returning true keeps those touches from falling through.
		return true;
	}

	/**
	 * Entrance animation: the three layouts slide up into place from absolute offsets below them
	 * (mArrowLayout 150 px, mOrderLayout 750 px, mStartLayout 1400 px) over 500 ms while the root
	 * fades in. The farther a layout starts, the faster it moves: 1400 px in 0.5 s is 2800 px/s,
	 * while 150 px is 300 px/s.
	 */
	public void initAnimation(){
		AnimationSet mAnimationSet = new AnimationSet(true);
		RotateAnimation ra=new RotateAnimation(0.0f,360.0f,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		ra.setDuration(1000);
		mAnimationSet.addAnimation(ra);

		TranslateAnimation instantAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 150, Animation.ABSOLUTE, 0);
		instantAnim.setDuration(500);
		mAnimationSet.addAnimation(instantAnim);

		TranslateAnimation orderAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 750, Animation.ABSOLUTE, 0);
		orderAnim.setDuration(500);
		mAnimationSet.addAnimation(orderAnim);

		TranslateAnimation arrowAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 1400, Animation.ABSOLUTE, 0);
		arrowAnim.setDuration(500);
		mAnimationSet.addAnimation(arrowAnim);

		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(500);
		mAnimationSet.addAnimation(alphaAnim);


		mOrderLayout.startAnimation(orderAnim);
		mStartLayout.startAnimation(arrowAnim);

		mArrowLayout.startAnimation(instantAnim);
		mGlabalLayout.startAnimation(alphaAnim);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is not null here because onAttach has already run.
		mProgressDialog = new ProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LoggerNative.info("[ConfManagerFragment] onCreateView");
		mMainActivity = (MainActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_conf_manager, container, false);
		initView(v);
		initListener();
		initAnimation();
		return v;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Clears the cache only when it still points at this instance, so destroying an older
		// fragment cannot drop a newer cached one.
		if (mFrag == this) mFrag = null;
		LoggerNative.info("[ConfManagerFragment] onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoggerNative.info("[ConfManagerFragment] onDestroyView");
		// The incoming-call timer is cancelled here only when MainActivity's or
		// OrderConfActivity's static instance is null; while both exist, the timer keeps running
		// after the view is gone.
		if (MainActivity.mInstance == null || OrderConfActivity.mInstance == null) {
			if( mComCallTimer != null)
			{
				mComCallTimer.cancel();
				mComCallTimer = null;
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

}
