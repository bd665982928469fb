package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's response: the result that WeChat hands back, as an error code.
 */
public class BaseResp {
	public int errCode;
}
