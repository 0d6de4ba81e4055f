// Stands in for the native SDK (libVTCoreSDK_JNI with UCSCore, ConfControlSDK, MMCSDK, MS90SDK,
// AddressBookSDK and EnterpriseAddrBook_JNI): one small engine in memory behind the Robolectric
// shadows of this directory. It keeps the server settings, the sign-in state, the meetings with
// their members, two-party calls to its people and the media switches; the sign-in, address-book
// and conference servers' data comes from stubs/sdk-servers.txt. Results that the Java side waits
// for are reported through EventCenterNotifier (and the CameraGrabber / ClientAudioBridge statics)
// from the engine's own thread, as the native library does. The settings that the app makes are
// kept in a file in the app's directory (handed over at init), which a fresh engine reads back.
// No media moves.
package com.talletia.ucsp.vtcoresdk.jni;

import android.util.Log;

import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfMemberInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.HistoryConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds all engine state in static fields guarded by LOCK, and reports to Java only from one
 * daemon executor thread, so callbacks arrive in the order their tasks were posted and never on
 * the caller's thread. Queries and most settings answer at once under the lock. Sign-in, joining,
 * leaving and conference control post a task that changes state under the lock, then fire
 * EventCenterNotifier callbacks outside it. People, departments and rooms are read from a
 * tab-separated file at each reset. The call is the one Meeting in current, whose Participant map
 * feeds the member, stream and statistics reports. No packet, frame or sample is produced.
 */
public final class StandInEngine {
    private static final String TAG = "StandInEngine";
    private static final Object LOCK = new Object();
    private static final String TIME_FORMAT = "yyyy.MM.dd HH:mm:ss";
    /** Length of a meeting started at once, which has no duration of its own. */
    private static final int INSTANT_MEETING_MINUTES = 120;
    /** Sample rate that the engine asks of the Java audio bridge. */
    private static final int AUDIO_SAMPLE_RATE = 48000;
    /** Frame rate at which the engine takes the shared screen. */
    public static final int SECONDARY_FPS = 5;

    static final class Person {
        String number, password, name, position, mobile, email;
        int deptId;
    }

    static final class Dept {
        int id, parentId;
        String name;
    }

    static final class Participant {
        String number, name, nickName = "";
        boolean online, video, camera = true, mic = true, muted;
    }

    static final class Meeting {
        int confId;
        String number, subject = "", master = "", password = "";
        boolean audio, booked, publicRoom, live, started, ended, locked, twoParty;
        long start;
        int duration;
        String chair, broadcaster = "";
        int controlMode = 1, pictures = 1;
        final List<String> members = new ArrayList<>();
        final Map<String, Participant> participants = new LinkedHashMap<>();

        long end() {
            return start + duration * 60000L;
        }
    }

    // servers' data
    private static final Map<String, Person> people = new LinkedHashMap<>();
    private static final Map<Integer, Dept> depts = new LinkedHashMap<>();
    private static final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private static final List<Meeting> history = new ArrayList<>();
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    private static final Map<String, String> liveRequests = new LinkedHashMap<>();
    // settings and switches kept by the engine
    private static final Properties settings = new Properties();
    // the settings the app makes, kept in the app's directory (null until the app hands it over)
    private static final Properties kept = new Properties();
    private static File settingsFile;
    // sign-in
    private static boolean loggedIn;
    private static String account = "";
    private static String[] lastLogin;
    // the call
    private static Meeting current;
    private static int callType;
    private static String localNumber = "";
    private static boolean multiStream, micOn = true, cameraOn = true;
    private static boolean secondaryApplied;
    private static final Map<Integer, ConferenceStreamInfo> subscriptions = new TreeMap<>();
    private static int nextConfId;
    private static ScheduledExecutorService engineThread;
    // statistics on, and the series of reports that runs (a newer request replaces the older series)
    private static boolean statisticsOn;
    private static int statisticsSeries;

    static {
        reset();
    }

    private StandInEngine() {
    }

