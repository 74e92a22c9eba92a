/*
 * Supplies the discovery page's navigation tabs through a lazily created singleton over
 * NaviCmsModel, giving the superclass its directory, file name and a built-in JSON default.
 * loadNavigationData loads the data, then synchronously sends a message asking whether a fixed
 * shortcuts URL is already in the navigation. When the answer is true, the first tab titled 捷径 is
 * removed from that result and the result is returned. Otherwise cachedData is cleared and the
 * data is loaded a second time. The answer is kept in targetInNavigation, which all callers of the
 * single instance share.
 */
package com.alrivik.feature.discoverynavigation.model;

import android.webkit.ValueCallback;

import com.alrivik.model.keepproguard.discnavi.DiscoveryNaviDataParse;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNavigationData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;

/**
 * Navigation data for the discovery page, with built-in JSON used as the default.
 */
public class DiscoveryNaviCmsModel extends NaviCmsModel {
    /**
     * Returned unchanged by getFileName.
     */
    private static final String fileName = "navi.json";
    /**
     * Returned by getDirName; it keeps its trailing slash.
     */
    private static final String dirName = "discovernavi/";

    /**
     * Default tabs returned by getDefaultData. The first, titled 捷径, is a web tab with a single
     * url. The two after it are collection tabs whose dataList holds 14 and 10 sites. Each site
     * has a description, iconName, title and url; every iconUrl is empty and many urls carry no
     * scheme. The \n breaks are only JSON whitespace. Renaming the 捷径 title here stops
     * loadNavigationData from finding that tab, because it matches the tab by title.
     */
    private static final String hardcodedNavJson = "{\n" +
            "  \"array\": [\n" +
            "\n" +
            "    {\n" +
            "      \"tabTitle\": \"捷径\",\n" +
            "      \"type\":\"web\",\n" +
            "      \"url\":\"https://shortcuts.example/apps/siaNqA6cQ/routes/9JjV6iUso?uc_param_str=dnntnwvepffrgibijbprsvpidsdichei\"\n" +
            "     },\n" +
            "    {\n" +
            "      \"dataList\": [\n" +
            "        {\n" +
            "          \"description\": \"百度一下你就知道\", \n" +
            "          \"iconName\": \"baidu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"百度\", \n" +
            "          \"url\": \"m.baidu.com/s?from=1019023i&wd=\"\n" +
            "        }, \n" +
            "  {\n" +
            "          \"description\": \"手机腾讯网\", \n" +
            "          \"iconName\": \"tengxun.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"腾讯\", \n" +
            "          \"url\": \"xw.qq.com\"\n" +
            "        }, \n" +
            "      {\n" +
            "          \"description\": \"联通世界的超级平台\", \n" +
            "          \"iconName\": \"xinlang.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"新浪\", \n" +
            "          \"url\": \"sina.cn\"\n" +
            "        }, \n" +
            "     {\n" +
            "          \"description\": \"最大的搜索引擎\", \n" +
            "          \"iconName\": \"google.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"谷歌\", \n" +
            "          \"url\": \"www.google.com.hk\"\n" +
            "        }, \n" +
            "   {\n" +
            "          \"description\": \"懂手机更懂你\", \n" +
            "          \"iconName\": \"sohu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"搜狐\", \n" +
            "          \"url\": \"m.sohu.com\"\n" +
            "        }, \n" +
            "{\n" +
            "          \"description\": \"各有态度\", \n" +
            "          \"iconName\": \"wangyi.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"网易\", \n" +
            "          \"url\": \"3g.163.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"精彩小说大全\", \n" +
            "          \"iconName\": \"qidian.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"起点中文网\", \n" +
            "          \"url\": \"m.qidian.com\"\n" +
            "        }, \n" +
            "{\n" +
            "          \"description\": \"淘我喜欢\", \n" +
            "          \"iconName\": \"taobao.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"淘宝\", \n" +
            "          \"url\": \"m.taobao.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"多快好省品质生活\", \n" +
            "          \"iconName\": \"jd.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"京东\", \n" +
            "          \"url\": \"m.jd.com\"\n" +
            "        }, \n" +
            " {\n" +
            "          \"description\": \"最大的中文社区\", \n" +
            "          \"iconName\": \"tieba.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"百度贴吧\", \n" +
            "          \"url\": \"c.tieba.baidu.com/?page=discovery\"\n" +
            "        }, \n" +
            "  \n" +
            "{\n" +
            "          \"description\": \"快递查询\", \n" +
            "          \"iconName\": \"kuaidi.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"查快递\", \n" +
            "          \"url\": \"yz.m.sm.cn/s?from=wy279236&q=%E6%9F%A5%E5%BF%AB%E9%80%92\"\n" +
            "        }, \n" +
            "    \n" +
            "        {\n" +
            "          \"description\": \"每个人的直播平台\", \n" +
            "          \"iconName\": \"douyu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"斗鱼\", \n" +
            "          \"url\": \"m.douyu.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"中国领先的互动直播平台\", \n" +
            "          \"iconName\": \"huya.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"虎牙\", \n" +
            "          \"url\": \"m.huya.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"发现更多好游戏\", \n" +
            "          \"iconName\": \"jiuyou.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"九游\", \n" +
            "          \"url\": \"http://a.9game.cn/?ch=jy_225\"\n" +
            "        }\n" +
            "      ], \n" +
            "\n" +
            "\n" +
            "      \"tabTitle\": \"常用\",\n" +
            "      \"type\":\"collection\"\n" +
            "\n" +
            "    }, \n" +
            "{\n" +
            "      \"dataList\": [\n" +
            "       {\n" +
            "          \"description\": \"知识分享社区\", \n" +
            "          \"iconName\": \"zhihu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"知乎\", \n" +
            "          \"url\": \"www.zhihu.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"互联网创业资讯\", \n" +
            "          \"iconName\": \"36kr.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"36kr\", \n" +
            "          \"url\": \"36kr.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"高质量应用推荐\", \n" +
            "          \"iconName\": \"sspai.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"少数派\", \n" +
            "          \"url\": \"sspai.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"泛科技媒体\", \n" +
            "          \"iconName\": \"ifanr.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"爱范儿\", \n" +
            "          \"url\": \"www.ifanr.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"电子产品测评网站\", \n" +
            "          \"iconName\": \"zealer.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"ZEALER\", \n" +
            "          \"url\": \"www.zealer.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"科技新闻和测评\", \n" +
            "          \"iconName\": \"engadget.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"瘾科技\", \n" +
            "          \"url\": \"cn.engadget.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"科技媒体\", \n" +
            "          \"iconName\": \"huxiu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"虎嗅网\", \n" +
            "          \"url\": \"m.huxiu.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"有品好玩的科技\", \n" +
            "          \"iconName\": \"pingwest.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"品玩\", \n" +
            "          \"url\": \"www.pingwest.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"优质原创内容社区\", \n" +
            "          \"iconName\": \"jianshu.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"简书\", \n" +
            "          \"url\": \"jianshu.com\"\n" +
            "        }, \n" +
            "        {\n" +
            "          \"description\": \"关于分享和探索的地方\", \n" +
            "          \"iconName\": \"v2ex.png\", \n" +
            "          \"iconUrl\": \"\", \n" +
            "          \"title\": \"V2EX\", \n" +
            "          \"url\": \"https://www.v2ex.com\"\n" +
            "        }\n" +
            "      ], \n" +
            "      \"tabTitle\": \"科技\",\n" +
            "      \"type\":\"collection\"\n" +
            "}]\n" +
            "}";


