/*
 * Backs an expandable list whose groups and children are domain strings. Each group row shows the
 * domain's stored profile photo and logo, plus a detail line. That line is the saved user name in
 * larger blue bold text when the domain has a stored credential; otherwise it is a per-domain
 * description in small plain black text. Rendering a child row writes that child's domain into the
 * shared AffPreferences singleton as the current domain, which LoginWindow later reads, then hands
 * the inflated view to the ExpandChildView listener to bind.
 */
package com.tormetix.android.pages.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.android.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements OnClickListener {

	private final String TAG = "ExpandableListAdapter";

	private Context context;
	private List<String> listDataHeader;
	/**
	 * Keyed by header string; getChild and getChildrenCount look a group up through
	 * listDataHeader, so every header needs an entry here or those calls fail on a null list.
	 */
	private HashMap<String, List<String>> listDataChild;
	private ExpandChildView listener;
	AffPreferences aff;
	Spinner spBc;
	Spinner spBdsm;
	Spinner spCams;
	Spinner spFf;
	Spinner spFfadult;
	Spinner spFfe;
	Spinner spFfgay;
	Spinner spFfj;
	Spinner spFfp;
	Spinner spFfsenior;
	Spinner spFfz;
	Spinner spGetiton;
	Spinner spOut;
	Spinner spPh;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData, ExpandChildView listener) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild  = listChildData;
		this.listener       = listener;

		// The same singleton that LoginWindow reads the current domain from.
		aff = AffPreferences.getInstance(context);

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the group's header string first, then indexes into that header's child list.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// The child string is used as the domain key for the preference writes below.
		final String domain = (String) getChild(groupPosition, childPosition);

		// Side effect of rendering: the current domain and short site become whichever child was
		// drawn last, so expanding a group makes its child the domain the login dialog acts on.
		aff.setCurrentDomain(domain);
		aff.setCurrentShortSite(SiteMethods.getShort(domain));

		// A recycled view is reused as is; a new one is inflated from login_join without a parent.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.login_join, null);
		}

		// Called for new and recycled views alike, so the listener must rebind everything it shows
		// each time.
		listener.ExpandChildView(convertView);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.listDataChild.get(this.listDataHeader
				.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final String domain = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		ImageView ivProfilePhoto = (ImageView) convertView.findViewById(R.id.ivProfilePhoto);
		ImageView ivLogo         = (ImageView) convertView.findViewById(R.id.imageViewLogo);
		TextView tvDetail        = (TextView) convertView.findViewById(R.id.tvDetail);


		// All three values come from the group's domain string; the detail text depends on whether
		// a credential is stored.
		Bitmap proPhoto    = getProfilePhoto(domain);
		final int srcId    = Tools.getLogo(domain);
		String detail      = getDetail(domain, tvDetail);


		ivProfilePhoto.setImageBitmap(proPhoto);
		// A logo id of 0 means no logo, and the call is skipped, so a recycled row keeps the image
		// it already had.
		if (srcId != 0) {
			ivLogo.setImageResource(srcId);
		}
		tvDetail.setText(detail);

		// The text appearance is applied first because it sets its own colour and style; the
		// colour and typeface set after it override those.
		tvDetail.setTextAppearance(context, getFont(domain));
		tvDetail.setTextColor(getColor(domain));
		tvDetail.setTypeface(getStyle(domain));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private Bitmap getProfilePhoto(String domain) {
		// The photo is kept in preferences as a string and converted to a Bitmap here.
		return Tools.stringToBitMap(aff.getProPix(domain));
	}

	private void setDrawableAndListener(String domain, TextView tv, int id, View v) {

		if (aff.hasCredential(domain)) {
			spFfadult = (Spinner) v.findViewById(R.id.spChooseHandle);
			tv.setOnClickListener(this);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert, 0);
			tv.setTag(id);
		}
	}

	private void setDrawable(String domain) {
	}

	/**
	 * Blue when the domain has a stored credential, black otherwise; getStyle and getFont make the
	 * same split.
	 */
	private int getColor(String domain) {
		int color = Color.BLACK;
		if (aff.hasCredential(domain))
			color = context.getResources().getColor(R.color.blue_3366);
		return color;
	}

	private Typeface getStyle(String domain) {
		Typeface style = Typeface.DEFAULT;
		if (aff.hasCredential(domain))
			style = Typeface.DEFAULT_BOLD;
		return style;
	}

	private int getFont(String domain) {
		int font = android.R.style.TextAppearance_Small_Inverse;
		if (aff.hasCredential(domain)) {
			font = android.R.style.TextAppearance_Medium_Inverse;
		}
		return font;
	}

	/**
	 * A stored credential yields its "uname" value; otherwise the domain is compared with each
	 * Domain constant, and a domain matching none of them yields the empty string.
	 */
	private String getDetail(String domain, TextView tv) {
		String detail = "";

		if (aff.hasCredential(domain)) {
			detail = aff.getCredential(domain).get("uname");
		}
		else {
			if (domain.equals(Domain.AFF) ) {
				detail = context.getResources().getString(R.string.detail_ffadult);
			}
			if (domain.equals(Domain.BDSM)) {
				detail = context.getResources().getString(R.string.detail_bdsm);
			}
			if (domain.equals(Domain.FFE)) {
				detail = context.getResources().getString(R.string.detail_ffe);
			}
			if (domain.equals(Domain.FFZ)) {
				detail = context.getResources().getString(R.string.detail_ffz);
			}
			if (domain.equals(Domain.BC)) {
				detail = context.getResources().getString(R.string.detail_bc);
			}
			if (domain.equals(Domain.FFP)) {
				detail = context.getResources().getString(R.string.detail_ffp);
			}
			if (domain.equals(Domain.FF)) {
				detail = context.getResources().getString(R.string.detail_ff);
			}
			if (domain.equals(Domain.FFGAY)) {
				detail = context.getResources().getString(R.string.detail_ffgay);
			}
			if (domain.equals(Domain.GETITON)) {
				detail = context.getResources().getString(R.string.detail_getiton);
			}
			if (domain.equals(Domain.FFJ)) {
				detail = context.getResources().getString(R.string.detail_ffj);
			}
			if (domain.equals(Domain.MM)) {
				detail = context.getResources().getString(R.string.detail_mm);
			}
			if (domain.equals(Domain.OUT)) {
				detail = context.getResources().getString(R.string.detail_out);
			}
			if (domain.equals(Domain.FFSENIOR)) {
				detail = context.getResources().getString(R.string.detail_ffsenior);
			}
			if (domain.equals(Domain.CAMS)) {
				detail = context.getResources().getString(R.string.detail_cams);
			}
		}
		return detail;
	}

	@Override
	public void onClick(View v) {
		// Logs the tag of the clicked view.
		Log.e("ONCLICKPICTURE!!!!", String.valueOf(v.getTag()));
	}
}
