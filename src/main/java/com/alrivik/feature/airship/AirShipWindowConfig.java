/*
 * Reads the airship_biz query parameter of a URL, URL-decodes it, and parses its '|'-separated
 * KEY:value pairs into the settings this class holds, such as size, closability, transparency,
 * widget type, animation, style, Base64 JSON banner and bubble data, entry and background options.
 * fromUrl is the entry point: it starts from the field defaults, overwrites only the keys that are
 * present, and computes the size percent only after every pair is read, because the ratio, pixel
 * and percent inputs arrive as separate keys. The other setters and getters let callers adjust and
 * read the result afterwards. loadParam is never filled from the URL and has to be set separately.
 */
package com.alrivik.feature.airship;

import android.text.TextUtils;

import com.uc.util.base.endecode.Base64;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.airship.model.BannerInfo;
import com.alrivik.feature.airship.model.BubbleInfo;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.os.SystemUIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于定制空中窗口参数
 */
public class AirShipWindowConfig {
    /**
     * Name of the query parameter that carries the whole '|'-joined configuration string.
     */
    public static final String AIRSHIP_BIZ = "airship_biz";
    // 限定参数Key
    private static final String WIDGET_TYPE_KEY = "W";
    private static final String ICON_URL_KEY = "I";
    private static final String PAGE_PARAM_KEY = "P";
    private static final String BANNER_KEY = "BA";
    private static final String BUBBLE_KEY = "BU";
    private static final String ENTRY_KEY = "EN";
    private static final String BG_COLOR_KEY = "BGC";
    private static final String BG_PIC_KEY = "BGP";
    public static final String WEB_WIDGET_TYPE = "web";
    public static final String WINDOW_WIDGET_TYPE = "window";
    private static final String SIZE_KEY = "H";
    private static final String SIZE_RATIO_KEY = "HR";
    private static final String SIZE_TYPE_KEY = "HT";
    private static final String FIXED_TYPE_KEY = "F";
    private static final String CLOSABLE_KEY = "U";
    private static final String TRANSPARENT_KEY = "T";
    private static final String ANIMATION_KEY = "A";
    private static final String STYLE_KEY = "S";
    private static final String REFERER_KEY = "R";

    private String url;
    private int sizePercent;
    /**
     * Defaults below stay in effect for any key absent from the URL, so a URL without airship_biz
     * yields a config with only url set.
     */
    private String fixedType = FixedType.UNCLOSED.id;
    private boolean closable = true;
    private boolean transparent = false;
    private String animation = "normal";
    private String style = "normal";
    private String widgetType = WEB_WIDGET_TYPE;
    private AirShipEntry entry = AirShipEntry.PUSH;
    private BannerInfo banner;
    private String bgColor;
    /**
     * Defaults to true, but a BGP pair with any value other than a case-insensitive "true"
     * (including an empty value) turns it off.
     */
    private boolean bgPicEnabled = true;
    private String iconUrl;
    /**
     * The decoded airship_biz string, or the raw one if decoding failed; isBizParamsEmpty reports
     * on it.
     */
    private String bizParams;
    private String referer;
    private String pageParam;
    private BubbleInfo bubble;

    /**
     * Never assigned by fromUrl; only setLoadParam fills it.
     */
    private UrlLoadParam loadParam;

