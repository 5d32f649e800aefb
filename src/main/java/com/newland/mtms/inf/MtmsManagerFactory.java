/*
 * Static singleton that hands out manager implementations. It creates each one on first request
 * from the application context and package name captured when the singleton was built, then
 * returns that same object on every later call.
 */
package com.newland.mtms.inf;

import android.app.Application;
import android.content.Context;

import com.newland.mtms.imp.AppEventManagerImpl;
import com.newland.mtms.imp.BindPasswordManagerImpl;
import com.newland.mtms.imp.DevStateManagerImpl;
import com.newland.mtms.imp.FilePathManagerImpl;
import com.newland.mtms.imp.ProviderParamsManager;
import com.newland.mtms.imp.SecurityCertManager;

public class MtmsManagerFactory {

	private  static MtmsManagerFactory instance;

	private String packageName;

	private Context context;

	private IParamsManager paramsManager;

	private ISecurityCerManager securityCerManager;

	private IBindPasswordManager passwordManager;

	private IDevStateManager devStateManager;

	private IFilePathManager filePathManager;

	private IAppEventManager appEventManager;

	/**
	 * Only the first call with a non-null Application creates the instance. After that the
	 * argument is ignored, so even null returns the existing factory, while null before creation
	 * returns null.
	 */
	public static  MtmsManagerFactory getInstance(Application app){
		if(instance == null){
			if(app != null){
				Context context =  app.getApplicationContext();
				String packageName =  app.getPackageName();
				instance = new MtmsManagerFactory(context, packageName);
				return  instance;
			}else{
				return  null;
			}
		}
		return  instance ;
	}

	/**
	 * Private, so getInstance is the only way to build the factory.
	 */
	private MtmsManagerFactory(Context context , String packageName){
		this.context=context;
		this.packageName=packageName;
	}

	public IParamsManager getParamsManager(){
		if(paramsManager == null){
			// Only the params and app-event managers receive the package name; the password
			// manager gets neither context nor package name.
			paramsManager = new ProviderParamsManager(context,packageName);
		}
		return  paramsManager;
	}

	public ISecurityCerManager getSecurityCerManager(){
		if(securityCerManager == null){
			securityCerManager = new SecurityCertManager(context);
		}
		return  securityCerManager;
	}

	public IBindPasswordManager getBindPasswordManager(){
		if(passwordManager == null){
			passwordManager = new BindPasswordManagerImpl();
		}
		return  passwordManager;
	}

	public IDevStateManager getDevStateManager(){
		if(devStateManager == null){
			devStateManager = new DevStateManagerImpl(context);
		}
		return  devStateManager;
	}

	public IFilePathManager getFilePathManager(){
		if(filePathManager == null){
			filePathManager = new FilePathManagerImpl(context);
		}
		return  filePathManager;
	}

	public IAppEventManager getAppEventManager(){
		if(appEventManager == null){
			appEventManager = new AppEventManagerImpl(context, packageName);
		}
		return  appEventManager;
	}

}
