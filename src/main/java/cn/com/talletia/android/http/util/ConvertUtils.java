/*
 * Converts between the header and parameter shapes used by the HTTP layer: lists of BaseHeader or
 * NameValuePair, String maps, and BaseHeader arrays. Each method builds a new collection and
 * leaves its input unchanged.
 */
package cn.com.talletia.android.http.util;

import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.NameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 格式转换工具类
 *
 */
public class ConvertUtils {

  /**
   * 将请求头数组产换为map对象
   */
  public static Map<String, String> parseHeaderArray2Map(List<BaseHeader> headerArray){
	  // HashMap.put replaces earlier entries, so if two headers share a name, the later one in the
	  // list wins.
	  Map<String, String> headers = new HashMap<String, String>();
	  // A null list fails here on size(). Unlike the map converters below, this method has no null
	  // check.
	  int len = headerArray.size();
	  for(int i =0; i<len;i++){
		  BaseHeader bh = headerArray.get(i);
		  headers.put(bh.getName(), bh.getValue());
	  }
	  return headers;
  }
  
  /**
   * 将Response请求头的map键值对转换成BaseHeader数组，多个值合并为一个字符串
   */
  public static BaseHeader[] parseHeaderMapArray2Array(Map<String, List<String>> map){
	  Iterator<String> iterator; 
	  List<BaseHeader> headers = new ArrayList<BaseHeader>();
	  // A null map yields a zero-length array rather than null.
	  if(null!=map){
		  iterator=map.keySet().iterator();
		  while(iterator.hasNext()){ 
			  String key = iterator.next(); 
			  List<String> vals = map.get(key);
			  int len = (null != vals) ? vals.size() : 0;
			  // Keys whose value list is null or empty are dropped, so the result can be shorter
			  // than the map.
			  if(null!=vals && len>0){
				  BaseHeader bh ; 
				  if(len==1){
					  bh = new BaseHeader(key,vals.get(0)); 
				  }else{ 
					  // Several values are joined by Arrays.toString. For example, values a and b
					  // become the single header value "[a, b]".
					  bh = new BaseHeader(key,Arrays.toString(vals.toArray())); 
				  }
				  headers.add(bh);
			  }
		  }
	  }
	  int len = headers.size();
	  // Copies the collected list into an array sized exactly to the kept headers. Their order
	  // follows the map's key iteration.
	  BaseHeader result[] = new BaseHeader[len];
	  for(int i =0;i<len;i++){
		  result[i] = headers.get(i);
	  }
	  return result;
	}
  
  /**
   * 讲请求头HashMap转换成BaseHeader对象数组
   */
  public static BaseHeader[] parseHeaderMap2Array(Map<String, String> map){
	 Iterator<String> iterator; 
      // Starts as a zero-length array, so a null map returns an empty array instead of null.
      BaseHeader[] header = new BaseHeader[0]; 
      if(null!=map){
     	 int i = 0;
     	  // The array is sized to map.size() and filled once per key, so every slot is set.
     	  header = new BaseHeader[map.size()]; 
           iterator = map.keySet().iterator(); 
           while(iterator.hasNext()){ 
          	 String key = iterator.next(); 
          	 header[i] = new BaseHeader(key,map.get(key)); 
          	i++;
           }
      }
	 return header;
	}

	/**
	 * convert a NameValuePair list to a map
	 *
	 * @param paramsMap original data
	 * @return map of parameter names to values
	 */
	public static Map<String, String> parseParamsToMap(List<NameValuePair> paramsMap) {
		int i = 0;
		Map<String, String> basicParams = new HashMap<String, String>();
		int len = paramsMap.size();
		for (i = 0; i < len; i++) {
			NameValuePair param = paramsMap.get(i);
			// When a parameter name repeats, the last value in the list is the one kept.
			basicParams.put(param.getName(), param.getValue());
		}
		return basicParams;
	}
	
}
