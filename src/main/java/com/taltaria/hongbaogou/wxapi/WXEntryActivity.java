/*
 * Receives WeChat SDK responses through the Umeng callback activity and logs each response's error
 * code.
 */
package com.taltaria.hongbaogou.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        // Superclass handling runs first, before the error code is logged.
        super.onResp(baseResp);
        Log.e("WX", "errCode = " + baseResp.errCode);
    }
}
