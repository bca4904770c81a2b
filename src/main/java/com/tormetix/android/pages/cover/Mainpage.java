/*
 * Shows the sites of Config.availableDomain in two expandable lists: Domain.AFF goes to
 * expListViewAFF and every other domain to expListView. Each row's only child is the domain
 * itself. The adapter calls ExpandChildView with the child view, which wires its Login button to
 * LoginWindow and its Join button to the main screen with FFNStatus.GOTOREG set. The two expand
 * listeners share lastExpandedPosition, so opening a row in either list closes the row left open
 * in the other. onResume refreshes both adapters.
 */
package com.tormetix.android.pages.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.tormetix.android.Config;
import com.tormetix.android.FFNStatus;
import com.tormetix.android.R;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.pages.tutorial.Tutorial;
import com.tormetix.android.sites.Domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The cover page: a row per site; an open row offers Login and Join for that site.
 */
public class Mainpage extends Activity implements ExpandChildView {
	ExpandableListView expListView;
	ExpandableListView expListViewAFF;
	ExpandableListAdapter listAdapter;
	ExpandableListAdapter listAdapterAFF;
	Button btnTutorial;

	// The open row of expListView, -1 for none
	int lastExpandedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);

		// findViews must run first, because initLists sets the adapters on the views it finds and
		// setListeners attaches to them.
		findViews();
		initLists();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login since the page was made changes what its row shows
		listAdapter.notifyDataSetChanged();
		listAdapterAFF.notifyDataSetChanged();
	}

	private void findViews() {
		expListView = (ExpandableListView) findViewById(R.id.expListView);
		expListViewAFF = (ExpandableListView) findViewById(R.id.expListViewAFF);
		btnTutorial = (Button) findViewById(R.id.btnTutorial);
	}

	private void initLists() {
		List<String> headers = new ArrayList<String>();
		List<String> headersAFF = new ArrayList<String>();
		HashMap<String, List<String>> children = new HashMap<String, List<String>>();

		// A domain listed twice would give two rows, but both rows point at one children entry,
		// since the map is keyed by domain.
		for (String domain : Config.availableDomain) {
			if (domain.equals(Domain.AFF))
				headersAFF.add(domain);
			else
				headers.add(domain);
			// The one child of a row is the site itself
			children.put(domain, Arrays.asList(domain));
		}

		listAdapter = new ExpandableListAdapter(this, headers, children, this);
		listAdapterAFF = new ExpandableListAdapter(this, headersAFF, children, this);
		expListView.setAdapter(listAdapter);
		expListViewAFF.setAdapter(listAdapterAFF);

		// Only the view is hidden; its adapter is still built, so onResume can refresh it without
		// a null check.
		if (Config.isPg)
			expListViewAFF.setVisibility(View.GONE);
	}

	private void setListeners() {
		// One row is open at a time, across both lists
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// The position is not reset when the user closes a row, so it can name a row that
				// is already closed; collapsing a closed group does nothing.
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
					expListView.collapseGroup(lastExpandedPosition);
				// Group 0 is the AFF row when Domain.AFF is listed once, so opening any site row
				// closes it.
				expListViewAFF.collapseGroup(0);
				lastExpandedPosition = groupPosition;
			}
		});
		expListViewAFF.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1)
					expListView.collapseGroup(lastExpandedPosition);
				// No row of expListView is open now; -1 stops the next expand there from
				// collapsing a stale position.
				lastExpandedPosition = -1;
			}
		});

		btnTutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Mainpage.this, Tutorial.class));
				// Finishing the cover page means Back in the tutorial does not come back here.
				finish();
			}
		});
	}

	@Override
	public void ExpandChildView(View v) {
		Button btnLogin = (Button) v.findViewById(R.id.btnLogin);
		Button btnJoin = (Button) v.findViewById(R.id.btnJoin);

		// The position is an int, passed by value, so LoginWindow keeps it as it was when this
		// child view was bound.
		btnLogin.setOnClickListener(new LoginWindow(expListView, expListViewAFF,
				lastExpandedPosition, getIntent(), this));
		btnJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag must be set before the start, so the main screen sees it when it builds
				// its page; Mainpage stays open, so Back returns here.
				FFNStatus.GOTOREG = true;
				startActivity(new Intent(Mainpage.this, FFNFragActivity.class));
			}
		});
	}
}
