/*
 * Holds the new-ticket form: subject, message, optional email, a category picked from three radio
 * buttons and an optional picture taken from the system picker. Submitting checks the required
 * fields, then a background task posts the fields and the picture's file path through HttpUtils
 * and stores the server's reply in the field result. On the UI thread the reply decides between a
 * failure alert and a success alert, and the success alert clears the form. The user id arrives
 * through setParams, and onClick hands it to each task through setUid.
 */
package com.example.customertickets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class Tab1Fragment extends Fragment {
	/**
	 * The endpoint can be replaced by setting the system property r2.tickets.url, and the default
	 * is used otherwise.
	 */
	String url=System.getProperty("r2.tickets.url", "http://support.tickets.example/api/mobile");
	
	EditText subject;
	EditText content;
	EditText email;
	ProgressDialog dialog;
	String result;
	
	String UID;
	Context con;
	
	
	View view;
	Button photoBTN;	
	Button submitBTN;
	private int mCurId = 0;
	ImageView pic;
	String picPath=null;
	Bitmap bitmap=null;
	
	RadioButton bill;
	RadioButton account;
	RadioButton ingame;
	RadioGroup rg;
	String category="";
	
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Switches off StrictMode's checks for the calling thread, so disk and network access on
		// it are no longer flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_tab1"),
				container, false);
		initView();
		return view;
	}
	private void initView() {
		photoBTN=(Button)view.findViewById(MResource.getIdByName(getActivity(), "id", "choose"));	
		photoBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		            Intent intent = new Intent();  
		            /* 开启Pictures画面Type设定为image */  
		            intent.setType("image/*");  
		            /* 使用Intent.ACTION_GET_CONTENT这个Action */  
		            intent.setAction(Intent.ACTION_GET_CONTENT);   
		            /* 取得相片后返回本画面 */  
		            startActivityForResult(intent, 1);  
				
			}
		});
		subject=(EditText)view.findViewById(MResource.getIdByName(getActivity(), "id", "subject"));
		content=(EditText)view.findViewById(MResource.getIdByName(getActivity(), "id", "message"));
		email=(EditText)view.findViewById(MResource.getIdByName(getActivity(), "id", "email"));
		pic=(ImageView)view.findViewById(MResource.getIdByName(getActivity(), "id", "image"));	
		
		bill=(RadioButton)view.findViewById(MResource.getIdByName(getActivity(), "id", "select_bill"));
		account=(RadioButton)view.findViewById(MResource.getIdByName(getActivity(), "id", "select_account"));
		ingame=(RadioButton)view.findViewById(MResource.getIdByName(getActivity(), "id", "select_ingame"));
		rg=(RadioGroup)view.findViewById(MResource.getIdByName(getActivity(), "id", "radioGroup"));
		rg.setOnCheckedChangeListener(listen);
		
		submitBTN=(Button)view.findViewById(MResource.getIdByName(getActivity(), "id", "submit"));
		submitBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Subject, message and category must all be non-empty, while email and the picture
				// are optional. With an empty category and the other two filled in, the alert is
				// still shown, even though its text names only subject and message.
				if(subject.getText().toString().equals("")||content.getText().toString().equals("")||category.equals(""))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					AlertDialog dia = builder.setMessage("Subject and Message are required")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
				}
				else{
					dialog = new ProgressDialog(getActivity());
					dialog.setMessage("Loading......");
					dialog.setProgressStyle(
							ProgressDialog.STYLE_SPINNER);
					dialog.setCancelable(false);
					MyAsyncTask task = new MyAsyncTask();
					Log.d("uids","===========================================");
					// The id is copied into the task when it is built, so a later setParams call
					// does not affect a task that is already running.
					task.setUid(UID);
					Log.d("uids","===========================================");
					task.execute(url);
					
				}
		}
		});
		
	}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data)   
		        {  
		           // nothing picked (e.g. the picker was cancelled)
		           if (data == null || data.getData() == null) {
		               super.onActivityResult(requestCode, resultCode, data);
		               return;
		           }
		              
		           Uri uri = data.getData();
		           Log.e("uri", uri.toString());
		           ContentResolver cr = getActivity().getContentResolver();
		           try  
		           {  
		            /* 将Bitmap设定到ImageView */ 
		        	String[] projection={MediaStore.Images.Media.DATA};
		           // The MediaStore DATA column supplies a file path, and that path is what the
		           // upload sends. The picture shown on screen is decoded separately from the
		           // content stream.
		           Cursor cursor=getActivity().managedQuery(uri, projection, null, null, null);
		           int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		           cursor.moveToFirst();
		           picPath=cursor.getString(colunm_index);
		           InputStream in = cr.openInputStream(uri);
		           bitmap = BitmapFactory.decodeStream(in);
		           in.close();
		           // The image view is looked up again in the fragment's layout before the decoded
		           // bitmap is shown.
		           pic= (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "image"));
		           pic.setImageBitmap(bitmap);
		           }  
		            // also a provider with no file path: no cursor, or no data column
		            catch (Exception e)  
		            {  
		                     Log.e("Exception", e.getMessage(),e);  
		            }  
		          
		          super.onActivityResult(requestCode, resultCode, data);   
		        }  
		  /**
		   * onPreExecute shows the spinner, doInBackground performs the post, and onPostExecute
		   * closes the spinner and reports the outcome.
		   */
		  public class MyAsyncTask extends AsyncTask<String, Void, List<String>> {
					
					  String sUID;
					public void setUid(String uid)
					{
						sUID=uid;
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						dialog.show();
					}
					
					@Override
					protected void onPostExecute(List<String> result) {
						super.onPostExecute(result);
						dialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						// the server answers "1" when it took the ticket; else the form stays
						if (!"1".equals(Tab1Fragment.this.result)) {
							builder.setMessage("Failed, please try again").setPositiveButton("OK", null).show();
							return;
						}
						AlertDialog dia = builder.setMessage("                       Success")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Clears every input, including category and picPath, so
										// the next submission starts from nothing.
										subject.setText("");
										content.setText("");
										email.setText("");
										pic.setImageBitmap(null);
										bill.setChecked(false);
										account.setChecked(false);
										ingame.setChecked(false);
										category="";
										picPath=null;
									}
								}).show();
						
					
					}
					
					@Override
					protected List<String> doInBackground(String... params) {
						String userID=sUID;
						Log.d("useidddd",userID);
						String sub =subject.getText().toString();
				
						String con=content.getText().toString();
						
						String mail=email.getText().toString();
						
						// Game, server and role are sent with fixed values, and only userid,
						// subject, content, email and category come from the form and the caller.
						String gam="TRRan";
						String serv="s1";
						String cate=category;
						String role="test1";
						
						Map<String, String> param=new HashMap<String, String>();
						param.put("userid", userID);
						param.put("subject", sub);
						param.put("content", con);
						param.put("email", mail);
						param.put("game", gam);
						param.put("server", serv);
						param.put("category", cate);
						param.put("role", role);
						
					   // Only the string returned by the post is kept. A reply of "1" counts as
					   // success, and any other value, including null, counts as failure.
					   result= HttpUtils.httpPost_StrAndFile(url, param,picPath);
						return null;
					}
				}
		  
		  
		  /**
		   * Turns the checked radio id into the category text that is sent with the ticket. An id
		   * that matches none of the three buttons leaves the category as it was.
		   */
		  private RadioGroup.OnCheckedChangeListener listen=new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int select_id;
				select_id=rg.getCheckedRadioButtonId();
				if(select_id==MResource.getIdByName(getActivity(), "id", "select_bill"))
				{
					category="Billing Issues";
				}
				else if(select_id==MResource.getIdByName(getActivity(), "id", "select_account"))
				{
					category="Account Issues";
				}
				else if(select_id==MResource.getIdByName(getActivity(), "id", "select_ingame"))
				{
					category="In-game Issues";
				}
				
			}
		};
		  
		  
		  /**
		   * Called by PopUse both when the popup first opens and each time the new-ticket tab is
		   * clicked.
		   */
		  public void setParams(String uid)
		  {
			  UID = uid;
			
	
		  }
	
	
}
