/*
 * Helpers for the update flow: checking a downloaded APK against an expected MD5, turning the
 * device locale into a language tag, and reading and writing settings in the "SSODomain"
 * preferences store through SharedPreferencesUtil. The stored entries are the selected domain IP
 * and name, the cached domain list with its version, HTTPS and test environment flags and a
 * language. saveGlobalDomainToSP parses a server JSON response and rewrites the cached list only
 * when the version differs, and readGlobalDomainFromSP turns that cached JSON back into
 * GlobalAccess objects. Most read helpers turn a failed or empty read into null or false rather
 * than throwing.
 */
package cn.com.talletia.android.appupdate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.appupdate.http.GlobalAccessHttpResponse;
import cn.com.talletia.android.appupdate.vo.Code;
import cn.com.talletia.android.appupdate.vo.bo.GlobalAccessBo;
import cn.com.talletia.android.appupdate.vo.model.GlobalAccess;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale") public class AppUpdateUtil {
    private static final String TAG = AppUpdateUtil.class.getSimpleName();
    
    /**
     * True only when an expected MD5 is given, the file exists and its computed MD5 matches
     * ignoring case; getFileMD5 returns upper-case hex, so a lower-case expected value still
     * matches.
     */
    public static boolean appIsDownloaded(File apk, String expectMd5) {
        Logger.i(TAG, "Expected apkMD5:" + expectMd5);
        if (!TextUtils.isEmpty(expectMd5) && apk.exists() && Md5Util.getFileMD5(apk)
            .equalsIgnoreCase(expectMd5)) {
            return true;
        } else {
            return false;
        }
    }
    
  //自定义修改语言环境参数
    private static String getLanguageEnv() {   
        // The country is lower-cased before comparing, so locale zh_CN gives "zh-CN"; only Chinese
        // and Portuguese with these two countries each get a region suffix, and any other case
        // returns the bare language, e.g. zh with country SG returns "zh".
        Locale locale = Locale.getDefault(); 
        String language = locale.getLanguage(); 
        String country = locale.getCountry().toLowerCase(); 
        
        if("zh".equals(language)) {
        	if("cn".equals(country)) {
        		language = "zh-CN";
        	} else if("tw".equals(country)) {
        		language = "zh-TW";
        	}
        } else if("pt".equals(language)) {
        	if("br".equals(country)) {
        		language = "pt-BR";
        	} else if("pt".equals(country)) {
        		language = "pt-PT";
        	}
        }
        
        return language;
    }

    //判断当前语言环境是否为中文；
    public static boolean isChinese() {
    	String localeStr = getLanguageEnv();
    	// Only "zh-CN" and "zh-TW" count, so a Chinese locale with any other country returns
    	// false.
    	return localeStr == null ? false 
    			: localeStr.trim().equals("zh-CN") 
    			|| localeStr.trim().equals("zh-TW");
	}
    
	public static boolean saveDateToSP(Context context, String SPname, String key, String value) {
		SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(context);
		return spUtil.addOrModify(SPname, key, value);
    }
	
	public static String readDateFromSP(Context context, String SPname, String key, String defaultValue) {
		SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(context);
		return spUtil.getString(SPname, key, defaultValue);
    }
	
	//从多域名中读取选择的域名IP；
	public static String readSelectedDomainIP(Context context) {
		String domainSelectIP = null;
		try {
			// The literal is passed as the default value of the preferences read; null is returned
			// only when the read throws or yields null or an empty string.
			domainSelectIP = readDateFromSP(context, "SSODomain", "selectedDomainIP", "mdm.update.example");  //资源库默认入口
		} catch (Exception e) {
			Logger.e(TAG, "AppUpdate read global domain items error...", null);
		}
		if(domainSelectIP == null || "".equals(domainSelectIP)) {
			Logger.e(TAG, "AppUpdate global domain IP SP is null... ", null);
			return null;
		}
		return domainSelectIP;
	}
	
	//从多域名中读取选择的域名名称；
	public static String readSelectedDomainName(Context context, String country) {
		String domainSelectName = null;
		try {
			// The caller's country is passed as the default value, so it can come back as the
			// result; null is returned only when the read throws or yields null or empty.
			domainSelectName = readDateFromSP(context, "SSODomain", "selectedDomainName", country);
		} catch (Exception e) {
			Logger.e(TAG, "AppUpdate read global domain items error...", null);
		}
		if(domainSelectName == null || "".equals(domainSelectName)) {
			Logger.e(TAG, "AppUpdate global domain NAME SP is null... ", null);
			return null;
		}
		return domainSelectName;
	}
	
	//保存多域名中选择的域名IP；
	public static boolean saveSelectedDomainIP(Context context, String domainSelectIP) {
		boolean ret = false;
		try {
			// Null or empty values are refused with false and nothing is written, so the stored
			// selection cannot be cleared through this method.
			if(domainSelectIP == null || "".equals(domainSelectIP)) {
				return ret;
			}
			ret = saveDateToSP(context, "SSODomain", "selectedDomainIP", domainSelectIP);
		} catch (Exception e) {
			Logger.d(TAG, "AppUpdate save global domain IP error" + e.getMessage());
		}
		return ret;
	}
	
	//保存多域名中选择的域名名称；
	public static boolean saveSelectedDomainName(Context context, String domainSelectName) {
		boolean ret = false;
		try {
			if(domainSelectName == null || "".equals(domainSelectName)) {
				return ret;
			}
			ret = saveDateToSP(context, "SSODomain", "selectedDomainName", domainSelectName);
		} catch (Exception e) {
			Logger.d(TAG, "AppUpdate save global domain name error" + e.getMessage());
		}
		return ret;
	}
	
	public static ArrayList<GlobalAccess> readGlobalDomainFromSP(Context context) {
		String json = null;
		try {
			json = readDateFromSP(context, "SSODomain", "domainList", "");
		} catch (Exception e) {
			Logger.e(TAG, "AppUpdate read global domain items error...", null);
		}
		if(json == null || "".equals(json)) {
			Logger.e(TAG, "AppUpdate global domain items SP is null... ", null);
			return null;
		}
		// The TypeToken keeps the generic element type, so the parsed elements are typed as
		// GlobalAccess.
		ArrayList<GlobalAccess> domainList = JsonUtil.fromJson(json, new TypeToken<ArrayList<GlobalAccess>>(){});
		Logger.i(TAG, "AppUpdate global domain items from SP not null... ");
		return domainList;
	}
	
	public static String readGlobalDomainVersionFromSP(Context context) {
		String domainVersion = null;
		// Unlike the other read helpers there is no try/catch here, so an exception from the
		// preferences read reaches the caller, including saveGlobalDomainToSP.
		domainVersion = readDateFromSP(context, "SSODomain", "domainVersion", "");
		return domainVersion;
	}
	
	public static boolean saveGlobalDomainToSP(Context context, String domainJson) {
		String info = null;
		String message = null;
		GlobalAccessBo bo = null;
		if(domainJson == null || "".equals(domainJson)) {
			info = "AppUpdate info is null...";
			Logger.w(TAG, info);
			return false;
		}
		// The whole server response is parsed; only a success code with a non-null bo goes on,
		// every other case returns false without writing.
		GlobalAccessHttpResponse res = JsonUtil.fromJson(domainJson, GlobalAccessHttpResponse.class);
		if(res == null) {
			message = "JsonUtil.fromJson() return null";
			Logger.w(TAG, message);
			return false;
		}
		Code code = res.getCode();
		if(code != null && code.success()) {
			bo = res.getBo();
			if(bo == null) {
				message = "bo is null";
				Logger.w(TAG, message);
				return false;
			} else {
				String version = readGlobalDomainVersionFromSP(context);
				try {
					String curVersion = bo.getVersion();
					// A non-empty version equal to the stored one means the cached list is
					// current, so false is returned without writing; false here does not mean
					// failure. An empty server version never matches, so the list is rewritten;
					// e.g. stored "3" and received "3" returns false, received "4" saves "4" then
					// the list. If the comparison throws, the error is logged and the list is
					// still saved.
					if(!TextUtils.isEmpty(curVersion) && version.equals(curVersion)) {
						info = "AppUpdate domain version is the same...";
						Logger.i(TAG, info);
						return false;
					} else {
						// The version is written before the list, so a failed list write still
						// leaves the new version stored, and a later response with that version
						// then returns false without writing.
						boolean isOK = saveDateToSP(context, "SSODomain", "domainVersion", curVersion);
						info = "AppUpdate domain version is not the same...and has saved " + isOK;
						Logger.i(TAG, info);
					}
				} catch (Exception e) {
					info = "AppUpdate check global domain version error..." + e.getMessage();
					Logger.d(TAG, info);
				}
				List<GlobalAccess> list = bo.getList();
				// The list is stored re-serialised as JSON, the form readGlobalDomainFromSP parses
				// back.
				String listStr = JsonUtil.toJson(list);
				boolean result = false;
				try {
					result = saveDateToSP(context, "SSODomain", "domainList", listStr);
				} catch (Exception e) {
					Logger.e(TAG, "AppUpdate save global domain items error...", e);
				}
				return result;
			}
		} else {
			message = "Unknown code";
			Logger.w(TAG, message);
			return false;
		}
	}

	public static boolean readHttpsEnv(Context context) {
		String ssoEnv = null;
		try {
			ssoEnv = readDateFromSP(context, "SSODomain", "ssoHttpsEnv", "http");
		} catch (Exception e) {
			Logger.e(TAG, "UPDATE read https env error...", e);
			e.printStackTrace();
		}
		if(ssoEnv == null || "".equals(ssoEnv)) {
			Logger.e(TAG, "UPDATE read https env is null... ", null);
			return false;
		}
		// The default "http" reads as false; any other non-empty stored value, not only "https",
		// reads as true.
		return ("http".equals(ssoEnv)) ? false : true; 
	}
	
	public static boolean saveHttpsEnv(Context context, String https) {
		boolean ret = false;
		try {
			if(https == null || "".equals(https)) {
				return ret;
			}
			ret = saveDateToSP(context, "SSODomain", "ssoHttpsEnv", https);
		} catch (Exception e) {
			Logger.e(TAG, "UPDATE save https env error", e);
		}
		return ret;
	}

	//是否使用测试环境; 
	public static boolean readTestEnv(Context context) {
		String ssoEnv = null;
		try {
			ssoEnv = readDateFromSP(context, "SSODomain", "ssoTestEnv", "pro");
		} catch (Exception e) {
			Logger.e(TAG, "UPDATE read test env error...", null);
			e.printStackTrace();
		}
		if(ssoEnv == null || "".equals(ssoEnv)) {
			Logger.e(TAG, "UPDATE read test env is null... ", null);
			return false;
		}
		// The default "pro" reads as false; any other non-empty stored value reads as true.
		return ("pro".equals(ssoEnv)) ? false : true; 
	}
	
	public static boolean saveTestEnv(Context context, String trial) {
		boolean ret = false;
		try {
			if(trial == null || "".equals(trial)) {
				return ret;
			}
			ret = saveDateToSP(context, "SSODomain", "ssoTestEnv", trial);
		} catch (Exception e) {
			Logger.e(TAG, "UPDATE save test env error", e);
		}
		return ret;
	}
	
	//自带地址的语言环境
    public static String readLanguage(Context context) {
        String Language = null;
        try {
            // "zh" is passed as the default value; null is returned only when the read throws or
            // yields null or an empty string.
            Language = readDateFromSP(context, "SSODomain", "updateLan", "zh");
        } catch (Exception e) {
            Logger.e(TAG, "UPDATE read lan error...", e);
            e.printStackTrace();
        }
        if(Language == null || "".equals(Language)) {
            Logger.e(TAG, "UPDATE read lan is null... ", null);
            return null;
        }
        return Language;
    }
    
    //自带地址的语言环境设置
    public static boolean saveLanguage(Context context, String Language) {
        boolean ret = false;
        try {
            if(Language == null || "".equals(Language)) {
                return ret;
            }
            ret = saveDateToSP(context, "SSODomain", "updateLan", Language);
        } catch (Exception e) {
            Logger.e(TAG, "UPDATE save lan error", e);
        }
        return ret;
    }
}
