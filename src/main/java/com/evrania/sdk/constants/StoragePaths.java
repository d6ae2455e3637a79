/*
 * Builds file paths under the external storage directory for the SDK's saved data. getBaseDir
 * returns a shared r2ac folder inside android/data/rt. The token and activation-flag paths add the
 * calling app's package name as a folder and end in a file name taken from KeyNames.getName. The
 * paths are only built as strings; nothing here checks for or creates the folders.
 */
package com.evrania.sdk.constants;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.core.util.KeyNames;

import java.io.File;

/**
 * 一些固定的路径和名字
 */
public final class StoragePaths {

	//默认返回值
	public static final String DEFAULT_VALUE = "0";
	
	//激活情况的保存
	public static final String ACTIVATION_FLAG_KEY = "ActivationFlagIsSent";
	
    
    /**
     * 获取base根路径
     * @return
     */
    public static String getBaseDir(){
    	StringBuffer baseDir = new StringBuffer();
    	baseDir.append(Environment.getExternalStorageDirectory()).append(File.separator)
    		   .append("android/data/rt").append(File.separator)
    		   .append("r2ac");
    	return baseDir.toString();
    }
    
    
    /**
     * 获取token 保存路径
     * @return
     */
    public static String getTokenSavePath(Context ctx){
    	StringBuffer tokenSavePath = new StringBuffer();
    	// For a package named com.example.game this yields the external storage root, then
    	// /android/data/rt/com.example.game/, then the token file name, so each app keeps its own
    	// token file.
    	tokenSavePath.append(Environment.getExternalStorageDirectory()).append(File.separator)
    				 .append("android/data/rt").append(File.separator)
    				 .append(ctx.getPackageName()).append(File.separator)
    				 .append(getTokenSaveName());
    	return tokenSavePath.toString();
    }
    
    /**
     * 获取 Token 文件的命名
     * @return
     */
    public static String getTokenSaveName(){
    	return KeyNames.getName("r2tokensavename");
    }
    
    /**
     * 获取激活信息 保存路径
     * @return
     */
    public static String getActivationFlagSavePath(Context ctx){
    	StringBuffer tokenSavePath = new StringBuffer();
    	tokenSavePath.append(Environment.getExternalStorageDirectory()).append(File.separator)
    				 .append("android/data/rt").append(File.separator)
    				 .append(ctx.getPackageName()).append(File.separator)
    				 .append(getActivationFlagSaveName());
    	return tokenSavePath.toString();
    }
    
    /**
     * 获取 激活信息 文件的命名
     * @return
     */
    public static String getActivationFlagSaveName(){
    	return KeyNames.getName("r2activationflagsavename");
    }
    
}
