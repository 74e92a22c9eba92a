/*
 * Describes a share panel's setup as a tree of Parcelable records, the form in which
 * ShareService.open takes a ShareServiceParams argument. The root holds a Module and a list of
 * Extension entries. Module holds one Share, one Collection and two Function slots (copy and
 * reload), and each of Share, Function and Collection carries its own config record. Each type's
 * writeToParcel writes its fields in a fixed order, and its Parcel constructor reads them back in
 * that same order, so the two must always change together. Every override first offers the call to
 * InstrumentAPI and $surgeonFlag before it runs its own body.
 */
package com.aliyun.tongyi.share.api;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class ShareServiceParams implements Parcelable {
  /**
   * Each nested class and each CREATOR declares its own field of this name, and a guard reads only
   * the one in its own class.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * These keys differ from the SharePlatform constant names, so SharePlatform.parse("wxfriend")
   * finds no match and returns OTHER.
   */
  public static String SHARE_WECHAT = "wxfriend";
  public static String SHARE_WXCIRCLE = "wxtimeline";
  public static String SHARE_QQ = "qq";
  public static String SHARE_QZONE = "qzone";
  public static String SHARE_WEIBO = "sinaweibo";
  public static String SHARE_DING = "dingtalk";
  public static String SHARE_ALIPAY = "alipay";
  /**
   * ShareResultListener.onClickFunction documents these values as its code argument.
   */
  public static String FUNCTION_COPY = "copy";
  public static String FUNCTION_COLLECTION = "collection";
  public static String FUNCTION_RELOAD = "reload";
  /**
   * Both fields may be null: writeParcelable and writeTypedList encode null, and the Parcel
   * constructor reads null back.
   */
  public Module module;
  public List<Extension> extensions;

  /**
   * Leaves module and extensions null; callers fill the public fields directly.
   */
  public ShareServiceParams(){
  }

  /**
   * Reads module, then extensions, in the order writeToParcel writes them; readParcelable resolves
   * Module by the class name stored in the parcel, using the loader given here.
   */
  protected ShareServiceParams(Parcel in) {
    module = in.readParcelable(Module.class.getClassLoader());
    extensions = in.createTypedArrayList(Extension.CREATOR);
  }

  /**
   * Unless the guard forwards the call, createFromParcel delegates to the protected constructor
   * and newArray allocates an array of the requested size.
   */
  public static final Creator<ShareServiceParams> CREATOR = new Creator<ShareServiceParams>() {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ShareServiceParams createFromParcel(Parcel source) {
      // When InstrumentAPI.support reports a handler for this key, the receiver and arguments are
      // packed into an Object array and passed to $surgeonFlag, and its result is returned instead
      // of the local body. The same guard opens every override in this file.
      if(InstrumentAPI.support($surgeonFlag, "-485867931")){
        return (ShareServiceParams) $surgeonFlag.surgeon$dispatch("-485867931", new Object[]{this, source});
      }
      return new ShareServiceParams(source);
    }

    @Override
    public ShareServiceParams[] newArray(int size) {
      if(InstrumentAPI.support($surgeonFlag, "483708918")){
        return (ShareServiceParams[]) $surgeonFlag.surgeon$dispatch("483708918", new Object[]{this, size});
      }
      // Every slot of the new array starts as null.
      return new ShareServiceParams[size];
    }
  };

  @Override
  public int describeContents() {
    if(InstrumentAPI.support($surgeonFlag, "-2004332074")){
      // The forwarded result is cast to Integer before unboxing, so a handler returning any other
      // type throws ClassCastException here.
      return ((Integer) $surgeonFlag.surgeon$dispatch("-2004332074", new Object[]{this})).intValue();
    }
    // 0 means the written contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if(InstrumentAPI.support($surgeonFlag, "411244981")){
      $surgeonFlag.surgeon$dispatch("411244981", new Object[]{this, dest, flags});
      // This return keeps the local body from also writing fields; without it the parcel would
      // carry extra data that no reader expects.
      return;
    }
    // writeTypedList stores no class name per item, which is why the reader must supply
    // Extension.CREATOR.
    dest.writeParcelable(module, flags);
    dest.writeTypedList(extensions);
  }

  /**
   * Groups the four panel sections. Any section may be absent, and it is then written and read
   * back as null.
   */
  public static class Module implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public Share share;
    public Collection collection;
    public Function copy;
    public Function reload;

    public Module(){
    }

    /**
     * copy and reload share the Function loader because both fields are declared as Function.
     */
    protected Module(Parcel in) {
      share = in.readParcelable(Share.class.getClassLoader());
      collection = in.readParcelable(Collection.class.getClassLoader());
      copy = in.readParcelable(Function.class.getClassLoader());
      reload = in.readParcelable(Function.class.getClassLoader());
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public Module createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "-282194919")){
          return (Module) $surgeonFlag.surgeon$dispatch("-282194919", new Object[]{this, in});
        }
        return new Module(in);
      }

      @Override
      public Module[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "81748088")){
          return (Module[]) $surgeonFlag.surgeon$dispatch("81748088", new Object[]{this, size});
        }
        return new Module[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "33398238")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("33398238", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "-1956749651")){
        $surgeonFlag.surgeon$dispatch("-1956749651", new Object[]{this, dest, flags});
        return;
      }
      // If two writes are swapped without swapping the matching reads, readParcelable hands an
      // object of the other type to a field, which fails with ClassCastException. A swap between
      // copy and reload passes silently and exchanges their values.
      dest.writeParcelable(share, flags);
      dest.writeParcelable(collection, flags);
      dest.writeParcelable(copy, flags);
      dest.writeParcelable(reload, flags);
    }
  }

  /**
   * One panel function: whether it shows, its label and an optional FunctionConfig.
   */
  public static class Function implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    /**
     * 是否显示
     */
    public boolean show;
    /**
     * 功能名称
     */
    public String name;
    /**
     * 功能配置
     */
    public FunctionConfig config;

    public Function(){

    }

    /**
     * Reads show, name, config in write order. Before API 29, show travels as an int and only the
     * value 1 counts as true. Reader and writer choose the branch by the same SDK check, so they
     * pair up when they run at the same API level.
     */
    protected Function(Parcel in) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        show = in.readBoolean();
      } else {
        show = in.readInt() == 1;
      }
      name = in.readString();
      config = in.readParcelable(FunctionConfig.class.getClassLoader());
    }

    public static final Creator<Function> CREATOR = new Creator<Function>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public Function createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "-391198183")){
          return (Function) $surgeonFlag.surgeon$dispatch("-391198183", new Object[]{this, in});
        }
        return new Function(in);
      }

      @Override
      public Function[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "-1381896096")){
          return (Function[]) $surgeonFlag.surgeon$dispatch("-1381896096", new Object[]{this, size});
        }
        return new Function[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "-2094393870")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("-2094393870", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "-988376807")){
        $surgeonFlag.surgeon$dispatch("-988376807", new Object[]{this, dest, flags});
        return;
      }
      // Example: show=true on API 28 writes int 1, then name, then config or a null marker.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        dest.writeBoolean(show);
      } else {
        dest.writeInt(show ? 1 : 0);
      }
      dest.writeString(name);
      dest.writeParcelable(config, flags);
    }
  }

  /**
   * Its config field hides Function.config. Code holding this object as a Function sees the
   * inherited FunctionConfig field, which this class neither writes nor reads, so that field stays
   * null after unparcelling.
   */
  public static class Collection extends  Function implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public CollectionConfig config;

    public Collection(){
    }

    /**
     * This layout differs from Function's (config first, then show, then name). It must mirror
     * Collection.writeToParcel, not Function's.
     */
    protected Collection(Parcel in) {
      config = in.readParcelable(CollectionConfig.class.getClassLoader());
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        show = in.readBoolean();
      } else {
        show = in.readInt() == 1;
      }
      name = in.readString();
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public Collection createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "960858201")){
          return (Collection) $surgeonFlag.surgeon$dispatch("960858201", new Object[]{this, in});
        }
        return new Collection(in);
      }

      @Override
      public Collection[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "-1893152108")){
          return (Collection[]) $surgeonFlag.surgeon$dispatch("-1893152108", new Object[]{this, size});
        }
        return new Collection[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "-570729236")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("-570729236", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "548461919")){
        $surgeonFlag.surgeon$dispatch("548461919", new Object[]{this, dest, flags});
        return;
      }
      // Module writes this object with writeParcelable, which records the Collection class name,
      // so the reader reaches this CREATOR rather than Function's.
      dest.writeParcelable(config, flags);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        dest.writeBoolean(show);
      } else {
        dest.writeInt(show ? 1 : 0);
      }
      dest.writeString(name);
    }
  }

  /**
   * The share section: visibility, a list of target keys and the ShareConfig content.
   */
  public static class Share implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    /**
     * 是否显示
     */
    public boolean show;
    /**
     * 平台
     */
    public List<String> targets;
    /**
     * 分享配置
     */
    public ShareConfig config;

    public Share(){

    }

    /**
     * createStringArrayList pairs with writeStringList: a null list comes back as null, and an
     * empty list comes back empty.
     */
    protected Share(Parcel in) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        show = in.readBoolean();
      } else {
        show = in.readInt() == 1;
      }
      targets = in.createStringArrayList();
      config = in.readParcelable(ShareConfig.class.getClassLoader());
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public Share createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "1269852079")){
          return (Share) $surgeonFlag.surgeon$dispatch("1269852079", new Object[]{this, in});
        }
        return new Share(in);
      }

      @Override
      public Share[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "-882057770")){
          return (Share[]) $surgeonFlag.surgeon$dispatch("-882057770", new Object[]{this, size});
        }
        return new Share[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "-879317093")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("-879317093", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "-694329712")){
        $surgeonFlag.surgeon$dispatch("-694329712", new Object[]{this, dest, flags});
        return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        dest.writeBoolean(show);
      } else {
        dest.writeInt(show ? 1 : 0);
      }
      dest.writeStringList(targets);
      dest.writeParcelable(config, flags);
    }
  }

  /**
   * index, title and href are the values that ShareResultListener.onClickExtensions receives; icon
   * has no counterpart in that callback.
   */
  public static class Extension implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public int index;
    public String title;
    public String icon;
    public String href;

    public Extension(){

    }

    /**
     * List items are rebuilt through Extension.CREATOR without a stored class name, so a subclass
     * instance in the list always comes back as a plain Extension.
     */
    protected Extension(Parcel in) {
      index = in.readInt();
      title = in.readString();
      icon = in.readString();
      href = in.readString();
    }

    public static final Creator<Extension> CREATOR = new Creator<Extension>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public Extension createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "2030188911")){
          return (Extension) $surgeonFlag.surgeon$dispatch("2030188911", new Object[]{this, in});
        }
        return new Extension(in);
      }

      @Override
      public Extension[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "-2047645482")){
          return (Extension[]) $surgeonFlag.surgeon$dispatch("-2047645482", new Object[]{this, size});
        }
        return new Extension[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "-833778885")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("-833778885", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "2118465264")){
        $surgeonFlag.surgeon$dispatch("2118465264", new Object[]{this, dest, flags});
        return;
      }
      dest.writeInt(index);
      dest.writeString(title);
      dest.writeString(icon);
      dest.writeString(href);
    }
  }

  /**
   * Holds the same four values that the shorter ShareService.open overloads take as parameters.
   */
  public static class ShareConfig implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public String title;
    public String content;
    public String imageUrl;
    public String url;

    public ShareConfig(){

    }

    /**
     * readString returns null wherever writeString wrote null.
     */
    protected ShareConfig(Parcel in) {
      title = in.readString();
      content = in.readString();
      imageUrl = in.readString();
      url = in.readString();
    }

    public static final Creator<ShareConfig> CREATOR = new Creator<ShareConfig>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public ShareConfig createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "-453865301")){
          return (ShareConfig) $surgeonFlag.surgeon$dispatch("-453865301", new Object[]{this, in});
        }
        return new ShareConfig(in);
      }

      @Override
      public ShareConfig[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "369119638")){
          return (ShareConfig[]) $surgeonFlag.surgeon$dispatch("369119638", new Object[]{this, size});
        }
        return new ShareConfig[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "-1855815")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("-1855815", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "-1658405070")){
        $surgeonFlag.surgeon$dispatch("-1658405070", new Object[]{this, dest, flags});
        return;
      }
      dest.writeString(title);
      dest.writeString(content);
      dest.writeString(imageUrl);
      dest.writeString(url);
    }
  }

  /**
   * A single url setting attached to a Function.
   */
  public static class FunctionConfig implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public String url;

    public FunctionConfig(){

    }

    protected FunctionConfig(Parcel in) {
      url = in.readString();
    }

    public static final Creator<FunctionConfig> CREATOR = new Creator<FunctionConfig>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public FunctionConfig createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "845970905")){
          return (FunctionConfig) $surgeonFlag.surgeon$dispatch("845970905", new Object[]{this, in});
        }
        return new FunctionConfig(in);
      }

      @Override
      public FunctionConfig[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "24178140")){
          return (FunctionConfig[]) $surgeonFlag.surgeon$dispatch("24178140", new Object[]{this, size});
        }
        return new FunctionConfig[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "856733648")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("856733648", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "1403528955")){
        $surgeonFlag.surgeon$dispatch("1403528955", new Object[]{this, dest, flags});
        return;
      }
      dest.writeString(url);
    }
  }

  /**
   * Describes the item to collect: a numeric id, title, imageUrl, url and type.
   */
  public static class CollectionConfig implements Parcelable{
    private static transient ISurgeon $surgeonFlag;
    public long id;
    public String title;
    public String imageUrl;
    public String url;
    public String type;

    public CollectionConfig(){

    }

    /**
     * id pairs with writeLong. Reading it with readInt would consume only half of it and shift the
     * four strings that follow.
     */
    protected CollectionConfig(Parcel in) {
      id = in.readLong();
      title = in.readString();
      imageUrl = in.readString();
      url = in.readString();
      type = in.readString();
    }

    public static final Creator<CollectionConfig> CREATOR = new Creator<CollectionConfig>() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public CollectionConfig createFromParcel(Parcel in) {
        if(InstrumentAPI.support($surgeonFlag, "-1335546087")){
          return (CollectionConfig) $surgeonFlag.surgeon$dispatch("-1335546087", new Object[]{this, in});
        }
        return new CollectionConfig(in);
      }

      @Override
      public CollectionConfig[] newArray(int size) {
        if(InstrumentAPI.support($surgeonFlag, "201149968")){
          return (CollectionConfig[]) $surgeonFlag.surgeon$dispatch("201149968", new Object[]{this, size});
        }
        return new CollectionConfig[size];
      }
    };

    @Override
    public int describeContents() {
      if(InstrumentAPI.support($surgeonFlag, "170613578")){
        return ((Integer) $surgeonFlag.surgeon$dispatch("170613578", new Object[]{this})).intValue();
      }
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      if(InstrumentAPI.support($surgeonFlag, "-464673087")){
        $surgeonFlag.surgeon$dispatch("-464673087", new Object[]{this, dest, flags});
        return;
      }
      dest.writeLong(id);
      dest.writeString(title);
      dest.writeString(imageUrl);
      dest.writeString(url);
      // type is written last, so a new field appended here must also be read after type.
      dest.writeString(type);
    }
  }
}
