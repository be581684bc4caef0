/*
 * Manages accounts of type com.ixriza for ActionScript: the first argument picks an action and the
 * next ones give a name and a password. Each call reads the accounts of that type again, and the
 * name checks look only at the first one. Replacing an account goes through removeAndaddAccount,
 * which uses _accountName and _accountPassword, so doCall must set them before it calls that
 * method.
 */
package com.ixriza.android.WkauthANE.extensions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class WkauthAdduserFunction extends WeChatFun {
	
	private AccountManager mAccountManager;

    private Account[] availableAccounts;
   
    private String _accountName;
    private String _accountPassword;
    
    Account account;

	public WkauthAdduserFunction() {
		super();
	}

	@Override
	public FREObject doCall(FREContext context, FREObject[] args) {
		super.doCall(context, args);
		Boolean success = false;
		String szfunc = this.getString(args, 0);
		String szret = "";
		FREObject freRet = null;

		Keys.myDebug("wkauth", "0:" + szfunc + this._accountName);
		
		mAccountManager = AccountManager.get(this.view.getBaseContext());
		availableAccounts = mAccountManager.getAccountsByType("com.ixriza");
		
		// changPassword acts only when the first account already has the given name, compared
		// ignoring case, and returns false otherwise.
		if(szfunc.equalsIgnoreCase("changPassword")){
			this._accountName = this.getString(args, 1);
			this._accountPassword = this.getString(args, 2);
			
			if(availableAccounts.length > 0 && (availableAccounts[0].name.equalsIgnoreCase(this._accountName))){
				success = removeAndaddAccount(availableAccounts[0]);				
			}
			
			freRet = this.fromBoolean(success);
		} 
		if(szfunc.equalsIgnoreCase("addUser")){
			this._accountName = this.getString(args, 1);
			this._accountPassword = this.getString(args, 2);
			
			// With no account, one is added. With a different name, the first account is replaced.
			// With the same name, ignoring case, nothing changes and the result is false.
			if(availableAccounts.length == 0) {
				success = addAccount(this._accountName, this._accountPassword);
			}else if(!(availableAccounts[0].name.equalsIgnoreCase(this._accountName))){
				success = removeAndaddAccount(availableAccounts[0]);				
			}
			
			freRet = this.fromBoolean(success);
		} 
		if(szfunc.equalsIgnoreCase("emptyUser")){
			this._accountName = this.getString(args, 1);
			for (int i = 0; i < availableAccounts.length; i++) {
				// removeAccount runs asynchronously here with no callback, so the count returned
				// below is the number of accounts found, not of removals confirmed.
				mAccountManager.removeAccount(availableAccounts[i], null, null);
				
            }
			freRet = this.fromInt(availableAccounts.length);
		} 

		if(szfunc.equalsIgnoreCase("getUsername") ){
			if(availableAccounts.length>0) szret = availableAccounts[0].name;
			freRet = this.fromString(szret);
		}

		if(szfunc.equalsIgnoreCase("getPassword")){
			if(availableAccounts.length>0) szret = mAccountManager.getPassword(availableAccounts[0]);
			freRet = this.fromString(szret);
		}

		Keys.myDebug("wkauth", "4:" + String.valueOf(success));

		// If the first argument matches none of the action names, freRet stays null and null is
		// returned.
		return freRet;
	}
	
	/**
	 * The old account is gone before the add (removeAccount would finish later, and an add of the
	 * same name would be refused); API 21 has only removeAccount.
	 */
	protected Boolean removeAndaddAccount(Account oldacc) {
		Boolean success = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) mAccountManager.removeAccountExplicitly(oldacc);
		else mAccountManager.removeAccount(oldacc, null, null);
		
		success = addAccount(_accountName, _accountPassword);
		
		return success;
	}
	
	/**
	 * addAccountExplicitly returns false, for example when an account with this name and type
	 * already exists; the account field keeps the last account attempted.
	 */
	protected Boolean addAccount(String accountName, String accountPassword) {
		account = new Account(accountName, "com.ixriza");
		return mAccountManager.addAccountExplicitly(account, accountPassword, null);		
	}
	

}
