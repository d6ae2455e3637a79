/*
 * Shows a centred popup with two tabs, one for filing a new support ticket and one for listing
 * existing tickets, and stacks the views of two headless fragments in it. InitFragment must run
 * first and its fragments must have built their views, because InitPop looks them up by the tags
 * "p1" and "p2" and calls getView() on each. InitOri turns the screen to landscape before the
 * popup is shown, and the popup's cancel control turns it back to portrait. The static field pp
 * holds the window that is currently shown, so the cancel handler can close it.
 */
package com.example.customertickets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

@TargetApi(11)
@SuppressLint("NewApi")
public class PopUse {
	
	public static PopupWindow pp=null;
	
	/**
	 * Returns the window that was passed in, or a new 1000x600 window when null is passed, so
	 * callers can keep the result and hand it back on the next call. The tab container and the tab
	 * listeners are set up only when the window is newly made.
	 */
	public static PopupWindow InitPop(final Context context,PopupWindow pop,final String uid)
	{ 
		
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = ((Activity) context).getLayoutInflater().inflate(
				MResource.getIdByName(context, "layout", "modify"), null);
		// Records whether the caller passed an existing window, which decides below whether the
		// tab wiring runs.
		boolean clickedOnce=false;
		if (pop == null) {
			clickedOnce=false;
			 Log.i("new pop","new pop");
			pop = new PopupWindow(view, 1000, 600, false);
		}
		else{
			clickedOnce=true;
		}
		// The cancel listener reads this static field rather than the local variable, so it always
		// dismisses the window that was stored most recently.
		pp=pop;
		
		pp.setFocusable(true);
		pp.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		final RelativeLayout mViewContainer = (RelativeLayout)view.findViewById(MResource.getIdByName(context, "id", "container"));
		final Button buttonOpen=(Button)view.findViewById(MResource.getIdByName(context, "id", "newticket"));
		final Button buttonCheck=(Button)view.findViewById(MResource.getIdByName(context, "id", "ticketstatus"));
		TextView cancel=(TextView)view.findViewById(MResource.getIdByName(context, "id", "cancelpop"));
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pp.dismiss();
				
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
		//默认进来选中第一个按钮
		buttonOpen.setSelected(true);
		if(clickedOnce==false)
		{
			buttonCheck.setSelected(false);
			buttonOpen.setSelected(true);
			
		// The tab-2 view is added first and the tab-1 view second, so the ticket form ends up on
		// top and is what the user sees at first.
		mViewContainer.removeAllViews();
		View tab2View = ((Tab2Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p2")).getView();
		mViewContainer.addView(tab2View, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		Tab1Fragment tab1= (Tab1Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p1");
		// The user id has to reach the form before it is shown, because the form's submit task
		// reads it.
		tab1.setParams(uid);
		View tab1View = tab1.getView();
		mViewContainer.addView(tab1View, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		buttonCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonCheck.setSelected(true);
				buttonOpen.setSelected(false);
				Tab2Fragment tab2=(Tab2Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p2");
				Log.i("hello","start download");

				// A download is requested on every click of the status tab, and Tab2Fragment
				// decides whether it actually starts one.
				tab2.DownloadData(uid);
				View tab2View = tab2.getView();
				
				
				// Both views stay in the container the whole time, and switching tabs only changes
				// which child is drawn on top.
				mViewContainer.bringChildToFront(tab2View);
				
				mViewContainer.requestLayout();  
				mViewContainer.invalidate(); 
			}
		});
		
		
		
		buttonOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
			
				buttonCheck.setSelected(false);
				buttonOpen.setSelected(true);		
				Tab1Fragment tab1=(Tab1Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p1");
				tab1.setParams(uid);
				View tab1View = tab1.getView();
				
				mViewContainer.bringChildToFront(tab1View);
				
				mViewContainer.requestLayout();  
				mViewContainer.invalidate();  
				Log.i("hello","click tab1");
				
			}
		});
		}
		
		return pop ;
	}
	
	/**
	 * Each fragment is added with only a tag and no container id. commit() schedules the
	 * transaction rather than running it at once, so the fragments exist only after the
	 * transaction has run.
	 */
	public static void InitFragment(final Context context){
		Fragment tab1=new Tab1Fragment();
		Fragment tab2=new Tab2Fragment();
		((Activity)context).getFragmentManager().beginTransaction().add(tab1, "p1").commit();
		((Activity)context).getFragmentManager().beginTransaction().add(tab2, "p2").commit();		
	}
	/**
	 * Only a portrait screen is switched, so calling this while already in landscape changes
	 * nothing.
	 */
	public static void InitOri(final Context context)
	{	
		// switch to landscape when currently in portrait
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity)context).setRequestedOrientation(
	                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}


}
