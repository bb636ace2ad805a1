/*
 * Keeps the posts as map markers in a list and opens a dialog for a tapped one. addOverlay appends
 * to mOverlays and then calls populate, which rebuilds the base class's items through size and
 * createItem. onTap shows the item's snippet as the message and passes its title to BitmapManager
 * as the picture's URL.
 */
package com.lantalio.halaatometer.object_classes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.lantalio.halaatometer.webservicecalls.BitmapManager;

import java.util.ArrayList;

/**
 * The contributors' posts on the map. Tapping one shows its detail and the contributor's
 * picture, whose URL is the item's title.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	Context mContext;

	public MyItemizedOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker);
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// Items added to mOverlays directly, without this call, are not seen by getItem or tap
		// handling until the next populate.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		ImageView picture = new ImageView(mContext);
		// Width and height 0 ask for no scaling. The view starts empty and gets the picture when
		// the download posts back to the UI thread, unless the picture is already cached.
		BitmapManager.INSTANCE.loadBitmap(item.getTitle(), picture, 0, 0);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(item.getSnippet());
		dialog.setView(picture);
		dialog.show();
		return true;
	}
}
