/*
 * Authorization callback reporting success or failure with a LoinType and an untyped platform-info
 * object.
 */
package com.valrotra.lib.login;

/**
 * description: 登录回调类
 */

public abstract interface AuthorizeLoginListener {
	public enum LoinType {
		WX_LOGIN,QQ_LOGIN,QQ_GET_USER_INFO
	}
	public abstract void onAuthorizeFailure(LoinType loginType,Object platformInfo);
	public abstract void onAuthorizeSuccess(LoinType loginType,Object platformInfo);
}
