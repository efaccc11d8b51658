/*
 * Pairs a path string with a selection flag that starts unselected.
 */
package com.quatetia.coller.pick;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSelected = false;
}
