/*
 * Serializable record of one feed account in the old local cache, mapping thirteen fields to
 * numbered struct tags 1 through 13. serializeTo writes each field under its tag and parseFrom
 * reads it back by the same tag, so each tag's number and value type must stay paired between the
 * two methods. createStruct and createQuake let the Bean machinery build structs and instances for
 * this class's type id. DataMigrationHelper reads only the account id from these records.
 */
package com.alrivik.feature.quarkchoice.oldmodel;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class FeedItemBean extends Bean {
    /**
     * Class type id from the base Bean, used to tag the struct in createStruct and to match
     * structs in parseFrom and createQuake.
     */
    protected static final int TYPE_FEEDITEMBEAN = generateClassType(1, 1854169409, FeedItemBean.class);
    /**
     * Shared instance that FeedItemData passes to struct.getQuake when reading each list element.
     */
    private static FeedItemBean DEFAULT_INSTANCE = new FeedItemBean();

    public static FeedItemBean getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private String name;
    private String accountId;
    private String category;
    private String iconUrl;
    private boolean inNavi;
    private boolean follow;
    private int type;
    private long followerNum;
    private int articleNum;
    private long lastPublishTime;
    private String subTitle;
    private String summary;
    private boolean offline;

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct leaves every field unchanged and still reports success.
        if (struct == null) return true;
        // If the struct's type is above this class's id, the loop climbs parents until one matches
        // exactly; running out of parents returns false with no field changed. A type at or below
        // the id is read directly.
        if (struct.getType() > TYPE_FEEDITEMBEAN) do {
            struct = struct.getParent();
            if (struct == null) return false;
        } while (struct.getType() != TYPE_FEEDITEMBEAN);
        // Tag layout shared with serializeTo: 1 to 4 are strings, 5 and 6 booleans, 7 int, 8 long,
        // 9 int, 10 long, 11 and 12 strings, 13 boolean.
        this.name = struct.getString(1);
        this.accountId = struct.getString(2);
        this.category = struct.getString(3);
        this.iconUrl = struct.getString(4);
        this.inNavi = struct.getBoolean(5);
        this.follow = struct.getBoolean(6);
        this.type = struct.getInt(7);
        this.followerNum = struct.getLong(8);
        this.articleNum = struct.getInt(9);
        this.lastPublishTime = struct.getLong(10);
        this.subTitle = struct.getString(11);
        this.summary = struct.getString(12);
        this.offline = struct.getBoolean(13);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // Null strings are skipped, so their tags are absent from the struct; booleans and numbers
        // are always written, including zero and false.
        if (this.name != null) {
            // A field name is written only when USE_DESCRIPTOR is set; otherwise an empty name is
            // passed and the tag number alone identifies the field.
            struct.setString(1, USE_DESCRIPTOR ? "name" : "", this.name);
        }
        if (this.accountId != null) {
            struct.setString(2, USE_DESCRIPTOR ? "accountId" : "", this.accountId);
        }
        if (this.category != null) {
            struct.setString(3, USE_DESCRIPTOR ? "category" : "", this.category);
        }
        if (this.iconUrl != null) {
            struct.setString(4, USE_DESCRIPTOR ? "iconUrl" : "", this.iconUrl);
        }
        // The names "isInNavi", "isFollow" and "isOffline" differ from the field names, but
        // parseFrom reads by tag number only.
        struct.setBoolean(5, USE_DESCRIPTOR ? "isInNavi" : "", this.inNavi);
        struct.setBoolean(6, USE_DESCRIPTOR ? "isFollow" : "", this.follow);
        struct.setInt(7, USE_DESCRIPTOR ? "type" : "", this.type);
        struct.setLong(8, USE_DESCRIPTOR ? "followerNum" : "", this.followerNum);
        struct.setInt(9, USE_DESCRIPTOR ? "articleNum" : "", this.articleNum);
        struct.setLong(10, USE_DESCRIPTOR ? "lastPublishTime" : "", this.lastPublishTime);
        if (this.subTitle != null) {
            struct.setString(11, USE_DESCRIPTOR ? "subTitle" : "", this.subTitle);
        }
        if (this.summary != null) {
            struct.setString(12, USE_DESCRIPTOR ? "summary" : "", this.summary);
        }
        struct.setBoolean(13, USE_DESCRIPTOR ? "isOffline" : "", this.offline);
        return true;
    }

    @Override
    protected Struct createStruct() {
        // Same USE_DESCRIPTOR rule for the struct name; the type id is always attached.
        return new Struct(USE_DESCRIPTOR ? "FeedItemBean" : "", TYPE_FEEDITEMBEAN);
    }

    @Override
    public byte version() {
        return 2;
    }

    @Override
    protected Quake createQuake(int id) {
        // Builds a FeedItemBean only for exactly this class's type id and only when getId(id) is
        // 1; any other id yields null.
        if (getId(id) == 1 && id == TYPE_FEEDITEMBEAN) {
            return new FeedItemBean();
        }
        return null;
    }

    public int getArticleNum() {
        return this.articleNum;
    }

    public String getCategory() {
        return this.category;
    }

    public boolean isFollow() {
        return this.follow;
    }

    public long getFollowerNum() {
        return this.followerNum;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public boolean isInNavi() {
        return this.inNavi;
    }

    public long getLastPublishTime() {
        return this.lastPublishTime;
    }

    public String getName() {
        return this.name;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getType() {
        return this.type;
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * Setters do no checks; a null string is accepted here and simply left out by serializeTo.
     */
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
        this.follow = follow;
    }

    public void setInNavi(boolean inNavi) {
        this.inNavi = inNavi;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setLastPublishTime(long lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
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
}