    public static AirShipWindowConfig fromUrl(String url) {
        AirShipWindowConfig config = new AirShipWindowConfig();
        config.url = url;
        String airshipQuery = URLUtil.getParamFromUrl(url, AIRSHIP_BIZ);
        if (StringUtils.isNotEmpty(airshipQuery)) {
            try {
                // URLDecoder throws IllegalArgumentException on a malformed percent escape, so the
                // broad catch falls back to the undecoded text instead of losing the
                // configuration.
                config.bizParams = URLDecoder.decode(airshipQuery, "UTF-8");
            } catch (Exception e) {
                config.bizParams = airshipQuery;
            }
            String[] splits = StringUtils.split(config.bizParams, "|");
            if (splits != null && splits.length > 0) {
                String height = "",heightType = "",heightRatio = "";
                for (int i = 0; i < splits.length; i++) {
                    // The limit of 2 splits only at the first colon, so values that contain colons
                    // themselves (such as an icon URL) stay whole. Tokens without a colon are
                    // skipped, unknown keys are ignored, and a repeated key is overwritten by its
                    // last occurrence.
                    String[] kvSplit = splits[i].split(":", 2);
                    if (kvSplit != null && kvSplit.length > 1) {
                        if (StringUtils.equals(kvSplit[0], FIXED_TYPE_KEY)) {
                            // F, W, A and S ignore empty values and keep their defaults, while R,
                            // P, I, EN and BGC accept an empty string as given.
                            if (StringUtils.isNotEmpty(kvSplit[1])) {
                                config.setFixedType(kvSplit[1]);
                            }
                        } else if (StringUtils.equals(kvSplit[0], SIZE_KEY)) {
                            // The three size inputs are only collected here; they are resolved
                            // together after the loop, so their order in the URL does not matter.
                            height = kvSplit[1];
                        } else if (StringUtils.equals(kvSplit[0], SIZE_RATIO_KEY)) {
                            heightRatio = kvSplit[1];
                        } else if (StringUtils.equals(kvSplit[0], SIZE_TYPE_KEY)) {
                            heightType = kvSplit[1];
                        } else if (StringUtils.equals(kvSplit[0], CLOSABLE_KEY)) {
                            // Boolean.parseBoolean yields true only for "true" in any case; any
                            // other text, including an empty value, gives false.
                            config.setClosable(Boolean.parseBoolean(kvSplit[1]));
                        } else if (StringUtils.equals(kvSplit[0], TRANSPARENT_KEY)) {
                            config.setTransparent(Boolean.parseBoolean(kvSplit[1]));
                        } else if (StringUtils.equals(kvSplit[0], WIDGET_TYPE_KEY)) {
                            if (StringUtils.isNotEmpty(kvSplit[1])) {
                                config.setWidgetType(kvSplit[1]);
                            }
                        } else if (StringUtils.equals(kvSplit[0], ANIMATION_KEY)) {
                            if (StringUtils.isNotEmpty(kvSplit[1])) {
                                config.setAnimation(kvSplit[1]);
                            }
                        } else if (StringUtils.equals(kvSplit[0], STYLE_KEY)) {
                            if (StringUtils.isNotEmpty(kvSplit[1])) {
                                config.setStyle(kvSplit[1]);
                            }
                        } else if (StringUtils.equals(kvSplit[0], REFERER_KEY)) {
                            config.setReferer(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], PAGE_PARAM_KEY)) {
                            config.setPageParam(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], ICON_URL_KEY)) {
                            config.setIconUrl(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], BANNER_KEY)) {
                            config.setBanner(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], BUBBLE_KEY)) {
                            config.setBubble(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], ENTRY_KEY)) {
                            config.setEntry(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], BG_COLOR_KEY)) {
                            config.setBgColor(kvSplit[1]);
                        } else if (StringUtils.equals(kvSplit[0], BG_PIC_KEY)) {
                            config.setBgPicEnabled(Boolean.parseBoolean(kvSplit[1]));
                        }
                    }
                }

                //处理比例高度和px高度
                try {
                // HR takes precedence over H and HT: once HR is non-empty, H is ignored even if
                // the ratio turns out to be zero or negative, in which case sizePercent stays at
                // 0.
                if(!TextUtils.isEmpty(heightRatio)){
                     int ratio = Integer.parseInt(heightRatio);
                     if(ratio > 0){
                         // The ratio is a percentage of the window width turned into a pixel
                         // height. The stored value is the share of window height left over after
                         // that. Example: a height of 2000, a width of 1000 and HR:50 give
                         // 1000*50/100 = 500 px, and (2000-500)/2000*100 = 75.
                         config.setSizePercent((int) Math.round((AirShipUtils.getWindowHeight() - (double) AirShipUtils.getWindowWidth() * ratio / 100D) / AirShipUtils.getWindowHeight() * 100));
                     }
                }else{
                    if(!TextUtils.isEmpty(height)) {
                        // HT equal to "1" means H is in pixels. Any other HT value, including a
                        // missing one, treats H as a percent.
                        if(TextUtils.equals(heightType,"1")){
                            int size = Integer.parseInt(height);
                            if(size > 0){
                                // Same shape as the ratio case with the pixel height given
                                // directly. For example, a height of 2000 and H:500 give
                                // (2000-500)/2000*100 = 75.
                                config.setSizePercent((int) Math.round(((double) AirShipUtils.getWindowHeight() - size) / AirShipUtils.getWindowHeight()  * 100D));
                            }
                        }else{
                            int sizeP = Integer.parseInt(height);
                            // The percent form is expected to be within 0..100. The parsed value
                            // is passed to setSizePercent unchanged after this check.
                            Should.check(sizeP >= 0 && sizeP <= 100);
                            config.setSizePercent(sizeP);
                        }
                    }
                }
                } catch (NumberFormatException e) {
                }
            }
        }
        return config;
    }


    /**
     * Serialises the fields into the same KEY:value layout with '|' separators that fromUrl
     * splits, writing the size as the plain percent under H.
     */
    private static String toConfigString(AirShipWindowConfig param) {
        // 外部设定F, 高度H, 可关闭U, 透明T
        StringBuilder builder = new StringBuilder(FIXED_TYPE_KEY + ":" + param.getFixedType() + "|");
        builder.append(SIZE_KEY + ":" + param.getSizePercent() + "|");
        builder.append(CLOSABLE_KEY + ":" + param.isClosable() + "|");
        builder.append(TRANSPARENT_KEY + ":" + param.isTransparent() + "|");

        // 额外参数W(业务类型), A(动画类型), S(样式)
        builder.append(WIDGET_TYPE_KEY + ":" + param.getWidgetType() + "|");
        builder.append(ANIMATION_KEY + ":" + param.getAnimation() + "|");
        builder.append(STYLE_KEY + ":" + param.getStyle() + "|");
        builder.append(REFERER_KEY + ":" + param.getReferer() + "|");
        builder.append(PAGE_PARAM_KEY + ":" + param.getReferer() + "|");
        builder.append(ICON_URL_KEY + ":" + param.getIconUrl() + "|");
        builder.append(BANNER_KEY + ":" + param.getReferer() + "|");
        builder.append(BUBBLE_KEY + ":" + param.getReferer() + "|");
        builder.append(ENTRY_KEY + ":" + param.getReferer());
        return builder.toString();
    }

    public void setBubble(String value){
        // An empty value returns early and leaves any existing bubble unchanged.
        if (TextUtils.isEmpty(value)) return;
        JSONObject jsonObject = null;
        String decodeStr = null;
        try {
            // The value is Base64 text whose decoded bytes are read as UTF-8 JSON. Invalid JSON is
            // swallowed, and the bubble keeps its previous value.
            byte[] decode = Base64.decode(value.getBytes());
            if (decode != null && decode.length >0){
                decodeStr = new String(decode,"utf-8");
                jsonObject = new JSONObject(decodeStr);
                this.bubble = BubbleInfo.fromJson(jsonObject);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }

    }
    public void setBgPicEnabled(boolean enabled){
        this.bgPicEnabled = enabled;
    }

    public void setClosable(boolean b) {
        closable = b;
    }

    public void setFixedType(String fixedType) {
        this.fixedType = fixedType;
    }

    public void setSizePercent(int percent) {
        sizePercent = percent;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setReferer(String referer) {this.referer = referer;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Not part of the URL format; callers attach the load parameters after building the config.
     */
    public void setLoadParam(UrlLoadParam loadParam) {
        this.loadParam = loadParam;
    }

    public void setWidgetType(String type) {
        this.widgetType = type;
    }

    public String getAnimation() {
        return animation;
    }

    public AirShipEntry getEntry(){
        return entry;
    }

    public BannerInfo getBanner(){
        return banner;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public BubbleInfo getBubble() {
        return bubble;
    }

    public boolean isBgPicEnabled(){
        return bgPicEnabled;
    }

    public String getFixedType() {
        return fixedType;
    }

    public int getSizePercent() {
        return sizePercent;
    }

    public String getPageParam() {
        return pageParam;
    }

    public String getReferer() {
        return referer;
    }

    public String getStyle() {
        return style;
    }

    public int getDefaultSize() {
        // A switch on a String needs widgetType to be non-null. fromUrl only assigns non-empty
        // values, but setWidgetType accepts anything.
        switch (getWidgetType()) {
            case WINDOW_WIDGET_TYPE:
                // Both branches return pixels: the status bar height for the window type, and 33
                // dp converted to pixels for the web type and any other value.
                return SystemUIUtil.getStatusBarHeight();
            case WEB_WIDGET_TYPE:
            default:
                return ResHelper.convertDpToPixel(33.0F);
        }
    }

    public String getUrl() {
        return url;
    }

    public UrlLoadParam getLoadParam() {
        return loadParam;
    }

    public String getWidgetType() {
        return widgetType;
    }

    /**
     * True when the URL had no airship_biz parameter or it was empty. In that case every other
     * field still holds its default.
     */
    public boolean isBizParamsEmpty() {
        return StringUtils.isEmpty(bizParams);
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setEntry(String entry) {
        // Only the exact lowercase "nu" selects NU. Any other text, an empty value or null falls
        // back to PUSH.
        if("nu".equals(entry)){
            this.entry = AirShipEntry.NU;
        }else{
            this.entry = AirShipEntry.PUSH;
        }
    }
    public void setBanner(String value){
        // Same decoding path as setBubble: Base64, then UTF-8 JSON. An empty value or invalid JSON
        // leaves the existing banner untouched, and decoded bytes that are null or empty are
        // skipped as well.
        if (TextUtils.isEmpty(value)) return;
        JSONObject jsonObject = null;
        String decodeStr = null;
        try {
            byte[] decode = Base64.decode(value.getBytes());
            if (decode != null && decode.length >0){
                decodeStr = new String(decode,"utf-8");
                jsonObject = new JSONObject(decodeStr);
                this.banner = BannerInfo.fromJson(jsonObject);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
