/*
 * Contract for a list row model: the model builds its own row view, names its layout resource, and
 * says whether the row can be clicked.
 */
package com.selrelix.kongxia.model.itemmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface BaseItem  {
	public View getView(Context context, View view, LayoutInflater inflater);
	public int getLayout();
	public boolean isClickAble();
}
