/*
 * Holds one asset record as a Room entity stored in the AssetEntity table; its thirteen instance
 * fields are the columns, with id as the primary key. An entity is usually built from an AssetInfo
 * through fromInfo, which creates a blank instance and lets fillFrom copy values across through
 * the setters. Room and callers then read the record back through the getters. Every method first
 * asks InstrumentAPI.support whether $surgeonFlag handles its own string key, and each method has
 * a distinct key. If the key is handled, surgeon$dispatch supplies the result or the effect and
 * the field is neither read nor written here.
 */
package com.veltatix.editor.common.asset.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Entity
public class AssetEntity {
  /**
   * Static and transient, so Room does not map it to a column.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Room needs a non-null primary key, so the column is TEXT NOT NULL. A new instance carries a
   * fixed default string until setId or fillFrom replaces it, so two unfilled entities share the
   * same key.
   */
  @androidx.annotation.NonNull

  @PrimaryKey
  private String id = "123456789";
  /**
   * 素材的名称
   */
  private String name;

  /**
   * Starts at -1 rather than 0, so an entity that is never filled keeps -1. Like every int field,
   * it maps to an INTEGER NOT NULL column.
   */
  private int type = -1;

  /**
   * 素材的包名
   */
  private String packageId;

  /**
   * 素材路径
   */
  private String assetPath;

  /**
   * A nullable TEXT column, like every String field except id. fillFrom fills it from
   * AssetInfo.getLicPath.
   */
  private String licPath;

  private String coverPath;
  /**
   *  版本号
   */
  private int version;
  /**
   * 支持的画幅
   */
  private int supportedAspectRatio;

  /**
   * Public, unlike the other fields, yet this class still reads and writes it only through its
   * accessors.
   */
  public int defaultAspectRatio;

  private int ratioFlag;

  /**
   * Stored as an int. fillFrom writes 1 when AssetInfo.isPostPackage is true and 0 otherwise.
   */
  private int isPostPackage;

  /**
   * 备用字段
   */
  private String extended;

  static {
    // Runs once, at class initialization.
    ReportUtil.addClassCallTime(217745506);
  }

