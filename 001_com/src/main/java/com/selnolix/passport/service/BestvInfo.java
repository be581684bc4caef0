/*
 * Holds a name and a serial-number string and carries them through an Android Parcel by writing
 * and reading both strings in a fixed order.
 */
package com.selnolix.passport.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BestvInfo {
	private String VodTvName;
	private String VodTvSn;
	
	/**
	 * Rebuilds an instance through the private Parcel constructor; newArray returns an array of
	 * nulls of the requested size.
	 */
	public final static Parcelable.Creator<BestvInfo> CREATOR = new Parcelable.Creator<BestvInfo>(){
		public BestvInfo createFromParcel(Parcel in){
			return new BestvInfo(in);
		}

		public BestvInfo[] newArray(int size){
			return new BestvInfo[size];
		}
	};
	
	public BestvInfo( String sName, String sn){
		this.VodTvName = sName;
		this.VodTvSn = sn;
	}
	
	public BestvInfo(){}
	
	public void SetVodTvName(String sName) {
		this.VodTvName = sName;
	}
	
	public String GetVodTvName() {
		return this.VodTvName;
	}
	
	public void SetVodTvSn(String sn) {
		this.VodTvSn = sn;
	}
	
	public String GetVodTvSn() {
		return this.VodTvSn;
	}	
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the name, then the serial; both readers must use this order or the two values swap.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(VodTvName);
		out.writeString(VodTvSn);
	}
	
	/**
	 * Overwrites both fields of an existing instance, in the same order as writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		
		VodTvName = in.readString();
		VodTvSn = in.readString();
		
	}
	
	private BestvInfo(Parcel in){
		VodTvName = in.readString();
		VodTvSn = in.readString();
	}

}
