/*
 * Supplies the fragment for a requested remote type and holds the device category names as
 * constants.
 */
package com.bridano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridano.callbacks.ISettingsCallBack;

public class RemoteFactory
{
	static String TV="TV";
	static String DVR="Cable/Satellite/DVR Box";
	static String DVD_Blu_Ray="DVD/Blu-Ray";
	static String CD="CD";
	static String Speakers="Speakers";
	static String Receiver="Receiver";
	static String Streaming_Player="Streaming Player";
	static String Projector="Projector";
	static String Switcher="Switcher/Video Proc./Aux";
	static String Climate="Lighting/Climate";
	static String Custom="Custom";

	/**
	 * Every remoteType yields a CustomRemoteFragment built from the given bundle and callback.
	 */
	public static Fragment getRemote(String remoteType,Bundle b,ISettingsCallBack callBack)
	{

		return CustomRemoteFragment.newInstance(b,callBack);

	}

}
