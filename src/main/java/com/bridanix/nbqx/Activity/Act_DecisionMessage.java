/*
 * An activity whose creation only runs the BaseActivity setup; it sets no layout and loads no data
 * of its own.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;

import com.bridanix.nbqx.Base.BaseActivity;

/*
决策信息
 */

public class Act_DecisionMessage extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
