/*
 * Accepts only file names ending in .jpg, compared in lower case so .JPG also passes;
 * RoutePhotosFragment uses it to list cached thumbnails.
 */
package com.dalnetix.bcc.es.fragments;

import java.io.File;
import java.io.FilenameFilter;

final class PhotoFileFilter implements FilenameFilter {
	
	final RoutePhotosFragment fragment;
	
	PhotoFileFilter(RoutePhotosFragment routePhotosFragment) {
		this.fragment = routePhotosFragment;
	}
	
	public final boolean accept(final File dir, final String name) {
        return name.toLowerCase().endsWith(".jpg");
    }

}
