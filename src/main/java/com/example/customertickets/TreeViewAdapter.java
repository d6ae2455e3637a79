/*
 * Backs an expandable list of support tickets. Each TreeNode holds a ticket object, cast to
 * Parent, as the group, and its Reply list as the children. Group rows show the ticket subject
 * with an icon that changes when the group expands. Child rows show the ticket contents first,
 * then each reply labelled by direction, and the last child row becomes a form that posts a reply
 * for the ticket id. The node list is set or cleared through the public helpers and read by
 * position in the callbacks. One ViewHolder field is shared and overwritten by both row builders.
 */
package com.example.customertickets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter {
	private int myPaddingLeft = PaddingLeft;
	public static final int ItemHeight = 68;
	public static final int PaddingLeft = 0;
	Context parcontext;
	String lo;
	LayoutInflater mInflater;
	LayoutInflater inflater;
	/**
	 * Shared by group and child rows: getGroupView reassigns it from each row's tag, and
	 * getChildView writes its fields before tagging a new row with it.
	 */
	ViewHolder holder = new ViewHolder();
	/**
	 * Each entry is one group, and positions passed in by the list view index straight into it.
	 */
	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	Parent parentList = new Parent();

	public TreeViewAdapter(Context con, int paddingLeft) {
		parcontext = con;
		this.myPaddingLeft = paddingLeft;
		mInflater = LayoutInflater.from(parcontext);
		inflater = LayoutInflater.from(parcontext);
	}

	/**
	 * Returns the live list, not a copy, so the caller's changes show up in the adapter.
	 */
	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	public void updateTreeNode(List<TreeNode> nodes) {
		// Keeps the caller's list by reference and does not notify the view, so removeAll
		// afterwards clears the caller's list as well.
		treeNodes = nodes;
	}

	public void removeAll() {
		treeNodes.clear();
	}

	static class ViewHolder {
		TextView text;
		TextView text1;
		ImageView icon;
		// for child
		Button send;
		EditText message;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed convertView is ignored, so a
		// recycled reply form never comes back as a message row.
		convertView = inflater.inflate(R.layout.expandlistitem, null);
		convertView.setBackgroundColor(Color.rgb(110, 110, 110));
		holder.text1 = (TextView) convertView
				.findViewById(R.id.text);
		convertView.setTag(holder);
		// Position 0 shows the ticket's own contents, so the Reply at index 0 is not displayed
		// here. For example, a ticket with contents "Hi" shows "Me:  Hi" first.
		if (childPosition == 0) {
			holder.text1.setText("Me:  "
					+ ((Parent) treeNodes.get(groupPosition).parentTile)
							.getContents());

		} else if (treeNodes.get(groupPosition).childs
				.get(childPosition).getTo().equals("support@company.example")
				&& !"support@company.example".equals(treeNodes.get(groupPosition).childs
						.get(childPosition).getFrom())) {
			// A reply sent to the support mailbox from any other address is the user's own and
			// gets the "Me:" label.
			holder.text1.setText("Me:  "
					+ treeNodes.get(groupPosition).childs
							.get(childPosition).getBody());

		} else {
			// Everything else, including mail sent from the support address, is labelled "GM:" and
			// tinted teal.
			holder.text1.setText("   GM:  "
					+ treeNodes.get(groupPosition).childs
							.get(childPosition).getBody());
			holder.text1.setTextColor(Color.rgb(115, 198, 201));

		}
		if (isLastChild) {
			// The last child is replaced by the reply form
			convertView = inflater
					.inflate(R.layout.sendmess,
							null);
			final EditText message = (EditText) convertView
					.findViewById(R.id.message);
			convertView.setBackgroundColor(Color.rgb(110, 110, 110));
			holder.send = (Button) convertView
					.findViewById(R.id.send);
			// Captured as final so the click listener posts to this group's ticket.
			final String tickid = ((Parent) treeNodes
					.get(groupPosition).parentTile).getId();
			holder.send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ms = message.getText().toString();
					// An empty field stops here with a dialog whose OK button only dismisses it,
					// and no request is sent.
					if (ms.equals("")) {
						new AlertDialog.Builder(parcontext).setMessage(
								"Message field cannot be empty").setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int id) {
								
								}
								}
								).show();
						return;
					}
					// Only a returned "1" counts as success. Any other result shows no dialog,
					// leaves the text in place and reaches only the log.
					final String Result = HttpUtils.postReply(tickid, ms);
					if (Result.equals("1")) {
						new AlertDialog.Builder(parcontext).setMessage(
								"                       Success").setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// The field is cleared only after the user acknowledges the
									// success dialog.
									message.setText("");
								}
								}
								).show();
					}
					// The server result is used as the log tag and the message as the log text.
					Log.v(Result, ms);
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The ticket's subject is the group label that getGroupView displays.
		return ((Parent) treeNodes.get(groupPosition).parentTile)
				.getSubject();

	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Holder pattern: a new row looks up its views once and stores them in its tag, and a
		// recycled row takes them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.textvuew, null);
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
			holder.text = (TextView) convertView
					.findViewById(R.id.tiletext);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imagebutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(getGroup(groupPosition).toString());

		if (isExpanded) {
			holder.icon
					.setImageResource(R.drawable.up);

		} else {
			holder.icon.setImageResource(R.drawable.byglight);

		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class TreeNode {
		/**
		 * Must hold a Parent, because getChildView and getGroup cast it without a check.
		 */
		Object parentTile;
		/**
		 * The ticket's replies; their count is the group's child count.
		 */
		List<Reply> childs = new ArrayList<Reply>();
	}

}
