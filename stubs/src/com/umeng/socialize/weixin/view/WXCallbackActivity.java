package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for Umeng's WeChat callback screen: WeChat starts it with the result's error code in
 * the Intent extra "errCode"; it hands that result to onResp, which closes the screen.
 */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseResp resp = new BaseResp();
		resp.errCode = getIntent().getIntExtra("errCode", 0);
		onResp(resp);
	}

	public void onResp(BaseResp baseResp) {
		// Only closes here; Umeng's version also reports the result to its listeners.
		finish();
	}
}
