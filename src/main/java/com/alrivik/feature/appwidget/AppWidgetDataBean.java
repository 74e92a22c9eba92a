/*
 * Holds the parsed widget answer as a tree of read-only nested beans: a caller goes from getResult
 * to getData or getConfig and then down to the lists it shows. No code here assigns any field, so
 * every value is whatever a reflective parser put in, and it stays null for a key the answer
 * lacks. A caller must null-check each level before walking down. @Keep stops code shrinking from
 * removing or renaming these classes and fields, which the parser matches by name.
 */
package com.alrivik.feature.appwidget;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The widget content service's answer as the large widgets read it: result.data holds the hot
 * list and the novels, result.config the scan widget's daily saying and tools (camera_collection)
 * and the search tool widget's tools (search1). Fields are named as the answer's keys.
 */
@Keep
public class AppWidgetDataBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    @Keep
    public static class ResultBean {
        /**
         * Either of data and config can be null on its own, so a widget that reads only one half
         * still works when the other is missing.
         */
        private DataBean data;
        private ConfigBean config;

        public DataBean getData() {
            return data;
        }

        public ConfigBean getConfig() {
            return config;
        }

        @Keep
        public static class DataBean {
            private HotNewsBean hotNews;
            private NovelDataBean novelData;

            public HotNewsBean getHotNews() {
                return hotNews;
            }

            public NovelDataBean getNovelData() {
                return novelData;
            }

            /**
             * Its ListBean and NovelDataBean's ListBean share a simple name but have different
             * fields, so code outside must qualify them (HotNewsBean.ListBean) to get the right
             * one.
             */
            @Keep
            public static class HotNewsBean {
                /**
                 * May be null or empty; the getter returns the parsed list itself, so a caller
                 * that changes it changes this bean.
                 */
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                @Keep
                public static class ListBean {
                    private String title;
                    /**
                     * A String, so any numeric use needs parsing by the caller.
                     */
                    private String hot;
                    private String url;

                    public String getTitle() {
                        return title;
                    }

                    public String getHot() {
                        return hot;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }

            @Keep
            public static class NovelDataBean {
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                @Keep
                public static class ListBean {
                    private String bookName;
                    private String cover;
                    private String jumpUrl;

                    public String getBookName() {
                        return bookName;
                    }

                    public String getCover() {
                        return cover;
                    }

                    public String getJumpUrl() {
                        return jumpUrl;
                    }
                }
            }
        }

        @Keep
        public static class ConfigBean {
            /**
             * These names keep the answer's snake_case keys; renaming a field would stop the
             * parser from filling it.
             */
            private List<CameraCollectionBean> camera_collection;
            private List<Search1Bean> search1;

            public List<CameraCollectionBean> getCamera_collection() {
                return camera_collection;
            }

            public List<Search1Bean> getSearch1() {
                return search1;
            }

            /** A tool button: its name, icon and link. */
            @Keep
            public static class ToolBean {
                private String name;
                private String icon;
                private String url;

                public String getName() {
                    return name;
                }

                public String getIcon() {
                    return icon;
                }

                public String getUrl() {
                    return url;
                }
            }

            @Keep
            public static class CameraCollectionBean {
                private List<ItemsBean> items;

                public List<ItemsBean> getItems() {
                    return items;
                }

                @Keep
                public static class ItemsBean {
                    private String daily_quotes;
                    private String default_url;
                    /**
                     * Typed as ToolBean, while search1's items use the subclass ToolsBean; both
                     * carry the same name, icon and url.
                     */
                    private List<ToolBean> tools;

                    public String getDaily_quotes() {
                        return daily_quotes;
                    }

                    public String getDefault_url() {
                        return default_url;
                    }

                    public List<ToolBean> getTools() {
                        return tools;
                    }
                }
            }

            @Keep
            public static class Search1Bean {
                private List<ItemsBean> items;

                public List<ItemsBean> getItems() {
                    return items;
                }

                @Keep
                public static class ItemsBean {
                    private List<ToolsBean> tools;

                    public List<ToolsBean> getTools() {
                        return tools;
                    }

                    /**
                     * Adds nothing to ToolBean: its name, icon and url are the inherited fields.
                     */
                    @Keep
                    public static class ToolsBean extends ToolBean {
                    }
                }
            }
        }
    }
}
