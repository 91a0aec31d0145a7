/*
 * Makes the tapped adapter item the selected photo on the owning RoutePhotosFragment and asks it
 * to show that photo.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener{
final RoutePhotosFragment owner;
ItemClickHandler(RoutePhotosFragment owner) {
	super();
	this.owner = owner;
}
@Override
public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.selectedIndex = position;
    owner.showPhoto();
}
}
