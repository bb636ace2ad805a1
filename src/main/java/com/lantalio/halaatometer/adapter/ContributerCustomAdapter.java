/*
 * Builds the list rows that show each contributor's small profile picture, detail text and minutes
 * value. getView reuses a recycled row when it is given one. Otherwise it inflates the layout and
 * caches the row's three child views in a holder stored as the row's tag. It then fills those
 * views from the item at the requested position. The Context passed in must be a
 * ContributerActivity, because the inflater is taken from it.
 */
package com.lantalio.halaatometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.halaatometer.ContributerActivity;
import com.lantalio.halaatometer.R;
import com.lantalio.halaatometer.object_classes.ContributerClass;
import com.lantalio.halaatometer.webservicecalls.BitmapManager;

import java.util.ArrayList;

public class ContributerCustomAdapter extends ArrayAdapter<ContributerClass> {

	Context context;
	int layoutResourceId;

	ArrayList<ContributerClass> data = null;

	public ContributerCustomAdapter(Context context, int layoutResourceId,
			ArrayList<ContributerClass> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ContributerHolder holder = null;

		if (row == null) {

			// Casting to ContributerActivity means any other Context type throws
			// ClassCastException here.
			LayoutInflater inflater = ((ContributerActivity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ContributerHolder();
			holder.profilePicImage = (ImageView) row.findViewById(R.id.profilePic);
			holder.detailString = (TextView) row.findViewById(R.id.detail);
			holder.minutesString = (TextView) row.findViewById(R.id.updateTime);
			// Keeping the holder on the row lets the else branch reach its views without repeating
			// the findViewById lookups.
			row.setTag(holder);
		}
		else {
			holder = (ContributerHolder) row.getTag();
		}

		// This reads from the same list handed to super, so the position always falls within the
		// adapter's count.
		ContributerClass listRow = data.get(position);
		
		// BitmapManager's shared instance takes the picture URL string and the target view, so
		// image loading stays out of the adapter.
		BitmapManager.INSTANCE.loadBitmap(listRow.userPicSmall, holder.profilePicImage, 0, 0);
		
		holder.detailString.setText(listRow.inputUserDetail);
		holder.minutesString.setText(listRow.minutes);

		return row;
	}

	static class ContributerHolder {
		TextView detailString;
		TextView minutesString;
		ImageView profilePicImage;
	}
}
