/*
 * Describes one share target as a tag string, a label and a drawable id, and builds the two fixed
 * target lists. ShareBottomDialog puts each item's tag on its view and dispatches on it in
 * doShare, so the TAG_ constants are what tie these lists to that switch. Each factory keeps three
 * parallel arrays whose entries at the same index form one item. It loops over the imgs length, so
 * the tags and texts arrays must be at least as long.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItem
{
    public static final String TAG_SMS = "tag_sms";
    public static final String TAG_WEIXIN = "tag_weixin";
    public static final String TAG_MIAL = "tag_mial";
    public static final String TAG_COPY = "tag_copy";
    public static final String TAG_ICENTER = "tag_icenter";
    public static final String TAG_ZMAIL = "tag_zmail";

    private String tag;
    private String text;
    private int img;

    public ShareItem(String tag, String text, int img)
    {
        this.tag = tag;
        this.text = text;
        this.img = img;
    }

    /**
     * Five targets in this order: TAG_ICENTER, TAG_ZMAIL, SMS, WX and copy. The first two labels
     * are fixed literals, not string resources.
     */
    public static List<ShareItem> getICenterShareItems()
    {
        String[] tags = new String[]{
                ShareItem.TAG_ICENTER,
                ShareItem.TAG_ZMAIL,
                ShareItem.TAG_SMS,
                ShareItem.TAG_WEIXIN,
                ShareItem.TAG_COPY
        };
        int[] imgs = new int[]{
                R.drawable.icenter,
                R.drawable.zmail,
                R.drawable.sms,
                R.drawable.wechat,
                R.drawable.link
        };
        String[] texts = new String[]{
                "iCenter",
                "zMail",
                getString(R.string.share_by_sms),
                getString(R.string.share_by_wx),
                getString(R.string.share_by_url)
        };
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++)
        {
            items.add(new ShareItem(tags[i], texts[i], imgs[i]));
        }
        return items;
    }

    /**
     * Reads from the application context's resources, so labels follow the app's locale at the
     * moment a list is built.
     */
    private static String getString(int resId)
    {
        return UCSClientApplication.getContext().getResources().getString(resId);
    }

    /**
     * Four targets in this order: SMS, WX, mail and copy. ShareBottomDialog.initContent shows this
     * list.
     */
    public static List<ShareItem> getTrueMeetShareItems()
    {
        String[] tags = new String[]{
                ShareItem.TAG_SMS,
                ShareItem.TAG_WEIXIN,
                ShareItem.TAG_MIAL,
                ShareItem.TAG_COPY
        };
        int[] imgs = new int[]{
                R.drawable.sms,
                R.drawable.wechat,
                R.drawable.mail,
                R.drawable.link
        };
        String[] texts = new String[]{
                getString(R.string.share_by_sms),
                getString(R.string.share_by_wx),
                getString(R.string.share_by_mail),
                getString(R.string.share_by_url)
        };
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++)
        {
            items.add(new ShareItem(tags[i], texts[i], imgs[i]));
        }
        return items;
    }

    public int getImg()
    {
        return img;
    }

    public String getTag()
    {
        return tag;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Setters change only this object; views already built from it keep the old tag, label and
     * image.
     */
    public void setImg(int img)
    {
        this.img = img;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
