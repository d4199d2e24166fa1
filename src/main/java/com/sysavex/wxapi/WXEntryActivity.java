/*
 * Reuses the Umeng social library's Weixin callback activity unchanged in this wxapi package.
 */
package com.sysavex.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{}
