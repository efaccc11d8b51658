/*
 * Holds two intent action strings, one for single and one for multiple picking.
 */
package com.quatetia.coller.pick;

public class Action {
	public final static String ACTION_MULTIPLE_PICK = "com.quatetia.coller.ACTION_MULTIPLE_PICK";
	public final static String ACTION_PICK = "com.quatetia.coller.ACTION_PICK";
}
