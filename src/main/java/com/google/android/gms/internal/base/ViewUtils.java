/*
 * Sets the view that receives forward keyboard-cluster navigation from the given view.
 */
package com.google.android.gms.internal.base;

import android.view.View;

public final class ViewUtils
{
	public static void setNextClusterForwardId(int id, View view)
	{
		view.setNextClusterForwardId(id);
	}
}
