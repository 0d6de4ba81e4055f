/*
 * Holds the current user's profile fields and static helpers that build, name and depict that
 * user. getUserInfoObservable fills an instance from the enterprise address book. The nickname
 * methods read and write a per-account, per-server-type database row. setDefaultNickName and
 * saveNickName render the chosen display name into the terminal-name overlay image.
 * saveUserAvatarImg downloads the avatar or, on failure, draws an initials avatar with
 * createAvatarBitmap and getUserName, then writes either one to the same local JPEG file.
 */
package com.talletia.truemeet.refact.bean;


import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.EnterpriseAddrModel;
import com.talletia.truemeet.refact.database.DataBaseFactory;
import com.talletia.truemeet.refact.database.UserNickName;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UserInformation {

    /**
     * Every profile field starts as an empty string, so a getter returns "" for any field the
     * address-book lookup never set, such as phoneNumber when the person has no mobile entry.
     */
    private String account = "";
    private String fullName = "";
    private String phoneNumber = "";
    private String email = "";
    private String enterprise = "";
    private String department = "";
    private String position = "";

    public UserInformation() {
    }

    public String getAccount() {
        return account;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Derives up to two display characters from the cloud name for the generated avatar, returning
     * "" when that name is empty.
     */
    public static String getUserName() {
        String cloudName = UserAccountManager.getInstance().getICenterName();
        if (TextUtil.isEmpty(cloudName)) {
            return "";
        }
        int nameLength = cloudName.length();
        boolean isEnglish;
        // The Chinese pattern accepts only characters in the common CJK range, and the English
        // pattern accepts only ASCII letters, spaces and dots; mixed names take the final branch.
        boolean isChinese = cloudName.matches("[\\u4e00-\\u9fa5]+");
        isEnglish = cloudName.matches("^[a-zA-Z\\s.]+$");
        if (isChinese) {
            // Chinese names of one or two characters are kept whole. Three characters keep the
            // last two, so a three-character name drops its leading surname character. Four or
            // more keep the first two.
            if (nameLength <= 2) {
                return cloudName;
            } else {
                if (nameLength == 3) {
                    cloudName = cloudName.substring((cloudName.length() - 2), cloudName.length());
                } else {
                    cloudName = cloudName.substring(0, 2);
                }
            }
        } else if (isEnglish) {
            // A space that is not the last character marks two words, so the first letter of the
            // name and the character after the first space are joined, e.g. "John Smith" gives
            // "JS". A trailing-space-only name falls through to the length rules.
            if (cloudName.contains(" ") && cloudName.indexOf(" ") < nameLength - 1) {
                int spaceIndex = cloudName.indexOf(" ");//查找 姓氏 与名字之间的空格
                String firstWord = String.valueOf(cloudName.charAt(0));
                String nextWord = String.valueOf((cloudName.charAt(spaceIndex + 1)));
                return (firstWord + nextWord);
            } else if (nameLength <= 2) {
                return cloudName;
            } else {
                cloudName = cloudName.substring(0, 2);
            }
        } else {
            // Names that are neither all Chinese nor all English are cut to their first two
            // characters.
            if (nameLength <= 2) {
                return cloudName;
            } else {
                cloudName = cloudName.substring(0, 2);
            }
        }
        return cloudName;
    }

    public void setAccount(String account) {
        this.account = TextUtil.filterNull(account);
    }

    public void setDepartment(String department) {
        this.department = TextUtil.filterNull(department);
    }

    public void setEmail(String email) {
        this.email = TextUtil.filterNull(email);
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = TextUtil.filterNull(enterprise);
    }

    public void setFullName(String fullName) {
        this.fullName = TextUtil.filterNull(fullName);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = TextUtil.filterNull(phoneNumber);
    }

    public void setPosition(String position) {
        this.position = TextUtil.filterNull(position);
    }

    /**
     * Builds the signed-in user's own profile inside a NetWorkCall and returns the observable that
     * start() produces. call() yields null when no matching person is found.
     */
    public static Observable<NetWorkResponse<UserInformation>> getUserInfoObservable() {
        Observable<NetWorkResponse<UserInformation>> responseObservable = new NetWorkCall<UserInformation>() {

            @Override
            protected UserInformation call() {
                // On an MS90 server, the address-book agent is initialised with the service URL
                // and logged in with the clean account before any query runs.
                if (UserAccountManager.getInstance().isMs90Server()) {
                    String ms90Url = AuthAgentNative.getServiceUrl();

                    LoggerNative.info("EnterpriseAddrModel, init Ms90 ms90Url = " + ms90Url);
                    EnterpriseABAgentNative.initMS90(ms90Url);
                    EnterpriseABAgentNative.loginMS90(UserAccountManager.getCleanAccount(), "");
                }

                EnterpriseAddrModel model = new EnterpriseAddrModel();
                String account = UserAccountManager.getCleanAccount();//查询自己的信息
                List<Department> departments = model.getRootDepartment();
                List<PeopleInfo> myInfo = model.searchPeopleByKeyword(UserAccountManager.getCleanAccount());
                Department department = null;
                PeopleInfo myPeopleInfo = null;
                // The root department is used only when exactly one non-null root exists;
                // otherwise the enterprise name falls back to the person's company field.
                if (CollectionUtil.size(departments) == 1 && departments.get(0) != null) {
                    department = departments.get(0);//根部门名称
                }

                // A single non-null search hit is taken as the user without checking its uri. With
                // several hits, the first non-null entry whose uri equals the clean account wins.
                // With no match, myPeopleInfo stays null.
                if (CollectionUtil.size(myInfo) == 1 && myInfo.get(0) != null) {
                    myPeopleInfo = myInfo.get(0);    //获取人员信息
                } else {
                    if (CollectionUtil.isNotEmpty(myInfo)) {
                        for (PeopleInfo peopleInfo : myInfo) {
                            if (peopleInfo == null) {
                                continue;
                            }
                            if (account.equals(peopleInfo.uri)) {
                                myPeopleInfo = peopleInfo;
                                break;
                            }
                        }
                    }
                }

                UserInformation userInformation = null;
                if (myPeopleInfo != null) {
                    userInformation = new UserInformation();
                    userInformation.setAccount(account);
                    // A non-empty nickname takes precedence over the full name. Only the first
                    // mobile number is stored.
                    userInformation.setFullName(TextUtil.isEmpty(myPeopleInfo.nickName) ? myPeopleInfo.fullName : myPeopleInfo.nickName);
                    userInformation.setEmail(myPeopleInfo.email);
                    userInformation.setPosition(myPeopleInfo.position);
                    userInformation.setDepartment(myPeopleInfo.depart);
                    if (CollectionUtil.isNotEmpty(myPeopleInfo.mobilInfo)) {
                        userInformation.setPhoneNumber(myPeopleInfo.mobilInfo.get(0));
                    }
                    userInformation.setEnterprise(department != null ? department.getName() : myPeopleInfo.company);
                }
                return userInformation;
            }
        }.start();
        return responseObservable;
    }

    /**
     * Runs on the RxJava io scheduler. Locking on UserInformation.class uses the same monitor as
     * the static synchronized nickname methods, so a concurrent saveNickName cannot interleave
     * between the existence check and the read.
     */
    public static void setDefaultNickName() {
        Schedulers.io().scheduleDirect(() -> {
            synchronized (UserInformation.class) {
                String showName;
                // The display name is chosen in this order: stored nickname, then the account
                // manager's non-empty full name, then the clean account.
                if (UserInformation.isNickNameExist()) {
                    showName = UserInformation.getNickName();
                } else {
                    UserInformation userInformation = UserAccountManager.getInstance().getUserInfo();
                    if (userInformation != null && TextUtil.isNotEmpty(userInformation.getFullName())) {
                        showName = userInformation.getFullName();
                    } else {
                        showName = UserAccountManager.getCleanAccount();
                    }
                }

                // Renders the name as a text bitmap, converts it to YUV for the media layer, then
                // switches the terminal-name overlay on.
                TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420.textAsBitmap(showName, 50));
                MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
            }
        });
    }

    /**
     * Stores the nickname keyed by clean account and server type, then regenerates the overlay
     * image. It does not call setIsTerninalNameOverlay itself.
     */
    public static synchronized void saveNickName(String nickName) {
        UserNickName userNickName = new UserNickName();
        userNickName.setAccount(UserAccountManager.getCleanAccount());
        userNickName.setServerType(UserAccountManager.getInstance().getServerType());
        userNickName.setNickName(nickName);
        DataBaseFactory.getUserNickNameDataBase().contactDao().insert(userNickName);

        TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420.textAsBitmap(nickName, 50));
    }

    /**
     * Only the first row returned for this account and server type is consulted. A missing row or
     * an empty nickname yields "".
     */
    public synchronized static String getNickName() {
        List<UserNickName> results = DataBaseFactory.getUserNickNameDataBase().contactDao().
                search(UserAccountManager.getCleanAccount(), UserAccountManager.getInstance().getServerType());
        if (CollectionUtil.isNotEmpty(results) && TextUtil.isNotEmpty(results.get(0).getNickName())) {
            return results.get(0).getNickName();
        } else {
            return "";
        }
    }

    /**
     * Uses the same condition as getNickName, so it is true exactly when getNickName would return
     * a non-empty string.
     */
    public static synchronized boolean isNickNameExist() {
        List<UserNickName> results = DataBaseFactory.getUserNickNameDataBase().contactDao().
                search(UserAccountManager.getCleanAccount(), UserAccountManager.getInstance().getServerType());
        return CollectionUtil.isNotEmpty(results) && TextUtil.isNotEmpty(results.get(0).getNickName());
    }

    //保存用户头像到本地，加载失败时保存生成的头像
    public static void saveUserAvatarImg() {
        // Glide's disk cache is disabled for this request. Success and failure both end in
        // saveImageToLocal, so the local file holds either the downloaded image or a generated
        // initials avatar.
        Schedulers.io().scheduleDirect(() -> {
            Glide.with(UCSClientApplication.getContext())
                    .asBitmap()
                    .load("https://avatar-api.example/user-service/user/avatar/" + UserAccountManager.getCleanAccount())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LoggerNative.info("UserInformation, saveUserAvatarImg, onLoadFailed");
                            // The fallback avatar is the dark square with the initials from
                            // getUserName.
                            Bitmap defaultBitmap = createAvatarBitmap();
                            saveImageToLocal(defaultBitmap);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            saveImageToLocal(resource);
                        }
                    });
        });
    }

    /**
     * Writes to the avatar folder under the app directory, creating that folder if needed. Any
     * existing file is deleted first, so each call replaces the previous image.
     */
    private static void saveImageToLocal(Bitmap resource) {
        File picFile = new File(AppInit.SDCARD_PATH + AppInit.APP_DIR);
        File saveDir = new File(picFile, "avatar");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String filename = "avatar.jpg";
        File file = new File(saveDir, filename);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives maximum JPEG quality. An IOException is only logged, so callers
            // cannot tell whether the file was written.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LoggerNative.info("UserInformation, saveImageToLocal error, error is: " + e.getMessage());
        }
    }

    /**
     * Draws a 200dp-square avatar: a dark gray fill with getUserName's initials centred in cyan at
     * a 200px text size. It returns null when the bitmap cannot be created, because any exception
     * is caught and logged.
     */
    public static Bitmap createAvatarBitmap() {
        Bitmap bitmap = null;
        try {
            LoggerNative.info("UserInformation, createAvatarBitmap, begin");
            bitmap = Bitmap.createBitmap(DensityUtil.dip2px(200), DensityUtil.dip2px(200), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            Rect sRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            // A corner radius of 0 makes drawRoundRect fill a plain rectangle covering the whole
            // bitmap.
            float round = 0.0f;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 1, 1, 1);
            paint.setColor(Color.rgb(51, 51, 51));
            canvas.drawRoundRect(rectF, round, round, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, sRect, rect, paint);

            float fontsize = 200;
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(8);
            p.setTextSize(fontsize);
            p.setTextAlign(Paint.Align.CENTER);
            p.setColor(Color.rgb(0, 255, 255));
            Paint.FontMetrics fm = p.getFontMetrics();
            // Shifts the baseline so the glyph box is centred vertically. For example, with top =
            // -190 and bottom = 50, the offset is 240/2 - 50 = 70. The text then spans from centre
            // - 120 to centre + 120.
            float baseline1 = (fm.bottom - fm.top) / 2 - fm.bottom;
            float finalY1 = rectF.centerY() + baseline1;
            // Align.CENTER makes the x coordinate the horizontal middle of the text, so centerX
            // centres it horizontally.
            canvas.drawText(getUserName(), rectF.centerX(), finalY1, p);
            LoggerNative.info("UserInformation, createAvatarBitmap, end");
        } catch (Exception e) {
            LoggerNative.info("UserInformation, createAvatarBitmap error, error is: " + e.getMessage());
        }

        return bitmap;
    }
}