    /**
     * Private so that the only instance is the one SingletonHolder creates; the fixed string is
     * passed to the superclass constructor.
     */
    private DiscoveryNaviCmsModel() {
        super("cms_site_nav_config");
    }

    /**
     * The holder class is initialized, and the instance built, on the first getInstance call; JVM
     * class initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final DiscoveryNaviCmsModel INSTANCE = new DiscoveryNaviCmsModel();

        static DiscoveryNaviCmsModel getInstance() {
            return INSTANCE;
        }
    }

    public static DiscoveryNaviCmsModel getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public String getDirName() {
        return dirName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getDefaultData() {
        return hardcodedNavJson;
    }

    /**
     * Set by the callback in loadNavigationData and read right after the message is sent. As an
     * instance field of the singleton, it starts as false and keeps the last answer between calls.
     */
    boolean targetInNavigation = false;

    /**
     * Asks whether the shortcut page is already in the navigation; if so, the shortcut tab
     * is removed from the loaded data, otherwise the data is loaded again from scratch.
     */
    @Override
    public DiscoveryNavigationData loadNavigationData() {
        // The first load; this object is returned only when the shortcuts page is reported as
        // already in the navigation, after its 捷径 tab has been removed.
        final DiscoveryNavigationData discoveryNavigationData = super.loadNavigationData();
        // The payload is an Object array holding the URL to look for and a callback that takes a
        // Boolean. The code after this call reads targetInNavigation at once, so it counts on the
        // callback having run before sendMessageSync returns; if it has not, the value left by an
        // earlier call decides the branch.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION, new Object[]{"http://www.browser.example?qk_biz=navi&qk_module=shortcuts", new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                // Only a true answer edits the list, and a true answer also sends
                // loadNavigationData down the branch that returns this edited object.
                if (aBoolean) {
                    ArrayList<DiscoveryNaviDataParse> array = discoveryNavigationData.array;
                    if (array != null) {
                        DiscoveryNaviDataParse obj = null;
                        // Linear search by title; the break means only the first tab titled 捷径 is
                        // removed, so any later duplicates stay. With the default JSON it is the
                        // first of three tabs, which leaves the two collection tabs.
                        for (DiscoveryNaviDataParse thisone : array) {
                            if (StringUtils.equals(thisone.tabTitle, "捷径")) {
                                obj = thisone;
                                break;
                            }
                        }
                        if (obj != null) {
                            // Removes the tab from the same list the local array refers to, so the
                            // returned object reflects the removal.
                            discoveryNavigationData.array.remove(obj);
                        }
                    }
                }
                // Stored after any removal so that the branch below sees the answer.
                targetInNavigation = aBoolean;
            }
        }});
        // Example with the default data: for a true answer, 捷径 was removed and the first result is
        // returned with two tabs. For a false answer, nothing was removed, the first result is
        // discarded and a fresh load is returned, which still includes 捷径.
        if (targetInNavigation) {
            return discoveryNavigationData;
        } else {
            // drop the cached data so that it is loaded again
            cachedData = null;
            // This second result is returned as it is, with no further check.
            return super.loadNavigationData();
        }

    }
}
