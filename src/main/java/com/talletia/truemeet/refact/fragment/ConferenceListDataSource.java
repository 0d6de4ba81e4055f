/*
 * Builds the flat row list for the conference list screen from the native conference agent. Public
 * conference numbers, if any, come first under one header string. Current and future conferences
 * and live events are then fetched per type, sorted by start time, converted to ConferenceDetail
 * and grouped under date-string keys. The result mixes String headers and ConferenceDetail rows,
 * with each header directly before its rows. processDataSource guards the build with the
 * ConferenceManager cancel flag, while saveNumDataSource builds the same list without that guard.
 */
package com.talletia.truemeet.refact.fragment;

import android.content.Context;
import android.util.Log;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.CalendarUtil;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.bean.LiveDetail;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConferenceListDataSource {
  private Context mContext;
  private volatile boolean isCancelAcceptConfList;

  public ConferenceListDataSource(Context context) {
    this.mContext = context.getApplicationContext();
  }

  /**
   * Only TYPE_LIVE_NOW yields a LiveDetail, which carries the main and second stream URLs in both
   * qualities plus the HTTP URL. Every other type, TYPE_LIVE_FUTURE included, gets a plain
   * ConferenceDetail. setTime then derives start, end, date and day span from the start string and
   * the duration.
   */
  private ConferenceDetail convertConfInfo2ConferenceDetail(OrderConfInfo info, int conferenceType) {
    ConferenceDetail confDetail;

    switch (conferenceType) {
      // live conference
      case ConferenceDetail.TYPE_LIVE_NOW:
        confDetail = new LiveDetail();
        LiveDetail detail = (LiveDetail) confDetail;
        detail.setLiveHDMainUrl(info.getStrMainLiveurl_h());
        detail.setLiveLDMainUrl(info.getStrMainliveurl_l());
        detail.setLiveHDSecondUrl(info.getStrAssisliveurl_h());
        detail.setLiveLDSecondUrl(info.getStrAssisliveurl_l());
        detail.setHttpURL(info.getStrHttpurl());
        break;
      default:
        confDetail = new ConferenceDetail();
        break;
    }
    confDetail.setConferenceType(conferenceType);
    confDetail.setDuration(info.getConfDuration());
    confDetail.setSubject(info.getConfSubject());
    setTime(confDetail, info.getConfStartTime(), info.getConfDuration());
    confDetail.setPassword(info.getConfMemberPw());
    confDetail.setConferenceNumber(info.getConfURI());
    confDetail.setCreator(info.getConfMaster());
    confDetail.setConfId(info.getConfID());
    confDetail.setMediaType(info.getCallType());

    return confDetail;
  }

  /**
   * Splits a "date time" string on the first space, the date on '-' and the time on ':', and
   * prefixes each one-character field with 0. Any exception, such as a missing space, returns
   * null. The time loop is bounded by the date field count, so with three date fields only hour
   * and minute are kept: 9:3:7 becomes 09:03.
   */
  private String[] formatDateTimeZero(String datetime) {
    try {
      String[] dateAndTime = datetime.split(" ", 2);
      String[] date = dateAndTime[0].split("-", 3);
      String[] time = dateAndTime[1].split(":", 3);

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < date.length; i++) {
        String dateNum = date[i];
        // 日期判断是否要加0
        if (dateNum.length() == 1) {
          dateNum = "0" + dateNum;
        }
        builder.append(dateNum);
        if (i < date.length - 1) {
          builder.append("-");
        }
      }

      StringBuilder timeBuilder = new StringBuilder();
      for (int i = 0; i < time.length; i++) {
        String timeNum = time[i];
        // 时间判断是否要加0
        if (timeNum.length() == 1) {
          timeNum = "0" + timeNum;
        }
        if (i < date.length - 1) {
          timeBuilder.append(timeNum);
          if (i < date.length - 2) {
            timeBuilder.append(":");
          }
        }
      }

      String[] result = new String[2];
      result[0] = builder.toString();
      result[1] = timeBuilder.toString();
      return result;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Appends one type's rows to postMap, keyed by CalendarUtil.processDate2 of each row's date.
   * Because the LinkedHashMap is shared across the four calls, a date section keeps the position
   * where it first appeared, and later types' rows for that date follow the earlier ones. Null
   * entries are skipped.
   */
  private void getConferenceData(Map<String, List<ConferenceDetail>> postMap, int conferenceType) {
    List<OrderConfInfo> conferenceList;
    // A support_password_aes256 value of "0", or no value at all (the default is "0"), selects
    // getConfListByConfType; any other value selects the V2 call.
    if ("0".equals(ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName(
        "support_password_aes256", "0"))) {
      conferenceList = ConferenceAgentNative.getConfListByConfType(conferenceType);
    } else {
      conferenceList = ConferenceAgentNative.getConfListByConfTypeV2(
          conferenceType);
    }

    if (CollectionUtil.isNotEmpty(conferenceList)) {
      // Sorting first makes both the rows within a section and the creation order of new sections
      // follow start time.
      sortOrderConf(conferenceList);
      LoggerNative.info(
          "ConferenceListDataSource, getConferenceData, conferenceList conferenceType = "
          + conferenceType + ", size = " + conferenceList.size());
      for (OrderConfInfo orderConf : conferenceList) {
        if (orderConf == null) {
          continue;
        }
        ConferenceDetail confDetail = this.convertConfInfo2ConferenceDetail(orderConf, conferenceType);

        List<ConferenceDetail> confList;
        String startTime = CalendarUtil.processDate2(confDetail.getDate());
        if (postMap.containsKey(startTime)) {
          confList = postMap.get(startTime);
        } else {
          confList = new ArrayList<>();
          postMap.put(startTime, confList);
        }

        confList.add(confDetail);
      }
    }
  }

  /**
   * Counts the calendar days an interval reaches past its start day. It counts whole 24-hour days
   * first, then adds one more if the end, moved back by those days, falls on another day of the
   * month. Example: 23:00 to 01:00 the next day gives 0 whole days, and the moved end is still on
   * the next day, so the result is 1; 10:00 to 11:00 on the same day gives 0.
   */
  private int getTimeDistance(long start, long end) {
    int timeInterval = (int) ((end - start) / (24 * 60 * 60 * 1000));
    Calendar cal = Calendar.getInstance(Locale.getDefault());
    cal.setTime(new Date(start));
    Calendar calEnd = Calendar.getInstance(Locale.getDefault());
    calEnd.setTime(new Date(end));
    calEnd.add(Calendar.DAY_OF_MONTH, -timeInterval);
    if (cal.get(Calendar.DAY_OF_MONTH) == calEnd.get(Calendar.DAY_OF_MONTH)) {
      return timeInterval;
    }
    return timeInterval + 1;
  }

  private String getWeekAndDate() {
    Date date = new Date(System.currentTimeMillis());
    String strDate = new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
    String strWeek = new SimpleDateFormat("E", Locale.getDefault()).format(date);
    return strDate + " " + strWeek;
  }

  private void setTime(ConferenceDetail confDetail, String confStartTime, String confDuration) {
    long startTime = DateFormatUtil.changeDateToLong(confStartTime);
    // A start of 0 is treated as unparsable, and the row then keeps none of the time fields set
    // below.
    if (startTime == 0) {
      LoggerNative.error("ConferenceListDataSource, setTime, startTime == 0 error!!");
      return;
    }
    try {
      // Duration is in minutes: "90" adds 90 × 60 × 1000 = 5,400,000 ms. A non-numeric duration
      // throws here before any setter runs, so the row gets none of the four fields.
      long endTime = startTime + (Long.parseLong(confDuration) * 60 * 1000);
      confDetail.setStartTime(startTime);
      confDetail.setEndTime(endTime);
      confDetail.setDate(DateFormatUtil.formatYMD(startTime));
      confDetail.setPlusDay(getTimeDistance(startTime, endTime));
    } catch (Exception e) {
      LoggerNative.error("ConferenceListDataSource setTime, setEndTime error e = " + e.toString());
    }
  }

  /**
   * 将conference按照startDate从小到大的排列
   */
  private void sortOrderConf(List<OrderConfInfo> orderConfList) {
    Collections.sort(orderConfList, new OrderConfInfoComparator());
  }

  /**
   * Orders by start time; a start time that does not parse sorts after every parsed one, and two
   * such entries compare equal.
   */
  class OrderConfInfoComparator implements Comparator<OrderConfInfo> {
    /**
     * sortOrderConf builds a new comparator on each call, so this formatter is not shared between
     * sorts. Start times in any other layout fail to parse and sort last.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.d HH:mm:ss");

    @Override public int compare(OrderConfInfo o1, OrderConfInfo o2) {
      Date date1 = null;
      Date date2 = null;
      Log.i("dwhh", "o1.startTime = " + o1.getConfStartTime() + "  o2.startTime = " + o2.getConfStartTime());
      try {
        date1 = format.parse(o1.getConfStartTime());
      } catch (ParseException e) {
        LoggerNative.info("dwhh ConferenceListDatSource  error: " + e.getMessage());
      }
      try {
        date2 = format.parse(o2.getConfStartTime());
      } catch (ParseException e) {
        LoggerNative.info("dwhh ConferenceListDatSource  error: " + e.getMessage());
      }
      if (date1 == null || date2 == null) {
        // Both unparsed gives 0, only o1 unparsed gives 1, and only o2 unparsed gives -1, which
        // keeps the ordering consistent.
        return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
      }
      return date1.compareTo(date2);
    }
  }

  /**
   * Builds the same list as processDataSource but neither reads nor sets the ConferenceManager
   * cancel flag, so it never returns null and can run alongside a guarded build.
   */
  public List<Object> saveNumDataSource() {
    List<Object> dataSource = new ArrayList<>();

    String publicConfList = ConferenceAgentNative.getVirtualPublicConfList(ServerInfoNative.getSipServerAddress(), 1);
    // The agent returns public numbers as one comma-separated string. Each number becomes a row
    // under a single header for today, and an empty result adds neither header nor rows.
    if (TextUtil.isNotEmpty(publicConfList)) {
      LoggerNative.info("ConferenceListDataSource, getVirtualPublicConfList, publicConfList = " + publicConfList);
      dataSource.add(mContext.getResources().getString(R.string.today) + "  " + getWeekAndDate() + "  "
          + mContext.getResources().getString(R.string.public_conf_tips));
      String[] confNumberList = publicConfList.split(",");
      for (String confNumber : confNumberList) {
        ConferenceDetail conferenceDetail = new ConferenceDetail();
        conferenceDetail.setSubject(mContext.getResources().getString(R.string.last_24_hours));
        conferenceDetail.setConferenceType(ConferenceDetail.TYPE_CONFERENCE_PUBLIC);
        conferenceDetail.setConferenceNumber(confNumber);
        dataSource.add(conferenceDetail);
      }
    }

    // The four calls run in this order: current conferences, future conferences, current live
    // events, then future live events. That order sets the row order inside a shared date section.
    Map<String, List<ConferenceDetail>> postMap = new LinkedHashMap<>();
    this.getConferenceData(postMap, ConferenceDetail.TYPE_CONFERENCE_NOW);
    this.getConferenceData(postMap, ConferenceDetail.TYPE__CONFERENCE_FUTURE);
    this.getConferenceData(postMap, ConferenceDetail.TYPE_LIVE_NOW);
    this.getConferenceData(postMap, ConferenceDetail.TYPE_LIVE_FUTURE);

    if (CollectionUtil.isNotEmpty(postMap)) {
      for (Map.Entry<String, List<ConferenceDetail>> entry : postMap.entrySet()) {
        dataSource.add(entry.getKey());
        dataSource.addAll(entry.getValue());
      }
    }
    LoggerNative.info("ConferenceListFragment, processDataSource finish!!!");
    return dataSource;
  }

  /**
   * Returns null without querying the agent while the ConferenceManager flag marks a build in
   * progress. Otherwise it sets the flag, builds the list like saveNumDataSource, and clears the
   * flag in finally so an exception still releases it. showEmptyTip in the fragment checks the
   * same flag.
   */
  public List<Object> processDataSource(boolean isFromMainPage) {
    if (ConferenceManager.getInstance().isCancelAcceptConfList()) {
      LoggerNative.info("ConferenceListFragment, processDataSource return!!!");
      return null;
    }
    if (isFromMainPage){
      ConferenceAgentNative.setConfNumber("svc");
    }
    ConferenceManager.getInstance().setCancelAcceptConfList(true);
    try {
    List<Object> dataSource = new ArrayList<>();

    String publicConfList = ConferenceAgentNative.getVirtualPublicConfList(ServerInfoNative.getSipServerAddress(), 1);
    if (TextUtil.isNotEmpty(publicConfList)) {
      LoggerNative.info("ConferenceListDataSource, getVirtualPublicConfList, publicConfList = " + publicConfList);
      dataSource.add(mContext.getResources().getString(R.string.today) + "  " + getWeekAndDate() + "  "
              + mContext.getResources().getString(R.string.public_conf_tips));
      String[] confNumberList = publicConfList.split(",");
      for (String confNumber : confNumberList) {
        ConferenceDetail conferenceDetail = new ConferenceDetail();
        conferenceDetail.setSubject(mContext.getResources().getString(R.string.last_24_hours));
        conferenceDetail.setConferenceType(ConferenceDetail.TYPE_CONFERENCE_PUBLIC);
        conferenceDetail.setConferenceNumber(confNumber);
        dataSource.add(conferenceDetail);
      }
    }

    Map<String, List<ConferenceDetail>> postMap = new LinkedHashMap<>();
    this.getConferenceData(postMap, ConferenceDetail.TYPE_CONFERENCE_NOW);
    this.getConferenceData(postMap, ConferenceDetail.TYPE__CONFERENCE_FUTURE);
    this.getConferenceData(postMap, ConferenceDetail.TYPE_LIVE_NOW);
    this.getConferenceData(postMap, ConferenceDetail.TYPE_LIVE_FUTURE);

    if (CollectionUtil.isNotEmpty(postMap)) {
      for (Map.Entry<String, List<ConferenceDetail>> entry : postMap.entrySet()) {
        dataSource.add(entry.getKey());
        dataSource.addAll(entry.getValue());
      }
    }
    LoggerNative.info("ConferenceListFragment, processDataSource finish!!!");
    return dataSource;
    } finally {
      // Cleared when the build ends, whether or not it completed.
      ConferenceManager.getInstance().setCancelAcceptConfList(false);
    }
  }
}
