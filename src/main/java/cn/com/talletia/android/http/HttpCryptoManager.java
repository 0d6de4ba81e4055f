/*
 * Encrypts outgoing JSON request bodies and decrypts JSON responses according to per-URL crypto
 * settings read from an XML resource. Both directions first offer the data to CryptoManager's
 * custom hook and fall back to the config path only when that returns null. The config path loads
 * a key/value map for a resource id, picks the first entry whose key occurs in the URL's
 * host:port/path, decrypts that value and parses it into a CryptoClientConfig, and runs
 * CryptoHelper with the configured algorithm and key. Both lookups are cached, and any failure
 * returns the input JSON unchanged.
 */
package cn.com.talletia.android.http;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.crypto.CryptoManager;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.CryptoClientConfig;
import cn.com.talletia.android.http.model.IBaseCryptoHttpRequest;
import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.crypto.CryptoHelper;
import cn.com.talletia.crypto.DesUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpCryptoManager {

	private static final String TAG = HttpCryptoManager.class.getSimpleName();
	
	public static final String DEFAULT_CRYPTO_CONFIG_FILE_ID = "map_http_crypto_config";
	/**
	 * LOGCAT_PLAIN_JSON_FLAG and LOGCAT_PLAIN_CRYPTO take their starting values from IS_PRODUCTION
	 * once, at class load. Assigning IS_PRODUCTION later does not change them, so use setDebug to
	 * switch all the flags together.
	 */
	public static boolean IS_PRODUCTION = true;
	public static boolean LOGCAT_PLAIN_JSON_FLAG = !IS_PRODUCTION;
	public static boolean LOGCAT_PLAIN_CRYPTO = !IS_PRODUCTION;
	public static boolean DEBUG_FLAG = true;

	public static final String HTTP_HEADER_X_CRYPTO_FLAG = "X-Crypto-Flag";
	public static final String HTTP_HEADER_X_CRYPTO_FLAG_Y = "Y";
	public static final String HTTP_HEADER_X_CRYPTO_FLAG_N = "N";
	public static final String HTTP_HEADER_X_CRYPTO_ALGO = "X-Crypto-Algo";
	public static final String HTTP_HEADER_X_CHANNEL_HASH = "X-Crypto-Channel-Hash";
	public static final String HTTP_HEADER_X_CRYPTO_RABIN = "rabin";

	/**
	 * Both caches are plain HashMaps shared across the process. Here only the synchronized
	 * getCryptConfigMap and getURLCryptoConfig touch them, and nothing here removes entries.
	 */
	public static HashMap<String, Map<String, String>> cryptoConfigIDMap = new HashMap<String, Map<String, String>>();
	public static HashMap<String, CryptoClientConfig> cryptoConfigUrlMap = new HashMap<String, CryptoClientConfig>();
	
	public static String checkAndDecJson(Context mContext, IBaseCryptoHttpRequest baseRequest,
			BaseHeader[] headers, String strHttpUrl, String strJson){
		
		logD("checkAndDecJson url: " +strHttpUrl);
		// -1 means no explicit config; getCryptConfigMap treats any id of 0 or below as a request
		// for the default resource.
		int cryptoConfigId = -1;
		if (baseRequest!=null) {
			cryptoConfigId = baseRequest.getCryptoConfigFileId();
			logD("dec by ConfigFileId: " + cryptoConfigId);
		} else {
			logD("dec by default config file");
		}
		
		return decJson(mContext, headers, strHttpUrl, strJson, cryptoConfigId, baseRequest);
	}
	
	public static String checkAndEncJson(Context mContext, IBaseCryptoHttpRequest baseRequest, String strHttpUrl, String strJson){
		logD("checkAndEncJson url: " +strHttpUrl);
		// baseRequest is dereferenced without a null check, so callers must pass one. With the
		// flag off, -1 selects the default config, and false leaves encryption up to that config's
		// own flag.
		if (baseRequest.isCryptoFlag()) {
			logD("isCryptoFlag = true");
			return encJson(mContext, strHttpUrl, strJson, baseRequest.getCryptoConfigFileId(), true, baseRequest);
		} else {
			return encJson(mContext, strHttpUrl, strJson, -1, false,baseRequest);
		}
	}

	public static String decJson(Context mContext, BaseHeader[] headers, String strUrl, String strJson, int configFileId, IBaseCryptoHttpRequest baseRequest){

		if (baseRequest!=null) {
			// A non-null result from CryptoManager is taken as final and skips all the header and
			// config checks below.
			String custom = CryptoManager.getInstance().decodeJson(baseRequest.getRequestTag(), strUrl, strJson,baseRequest.isNeedCrypto());
			if (custom!=null) {
				return custom;
			}
		}

		String strHttpCryptAlgo;
		String strHttpCryptFlag;
		boolean bCryptFlag;
		String strServerEncriptStrJson;

		try {
			
			// Each guard below returns the response untouched, so a missing header, config file,
			// URL entry or a mismatch passes the body through as received.
			if (headers==null || headers.length==0) {
				logD("headers is null, skip decJson");
				return strJson;
			}
			Map<String, String> cryptConfigMap = getCryptConfigMap(mContext, configFileId);
			if (StringUtil.isEmptyObj(cryptConfigMap)) {
				logD("Crypto config Map is null, skip decJson");
				return strJson;
			}
			CryptoClientConfig objCryptConfig = getURLCryptoConfig(strUrl, cryptConfigMap);
			if (objCryptConfig==null) {
				logD("objCryptConfig is null, skip decJson");
				return strJson;
			}
			strHttpCryptAlgo = getCryptAlgoFromHeaders(headers);
			strHttpCryptFlag = getCryptFlagFromHeaders(headers);
			if (StringUtil.isEmpty(strHttpCryptAlgo) || StringUtil.isEmpty(strHttpCryptFlag)) {
				logD("httpCryptAlgo or httpCryptFlag is null, skip decJson");
				return strJson;
			}

			String strCfgCryptAlgo = objCryptConfig.getHttp_crypto_algo();
			String strCfgCryptFlag = objCryptConfig.getHttp_crypto_flag();
			String strCfgAppPriKey = objCryptConfig.getHttp_crypto_app_pri_key();
			
			// The header flag matches when it equals the configured flag exactly. It also matches
			// when it equals Y in any case for a config flag of "true", or N otherwise. For
			// example, config "true" with header "y" matches, while config "true" with header "N"
			// does not.
			if (!strHttpCryptAlgo.equals(strCfgCryptAlgo) ||
					!(strHttpCryptFlag.equals(strCfgCryptFlag) || strHttpCryptFlag.equalsIgnoreCase("true".equals(strCfgCryptFlag) ? HTTP_HEADER_X_CRYPTO_FLAG_Y : HTTP_HEADER_X_CRYPTO_FLAG_N)))	{
				logD("http head CryptAlgo or CryptFlag not equals,  skip decJson");
				return strJson;
			} else{
				bCryptFlag = false;
				if ("true".equals(strCfgCryptFlag)) {
					bCryptFlag = true;
					logD("bCryptFlag is true");
				}
			}
			
			// Even with matching headers, only a config flag of exactly "true" leads to
			// decryption; a matching "false" and N pair returns the body as is.
			if (bCryptFlag) {
				logD("server encrypted strJson: " + strJson);
				logD("try to decrypt...");
			} else {
				logD("bCryptFlag is false, skip decJson");
				
				return strJson;
			}
			
			long start = System.currentTimeMillis();
			CryptoHelper objCrypto = new CryptoHelper();
			objCrypto.setAlgorithm(strCfgCryptAlgo);
			strServerEncriptStrJson = objCrypto.decrypt(strJson, strCfgAppPriKey);
			logD("decrypt time: " + (System.currentTimeMillis() - start)/(double)1000 + " s");
			logD("decrypt success");
			
		} catch (Exception e) {
			logW("decrypt error",e);
			strServerEncriptStrJson = strJson;
		}
		return strServerEncriptStrJson;
	}
	
	public static String encJson(Context mContext, String strUrl, String strJson, 
				int configFileId, boolean bNeededCrypto,IBaseCryptoHttpRequest baseRequest){

		if (baseRequest!=null) {
			String encData = CryptoManager.getInstance().encodeJson(strUrl, baseRequest.getRequestTag(), strJson, baseRequest.isNeedCrypto());
			if (encData!=null) {
				return encData;
			}
		}

		String strHttpCryptAlgo;
		String strHttpCryptFlag;
		String strHttpCryptChannelHash;
		String strFinalBDJson;
		try {

			Map<String, String> cryptConfigMap = getCryptConfigMap(mContext, configFileId);
			if (StringUtil.isEmptyObj(cryptConfigMap)) {
				logD("Crypto config Map is null, skip encJson");
				return strJson;
			}
			CryptoClientConfig objCryptConfig = getURLCryptoConfig(strUrl, cryptConfigMap);
			if (objCryptConfig==null) {
				logD("objCryptConfig is null, skip encJson");
				return strJson;
			}
			strHttpCryptAlgo = objCryptConfig.getHttp_crypto_algo();
			strHttpCryptFlag = objCryptConfig.getHttp_crypto_flag();
			String strCfgSPublicKey = objCryptConfig.getHttp_crypto_server_pub_key();
			strHttpCryptChannelHash = objCryptConfig.getHttp_crypto_channel_hash();
			
			boolean bCryptFlag = false;
			// Encryption runs when the caller asks for it or when the config flag is exactly
			// "true"; either one alone is enough.
			if (bNeededCrypto || "true".equals(strHttpCryptFlag)) {
				bCryptFlag = true;
				logD("bCryptFlag is true");				
			}

			if (bCryptFlag) {
				logD("try to encrypt...");
			} else {
				logD("bCryptFlag is false, skip encJson");
				return strJson;
			}
			
			long start = System.currentTimeMillis();
			CryptoHelper objCrypto = new CryptoHelper();
			objCrypto.setAlgorithm(strHttpCryptAlgo);
			// Encrypts with the server public key taken from this URL's config.
			strFinalBDJson = objCrypto.encrypt(strJson, strCfgSPublicKey);
			logD("encrypt time: " + (System.currentTimeMillis() - start)/(double)1000 + " s");

			// bCryptFlag is always true by this point, so the flag header is always Y. The three
			// headers are added only after encrypt returns, so an exception inside encrypt returns
			// the plain body without them.
			BaseHeader objHttpCryptFlag = new BaseHeader(HTTP_HEADER_X_CRYPTO_FLAG, bCryptFlag ? HTTP_HEADER_X_CRYPTO_FLAG_Y : HTTP_HEADER_X_CRYPTO_FLAG_N);
			BaseHeader objHttpCryptAlgo = new BaseHeader(HTTP_HEADER_X_CRYPTO_ALGO, strHttpCryptAlgo);
			BaseHeader objHttpCryptChannelHash = new BaseHeader(HTTP_HEADER_X_CHANNEL_HASH, strHttpCryptChannelHash);
			baseRequest.addHeader(objHttpCryptFlag);
			baseRequest.addHeader(objHttpCryptAlgo);
			baseRequest.addHeader(objHttpCryptChannelHash);
			
			logD("encrypt success");
			logD("client encrypted strJson: " + strFinalBDJson);
		} catch (Exception e) {
			logW("encrypt error",e);
			strFinalBDJson = strJson;
		}
		
		return strFinalBDJson;
		
	}
	public static String getCryptAlgoFromHeaders(BaseHeader[] aoHttpHeaders){
		return getCryptoHeaderFromHeaders(aoHttpHeaders, HTTP_HEADER_X_CRYPTO_ALGO);
	}

	public static String getCryptChannelHashFromHeaders(BaseHeader[] aoHttpHeaders){
		return getCryptoHeaderFromHeaders(aoHttpHeaders, HTTP_HEADER_X_CHANNEL_HASH);
	}

	private static synchronized Map<String, String> getCryptConfigMap(Context mContext, int nConfigIDIntex){
	    Map<String, String> cryptConfigMap = null; 
	    try {
	    	ResourceUtil mRU = new ResourceUtil(mContext);
	    // An id of 0 or below falls back to looking up the default XML resource by name. If that
	    // lookup also yields 0 or below, crypto is skipped by returning null.
	    if (nConfigIDIntex<=0) {
	    	logD("Crypto configId is null, try to get default Config File ");
	    	nConfigIDIntex = mRU.getResourceIdResNameAndResType(
	    			DEFAULT_CRYPTO_CONFIG_FILE_ID, "xml");
	   }
	    if (nConfigIDIntex<=0) {
	    	logD("Crypto configId is null, skip Crypto");
	    	return null;
	    }
	    String strKeyCryptConfigIndex = String.valueOf(nConfigIDIntex);
	    cryptConfigMap = cryptoConfigIDMap.get(strKeyCryptConfigIndex);
		if (StringUtil.isNotEmptyObj(cryptConfigMap)) {
			return cryptConfigMap;
		}
		// Only non-empty maps are cached below, so an id whose resource yields an empty map is
		// read from resources again on every call.
		cryptConfigMap = mRU.getResourceHashMap(nConfigIDIntex);
		if (StringUtil.isNotEmptyObj(cryptConfigMap)) {
			logD("new cache cryptConfigMap :" + JsonUtil.toJson(cryptConfigMap));
			cryptoConfigIDMap.put(strKeyCryptConfigIndex, cryptConfigMap);
		}


		}catch (Exception ex){
			logW("getCryptConfigMap error",ex);
			cryptConfigMap = null;
		}
		return cryptConfigMap;
	}
	public static String getCryptFlagFromHeaders(BaseHeader[] aoHttpHeaders){
		return getCryptoHeaderFromHeaders(aoHttpHeaders, HTTP_HEADER_X_CRYPTO_FLAG);
	}
	 public static String getCryptoHeaderFromHeaders(BaseHeader[] aoHttpHeaders, String strKey){
		String strRetHeader = null;
		// Returns the value of the first header whose name matches strKey, ignoring case. Returns
		// null when the array is null, strKey is null or no name matches.
		if (aoHttpHeaders == null) {
			return null;
		}
		for (BaseHeader objHeader: aoHttpHeaders) {
			if ((strKey != null)
					&& (strKey.equalsIgnoreCase(objHeader.getName()))) {
				strRetHeader = objHeader.getValue();
				break;
			}
		}
		return strRetHeader;
	}
	private static synchronized CryptoClientConfig getURLCryptoConfig(String strUrl, Map<String, String> cryptConfigMap){
		CryptoClientConfig objCryptConfig = null;
		try {
			URL httpurl = new URL(strUrl);
			// java.net.URL reports -1 when no port is given. A URL with host h, path /a/b and no
			// port therefore gives the key "h:-1/a/b", while the same URL with port 443 gives
			// "h:443/a/b".
			String strUrlCryptKey = httpurl.getHost() +":"+ httpurl.getPort() + httpurl.getPath();
			logD("getURLCryptoConfig strUrl: " + strUrl);
			logD("getURLCryptoConfig strUrlCryptKey: " + strUrlCryptKey);
			
			// The URL cache is checked before cryptConfigMap, so once a key is cached its config
			// is returned whatever map is passed in.
			objCryptConfig = cryptoConfigUrlMap.get(strUrlCryptKey);
			if (objCryptConfig==null) {
				String strMapCryptKey = null;
				String strMapCryptValue = null;
				Iterator<Map.Entry<String, String>> it = cryptConfigMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entryMap = it.next();
					// Matching is by substring: config key "h:-1/a" matches URL key "h:-1/a/b".
					// The loop stops at the first hit, and HashMap iteration order is unspecified,
					// so when several keys match, the config does not fix which one wins.
					if (strUrlCryptKey.contains(entryMap.getKey())) {
						strMapCryptKey = entryMap.getKey();
						strMapCryptValue = entryMap.getValue();
						logD("find crypto Key and value, strKey: "+ strMapCryptKey + " strValue: " + strMapCryptValue);
						break;
					}
				}
				if (StringUtil.isEmpty(strMapCryptKey)) {
					logD("strMapCryptKey is null, skip getURLCryptoConfig");
					return null;
				}
				if (StringUtil.isEmpty(strMapCryptValue)) {
					logD("strMapCryptValue is null, skip getURLCryptoConfig");
					return null;
				}
				
				// falls back to the raw value when decryption fails or yields nothing
				String strDecryptedValue = strMapCryptValue;
				try {
					strDecryptedValue = DesUtil.decryptAndDeinterleave(strMapCryptValue);
					if (StringUtil.isEmpty(strDecryptedValue)) {
						logW("Decrypt strMapCryptValue error");
						strDecryptedValue = strMapCryptValue;
					} else {
						logI("Decrypt strMapCryptValue success");
					}
				}catch (Exception ex){
					logW("Decrypt strMapCryptValue error");
				}
				
				// A null parse result is not cached, so the whole lookup repeats on the next
				// request for that URL.
				objCryptConfig = JsonUtil.fromJson(strDecryptedValue, CryptoClientConfig.class);

				if (objCryptConfig!=null) {
					objCryptConfig.setHttp_url(strUrlCryptKey);
					cryptoConfigUrlMap.put(strUrlCryptKey, objCryptConfig);
				}
			}
		} catch (Exception e) {
			logW("read CryptoConfig error",e);
			objCryptConfig = null;
		}
		return objCryptConfig;
	}
	
	public static void logD(String message){
		// Every log helper below, including the error and tagged variants, prints only while
		// LOGCAT_PLAIN_CRYPTO is true.
		if (LOGCAT_PLAIN_CRYPTO) LogTag.d(TAG, message);
	}
	
	public static void logI(String message){
		if (LOGCAT_PLAIN_CRYPTO) LogTag.i(TAG, message);
	}
	
	public static void logW(String message){
		if (LOGCAT_PLAIN_CRYPTO) LogTag.w(TAG, message);
	}
    
    public static void logE(String message, Exception e){
    	if (LOGCAT_PLAIN_CRYPTO) LogTag.e(TAG, message, e);
    }
    
    public static void logW(String message, Exception e){
    	logW(TAG, message, e);
    }

    public static void logW(String tag,String message){
		logW(tag,message,null);
	}

	public static void logW(String tag,String message, Exception e){
		if (LOGCAT_PLAIN_CRYPTO) LogTag.w(tag, message,e);
	}
    
    public static void setCryptoShow(boolean flag){
    	// Toggles only crypto logging; IS_PRODUCTION, DEBUG_FLAG and the JSON flag keep their
    	// values.
    	LOGCAT_PLAIN_CRYPTO = flag;
    }
    
    public static void setDebug(boolean flag){
    	// Sets all four flags from one switch: debug true means not production and turns both log
    	// flags on.
    	IS_PRODUCTION = !flag;
    	LOGCAT_PLAIN_CRYPTO = flag;
    	LOGCAT_PLAIN_JSON_FLAG = flag;
    	DEBUG_FLAG = flag;
    }
    
}
