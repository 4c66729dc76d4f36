/*
 * Shows a sequence of splash images in one full-screen dialog, then closes itself.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.yd.llppl.R;

public class SplashDialog extends BaseDialog{
	private ImageView splashView;
	private static int[] ress = new int[]{
	R.drawable.splash1,
	R.drawable.splash2,
	R.drawable.splash3,
	R.drawable.splash4,
	R.drawable.splash5,
	R.drawable.splash6,
	R.drawable.splash7
	};
	
	private static int[] pitch = new int[]{0,200,200,200,200,200,200};
	private int index = 0;
	

	public SplashDialog(Activity cxt) {
		super(cxt);
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void findView(BaseDialog dialog, Bundle savedInstanceState) {
		splashView = (ImageView) findViewById(R.id.splashView);
	}

	@Override
	protected void renderView() {
		// Each image schedules the next one: splash1 appears at once and the rest follow 200 ms
		// apart, so the last appears at 1200 ms. The dismiss comes 2000 ms later, about 3200 ms
		// after show. ress and pitch must stay the same length.
		if(index<ress.length){
			final int imgId = ress[index];
			final int delay = pitch[index];
			index++;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					splashView.setImageResource(imgId);
					renderView();
				}
			}, delay);
		}else {
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismiss();
				}
			}, 2000);
		}
	}
	
	
	/**
	 * 屏蔽退出键
	 */
	public void onBackPressed() {
	}

}
