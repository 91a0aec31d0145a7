/*
 * Moves between photos on a RoutePhotosFragment with horizontal swipes. A press stores its x in
 * touchStartX and the release stores its x in touchStartY. A drag of at least 50 px to the left
 * shows the next photo and one to the right shows the previous one, found as the view whose id is
 * idBase times the new index. The current photo slides out, the new one slides in and becomes
 * selectedPhoto, and nothing changes when no view has that id.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.dalnetix.bcc.es.views.ScaleImageView;

final class SwipeTouchListener implements View.OnTouchListener {
    final RoutePhotosFragment owner;
    SwipeTouchListener(RoutePhotosFragment routePhotosFragment) {
		this.owner = routePhotosFragment;
	}
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        String orientation = ""; 
        float xDiff = 0;
        // Only the release decides a swipe; every other action leaves orientation empty and
        // changes nothing.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: 
            	owner.touchStartX = event.getX(); 
            	break;
            case MotionEvent.ACTION_UP: 
            	owner.touchStartY = event.getX();
                         
                 // A start x above the end x means the finger moved left, named right here; for
                 // example, 300 to 200 gives an xDiff of 100 and the next photo.
                 if (owner.touchStartX > owner.touchStartY) {
                      xDiff = owner.touchStartX - owner.touchStartY;
                      orientation = "right";
                 } else {
                      xDiff = owner.touchStartY - owner.touchStartX;
                      orientation = "left";
                 }

                 // Too short a movement is not treated as a swipe
                 if (xDiff < 50.0F) {
                      orientation = "";
                 }

                 break;
         }

         if (orientation.equals("right")) {
            long itemSelected = owner.selectedIndex + 1;
            // For example, with idBase 1000 and selectedIndex 2, the next photo is looked up under
            // id 3000.
            ScaleImageView nextPhoto = (ScaleImageView) owner.photoContainer.findViewById(Integer.parseInt(String.valueOf(owner.idBase * itemSelected)));
            if (nextPhoto != null){
            	owner.selectedPhoto.startAnimation(owner.slideOutLeftAnim);
            	nextPhoto.setVisibility(View.VISIBLE);
	            nextPhoto.startAnimation(owner.slideInRightAnim);
	            owner.selectedPhoto.setVisibility(View.GONE);
	            owner.selectedIndex = itemSelected;
	            owner.selectedPhoto = nextPhoto;
            }
         }

         if (orientation.equals("left")) {
            long itemSelected = owner.selectedIndex - 1;
            ScaleImageView prevPhoto = (ScaleImageView) owner.photoContainer.findViewById(Integer.parseInt(String.valueOf(owner.idBase * itemSelected)));
            if (prevPhoto != null){
    	        owner.selectedPhoto.startAnimation(owner.slideOutRightAnim);
    	        prevPhoto.setVisibility(View.VISIBLE);
    	        prevPhoto.startAnimation(owner.slideInLeftAnim);
    	        owner.selectedPhoto.setVisibility(View.GONE);
	            owner.selectedIndex = itemSelected;
    	        owner.selectedPhoto = prevPhoto;
            }
         }
          
         // Every event is consumed, so the touched view itself handles none of them.
         return true;
    }
}
