/*
 * Lists the user's tickets with their replies in an expandable list. DownloadData stores the id,
 * builds a spinner and an adapter, and starts a task whose background step fetches the URL built
 * from urlBase plus the id and parses the JSON reply into listParent. On the UI thread, InitData
 * then turns each ticket into a tree node, and the adapter is attached to the list. onCreateView
 * must have run before DownloadData, because the list view it uses is looked up there.
 */
package com.example.customertickets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
@TargetApi(11)
public class Tab2Fragment extends Fragment {
	private static final String ExpandableListView = null;
	ExpandableListView expandableListView;
	TreeViewAdapter adapter;
	ProgressDialog dialog;
	/**
	 * DownloadData starts a download only while this flag is false.
	 */
	boolean called=false;
    PopupWindow pop=null;
	public static final String SAVE_USER = "saveUser";
	String userId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			view = inflater.inflate(
					MResource.getIdByName(getActivity(), "layout", "fragment_tab2"),container,false);
			
			expandableListView
			= (ExpandableListView)view.findViewById(MResource.getIdByName(getActivity(), "id", "expandablelistview"));
			
		return view;


	}
	
	
	public void DownloadData(String uid)
	{
		userId=uid;
		
		if(called==false){
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("loading......");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		// A fresh adapter is made for each download, and InitData fills the node list that this
		// adapter returns.
		adapter = new TreeViewAdapter(getActivity(), 68);
		final MyAsyncTask task = new MyAsyncTask();
		task.execute(getUrl());
		Listener();
		
		}	
	}
	//Listener
	private void Listener(){
		// Returning false means a child click is not consumed, so the list keeps its default
		// handling.
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
	}
	
	
	/**
	 * Reads listParent, which the background step fills in. If the download or the parse failed,
	 * listParent stays null and no nodes are added.
	 */
	private void InitData() {	
		treeNode = adapter.getTreeNode();
		// none when the download failed
		if (listParent == null) {
			return;
		}
		for (int i = 0; i < listParent.size(); i++) {
			TreeViewAdapter.TreeNode  node = new TreeViewAdapter.TreeNode ();
			node.parentTile = listParent.get(i);		
	        Reply mReply=new Reply();
	        mReply.setBody("");
	        mReply.setFrom("");
	        mReply.setTo("");
			// Blank replies are appended to the ticket's own reply list, two when it is empty and
			// one otherwise. For example, a ticket with 3 replies ends up with 4 children.
			if (null == listParent.get(i).getReplys()
					|| 0 == listParent.get(i).getReplys().size()) {
				
				listParent.get(i).getReplys().add(mReply);
				listParent.get(i).getReplys().add(mReply);
			} else {
				listParent.get(i).getReplys().add(mReply);
			}		
			List<Reply> mArrayList = new ArrayList<Reply>();
			if (null != listParent.get(i).getReplys()) {
				node.childs = listParent.get(i).getReplys();
			}
			treeNode.add(node);
			mArrayList = null;
		}

	}
	
	
	public class MyAsyncTask extends AsyncTask<String, Void, List<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);

			// The nodes are built before updateTreeNode and setAdapter, so the list is filled when
			// it is first drawn.
			InitData();
			adapter.updateTreeNode(treeNode);
			expandableListView.setAdapter(adapter);
			dialog.dismiss();
		}

		@Override
		protected List<String> doInBackground(String... params) {

			getData();
			return null;
		}
	}
	
	List<TreeViewAdapter.TreeNode > treeNode;
	List<Parent> listParent;
	View view;

	/**
	 * Can be replaced through the system property r2.tickets.get.url. The user id is appended to
	 * the end of this string.
	 */
	public String urlBase = System.getProperty("r2.tickets.get.url", "http://support.tickets.example/api/mobileget?userid=");

	// get data from network
	private void getData() {
		try {
			String jsonstring="";
			jsonstring = GetNetData.getResultForHttpGet(getUrl());
			// fastjson maps each element of the JSON array onto a Parent object.
			listParent = JSON.parseArray(jsonstring, Parent.class);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Concatenates the id as it is, without encoding, so an id of 42 yields urlBase followed
	 * directly by 42.
	 */
	private String getUrl() {
		Log.d("url",urlBase+ userId);
		return urlBase + userId;
	}

}
