/*
 * Holds an account's display data (name, ids, category, icon, counts, flags) and converts it to
 * and from the Struct format of the com.uc.base.data.core Bean framework. serializeTo writes each
 * field into a numbered slot from 1 to 13, and parseFrom reads the same slots back, so the two
 * slot tables must stay identical. createStruct and createQuake tag structs and new instances with
 * TYPE_ACCOUNTITEMBEAN, which parseFrom also uses to find the matching struct in a parent chain.
 * The remaining members are plain getters and setters with no validation.
 */
package com.alrivik.feature.quarkchoice.follow.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class AccountItemBean extends Bean {
    /**
     * Class type registered once in the static block; createQuake, createStruct and parseFrom all
     * stamp or compare against this value.
     */
    protected static final int TYPE_ACCOUNTITEMBEAN;
    static {
        TYPE_ACCOUNTITEMBEAN = Bean.generateClassType(1, 960850576, AccountItemBean.class);
    }

    /**
     * One shared instance: getDefaultInstance returns this same object on every call, so a setter
     * called on it is seen by every caller holding it.
     */
    private static AccountItemBean sDefaultInstance = new AccountItemBean();
    private String accountId;
    private int articleNum;
    private String category;
    private long followerNum;
    private boolean isFollow;
    private boolean isInNavi;
    private boolean isOffline;
    private String name;
    private String subTitle;
    private String summary;
    private long lastPublishTime;
    private String iconUrl;
    private int type;

    public static AccountItemBean getDefaultInstance() {
        AccountItemBean accountItemBean;
        accountItemBean = sDefaultInstance;

        return accountItemBean;
    }

    public String getAccountId() {
        String accountId;
        accountId = this.accountId;

        return accountId;
    }

    public int getArticleNum() {
        int articleNum;
        articleNum = this.articleNum;

        return articleNum;
    }

    public String getCategory() {
        String category;
        category = this.category;

        return category;
    }

    @Override
    protected Quake createQuake(int type) {
        // Only a type whose getId part is 1 and that equals TYPE_ACCOUNTITEMBEAN yields a new
        // bean; any other type gets null.
        if (getId(type) != 1 || type != TYPE_ACCOUNTITEMBEAN) {
            return null;
        }

        return new AccountItemBean();
    }

    @Override
    protected Struct createStruct() {
        Struct struct;
        // The readable name is attached only when Quake.USE_DESCRIPTOR is on; otherwise an empty
        // name is passed and the type alone identifies the struct.
        struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountItemBean" : "", TYPE_ACCOUNTITEMBEAN);

        return struct;
    }

    public long getFollowerNum() {
        long followerNum;
        followerNum = this.followerNum;

        return followerNum;
    }

    public long getLastPublishTime() {
        long lastPublishTime;
        lastPublishTime = this.lastPublishTime;

        return lastPublishTime;
    }

    public String getName() {
        String name;
        name = this.name;

        return name;
    }

    public String getSubTitle() {
        String subTitle;
        subTitle = this.subTitle;

        return subTitle;
    }

    public String getIconUrl() {
        String iconUrl;
        iconUrl = this.iconUrl;

        return iconUrl;
    }

    public int getType() {
        int type;
        type = this.type;

        return type;
    }

    public String getSummary() {
        String summary;
        summary = this.summary;

        return summary;
    }

    public boolean isFollow() {
        boolean isFollow;
        isFollow = this.isFollow;

        return isFollow;
    }

    public boolean isInNavi() {
        boolean isInNavi;
        isInNavi = this.isInNavi;

        return isInNavi;
    }

    public boolean isOffline() {
        boolean isOffline;
        isOffline = this.isOffline;

        return isOffline;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFollowerNum(long followerNum) {
        this.followerNum = followerNum;
    }

    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    /**
     * A null struct counts as success and leaves every field unchanged. A struct with a larger
     * type is searched upward: parents are walked until one has exactly TYPE_ACCOUNTITEMBEAN, and
     * running out of parents returns false with no field touched.
     */
    @Override
    protected boolean parseFrom(Struct struct) {
        boolean parsed;
        if (struct == null) {
            return true;
        }

        // Walk up to the struct that belongs to this bean type
        if (struct.getType() > TYPE_ACCOUNTITEMBEAN) {
            while(true) {
                struct = struct.getParent();
                if (struct == null) {
                    parsed = false;
                    return parsed;
                }

                if (struct.getType() == TYPE_ACCOUNTITEMBEAN) {
                    break;
                }
            }
        }

        // Slot numbers here must match serializeTo, for example slot 7 is type and slot 8 is
        // followerNum; changing one side alone would load values into the wrong fields.
        this.name = struct.getString(1);
        this.accountId = struct.getString(2);
        this.category = struct.getString(3);
        this.iconUrl = struct.getString(4);
        this.isInNavi = struct.getBoolean(5);
        this.isFollow = struct.getBoolean(6);
        this.type = struct.getInt(7);
        this.followerNum = struct.getLong(8);
        this.articleNum = struct.getInt(9);
        this.lastPublishTime = struct.getLong(10);
        this.subTitle = struct.getString(11);
        this.summary = struct.getString(12);
        this.isOffline = struct.getBoolean(13);
        parsed = true;

        return parsed;
    }

    public void setInNavi(boolean isInNavi) {
        this.isInNavi = isInNavi;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public void setLastPublishTime(long lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    /**
     * Strings are written only when non-null, so a null name, accountId, category, iconUrl,
     * subTitle or summary is not written at all; booleans, ints and longs are always written, zero
     * and false included.
     */
    @Override
    protected boolean serializeTo(Struct struct) {
        boolean serialized;
        if (this.name != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "name" : "", this.name);
        }

        if (this.accountId != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "accountId" : "", this.accountId);
        }

        if (this.category != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "category" : "", this.category);
        }

        if (this.iconUrl != null) {
            struct.setString(4, Quake.USE_DESCRIPTOR ? "iconUrl" : "", this.iconUrl);
        }

        struct.setBoolean(5, Quake.USE_DESCRIPTOR ? "isInNavi" : "", this.isInNavi);
        struct.setBoolean(6, Quake.USE_DESCRIPTOR ? "isFollow" : "", this.isFollow);
        struct.setInt(7, Quake.USE_DESCRIPTOR ? "type" : "", this.type);
        struct.setLong(8, Quake.USE_DESCRIPTOR ? "followerNum" : "", this.followerNum);
        struct.setInt(9, Quake.USE_DESCRIPTOR ? "articleNum" : "", this.articleNum);
        struct.setLong(10, Quake.USE_DESCRIPTOR ? "lastPublishTime" : "", this.lastPublishTime);
        if (this.subTitle != null) {
            struct.setString(11, Quake.USE_DESCRIPTOR ? "subTitle" : "", this.subTitle);
        }

        if (this.summary != null) {
            struct.setString(12, Quake.USE_DESCRIPTOR ? "summary" : "", this.summary);
        }

        struct.setBoolean(13, Quake.USE_DESCRIPTOR ? "isOffline" : "", this.isOffline);
        serialized = true;

        return serialized;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Fixed version byte 2 reported to the Bean framework.
     */
    @Override
    public byte version() {
        byte versionNumber;
        versionNumber = 2;

        return versionNumber;
    }
}
