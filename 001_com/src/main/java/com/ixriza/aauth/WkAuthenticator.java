/*
 * Serves Android account-manager requests for this account type, and only token requests do real
 * work. getAuthToken admits a caller only if its package name is an allowed one and it shares this
 * app's signing certificate. It then posts the stored account name and password to a login
 * endpoint through userSignUp and httpGetPost, and copies the token from the JSON reply into the
 * result bundle. Every failure is returned as a JSON string from errJson under KEY_ERROR_MESSAGE
 * rather than thrown. Adding, editing, confirming and updating accounts return null, and no
 * features are reported.
 */
package com.ixriza.aauth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticator
 *
 * This class is used to manage all of our authentication needs. All
 * authentication requests will go through this class, and it will connect with
 * the SSO backend.
 */
public class WkAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Context
	 */
	private final Context mContext;
	
	/**
	 * Used by getAuthToken to map the caller uid to a package name and to compare signatures; the
	 * constructor does not set it, so it must be assigned before any token request arrives.
	 */
	public PackageManager pm; 

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public WkAuthenticator(Context context) {
		super(context);

		// Save the context
		this.mContext = context;

	}

	/*
	 * The user wants to add an account for our application; not supported.
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#addAccount(android.
	 * accounts.AccountAuthenticatorResponse, java.lang.String,
	 * java.lang.String, java.lang.String[], android.os.Bundle)
	 */
	@Override
	public Bundle addAccount(
		AccountAuthenticatorResponse response, String accountType, 
		String authTokenType, String[] requiredFeatures, Bundle options
	) throws NetworkErrorException {
		
		// Returns null without starting any flow, so accounts are not created here; getAuthToken
		// relies on an account and password already stored in AccountManager.
		return null;
	}


	/**
	 * Joins the lines with no separator, because readLine drops line terminators: a body with the
	 * lines "ab" and "cd" comes back as "abcd". The result is the single string that getAuthToken
	 * parses as JSON.
	 */
	private String getStreamString(InputStreamReader in) throws IOException {   
		  BufferedReader bufferedReader = new BufferedReader(in);   
		  StringBuffer strBuffer = new StringBuffer();   
		  String line = null;   
		  
		  while ((line = bufferedReader.readLine()) != null) {   
		    strBuffer.append(line);   
		  }
		  

		  return strBuffer.toString();   
	 }

	
	/**
	 * Posts _uriData to _uriAPI and always returns a string, either the body of an HTTP 200 reply
	 * or an errJson string, so callers never see an IOException from the network.
	 */
	private String httpGetPost(String _uriAPI,String _uriData)
	{
		String szrc;
		try
		{
			 URL url = new URL(_uriAPI); 
			 
			 HttpURLConnection httpConn= (HttpURLConnection)url.openConnection();
			 
		    httpConn.setRequestMethod("POST");
		    // Output must be enabled before getOutputStream is called, or the connection gives no
		    // request stream.
		    httpConn.setDoOutput(true);
		    OutputStream outputStream= httpConn.getOutputStream();  
		     
		     // With empty data the stream is simply closed, so the POST goes out with no body.
		     if (_uriData.length() > 0)
		     {
		    	 PrintWriter pw = new PrintWriter(outputStream);
		    	 pw.print(_uriData);
		    	 pw.flush();
		     	 pw.close();
		     }
		     else
		     {
		    	 outputStream.close();
		     }
		     
		     //服务器返回码
		     int responseCode = httpConn.getResponseCode();
		    
		    
		     // Any other status, such as 500, becomes code TOKEN_HTTP_NETWORK, giving
		     // {"success":0,"ErrCode":1, "ErrStr":"Httpcode:500"}, and the body of that reply is
		     // not read.
		     if (HttpURLConnection.HTTP_OK == responseCode)
		     {
		    	 szrc = getStreamString(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
		     }
		     else
		     {
		    	 szrc = errJson(AccountGeneral.TOKEN_HTTP_NETWORK,"Httpcode:"+responseCode) ;
		     }
		     httpConn.disconnect();
		     	
		}
		catch(IOException ioexp)
		{
			// A malformed URL also ends up here, since MalformedURLException is an IOException;
			// its message becomes ErrStr under TOKEN_HTTP_IOERROR.
			szrc = errJson(AccountGeneral.TOKEN_HTTP_IOERROR, ioexp.getMessage());
		}

		return szrc;
	}

	
	/**
	 * Posts the user's credentials to the SSO backend and returns the raw
	 * response text.
	 * 
	 * @param name
	 *            The user's name
	 * @param pass
	 *            The user's password
	 * @param vcode
	 *            Random code sent along with the request
	 * @return The server's response, or an error json string
	 */
	private String userSignUp(final String name, final String pass,final String vcode) throws Exception {

		String url;
		String szpost ;
		// The wkauth.sso.url system property overrides the endpoint; otherwise the built-in
		// default is used.
		url = System.getProperty("wkauth.sso.url", "https://auth.example/isso.php");
	 	// Name and password are URL-encoded as UTF-8 so characters such as & or = cannot split the
	 	// form: "a b&c" is sent as "a+b%26c". vcode holds only digits and is sent as it is.
	 	szpost =  "user=" + URLEncoder.encode(name, "UTF-8") + "&pass=" + URLEncoder.encode(pass, "UTF-8") + "&p=" + vcode + "&f=sso";
		 
	 	String responseString = httpGetPost(url,szpost);
	 	return responseString;

	}
	

	/**
	 * errJson.
	 * 
	 * 生成一个错误的json串
	 * 
	 * @param nCode
	 * @param szDesc
	 * @return
	 */
	protected String errJson(int nCode,String szDesc){
		//构造错误信息
		String responseString;
		// JSONObject.quote escapes szDesc and adds the quotes, so the result parses as JSON with
		// success 0: errJson(4, "invalid uid") gives {"success":0,"ErrCode":4, "ErrStr":"invalid
		// uid"}.
		responseString = String.format("{\"success\":0,\"ErrCode\":%d, \"ErrStr\":%s}", nCode,JSONObject.quote(szDesc));
		return responseString;

	}
	
	/*
	 * (non-Javadoc)
	 * @see android.accounts.AbstractAccountAuthenticator#getAuthToken(android.accounts.AccountAuthenticatorResponse, android.accounts.Account, java.lang.String, android.os.Bundle)
	 */
	@Override
	public Bundle getAuthToken(
		AccountAuthenticatorResponse response, Account account, String authTokenType,
		Bundle options) throws NetworkErrorException {
		final Bundle resultToken = new Bundle();
		//如果调用者的uid不为gongfubb法则不认识他
		boolean bfound=false;
		
		Log.d("uniauth", "getAuthToken:0");
		
		// callerUid is the uid of the requesting app, which AccountManager places in options; it
		// is mapped to a package name so that access is decided by package.
		int nuid = options.getInt("callerUid");
		String appName = pm.getNameForUid(nuid);
		// The exact name here is compared ignoring case, and the prefix test is case-sensitive and
		// must match at position 0. For example, air.com.ixriza.game passes the name test, while
		// x.air.com.ixriza.game fails it.
		if (appName.equalsIgnoreCase("air.air.zjFunc.IChildandroid")){
			bfound=true;
			
		}else{
			//以air.com.ixriza.开头的命令都可以做
			if (appName.indexOf("air.com.ixriza.")== 0)
					bfound=true;
		}
		//名字之外还要与本应用同一签名
		if (bfound && pm.checkSignatures(appName, mContext.getPackageName()) != PackageManager.SIGNATURE_MATCH)
			bfound=false;
		
		// A caller that fails the name test or the signature match gets TOKEN_USER_UID, and no
		// request is sent.
		if (!bfound){
			resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, errJson(AccountGeneral.TOKEN_USER_UID,"invalid uid") );
			return resultToken;
		}
		
		// Gives a number from 0 to 999999, sent as the p form field; it is drawn before the token
		// type is checked and is discarded if that check fails.
		String szvcode = String.valueOf(new Random().nextInt(1000000));
		
		// Only the read-only token type is served, and any other type is refused with
		// TOKEN_USER_AUTHTOKEN_TYPE.
		if (!authTokenType.equals(AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY)) {
			resultToken.putString(
				AccountManager.KEY_ERROR_MESSAGE, 
				errJson(AccountGeneral.TOKEN_USER_AUTHTOKEN_TYPE,"invalid AUTHTOKEN_TYPE") 
			);
			return resultToken;
		}
		
		
		Log.d("uniauth", "getAuthToken:1");
		AccountManager am = AccountManager.get(mContext);
		
		String password = am.getPassword(account);
		// A stored password is required; when it is null or empty, the method falls through to
		// TOKEN_USER_PASS_EMPTY below without contacting the server.
		if (TextUtils.isEmpty(password)!=true)
		{

			String responseString ;
			try
			{
				responseString = userSignUp(account.name, password,szvcode);
			}catch (Exception e)
			{
				// Exceptions raised while building the request, such as an encoding failure, are
				// reported as TOKEN_HTTP_ERROR; network failures don't reach here, because
				// httpGetPost turns them into error JSON.
				resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, errJson(AccountGeneral.TOKEN_HTTP_ERROR,"SignUp Exception"));
				return resultToken;
			}
			
			try
			{
				// An error string from httpGetPost also parses here with success 0, so it takes
				// the failure branch and is passed on unchanged as the error message.
				JSONObject jsRet = new JSONObject(responseString);
				
				resultToken.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				resultToken.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
				
				int nsuc = jsRet.getInt("success");
				// When success is above 0 the reply must also contain token; if token is missing,
				// a JSONException is thrown and reported as TOKEN_HTTP_HTML. On success, an empty
				// error message is stored next to the token.
				if (nsuc>0)
				{
					String sztoken = jsRet.getString("token");	
					resultToken.putString(AccountManager.KEY_AUTHTOKEN, sztoken);
					resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, "");
				}
				else
				{
					resultToken.putString(AccountManager.KEY_AUTHTOKEN, "");
					resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, responseString);
				}
			}
			catch(JSONException e)
			{
				// Reached when the body isn't JSON, such as an HTML page, or when success or token
				// is missing; in the second case the account name and type may already be in the
				// bundle.
				resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, errJson(AccountGeneral.TOKEN_HTTP_HTML,"Html code invalid"));
				e.printStackTrace();
			}
			
			return resultToken;
		}

		resultToken.putString(AccountManager.KEY_ERROR_MESSAGE, errJson(AccountGeneral.TOKEN_USER_PASS_EMPTY,"Password ie empty"));
		return resultToken;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#getAuthTokenLabel(
	 * java.lang.String)
	 */
	@Override
	public String getAuthTokenLabel(String authTokenType) {

		// The same label is returned for any type asked for.
		return AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY_LABEL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#hasFeatures(android.
	 * accounts.AccountAuthenticatorResponse, android.accounts.Account,
	 * java.lang.String[])
	 */
	@Override
	public Bundle hasFeatures(
		AccountAuthenticatorResponse response, Account account, String[] features
	) throws NetworkErrorException {
		
		// This call is used to query whether the Authenticator supports
		// specific features. We always return false (no) for any queries.
		final Bundle result = new Bundle();
		// KEY_BOOLEAN_RESULT is false for any feature list, including an empty one.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		
		return result;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#editProperties(android
	 * .accounts.AccountAuthenticatorResponse, java.lang.String)
	 */
	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		
		// Editing properties is not offered; null is returned.
		return null;
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#confirmCredentials(
	 * android.accounts.AccountAuthenticatorResponse, android.accounts.Account,
	 * android.os.Bundle)
	 */
	@Override
	public Bundle confirmCredentials(
		AccountAuthenticatorResponse response, Account account, Bundle options
	) throws NetworkErrorException {
		
		// Credentials are not confirmed here; null is returned.
		return null;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.accounts.AbstractAccountAuthenticator#updateCredentials(android
	 * .accounts.AccountAuthenticatorResponse, android.accounts.Account,
	 * java.lang.String, android.os.Bundle)
	 */
	@Override
	public Bundle updateCredentials(
		AccountAuthenticatorResponse response, Account account, String authTokenType,
		Bundle options) throws NetworkErrorException {
		
		// Credentials are not updated here; null is returned.
		return null;

	}
}
