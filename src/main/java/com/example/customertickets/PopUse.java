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
	
	public static PopupWindow InitPop(final Context context,PopupWindow pop,final String uid)
	{ 
		
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = ((Activity) context).getLayoutInflater().inflate(
				MResource.getIdByName(context, "layout", "modify"), null);
		boolean clickedOnce=false;
		if (pop == null) {
			clickedOnce=false;
			 Log.i("new pop","new pop");
			pop = new PopupWindow(view, 1000, 600, false);
		}
		else{
			clickedOnce=true;
		}
		pp=pop;
		
		pp.setFocusable(true);
		pp.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		final RelativeLayout mViewContainer = (RelativeLayout)view.findViewById(MResource.getIdByName(context, "id", "container"));
		final Button buttonOpen=(Button)view.findViewById(MResource.getIdByName(context, "id", "newticket"));
		final Button buttonCheck=(Button)view.findViewById(MResource.getIdByName(context, "id", "ticketstatus"));
		TextView tx=(TextView)view.findViewById(MResource.getIdByName(context, "id", "cancelpop"));
		tx.setOnClickListener(new OnClickListener() {
			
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
			
		mViewContainer.removeAllViews();
		View tempView2 = ((Tab2Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p2")).getView();
		mViewContainer.addView(tempView2, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		Tab1Fragment f1= (Tab1Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p1");
		f1.setParams(uid);
		View tempView1 = f1.getView();
		mViewContainer.addView(tempView1, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		buttonCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonCheck.setSelected(true);
				buttonOpen.setSelected(false);
				Tab2Fragment f2=(Tab2Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p2");
				Log.i("hello","start download");

				f2.DownloadData(uid);
				View tempView2 = f2.getView();
				
				
				mViewContainer.bringChildToFront(tempView2);
				
				mViewContainer.requestLayout();  
				mViewContainer.invalidate(); 
			}
		});
		
		
		
		buttonOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {			
			
				buttonCheck.setSelected(false);
				buttonOpen.setSelected(true);		
				Tab1Fragment t1=(Tab1Fragment) ((Activity)context).getFragmentManager().findFragmentByTag("p1");
				t1.setParams(uid);
				View tempView0 = t1.getView();
				
				mViewContainer.bringChildToFront(tempView0);
				
				mViewContainer.requestLayout();  
				mViewContainer.invalidate();  
				Log.i("hello","click tab1");
				
			}
		});
		}
		
		return pop ;
	}
	
	public static void InitFragment(final Context context){
		Fragment f1=new Tab1Fragment();
		Fragment f2=new Tab2Fragment();
		((Activity)context).getFragmentManager().beginTransaction().add(f1, "p1").commit();
		((Activity)context).getFragmentManager().beginTransaction().add(f2, "p2").commit();		
	}
	public static void InitOri(final Context context)
	{	
		// switch to landscape when currently in portrait
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity)context).setRequestedOrientation(
	                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}


}
