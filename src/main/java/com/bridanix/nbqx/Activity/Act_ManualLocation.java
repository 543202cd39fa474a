/*
 * Calls only the base onCreate and sets no layout of its own.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;

import com.bridanix.nbqx.Base.BaseActivity;

public class Act_ManualLocation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
