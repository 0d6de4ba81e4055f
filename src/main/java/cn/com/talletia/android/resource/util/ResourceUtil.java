package cn.com.talletia.android.resource.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the app's resources by name, so that library code needs no R class.
 */
public class ResourceUtil {

    private final Context context;

    public ResourceUtil(Context context) {
        this.context = context;
    }

    /**
     * @param name resource name, e.g. "dialog_message"
     * @param type resource type, e.g. "layout", "id", "string", "style", "xml"
     * @return the id, or 0 when there is no such resource
     */
    public int getResourceIdResNameAndResType(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getStyleResourceId(String name) {
        return getResourceIdResNameAndResType(name, "style");
    }

    public int getLayoutResourceId(String name) {
        return getResourceIdResNameAndResType(name, "layout");
    }

    public int getIDResourceId(String name) {
        return getResourceIdResNameAndResType(name, "id");
    }

    public String getResourceString(String name) {
        return getResourceString(getResourceIdResNameAndResType(name, "string"));
    }

    public String getResourceString(int resId) {
        return context.getResources().getString(resId);
    }

    public Drawable getResourceDrawable(String name) {
        return context.getResources().getDrawable(getResourceIdResNameAndResType(name, "drawable"), context.getTheme());
    }

    /**
     * Reads a key/value map from an XML resource (res/xml) of the form
     * {@code <map><entry key="k" value="v"/>...</map>}.
     *
     * @param xmlId id of the XML resource
     * @return the entries (a later key replaces an earlier one)
     */
    public Map<String, String> getResourceHashMap(int xmlId) {
        Map<String, String> map = new HashMap<String, String>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("can't read xml resource " + xmlId, e);
        } finally {
            parser.close();
        }
        return map;
    }
}
