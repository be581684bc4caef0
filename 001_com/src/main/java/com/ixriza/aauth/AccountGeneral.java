package com.ixriza.aauth;

/**
 * AccountGeneral
 *
 * This class contains the various static final fields used by the
 * application. It is a general store for any constants used and can be useful
 * for categorizing various kinds of static final fields and still maintain
 * separation of those groups.
 */
public class AccountGeneral {

	/**
	 * Account type id
	 */
	public static final String ACCOUNT_TYPE = "com.ixriza";

	/**
	 * Account name
	 */
	public static final String ACCOUNT_NAME = "wkuniauth";

	/**
	 * Auth token types
	 */
	public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
	/**
	 * getAuthTokenLabel returns this label for every token type. The numeric TOKEN_ codes below
	 * travel as ErrCode inside the error JSON put under KEY_ERROR_MESSAGE, so renumbering one
	 * changes what callers receive.
	 */
	public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to an Examplo account";

	///////////////////////////////////////////////////////////////////////////////////
	//访问token错误码
	///////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * HTTP交互出现网络错误
	 */
	public static int TOKEN_HTTP_NETWORK = 1;

	/**
	 * IO异常
	 */
	public static int TOKEN_HTTP_IOERROR = 2;

	/**
	 * http协议返回错误
	 */
	public static int TOKEN_HTTP_ERROR = 3;

	/**
	 * 用户UID错误
	 */
	public static int TOKEN_USER_UID = 4;

	/**
	 * 获取方式错误
	 */
	public static int TOKEN_USER_AUTHTOKEN_TYPE = 5;

	/**
	 * 用户帐号错误
	 */
	public static int TOKEN_USER_ACCOUNT = 6;
	
	/**
	 * 服务器返回HTML
	 */
	public static int TOKEN_HTTP_HTML = 7;
	
	
	/**
	 * 用户密码为空
	 */
	public static int TOKEN_USER_PASS_EMPTY = 8;
	
	/**
	 * 其它异常
	 */
	public static int TOKEN_OTHER = 9;
	
}
