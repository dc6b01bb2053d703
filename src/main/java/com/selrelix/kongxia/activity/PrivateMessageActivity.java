/*
 * Activity that only runs FragmentActivity's creation step and sets no layout of its own.
 */
package com.selrelix.kongxia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PrivateMessageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
