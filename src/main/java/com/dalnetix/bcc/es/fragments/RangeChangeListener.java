/*
 * Copies the range seek bar's new bounds into the owning RoutesListFragment's minDistance and
 * maxDistance, which loadRoutes sends with its next request; both values must be Integers.
 */
package com.dalnetix.bcc.es.fragments;

import com.dalnetix.bcc.es.views.RangeSeekBar;

final class RangeChangeListener implements RangeSeekBar.OnRangeChangeListener{
	final RoutesListFragment owner;
	
	RangeChangeListener(RoutesListFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onRangeChanged(Object min, Object max) {
    	Integer minVal = (Integer) min;
    	Integer maxVal = (Integer) max;
    	owner.minDistance = minVal;
    	owner.maxDistance = maxVal;
    
    }
}