  /**
   * Equivalent to new AssetEntity().fillFrom(assetInfo). assetInfo must be non-null, because
   * fillFrom calls its getters right away.
   */
  public static AssetEntity fromInfo(AssetInfo assetInfo){
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "28")){
      // The method is static, so the dispatched array holds only assetInfo and no receiver.
      return (AssetEntity)$surgeonFlag.surgeon$dispatch("28",new Object[]{assetInfo});
    }
    return new AssetEntity().fillFrom(assetInfo);
  }
  public void setVersion(int version) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "14")){
      // When dispatched, the version field is left untouched here. The same holds for every setter
      // below.
      $surgeonFlag.surgeon$dispatch("14",new Object[]{this,version});
    }
    else{
      this.version = version;
    }
  }

  /**
   * Copies twelve values from assetInfo through the setters, so a dispatched setter also changes
   * what fillFrom stores. extended is not set and keeps its prior value. Returns this so calls can
   * be chained, as fromInfo does.
   */
  public AssetEntity fillFrom(AssetInfo assetInfo){
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "29")){
      return (AssetEntity)$surgeonFlag.surgeon$dispatch("29",new Object[]{this,assetInfo});
    }
    setId(assetInfo.getId());
    setName(assetInfo.getName());
    setType(assetInfo.getType());
    setPackageId(assetInfo.getPackageId());
    setVersion(assetInfo.getVersion());
    setSupportedAspectRatio(assetInfo.getSupportedAspectRatio());
    setAssetPath(assetInfo.getAssetPath());
    setCoverPath(assetInfo.getCoverPath());
    setRatioFlag(assetInfo.getRatioFlag());
    setDefaultAspectRatio(assetInfo.getDefaultAspectRatio());
    // Converts the boolean to the column value: isPostPackage() true gives 1, false gives 0.
    setIsPostPackage(assetInfo.isPostPackage() ? 1 : 0);
    setLicPath(assetInfo.getLicPath());
    return this;
  }

  /**
   * Room reaches the private fields through getters and setters like this one, so renaming an
   * accessor away from its field name breaks the column mapping.
   */
  public String getAssetPath() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "10")){
      return (String)$surgeonFlag.surgeon$dispatch("10",new Object[]{this});
    }
    return assetPath;
  }

  public String getCoverPath() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "11")){
      return (String)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
    }
    return coverPath;
  }

  public int getDefaultAspectRatio() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "19")){
      // The dispatched result is unboxed, so it must be a non-null Integer. The same holds for
      // every int getter.
      return ((Integer)$surgeonFlag.surgeon$dispatch("19",new Object[]{this})).intValue();
    }
    return defaultAspectRatio;


  }

  public String getExtended() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "23")){
      return (String)$surgeonFlag.surgeon$dispatch("23",new Object[]{this});
    }
    return extended;


  }

  /**
   * The value is non-null only as long as setId is never given null, since the field starts
   * non-null.
   */
  @androidx.annotation.NonNull
  public String getId() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "1")){
      return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
    }
    return id;


  }

  public int getIsPostPackage() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "21")){
      return ((Integer)$surgeonFlag.surgeon$dispatch("21",new Object[]{this})).intValue();
    }
    return isPostPackage;


  }

  public String getLicPath() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "25")){
      return (String)$surgeonFlag.surgeon$dispatch("25",new Object[]{this});
    }
    return licPath;


  }

  public String getName() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "7")){
      return (String)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});
    }
    return name;


  }

  @androidx.annotation.NonNull
  public String getPackageId() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "4")){
      return (String)$surgeonFlag.surgeon$dispatch("4",new Object[]{this});
    }
    return packageId;


  }

  public int getRatioFlag() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "17")){
      return ((Integer)$surgeonFlag.surgeon$dispatch("17",new Object[]{this})).intValue();
    }
    return ratioFlag;


  }

  public int getSupportedAspectRatio() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "15")){
      return ((Integer)$surgeonFlag.surgeon$dispatch("15",new Object[]{this})).intValue();
    }
    return supportedAspectRatio;


  }

  public int getType() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "5")){
      return ((Integer)$surgeonFlag.surgeon$dispatch("5",new Object[]{this})).intValue();
    }
    return type;


  }

  public int getVersion() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "13")){
      return ((Integer)$surgeonFlag.surgeon$dispatch("13",new Object[]{this})).intValue();
    }
    return version;


  }

  public void setAssetPath(String assetPath) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "9")){
      $surgeonFlag.surgeon$dispatch("9",new Object[]{this,assetPath});
    }
    else{
      this.assetPath = assetPath;
    }
  }

  public void setCoverPath(String coverPath) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "12")){
      $surgeonFlag.surgeon$dispatch("12",new Object[]{this,coverPath});
    }
    else{
      this.coverPath = coverPath;
    }
  }

  public void setDefaultAspectRatio(int defaultAspectRatio) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "20")){
      $surgeonFlag.surgeon$dispatch("20",new Object[]{this,defaultAspectRatio});
    }
    else{
      this.defaultAspectRatio = defaultAspectRatio;
    }
  }

  public void setExtended(String extended) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "24")){
      $surgeonFlag.surgeon$dispatch("24",new Object[]{this,extended});
    }
    else{
      this.extended = extended;
    }
  }

  public void setId(@androidx.annotation.NonNull String id) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "2")){
      $surgeonFlag.surgeon$dispatch("2",new Object[]{this,id});
    }
    else{
      this.id = id;
    }
  }

  public void setIsPostPackage(int isPostPackage) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "22")){
      $surgeonFlag.surgeon$dispatch("22",new Object[]{this,isPostPackage});
    }
    else{
      this.isPostPackage = isPostPackage;
    }
  }

  @Override
  public String toString() {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "27")){
      return (String)$surgeonFlag.surgeon$dispatch("27",new Object[]{this});
    }
    // Lists all thirteen fields in column order. A null String appears as null inside the quotes,
    // for example name='null'.
    return "AssetEntity{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", type=" + type +
            ", packageId='" + packageId + '\'' +
            ", assetPath='" + assetPath + '\'' +
            ", licPath='" + licPath + '\'' +
            ", coverPath='" + coverPath + '\'' +
            ", version=" + version +
            ", supportedAspectRatio=" + supportedAspectRatio +
            ", defaultAspectRatio=" + defaultAspectRatio +
            ", ratioFlag=" + ratioFlag +
            ", isPostPackage=" + isPostPackage +
            ", extended='" + extended + '\'' +
            '}';

  }
  public void setLicPath(String licPath) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "26")){
      $surgeonFlag.surgeon$dispatch("26",new Object[]{this,licPath});
    }
    else{
      this.licPath = licPath;
    }
  }

  public void setName(String name) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "8")){
      $surgeonFlag.surgeon$dispatch("8",new Object[]{this,name});
    }
    else{
      this.name = name;
    }
  }

  public void setPackageId(@androidx.annotation.NonNull String packageId) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "3")){
      $surgeonFlag.surgeon$dispatch("3",new Object[]{this,packageId});
    }
    else{
      this.packageId = packageId;
    }
  }

  public void setRatioFlag(int ratioFlag) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "18")){
      $surgeonFlag.surgeon$dispatch("18",new Object[]{this,ratioFlag});
    }
    else{
      this.ratioFlag = ratioFlag;
    }
  }

  public void setSupportedAspectRatio(int supportedAspectRatio) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "16")){
      $surgeonFlag.surgeon$dispatch("16",new Object[]{this,supportedAspectRatio});
    }
    else{
      this.supportedAspectRatio = supportedAspectRatio;
    }
  }

  public void setType(int type) {
    ISurgeon $surgeonFlag = AssetEntity.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "6")){
      $surgeonFlag.surgeon$dispatch("6",new Object[]{this,type});
    }
    else{
      this.type = type;
    }
  }

}
