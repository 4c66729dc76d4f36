/*
 * Template for full-screen, untitled dialogs owned by an Activity: subclasses name a layout, bind
 * views once in onCreate, and refresh them on every show.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.yd.llppl.R;

public abstract class BaseDialog extends Dialog{
	protected Context ctx;
	
	public BaseDialog(Activity cxt) {
		super(cxt, R.style.dialog);
		this.setOwnerActivity(cxt);
		this.ctx = cxt;
		// Window features must be requested before content is set, and onCreate sets the content
		// later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(tellMeLayout());
		findView(this, savedInstanceState);
	}
	
	@Override
	public void show() {
		super.show();
		// Runs after super.show, so the views bound in findView already exist on the first show.
		renderView();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected abstract int tellMeLayout();
	
	protected abstract void findView(BaseDialog dialog, Bundle savedInstanceState);
	
	protected abstract void renderView();
}
