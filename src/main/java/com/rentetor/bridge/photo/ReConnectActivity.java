/*
 * A reconnect prompt: back and cancel close only this screen, while the yes button terminates the
 * whole app through System.exit.
 */
package com.rentetor.bridge.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class ReConnectActivity extends Activity implements View.OnClickListener{

	private Button btnCancle;
	private Button btnYes;
	private ImageView ivBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops a touch outside a dialog-themed window from closing the prompt.
		setFinishOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(this, "uniu_reconnect"));
		initViews();
	}

	private void initViews(){		
		ivBack = findViewById(ResourceUtil.getId(this, "unium_iv_back"));
		ivBack.setOnClickListener(this);
		btnCancle = findViewById(ResourceUtil.getId(this, "unium_btn_cancle"));
		btnCancle.setOnClickListener(this);
		btnYes = findViewById(ResourceUtil.getId(this, "unium_btn_yes"));
		btnYes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(this, "unium_iv_back")){
			finish();
		}else if(v.getId() == ResourceUtil.getId(this, "unium_btn_cancle")){
			finish();
		}else if(v.getId() == ResourceUtil.getId(this, "unium_btn_yes")){
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back is handled here, but false is returned, so the event still reaches the default
		// handling.
		return false;
	}
	

}