    /** Back to a fresh engine: drops pending callbacks and all state, reloads the servers' data. */
    public static void reset() {
        synchronized (LOCK) {
            if (engineThread != null) {
                // shutdownNow drops tasks still queued on the old thread, scheduled statistics
                // reports included, so no callback of a previous engine reaches Java after a
                // reset.
                engineThread.shutdownNow();
            }
            engineThread = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, TAG);
                thread.setDaemon(true);
                return thread;
            });
            people.clear();
            depts.clear();
            meetings.clear();
            history.clear();
            smsCodes.clear();
            liveRequests.clear();
            settings.clear();
            kept.clear();
            settingsFile = null;
            subscriptions.clear();
            loggedIn = false;
            account = "";
            lastLogin = null;
            current = null;
            callType = 0;
            localNumber = "";
            multiStream = false;
            micOn = cameraOn = true;
            secondaryApplied = false;
            statisticsOn = false;
            nextConfId = 1;
            loadServersData();
        }
    }

    /** Runs a task on the engine's thread, where the callbacks to Java come from. */
    static void post(Runnable task) {
        synchronized (LOCK) {
            engineThread.execute(() -> {
                try {
                    task.run();
                } catch (Throwable t) {
                    Log.e(TAG, "engine task failed", t);
                }
            });
        }
    }

    /** Waits until the engine's thread has run every task posted so far (and their callbacks). */
    public static void awaitIdle() {
        try {
            ExecutorService thread;
            synchronized (LOCK) {
                thread = engineThread;
            }
            // The empty task finishes only after every earlier task on this single thread, but
            // statistics reports scheduled with a delay are not waited for; after 10 seconds this
            // throws IllegalStateException.
            thread.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in engine did not become idle", e);
        }
    }

    private static void loadServersData() {
        // The file is looked up under the basedir property, else under the working directory; when
        // it is missing the engine has no people or rooms, so no account can sign in.
        File file = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/sdk-servers.txt");
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "no servers' data at " + file, e);
            return;
        }
        for (String line : lines) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            // Fields are tab-separated in a fixed order per kind: dept id, parent, name; person
            // number, password, name, dept id, position, mobile, email; public number, subject;
            // live number, master, start offset in minutes, duration, subject.
            String[] f = line.split("\t");
            switch (f[0]) {
                case "dept": {
                    Dept dept = new Dept();
                    dept.id = Integer.parseInt(f[1]);
                    dept.parentId = Integer.parseInt(f[2]);
                    dept.name = f[3];
                    depts.put(dept.id, dept);
                    break;
                }
                case "person": {
                    Person person = new Person();
                    person.number = f[1];
                    person.password = f[2];
                    person.name = f[3];
                    person.deptId = Integer.parseInt(f[4]);
                    person.position = f[5];
                    person.mobile = f[6];
                    person.email = f[7];
                    people.put(person.number, person);
                    break;
                }
                case "public": {
                    Meeting room = newMeeting(f[1]);
                    room.publicRoom = true;
                    room.started = true;
                    room.subject = f[2];
                    room.start = System.currentTimeMillis();
                    // Integer.MAX_VALUE / 60000 is 35791 minutes, so duration * 60000 still fits
                    // an int; expireMeetings also skips public rooms, so they never end.
                    room.duration = Integer.MAX_VALUE / 60000;
                    break;
                }
                case "live": {
                    Meeting live = newMeeting(f[1]);
                    live.live = true;
                    live.master = f[2];
                    live.chair = f[2];
                    // The start is the current whole minute plus the offset: at 10:07:42 with
                    // offset 30 it is 10:37:00; a negative offset makes the meeting already
                    // running.
                    live.start = minuteOf(System.currentTimeMillis()) + Long.parseLong(f[3]) * 60000L;
                    live.duration = Integer.parseInt(f[4]);
                    live.subject = f[5];
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static Meeting newMeeting(String number) {
        Meeting meeting = new Meeting();
        // Ids come from one counter that two-party calls also use, so numbers can skip; a meeting
        // with no number gets 70000 plus its id, e.g. id 5 gives 70005.
        meeting.confId = nextConfId++;
        meeting.number = number != null ? number : String.valueOf(70000 + meeting.confId);
        meetings.put(meeting.number, meeting);
        return meeting;
    }

    // ------------------------------------------------------------------ settings

    public static String setting(String key) {
        synchronized (LOCK) {
            return settings.getProperty(key, "");
        }
    }

    public static int intSetting(String key) {
        String value = setting(key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public static boolean boolSetting(String key) {
        return Boolean.parseBoolean(setting(key));
    }

    public static void put(String key, Object value) {
        synchronized (LOCK) {
            settings.setProperty(key, value == null ? "" : String.valueOf(value));
        }
    }

    /** A setting the app makes: in force at once, and written to the settings file that a later engine reads. */
    public static void keep(String key, Object value) {
        synchronized (LOCK) {
            put(key, value);
            // Only keys written through keep land in kept, so put-only switches such as the
            // speaker never reach the file and are gone in a fresh engine.
            kept.setProperty(key, settings.getProperty(key));
            saveSettings();
        }
    }

    /** The app hands over its directory at start: the settings kept there are read back. */
    public static void init(String appDir) {
        synchronized (LOCK) {
            put("appDir", appDir);
            settingsFile = new File(appDir, "vtcoresdk-settings.properties");
            loadSettings();
        }
    }

    public static boolean saveSettings() {
        synchronized (LOCK) {
            if (settingsFile == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(settingsFile)) {
                kept.store(out, "VTCoreSDK settings");
                return true;
            } catch (Exception e) {
                Log.e(TAG, "save settings", e);
                return false;
            }
        }
    }

    public static boolean loadSettings() {
        synchronized (LOCK) {
            if (settingsFile == null || !settingsFile.exists()) {
                return false;
            }
            Properties loaded = new Properties();
            try (FileInputStream in = new FileInputStream(settingsFile)) {
                loaded.load(in);
            } catch (Exception e) {
                Log.e(TAG, "load settings", e);
                return false;
            }
            // Loaded values are merged over the current ones; keys that the file lacks keep their
            // in-memory values.
            kept.putAll(loaded);
            settings.putAll(loaded);
            return true;
        }
    }

    public static String domain() {
        String domain = setting("sipServerDomain");
        return domain.isEmpty() ? setting("sipServerAddress") : domain;
    }

    // ------------------------------------------------------------------ sign-in

    /**
     * Codes as the engine reports them (and the Java side reads them): 0 signed in, 1 wrong
     * password, 2 no such account, 7 no server to sign in to; 8 only tells that the server info
     * was fetched from the licence server (auto access).
     */
    public static void login(String user, String password, boolean autoAccess) {
        post(() -> {
            boolean fetched = false;
            int code;
            synchronized (LOCK) {
                lastLogin = new String[]{user, password, String.valueOf(autoAccess)};
                if (autoAccess) {
                    String licence = setting("sdkLicenseServerAddress");
                    if (licence.isEmpty()) {
                        // Falls back to the server-info address with any port cut off, e.g.
                        // "host:8443" gives "host".
                        licence = setting("licenseServerAddress").split(":")[0].trim();
                    }
                    if (!licence.isEmpty()) {
                        // the licence server hands out its own host as SIP server and domain
                        settings.setProperty("sipServerAddress", licence);
                        settings.setProperty("sipServerDomain", licence);
                        // Fetched values are set on settings directly, not kept, so they last only
                        // for this engine; 5060 is used only when no SIP port is set.
                        if (intSetting("sipServerPort") == 0) {
                            settings.setProperty("sipServerPort", "5060");
                        }
                        int port = intSetting("sdkLicenseServerPort");
                        settings.setProperty("confCtrPort", String.valueOf(port != 0 ? port : intSetting("licenseServerPort")));
                        fetched = true;
                    }
                }
                // Looked up by cleaned number, so "sip:1001@host" finds person 1001; the checks
                // run in order, so an empty user gives 2 before a missing server gives 7.
                Person person = people.get(cleanNumber(user));
                if (user == null || user.trim().isEmpty()) {
                    code = 2;
                } else if (autoAccess ? !fetched : setting("sipServerAddress").isEmpty()) {
                    code = 7;
                } else if (person == null) {
                    code = 2;
                } else if (!person.password.equals(password)) {
                    code = 1;
                } else {
                    code = 0;
                    loggedIn = true;
                    account = person.number;
                }
            }
            if (fetched) {
                EventCenterNotifier.onLoginResult(8);
            }
            EventCenterNotifier.onLoginResult(code);
        });
    }

    /** Goes on with the last sign-in (after "signed in elsewhere"). */
    public static void goOnLogin() {
        String[] last;
        synchronized (LOCK) {
            last = lastLogin;
        }
        if (last != null) {
            login(last[0], last[1], Boolean.parseBoolean(last[2]));
        }
    }

    /** Signing out drops the call first (status 5), then reports 0. */
    public static void logout() {
        post(() -> {
            leave();
            synchronized (LOCK) {
                loggedIn = false;
                account = "";
            }
            EventCenterNotifier.onLogOutResult(0);
        });
    }

    public static boolean isLoggedIn() {
        synchronized (LOCK) {
            return loggedIn;
        }
    }

    public static String account() {
        synchronized (LOCK) {
            return account;
        }
    }

    /** 0 changed, 18001806 wrong old password, -1 not signed in as that account. */
    public static int modifyPassword(String user, String oldPassword, String newPassword) {
        synchronized (LOCK) {
            Person person = people.get(cleanNumber(user));
            if (!loggedIn || person == null || !person.number.equals(account)) {
                return -1;
            }
            if (!person.password.equals(oldPassword)) {
                return 18001806;
            }
            person.password = newPassword;
            return 0;
        }
    }

    /** 100 sent (the code goes to the log, as to a phone), 101 not a phone number. */
    public static int sendSmsCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return 101;
        }
        // Six digits, zero-padded: 4217 becomes "004217". A new code replaces the last one sent to
        // that phone.
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        synchronized (LOCK) {
            smsCodes.put(phone, code);
        }
        LoggerNative.info(TAG + " SMS to " + phone + ": verification code " + code);
        return 100;
    }

    /** 200 registered (the phone number becomes the account), 403 wrong code, 202 account exists. */
    public static int register(String phone, String password, String nickname, String code) {
        synchronized (LOCK) {
            // The code is checked before the account, so a wrong code gives 403 even for an
            // existing account; the code is dropped only on success.
            if (code == null || !code.equals(smsCodes.get(phone))) {
                return 403;
            }
            if (people.containsKey(phone)) {
                return 202;
            }
            Person person = new Person();
            person.number = phone;
            person.password = password;
            person.name = nickname;
            person.mobile = phone;
            person.position = person.email = "";
            people.put(phone, person);
            smsCodes.remove(phone);
            return 200;
        }
    }

    // ------------------------------------------------------------------ meetings: booking, lists

    public static String cleanNumber(String number) {
        if (number == null) {
            return "";
        }
        String clean = number.trim();
        if (clean.startsWith("sip:")) {
            clean = clean.substring(4);
        }
        int at = clean.indexOf('@');
        return at >= 0 ? clean.substring(0, at) : clean;
    }

    private static List<String> parseMembers(String members) {
        List<String> list = new ArrayList<>();
        if (members != null) {
            // Split on commas or semicolons, with blanks and repeats dropped and first order kept:
            // "1001;1002,1001" gives 1001, 1002.
            for (String member : members.split("[,;]")) {
                String number = cleanNumber(member);
                if (!number.isEmpty() && !list.contains(number)) {
                    list.add(number);
                }
            }
        }
        return list;
    }

    private static long minuteOf(long time) {
        return time - time % 60000L;
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(time);
    }

    private static long parseTime(String time) {
        String text = time == null ? "" : time.trim().replace('-', '.');
        for (String pattern : new String[]{TIME_FORMAT, "yyyy.MM.dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    private static Meeting find(String key) {
        Meeting meeting = meetings.get(cleanNumber(key));
        if (meeting == null) {
            for (Meeting candidate : meetings.values()) {
                if (String.valueOf(candidate.confId).equals(key)) {
                    return candidate;
                }
            }
        }
        return meeting;
    }

    /** Meetings whose time is over end, unless the call is still in them. */
    private static void expireMeetings() {
        long now = System.currentTimeMillis();
        for (Meeting meeting : meetings.values()) {
            // The meeting of the running call is skipped, so a call may outlast its end time; that
            // meeting is ended on the first check after the call leaves it.
            if (!meeting.ended && meeting != current && !meeting.publicRoom && now >= meeting.end()) {
                endMeeting(meeting);
            }
        }
    }

    private static void endMeeting(Meeting meeting) {
        meeting.ended = true;
        if (meeting.started) {
            // Only meetings that were started enter the history, inserted at the front so the
            // latest comes first.
            history.add(0, meeting);
        }
    }

    private static boolean isMine(Meeting meeting) {
        return meeting.master.equals(account) || meeting.members.contains(account);
    }

    /** Checks an order; "" when it may be stored, else the server's result code. */
    private static String checkOrder(OrderConfInfo info) {
        long start = parseTime(info.getConfStartTime());
        int duration;
        try {
            duration = Integer.parseInt(info.getConfDuration().trim());
        } catch (Exception e) {
            duration = 0;
        }
        if (info.getConfSubject() == null || info.getConfSubject().trim().isEmpty() || start < 0 || duration <= 0) {
            return "10000004";
        }
        // Compared with the start of the current minute, so a start time within this minute is
        // still accepted.
        if (start < minuteOf(System.currentTimeMillis())) {
            return "10001706";
        }
        return "";
    }

    private static void applyOrder(Meeting meeting, OrderConfInfo info) {
        meeting.subject = info.getConfSubject().trim();
        meeting.start = parseTime(info.getConfStartTime());
        meeting.duration = Integer.parseInt(info.getConfDuration().trim());
        meeting.audio = "audio".equalsIgnoreCase(info.getCallType());
        meeting.password = info.getConfMemberPw() == null ? "" : info.getConfMemberPw();
        meeting.members.clear();
        meeting.members.addAll(parseMembers(info.getConfMembers()));
    }

    /** Books a meeting: "200" booked, "10000004" bad subject/time/duration, "10001706" start passed. */
    public static String order(OrderConfInfo info) {
        synchronized (LOCK) {
            if (!loggedIn) {
                return "-1";
            }
            String check = checkOrder(info);
            if (!check.isEmpty()) {
                return check;
            }
            Meeting meeting = newMeeting(null);
            meeting.booked = true;
            meeting.master = account;
            meeting.chair = account;
            applyOrder(meeting, info);
            return "200";
        }
    }

    /** 0 modified; 18000528 no booked, unstarted meeting of this account; else as order(). */
    public static int modifyOrder(String key, OrderConfInfo info) {
        synchronized (LOCK) {
            expireMeetings();
            Meeting meeting = find(key);
            if (!loggedIn) {
                return -1;
            }
            if (meeting == null || meeting.ended || meeting.started || !meeting.master.equals(account)) {
                return 18000528;
            }
            String check = checkOrder(info);
            if (!check.isEmpty()) {
                return Integer.parseInt(check);
            }
            applyOrder(meeting, info);
            return 0;
        }
    }

    /** 0 cancelled; 18000528 no such meeting of this account. */
    public static int cancelOrder(String key) {
        synchronized (LOCK) {
            Meeting meeting = find(key);
            if (!loggedIn) {
                return -1;
            }
            if (meeting == null || meeting.ended || !meeting.master.equals(account) || meeting == current) {
                return 18000528;
            }
            // Sets ended directly instead of calling endMeeting, so a cancelled meeting never
            // enters the history.
            meeting.ended = true;
            return 0;
        }
    }

    /**
     * The signed-in account's meetings of one list type: 3 running, 4 booked for later, 5 live now,
     * 6 live later (live meetings are listed to everyone).
     */
    public static ArrayList<OrderConfInfo> confList(int type) {
        ArrayList<OrderConfInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            if (!loggedIn) {
                return list;
            }
            expireMeetings();
            long now = System.currentTimeMillis();
            for (Meeting meeting : meetings.values()) {
                if (meeting.ended || meeting.publicRoom || !(meeting.live || isMine(meeting))) {
                    continue;
                }
                boolean running = meeting.started || meeting.start <= now;
                int listType = meeting.live ? (running ? 5 : 6) : (running ? 3 : 4);
                if (listType == type) {
                    list.add(toOrderConfInfo(meeting));
                }
            }
        }
        return list;
    }

    private static OrderConfInfo toOrderConfInfo(Meeting meeting) {
        OrderConfInfo info = new OrderConfInfo();
        info.setConfID(meeting.confId);
        // an MMC server (server type 1) names its meetings by SIP URI, an MS90 one by bare number
        info.setConfURI(intSetting("serverType") == 1 ? "sip:" + meeting.number + "@" + domain() : meeting.number);
        info.setConfSubject(meeting.subject);
        info.setConfStartTime(format(meeting.start));
        info.setConfDuration(String.valueOf(meeting.duration));
        info.setCallType(meeting.audio ? "audio" : "video");
        info.setConfType(meeting.audio ? "audio" : "video");
        info.setConfStatus(meeting.started ? "2" : "1");
        info.setConfMaster(meeting.master);
        info.setConfMemberPw(meeting.password);
        info.setConfVisitorPw(meeting.password); // the one password a meeting has here, as the lists read it
        info.setConfMembers(String.join(",", meeting.members));
        info.setServerAddr(setting("sipServerAddress"));
        info.seReleasemode(meeting.live ? "1" : "0");
        if (meeting.live) {
            String base = "rtmp://" + setting("sipServerAddress") + "/live/" + meeting.number;
            info.setStrMainLiveurl_h(base + "_main_hd");
            info.setStrMainliveurl_l(base + "_main_ld");
            info.setStrAssisliveurl_h(base + "_second_hd");
            info.setStrAssisliveurl_l(base + "_second_ld");
            info.setStrHttpurl("http://" + setting("sipServerAddress") + "/live/" + meeting.number);
            info.setStrLivemembers(String.valueOf(meeting.members.size()));
        }
        return info;
    }

    /** The public rooms' numbers, comma-separated ("" before sign-in). */
    public static String publicRooms() {
        StringBuilder rooms = new StringBuilder();
        synchronized (LOCK) {
            if (loggedIn) {
                for (Meeting meeting : meetings.values()) {
                    if (meeting.publicRoom) {
                        rooms.append(rooms.length() == 0 ? "" : ",").append(meeting.number);
                    }
                }
            }
        }
        return rooms.toString();
    }

    /** The booked members of a meeting (by id or number). */
    public static ArrayList<ConfMemberInfo> members(String key) {
        ArrayList<ConfMemberInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            Meeting meeting = find(key);
            if (meeting != null) {
                for (String number : meeting.members) {
                    list.add(new ConfMemberInfo("sip:" + number + "@" + domain(), "", "", number, nameOf(number)));
                }
            }
        }
        return list;
    }

    public static String membersText(String key) {
        synchronized (LOCK) {
            Meeting meeting = find(key);
            return meeting == null ? "" : String.join(",", meeting.members);
        }
    }

    /** Ended meetings of the account, the latest first. */
    public static ArrayList<HistoryConfInfo> history(int startIndex, int count) {
        ArrayList<HistoryConfInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            expireMeetings();
            int index = 0;
            for (Meeting meeting : history) {
                // startIndex is 0-based and counts only this account's meetings: startIndex 2 with
                // count 3 gives its third to fifth latest.
                if (!isMine(meeting) || index++ < startIndex || list.size() >= count) {
                    continue;
                }
                HistoryConfInfo info = new HistoryConfInfo();
                info.setConfid(meeting.confId);
                info.setConfuri(meeting.number);
                info.setConfSubject(meeting.subject);
                info.setConfMaster(meeting.master);
                info.setConfStartTime(format(meeting.start));
                info.setConfEndTime(format(meeting.end()));
                info.setPeriod(String.valueOf(meeting.duration));
                info.setPasswd(meeting.password);
                info.setConfType(meeting.audio ? "audio" : "video");
                info.setType(meeting.booked ? "order" : "instant");
                info.setStatus("end");
                list.add(info);
            }
        }
        return list;
    }

    /** Recordings of the live meetings that have started. */
    public static ArrayList<ConfRecordList> liveRecords() {
        ArrayList<ConfRecordList> list = new ArrayList<>();
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            for (Meeting meeting : meetings.values()) {
                if (meeting.live && meeting.start <= now) {
                    String base = "http://" + setting("sipServerAddress") + "/record/" + meeting.number;
                    ConfRecordList record = new ConfRecordList();
                    record.setStrBeginTime(format(meeting.start));
                    record.setStrEndTime(format(Math.min(now, meeting.end())));
                    record.setStrCreator(meeting.master);
                    record.setStrRecordMainVideoURL_HD(base + "_main_hd.mp4");
                    record.setStrRecordMainVideoURL_SD(base + "_main_sd.mp4");
                    record.setStrRecordSencondVideoURL_HD(base + "_second_hd.mp4");
                    record.setStrRecordSencondVideoURL_SD(base + "_second_sd.mp4");
                    list.add(record);
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ the call

    private static void fireStatus(int status, int type, String number) {
        EventCenterNotifier.onCallStatus(status, type, number);
        ConferenceStatusInfo info = new ConferenceStatusInfo();
        info.setStatus(status);
        info.setCallType(type);
        info.setConferenceNumber(number);
        boolean multi;
        synchronized (LOCK) {
            // a two-party call is no multi-stream conference
            multi = multiStream && (current == null || !current.twoParty);
        }
        info.setConferenceType(multi ? 1 : 0);
        EventCenterNotifier.onConferenceStatusChanged(info);
    }

    private static String nameOf(String number) {
        Person person = people.get(number);
        return person != null ? person.name : number;
    }

    private static Participant participant(Meeting meeting, String number) {
        Participant participant = meeting.participants.get(number);
        if (participant == null) {
            participant = new Participant();
            participant.number = number;
            participant.name = nameOf(number);
            meeting.participants.put(number, participant);
        }
        return participant;
    }

    /** A known person answers the conference's call at once; an unknown number stays offline. */
    private static boolean call(Meeting meeting, String number) {
        Participant participant = participant(meeting, number);
        participant.online = people.containsKey(number) && !number.equals(localNumber);
        participant.video = !meeting.audio;
        return participant.online;
    }

    /**
     * Joins a meeting by number, or calls a known person's number (a two-party call, answered as
     * invited members are). Status 3 connects, 79 no such meeting or person, 95 meeting ended, 432
     * password needed (only from those neither master nor member), 37 already in a call.
     */
    public static void join(int type, String number, String password, String visitorName, boolean checkPassword) {
        post(() -> {
            int status;
            String clean = cleanNumber(number);
            synchronized (LOCK) {
                expireMeetings();
                Meeting meeting = meetings.get(clean);
                // A two-party call is never put into the meetings map, so it is not listed, found
                // again or expired, though it takes an id from the shared counter.
                if (meeting == null && loggedIn && people.containsKey(clean) && !clean.equals(account)) {
                    meeting = new Meeting();
                    meeting.twoParty = true;
                    meeting.confId = nextConfId++;
                    meeting.number = clean;
                    meeting.master = account;
                    meeting.audio = type == 0;
                    meeting.members.add(clean);
                }
                if (current != null) {
                    status = 37;
                } else if (meeting == null) {
                    status = 79;
                } else if (meeting.ended) {
                    status = 95;
                } else if (checkPassword && !meeting.password.isEmpty() && !isMine(meeting)
                        && !meeting.password.equals(password)) {
                    status = 432;
                } else {
                    connect(meeting, type, visitorName);
                    status = 3;
                }
            }
            fireStatus(status, type, clean);
            if (status == 3) {
                onConnected(type);
            }
        });
    }

    /** Starts a meeting at once with the given members; the creator is its master and chair. */
    public static void createConference(String numbers, int type, String password, String subject) {
        post(() -> {
            String number;
            synchronized (LOCK) {
                if (!loggedIn || current != null) {
                    number = null;
                } else {
                    Meeting meeting = newMeeting(null);
                    meeting.subject = subject == null ? "" : subject;
                    meeting.master = account;
                    meeting.chair = account;
                    meeting.password = password == null ? "" : password;
                    meeting.audio = type == 0;
                    meeting.start = System.currentTimeMillis();
                    meeting.duration = INSTANT_MEETING_MINUTES;
                    meeting.members.addAll(parseMembers(numbers));
                    meeting.members.remove(account);
                    connect(meeting, type, null);
                    number = meeting.number;
                }
            }
            if (number == null) {
                fireStatus(loggedIn ? 37 : 76, type, "");
                return;
            }
            fireStatus(3, type, number);
            onConnected(type);
        });
    }

    private static void connect(Meeting meeting, int type, String visitorName) {
        localNumber = loggedIn ? account : (visitorName == null ? "" : visitorName);
        if (!meeting.started) {
            meeting.started = true;
            // A start of 0 means none, so now is used; an earlier booked start is kept. Booked for
            // 10:00 and joined at 10:20, the meeting still ends at 10:00 plus its duration.
            meeting.start = Math.min(meeting.start == 0 ? Long.MAX_VALUE : meeting.start, System.currentTimeMillis());
            // The master and members are called only the first time the meeting starts; later
            // joiners find their states as they were left.
            if (!meeting.master.isEmpty()) {
                call(meeting, meeting.master);
            }
            for (String member : meeting.members) {
                call(meeting, member);
            }
        }
        current = meeting;
        callType = type;
        Participant self = participant(meeting, localNumber);
        if (visitorName != null && !visitorName.isEmpty()) {
            self.name = visitorName;
        }
        self.online = true;
        self.video = type == 1;
        self.camera = cameraOn;
        self.mic = micOn;
    }

    private static void onConnected(int type) {
        boolean chair, locked;
        synchronized (LOCK) {
            chair = isChair();
            locked = current != null && current.locked;
        }
        if (type == 1) {
            CameraGrabber.startCapture(CameraGrabber.CAMERA_FRONT, 0, 1280, 720, 30);
        }
        ClientAudioBridge.initPlayer(AUDIO_SAMPLE_RATE);
        ClientAudioBridge.initRecord(AUDIO_SAMPLE_RATE);
        EventCenterNotifier.onQueryChairStatus(chair ? 1 : 0);
        EventCenterNotifier.onQueryConfLocked(locked ? 1 : 0);
    }

    /** Leaves the call on the engine thread, reporting status 5; nothing when not in a call. */
    private static void leave() {
        String number;
        int type;
        synchronized (LOCK) {
            if (current == null) {
                return;
            }
            Participant self = current.participants.get(localNumber);
            if (self != null) {
                self.online = false;
            }
            number = current.number;
            type = callType;
            current = null;
            subscriptions.clear();
            secondaryApplied = false;
        }
        fireStatus(5, type, number);
        CameraGrabber.stopCapture();
        ClientAudioBridge.closeCapture();
        ClientAudioBridge.closePlay();
    }

    public static void hangup(String number) {
        post(() -> {
            synchronized (LOCK) {
                // A null or empty number hangs up whatever call runs; a number of another meeting
                // is ignored without any report.
                if (current == null || (number != null && !number.isEmpty()
                        && !current.number.equals(cleanNumber(number)))) {
                    return;
                }
            }
            leave();
        });
    }

    public static void hangupAll() {
        post(StandInEngine::leave);
    }

    /** The chair ends the meeting for everyone: it leaves the lists and goes to the history. */
    public static void endConference(String number) {
        post(() -> {
            synchronized (LOCK) {
                if (current == null || !current.number.equals(cleanNumber(number)) || !isChair()) {
                    return;
                }
                endMeeting(current);
            }
            leave();
        });
    }

    /** 0 prolonged by the minutes given; -1 not the chair of that running meeting. */
    public static int prolong(String confId, int minutes) {
        synchronized (LOCK) {
            if (current == null || !String.valueOf(current.confId).equals(confId) || !isChair() || minutes <= 0) {
                return -1;
            }
            current.duration += minutes;
        }
        post(() -> EventCenterNotifier.onConferenceMessage(1,
                "The meeting has been extended by " + minutes + " minutes."));
        return 0;
    }

    public static boolean inCall() {
        synchronized (LOCK) {
            return current != null;
        }
    }

    /** In a meeting of the conference server (not a two-party call). */
    public static boolean inConference() {
        synchronized (LOCK) {
            return current != null && !current.twoParty;
        }
    }

    public static boolean isChair() {
        synchronized (LOCK) {
            return current != null && localNumber.equals(current.chair);
        }
    }

    public static void setMultiStream(boolean enabled) {
        synchronized (LOCK) {
            multiStream = enabled;
        }
    }

    public static ConfInfoBase confInfo() {
        synchronized (LOCK) {
            if (current == null) {
                return null;
            }
            int online = 0;
            for (Participant participant : current.participants.values()) {
                online += participant.online ? 1 : 0;
            }
            // The picture count is capped by the participants online: 4 pictures with 2 online
            // gives 2.
            return new ConfInfoBase(String.valueOf(current.confId), current.subject, current.number,
                    current.password, current.broadcaster, "", current.chair == null ? "" : current.chair,
                    current.duration, 9, Math.min(current.pictures, online), current.controlMode, 0,
                    current.locked, false);
        }
    }

    public static String confPassword() {
        synchronized (LOCK) {
            return current == null ? "" : current.password;
        }
    }

    /** The members of the running meeting, a fresh copy on each call (2 online, 0 not). */
    public static ArrayList<ParticipantStatusBase> terminals() {
        ArrayList<ParticipantStatusBase> list = new ArrayList<>();
        synchronized (LOCK) {
            if (current == null) {
                return list;
            }
            int bandwidth = intSetting("callBandWidth");
            for (Participant p : current.participants.values()) {
                list.add(new ParticipantStatusBase(p.muted, p.number, p.online ? 2 : 0, p.online ? bandwidth : 0,
                        p.name, p.name, p.number, p.nickName, p.number.equals(current.chair),
                        p.video ? 1 : 0, p.video ? 2 : 1, p.camera ? 1 : 0, 0,
                        p.number.equals(current.broadcaster), 0, p.mic ? "on" : "off"));
            }
        }
        return list;
    }

    public static int setNickName(String uri, String nickName) {
        synchronized (LOCK) {
            Participant participant = current == null ? null : current.participants.get(cleanNumber(uri));
            if (participant == null) {
                return -1;
            }
            participant.nickName = nickName == null ? "" : nickName;
            return 0;
        }
    }

    public static void setMicEnabled(boolean enabled) {
        synchronized (LOCK) {
            micOn = enabled;
            if (current != null) {
                participant(current, localNumber).mic = enabled;
            }
        }
    }

    public static int setCameraState(boolean open) {
        synchronized (LOCK) {
            cameraOn = open;
            if (current != null) {
                participant(current, localNumber).camera = open;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ conference control

    /** Mute or unmute one member ("" for all but the chair); only the chair may. */
    public static void mute(String number, boolean mute) {
        post(() -> {
            synchronized (LOCK) {
                if (!isChair()) {
                    return;
                }
                for (Participant participant : current.participants.values()) {
                    boolean all = number == null && !participant.number.equals(current.chair);
                    if (all || participant.number.equals(cleanNumber(number))) {
                        participant.muted = mute;
                    }
                }
            }
        });
    }

    /** Calls numbers into the running meeting; each gets onInviteResult (0 answered, 404 unknown). */
    public static void addMembers(String names, String numbers) {
        post(() -> {
            List<String> invited = parseMembers(numbers == null || numbers.isEmpty() ? names : numbers);
            List<Integer> results = new ArrayList<>();
            synchronized (LOCK) {
                if (current == null) {
                    return;
                }
                for (String number : invited) {
                    if (!current.members.contains(number) && !number.equals(current.master)) {
                        current.members.add(number);
                    }
                    results.add(call(current, number) ? 0 : 404);
                }
            }
            for (int i = 0; i < invited.size(); i++) {
                EventCenterNotifier.onInviteResult(results.get(i), invited.get(i));
            }
        });
    }

    /** The chair hangs a member up (the member stays in the list, offline); itself leaves. */
    public static void deleteParticipant(String number) {
        post(() -> {
            boolean self;
            synchronized (LOCK) {
                Participant participant = current == null ? null : current.participants.get(cleanNumber(number));
                if (participant == null || !isChair()) {
                    return;
                }
                self = participant.number.equals(localNumber);
                if (!self) {
                    participant.online = false;
                }
            }
            if (self) {
                leave();
            }
        });
    }

    /** 200 when the meeting has no chair online, else 403. */
    public static void applyChair() {
        post(() -> {
            boolean granted;
            synchronized (LOCK) {
                if (current == null) {
                    return;
                }
                Participant chair = current.chair == null ? null : current.participants.get(current.chair);
                // Granted when there is no chair, when the chair is offline, or when the asker is
                // already the chair.
                granted = chair == null || !chair.online || current.chair.equals(localNumber);
                if (granted) {
                    current.chair = localNumber;
                }
            }
            EventCenterNotifier.onApplyChairResult(granted ? 200 : 403);
            if (granted) {
                EventCenterNotifier.onQueryChairStatus(1);
            }
        });
    }

    /** The chair hands over to an online member: 200, else 403. */
    public static void changeChair(String number) {
        post(() -> {
            boolean changed;
            synchronized (LOCK) {
                Participant target = current == null ? null : current.participants.get(cleanNumber(number));
                changed = isChair() && target != null && target.online;
                if (changed) {
                    current.chair = target.number;
                }
            }
            EventCenterNotifier.onChangeChairResult(changed ? 200 : 403);
            if (changed) {
                EventCenterNotifier.onQueryChairStatus(0);
            }
        });
    }

    public static void releaseChair() {
        post(() -> {
            synchronized (LOCK) {
                if (!isChair()) {
                    return;
                }
                current.chair = null;
            }
            EventCenterNotifier.onQueryChairStatus(0);
        });
    }

    public static void lock(boolean locked) {
        post(() -> {
            synchronized (LOCK) {
                if (!isChair()) {
                    return;
                }
                current.locked = locked;
            }
            EventCenterNotifier.onQueryConfLocked(locked ? 1 : 0);
        });
    }

    public static void setControlMode(int mode) {
        synchronized (LOCK) {
            if (isChair()) {
                current.controlMode = mode;
            }
        }
    }

    public static void setPictures(int pictures) {
        synchronized (LOCK) {
            if (isChair()) {
                current.pictures = pictures;
            }
        }
    }

    public static void setBroadcaster(String number) {
        synchronized (LOCK) {
            if (isChair()) {
                current.broadcaster = cleanNumber(number);
            }
        }
    }

    // ------------------------------------------------------------------ media and streams

    /** Audio to video (direction 0) or video to audio (1) in the running call. */
    public static void changeMedia(int direction) {
        post(() -> {
            boolean changed;
            synchronized (LOCK) {
                // Direction 0 asks for video (type 1) and 1 for audio (type 0); asking for the
                // type already running changes nothing.
                int to = direction == 0 ? 1 : 0;
                changed = current != null && callType != to;
                if (changed) {
                    callType = to;
                    participant(current, localNumber).video = to == 1;
                    if (to == 0) {
                        subscriptions.clear();
                    }
                }
            }
            if (changed && direction == 0) {
                CameraGrabber.startCapture(CameraGrabber.CAMERA_FRONT, 0, 1280, 720, 30);
            } else if (changed) {
                CameraGrabber.stopCapture();
            }
            EventCenterNotifier.onSvcAVChangeResult(direction, changed ? 1 : 0);
            if (changed) {
                EventCenterNotifier.onAvChangeResult(direction == 0 ? 3 : 5, direction == 0 ? 1 : 0);
            } else {
                EventCenterNotifier.onAvChangeResult(-1, direction == 0 ? 0 : 1);
            }
        });
    }

    /** The meeting's picture (decoder 4 on the main channel) is sent while asked for in a video call. */
    public static void requestConferenceScreen(boolean request) {
        post(() -> {
            boolean video;
            synchronized (LOCK) {
                video = request && current != null && callType == 1;
            }
            if (video) {
                EventCenterNotifier.onRecvNewIFrame(0, 4);
            }
        });
    }

    /**
     * Subscribes (or drops) members' streams on the channels given as their order. A stream is
     * kept only for an online member with video and camera on; each kept stream reports its first
     * frame (onRecvNewIFrame(0, order)), then the kept list goes to onConferenceScreenInfoChanged.
     */
    public static void subscribe(ConferenceStreamInfo[] streams, int count, Boolean enable) {
        post(() -> {
            List<Integer> started = new ArrayList<>();
            List<ConferenceStreamInfo> kept = new ArrayList<>();
            synchronized (LOCK) {
                if (current == null || streams == null) {
                    return;
                }
                for (int i = 0; i < Math.min(count, streams.length); i++) {
                    ConferenceStreamInfo stream = streams[i];
                    if (stream == null) {
                        continue;
                    }
                    boolean add = enable != null ? enable : stream.getaddOrDel() == 1;
                    if (!add) {
                        subscriptions.remove(stream.getOrder());
                        continue;
                    }
                    Participant participant = current.participants.get(cleanNumber(stream.getUserName()));
                    if (participant != null && participant.online && participant.video && participant.camera) {
                        // A copy is stored by order in a TreeMap, so the reported list is sorted
                        // by channel order and a new subscription on a channel replaces the old
                        // one.
                        subscriptions.put(stream.getOrder(), new ConferenceStreamInfo(stream));
                        started.add(stream.getOrder());
                    }
                }
                kept.addAll(subscriptions.values());
            }
            for (int order : started) {
                EventCenterNotifier.onRecvNewIFrame(0, order);
            }
            EventCenterNotifier.onConferenceScreenInfoChanged(kept);
        });
    }

    /** 0 applied (then onSecondaryVideoApplyResult 0), 1 audio call, 2 already applied, 3 no call. */
    public static int applySecondary() {
        int code;
        int confId;
        synchronized (LOCK) {
            // Tested in order: no call 3, audio call 1, already applied 2, else 0, which also
            // marks the stream as applied.
            code = current == null ? 3 : callType == 0 ? 1 : secondaryApplied ? 2 : 0;
            secondaryApplied |= code == 0;
            confId = current == null ? 0 : current.confId;
        }
        if (code == 0) {
            post(() -> EventCenterNotifier.onSecondaryVideoApplyResult(confId, 0));
        }
        return code;
    }

    /** True when the stream was applied: then onSecondaryVideoApplyResult 1 (released), as an apply is answered. */
    public static boolean releaseSecondary() {
        boolean released;
        int confId;
        synchronized (LOCK) {
            released = secondaryApplied;
            secondaryApplied = false;
            confId = current == null ? 0 : current.confId;
        }
        if (released) {
            post(() -> EventCenterNotifier.onSecondaryVideoApplyResult(confId, 1));
        }
        return released;
    }

    /**
     * Statistics on (1) report what the call has (its bandwidth and streams; nothing moves) at once and then every
     * second while the call lasts, as the native library keeps reporting until statistics are off (0).
     */
    public static void reportStatistic(int type) {
        int series;
        synchronized (LOCK) {
            statisticsOn = type == 1;
            // Each request starts a new series number, so a report of an older series sees the
            // mismatch and stops, and only one series keeps running.
            series = ++statisticsSeries;
        }
        reportStatistics(series);
    }

    private static void reportStatistics(int series) {
        post(() -> {
            SvcStatisticsInfo info;
            String number, name;
            int mainVideo;
            synchronized (LOCK) {
                if (!statisticsOn || series != statisticsSeries || current == null) {
                    return;
                }
                number = localNumber;
                name = nameOf(number);
                int bandwidth = intSetting("callBandWidth");
                info = new SvcStatisticsInfo();
                SvcStatisticsInfo.MediaInfo audio = new SvcStatisticsInfo.MediaInfo();
                audio.setSendInfo(channel(bandwidth));
                audio.setReceiveInfo(channel(bandwidth));
                info.setAudioInfo(audio);
                if (callType == 1) {
                    SvcStatisticsInfo.MainVideoInfo video = new SvcStatisticsInfo.MainVideoInfo();
                    video.setSendInfo(channel(bandwidth));
                    video.setReceiveInfo(channel(bandwidth));
                    List<SvcStatisticsInfo.DecodeInfo> decoders = new ArrayList<>();
                    for (ConferenceStreamInfo stream : subscriptions.values()) {
                        SvcStatisticsInfo.DecodeInfo decoder = new SvcStatisticsInfo.DecodeInfo();
                        decoder.setName(nameOf(cleanNumber(stream.getUserName())));
                        decoders.add(decoder);
                    }
                    video.setDecodeInfos(decoders.toArray(new SvcStatisticsInfo.DecodeInfo[0]));
                    info.setMainVideoInfo(video);
                }
                mainVideo = callType == 1 && !multiStream ? bandwidth : -1;
            }
            EventCenterNotifier.onSvcStatisticsInfo(info);
            if (mainVideo >= 0) {
                // a single-stream meeting reports its main video apart: call rate, receive and send bandwidth
                EventCenterNotifier.onMainVideoInfo(mainVideo, "", "", mainVideo, mainVideo, 0, 0, 0, 0, 0, 0, "", "",
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
            EventCenterNotifier.onAudioInfo(0, 1, 0, 0, number, name, 0, 0, AUDIO_SAMPLE_RATE,
                    0, 0, 0, 0, 0, 0, 0);
            synchronized (LOCK) {
                // Scheduled under LOCK because reset can replace engineThread; the next report
                // checks again whether statistics are still on.
                engineThread.schedule(() -> reportStatistics(series), 1, TimeUnit.SECONDS);
            }
        });
    }

    private static SvcStatisticsInfo.ChannelInfo channel(int bandwidth) {
        SvcStatisticsInfo.ChannelInfo channel = new SvcStatisticsInfo.ChannelInfo();
        channel.setBandwidth(bandwidth);
        return channel;
    }

    // ------------------------------------------------------------------ live meetings

    /** Asks the live meeting's chair to let the viewer speak: 200 asked (onLiveRequest 200/0/sid). */
    public static int live2ConfRequest(String liveUri) {
        String sid;
        synchronized (LOCK) {
            expireMeetings();
            Meeting meeting = meetings.get(cleanNumber(liveUri));
            if (!loggedIn || meeting == null || !meeting.live || meeting.ended
                    || meeting.start > System.currentTimeMillis()) {
                return 404;
            }
            sid = "live-" + meeting.number + "-" + (liveRequests.size() + 1);
            liveRequests.put(sid, meeting.number);
        }
        post(() -> EventCenterNotifier.onLiveRequest(200, 0, sid));
        return 200;
    }

    /** The chair lets the asking viewer in: onLiveRequestQryRes(200, 1), then the call connects. */
    public static int live2ConfResult(String liveUri, String sid) {
        String number;
        synchronized (LOCK) {
            number = liveRequests.remove(sid);
        }
        if (number == null) {
            post(() -> EventCenterNotifier.onLiveRequestQryRes(200, 2));
            return 404;
        }
        post(() -> EventCenterNotifier.onLiveRequestQryRes(200, 1));
        // join is posted after the query result, so the viewer connects after
        // onLiveRequestQryRes(200, 1).
        join(1, number, "", null, false);
        return 200;
    }

    // ------------------------------------------------------------------ address book

    private static Department toDepartment(Dept dept) {
        return new Department(dept.id, dept.name, "dept:" + dept.id,
                dept.parentId == 0 ? "" : "dept:" + dept.parentId, String.valueOf(dept.id));
    }

    private static PeopleInfo toPeopleInfo(Person person) {
        PeopleInfo info = new PeopleInfo();
        // A number of one to nine digits is its own key ("1001" gives 1001); longer or non-digit
        // numbers use their hash code.
        info.idKey = person.number.matches("\\d{1,9}") ? Integer.parseInt(person.number) : person.number.hashCode();
        info.uri = "sip:" + person.number + "@" + domain();
        info.IDNumber = person.number;
        info.fullName = person.name;
        info.nickName = "";
        info.pinYin = person.name;
        info.pinyinName = person.name;
        info.position = person.position;
        Dept dept = depts.get(person.deptId);
        info.depart = dept == null ? "" : dept.name;
        info.company = depts.isEmpty() ? "" : depts.values().iterator().next().name;
        info.email = person.email;
        info.mobilInfo = new ArrayList<>();
        info.mobilInfo.add(person.mobile);
        info.telephones = new ArrayList<>();
        info.groupId = person.deptId;
        return info;
    }

    private static int deptId(String uri) {
        try {
            // Takes the id after the colon: null or "" gives 0, the top level, and an unparsable
            // id gives -1, which matches no department.
            return uri == null || uri.isEmpty() ? 0 : Integer.parseInt(uri.substring(uri.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <T> ArrayList<T> page(List<T> list, int pageSize, int pageIndex) {
        // pageIndex is 1-based: pageSize 10 with pageIndex 3 gives items 20 to 29; a page past the
        // end is empty, and a pageSize of 0 or less gives the whole list.
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return new ArrayList<>(pageSize <= 0 ? list : list.subList(Math.min(from, list.size()),
                Math.min(from + pageSize, list.size())));
    }

    /** The departments under a parent (0 for the top ones). */
    public static ArrayList<Department> departments(int parentId, int pageSize, int pageIndex) {
        List<Department> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Dept dept : depts.values()) {
                if (dept.parentId == parentId) {
                    list.add(toDepartment(dept));
                }
            }
        }
        return page(list, pageSize, pageIndex);
    }

    public static ArrayList<Department> departments(String parentUri) {
        return departments(deptId(parentUri), 0, 1);
    }

    /** The people of one department. */
    public static ArrayList<PeopleInfo> people(int deptId, int pageSize, int pageIndex) {
        List<PeopleInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Person person : people.values()) {
                if (person.deptId == deptId) {
                    list.add(toPeopleInfo(person));
                }
            }
        }
        return page(list, pageSize, pageIndex);
    }

    public static ArrayList<PeopleInfo> people(String deptUri) {
        return people(deptId(deptUri), 0, 1);
    }

    /** People whose name contains the name key and whose number contains the number key. */
    public static ArrayList<PeopleInfo> search(String nameKey, String numberKey, int pageSize, int pageIndex) {
        String name = nameKey == null ? "" : nameKey.trim().toLowerCase(Locale.ROOT);
        String number = cleanNumber(numberKey);
        List<PeopleInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Person person : people.values()) {
                if (person.name.toLowerCase(Locale.ROOT).contains(name) && person.number.contains(number)) {
                    list.add(toPeopleInfo(person));
                }
            }
        }
        return page(list, pageSize, pageIndex);
    }

    /** People whose name or number contains the key. */
    public static ArrayList<PeopleInfo> search(String key) {
        // Name matches come first, then number matches whose IDNumber is not listed yet.
        ArrayList<PeopleInfo> list = search(key, "", 0, 1);
        for (PeopleInfo info : search("", key, 0, 1)) {
            boolean known = false;
            for (PeopleInfo found : list) {
                known |= found.IDNumber.equals(info.IDNumber);
            }
            if (!known) {
                list.add(info);
            }
        }
        return list;
    }

    /** The address-book server's session: 0 when the account is known, -1 otherwise. */
    public static int loginAddressBook(String user) {
        synchronized (LOCK) {
            return people.containsKey(cleanNumber(user)) ? 0 : -1;
        }
    }
}
