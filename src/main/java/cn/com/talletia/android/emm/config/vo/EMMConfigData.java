package cn.com.talletia.android.emm.config.vo;

import cn.com.talletia.android.common.log.Log;

import java.text.SimpleDateFormat;

public class EMMConfigData {
    
    private final static String TAG = EMMConfigData.class.getSimpleName();
    private static final String CONF_DATA_DATE_FORMART = "yyyyMMdd HH:mm:ss";
    
    private String IPIn;
    private String IPOu;
    private String configServerIp;
    private String configServerPort;
    private String PPIn;
    private String PPOu;
    private String timestamp;
    
    /**
     * @return the configServerIp
     */
    public String getConfigServerIp() {
        return configServerIp;
    }
    
    /**
     * @return the configServerPort
     */
    public String getConfigServerPort() {
        return configServerPort;
    }
    
    /**
     * @return the iPIn
     */
    public String getIPIn() {
        return IPIn;
    }
    
    /**
     * @return the iPOu
     */
    public String getIPOu() {
        return IPOu;
    }
    
    public String getIconPath(boolean cloudstatus) {
        String toReturn;
        if (cloudstatus) {
            toReturn = IPIn;
        } else {
            toReturn = IPOu;
        }
        return toReturn;
    }
    
    /**
     * @return the pPIn
     */
    public String getPPIn() {
        return PPIn;
    }
    
    /**
     * @return the pPOu
     */
    public String getPPOu() {
        return PPOu;
    }
    
    public String getPackagePath(boolean cloudstatus) {
        String toReturn;
        if (cloudstatus) {
            toReturn = PPIn;
        } else {
            toReturn = PPOu;
        }
        return toReturn;
    }
    
    /**
     * @return the timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }
    
    /**
     * 配置文件时间是否已过期（时间戳为空或无法解析时也视为过期）
     * @return true if the config timestamp is missing, unparseable or already passed
     */
    public boolean isExpiring(){
        boolean isExpiring = true;
        
        if(null==timestamp|| timestamp.length()<=0 ){
            return isExpiring ;
        }
        long limitTimeSpan = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(CONF_DATA_DATE_FORMART);
                    
            java.util.Date confDate;
            confDate = dateFormat.parse(timestamp);
            
            long confMilSecs = confDate.getTime();
            
            long nowMilSecs = System.currentTimeMillis();
            
            long diffMilSecs = nowMilSecs-confMilSecs;
            Log.i(TAG, "diffMilSecs: "+String.valueOf(diffMilSecs));
            if (diffMilSecs<=limitTimeSpan) {
                isExpiring = false;
            }

        } catch (Exception e) {
            Log.e(TAG, "parse  Date Exception",e);
           
        } 
        return isExpiring;
    }
    
    /**
     * @param configServerIp the configServerIp to set
     */
    public void setConfigServerIp(String configServerIp) {
        this.configServerIp = configServerIp;
    }
    
    /**
     * @param configServerPort the configServerPort to set
     */
    public void setConfigServerPort(String configServerPort) {
        this.configServerPort = configServerPort;
    }
    
    /**
     * @param iPIn the iPIn to set
     */
    public void setIPIn(String iPIn) {
        IPIn = iPIn;
    }
    
    /**
     * @param iPOu the iPOu to set
     */
    public void setIPOu(String iPOu) {
        IPOu = iPOu;
    }
    
    /**
     * @param pPIn the pPIn to set
     */
    public void setPPIn(String pPIn) {
        PPIn = pPIn;
    }
    
    /**
     * @param pPOu the pPOu to set
     */
    public void setPPOu(String pPOu) {
        PPOu = pPOu;
    }
    
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    public static String getConfDataDateFormart(){
        return CONF_DATA_DATE_FORMART;
    }
}
