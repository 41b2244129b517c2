/*
 * Holds process-wide shared state: the application context, a static reference to the application
 * object, a three-thread download pool and a backend-returned flag. onCreate fills the static
 * context and the pool only when they are still null. Values that are already present are kept,
 * and onCreate only logs that they exist.
 */
package com.dream.gib;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GibApplication extends Application 
{
	public static Context mContext;

	public static GibApplication MyAPP;
	
	public static ExecutorService mExecutorServiceDownload = Executors.newFixedThreadPool(3);
	
	private boolean mIsBackendReturn = false; 
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		System.out.println("****GibApplication onCreate()");
		MyAPP = this;
		
		if(mContext == null)
		{
			mContext = getApplicationContext();
		}
		else
		{
			System.out.println("*******GibApplication onCreate()----> context is not null");
		}

		if(mExecutorServiceDownload == null)
		{
			mExecutorServiceDownload = Executors.newFixedThreadPool(3);
		}
		else
		{
			System.out.println("*******GibApplication onCreate()----> executor service download is not null");
		}
	}
	
	public boolean ismIsBackendReturn()
	{
		return this.mIsBackendReturn;
	}

	public void setmIsBackendReturn(boolean mIsBackendReturn)
	{
		this.mIsBackendReturn = mIsBackendReturn;
	}
}
