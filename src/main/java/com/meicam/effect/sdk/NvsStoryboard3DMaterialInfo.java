/*
 * Holds a description of 3D materials as plain data: an outer list of entries, each naming an fbx
 * file and mapping Integer keys to a detail object. Each detail object holds texture path strings,
 * NvsColor colors, float strengths and boolean flags for one material. Every getter and setter in
 * the three classes first reads its class's static ISurgeon hook and asks InstrumentAPI.support
 * whether the method's string key is handled. If it is, the call is forwarded to surgeon$dispatch
 * with this and any argument and the field is left alone; otherwise the field is read or written
 * directly. Values pass in and out by reference with no copying or validation, so callers share
 * the stored lists, tables and colors.
 */
package com.meicam.effect.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Storyboard3D素材信息
 *
 */
public class NvsStoryboard3DMaterialInfo extends NvsArbitraryData{
    // hot-patch hook, looked up by name by the patch framework
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as an empty ArrayList, so getMaterialInfoList returns a non-null list until
     * setMaterialInfoList stores something else, null included. The getter hands out this same
     * list object, so adding entries to the returned list changes this object's contents, and
     * ArrayList gives no synchronization if several threads do so.
     */
    private List<MaterialInfo> mMaterialInfoList = new ArrayList<>();

    static {
        // Runs once, when the class is initialized, and passes ReportUtil a fixed numeric id for
        // this class; both nested classes do the same from their own static blocks with ids of
        // their own.
        ReportUtil.addClassCallTime(825746248);
    }

    /**
     * One entry of the outer list, pairing an fbx file name with a table of MaterialInfoDetail
     * objects keyed by Integer; the table starts empty and the name starts null.
     */
    public static class MaterialInfo{
        /**
         * A static hook separate from the outer class's, so the keys "1" to "4" used below name
         * only this class's methods even though the outer class and MaterialInfoDetail reuse the
         * same strings for other methods.
         */
        private static transient ISurgeon $surgeonFlag;
        private String fbxName;
        /**
         * Hashtable rejects null keys and null values with NullPointerException, so every entry
         * needs both; its methods are synchronized, unlike the outer ArrayList. The getter returns
         * this live table, so entries are usually added through it.
         */
        private Hashtable<Integer,MaterialInfoDetail> mMaterialInfoHashtable = new Hashtable<>();

        static {
            ReportUtil.addClassCallTime(487715859);
        }

        /**
         * Reads key "3"; within MaterialInfo the getters use odd keys and the setters even ones.
         */
        public String getFbxName() {
            // Copies the static hook into a local so that the support check and the dispatch below
            // use the same reference even if the field is reassigned between the two; every
            // accessor in this file starts the same way.
            ISurgeon surgeon = $surgeonFlag;
            // When support answers true for key "3", the dispatcher's result is cast to String and
            // returned and fbxName is never read; a result of any other non-null type would throw
            // ClassCastException here.
            if (InstrumentAPI.support(surgeon, "3")) return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            return fbxName;
        }

        public Hashtable<Integer,MaterialInfoDetail> getMaterialInfoHashtable() {
            ISurgeon surgeon = $surgeonFlag;
            // The cast is to the raw Hashtable type, so the dispatcher's result is accepted
            // without checking its key and value types; a mismatch would only surface later, when
            // a caller reads an entry as MaterialInfoDetail.
            if (InstrumentAPI.support(surgeon, "1")) return (Hashtable) surgeon.surgeon$dispatch("1", new Object[]{this});
            return mMaterialInfoHashtable;
        }

        public void setFbxName(String fbxName) {
            ISurgeon surgeon = $surgeonFlag;
            // Setters dispatch with an array holding this followed by the new value, then return
            // at once, so when the hook handles the key the assignment on the next line is
            // skipped.
            if (InstrumentAPI.support(surgeon, "4")) { surgeon.surgeon$dispatch("4", new Object[]{this, fbxName}); return; }
            this.fbxName = fbxName;
        }

        public void setMaterialInfoHashtable(Hashtable<Integer,MaterialInfoDetail> matiralInfoHashtable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) { surgeon.surgeon$dispatch("2", new Object[]{this, matiralInfoHashtable}); return; }
            // Replaces the table reference outright: the previous table is neither cleared nor
            // merged, and null is accepted, after which getMaterialInfoHashtable returns null.
            mMaterialInfoHashtable = matiralInfoHashtable;
        }
    }

    /**
     * Settings for one material, each with a field default that stays in effect until its setter
     * is called; nothing here checks that the texture strings name existing files or that the
     * numbers fall in any range.
     */
    public static class MaterialInfoDetail{
        /**
         * Keys here run in pairs, each getter using an odd string and its setter the next even
         * one: "1" for getIndex and "2" for setIndex, on up to "57" and "58" for getOpacity and
         * setOpacity, 29 pairs in all.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * Defaults to 0, and setIndex stores any int, negatives included; no setter here changes
         * the Integer key under which the detail is stored in MaterialInfo's table.
         */
        private int index = 0;
        /**
         * The name and every texture path field start as null, so callers must expect null from
         * the matching getters until a value is set.
         */
        private String name;

        // texture info
        private String diffuseTexture;
        /**
         * Each default NvsColor is built per instance, so two details never share a default color
         * object; here all four constructor arguments are 1, as for specularColor.
         */
        private NvsColor diffuseColor = new NvsColor(1.f,1.f,1.f,1.f);
        private String reflectionTexture;
        /**
         * Float settings are stored exactly as given, with no clamping: setReflectivity(2.5f)
         * followed by getReflectivity() returns 2.5f.
         */
        private float reflectivity = 1.f;
        /**
         * This flag and the two shadow flags further down all start true, so each must be switched
         * off explicitly.
         */
        private boolean panoramicReflectionMap = true;
        private String normalTexture;
        private float normalMapIntensity = 1.f;
        private String specularTexture;
        private NvsColor specularColor = new NvsColor(1.f,1.f,1.f,1.f);
        private String emissiveTexture;
        /**
         * Unlike the diffuse and specular defaults, the emissive default passes 0 for the first
         * three arguments and 1 for the last; ambientColor below starts the same way.
         */
        private NvsColor emissiveColor = new NvsColor(0.f,0.f,0.f,1.f);
        private float emissiveMapIntensity = 1.f;
        // PBR properties
        private String roughnessTexture;
        /**
         * Roughness and metalness both default to 0.5f, while reflectivity, the map intensities,
         * ambientOcclusion and iblIntensity default to 1.
         */
        private float roughness = 0.5f;
        private String metalnessTexture;
        private float metalness = 0.5f;
        private String ambientOcclusionTexture;
        private NvsColor ambientColor = new NvsColor(0.f,0.f,0.f,1.f);
        private float ambientOcclusion = 1.f;
        private String iblIrradianceTexture;
        private String iblPrefilterTexture;
        private float iblIntensity = 1.f;
        private float iblRotationAngleY = 0.f;

        private boolean shadowCaster = true;
        private boolean shadowReceiver = true;
        /**
         * Shininess and roughness are stored independently, so setting one leaves the other
         * unchanged and a detail can carry both values at once.
         */
        private float shininess = 20.0f;
        private float opacity = 1.0f;

        static {
            // Same one-time class report as in the outer class, with this nested class's own id.
            ReportUtil.addClassCallTime(1992248804);
        }

        public int getIndex() {
            ISurgeon surgeon = $surgeonFlag;
            // Primitive getters cast the dispatch result to the boxed type and then unbox it, so a
            // null result throws NullPointerException and a result of another boxed type, a Float
            // here for instance, throws ClassCastException.
            if (InstrumentAPI.support(surgeon, "1")) return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            return index;
        }
        public String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            return name;
        }
        public String getDiffuseTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            return diffuseTexture;
        }
        public NvsColor getDiffuseColor() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) return (NvsColor) surgeon.surgeon$dispatch("7", new Object[]{this});
            // Returns the NvsColor held in the field, so the caller and this detail share one
            // object; replacing the color needs setDiffuseColor.
            return diffuseColor;
        }
        public String getReflectionTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
            return reflectionTexture;
        }
        public float getReflectivity() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) return (Float) surgeon.surgeon$dispatch("11", new Object[]{this});
            return reflectivity;
        }
        /**
         * Boolean properties use the is- prefix, and their dispatch results go through the same
         * Boolean cast and unboxing as the numeric getters.
         */
        public boolean isPanoramicReflectionMap() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
            return panoramicReflectionMap;
        }
        public String getNormalTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
            return normalTexture;
        }
        public float getNormalMapIntensity() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) return (Float) surgeon.surgeon$dispatch("17", new Object[]{this});
            return normalMapIntensity;
        }
        public String getSpecularTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
            return specularTexture;
        }
        public NvsColor getSpecularColor() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) return (NvsColor) surgeon.surgeon$dispatch("21", new Object[]{this});
            return specularColor;
        }
        public String getEmissiveTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
            return emissiveTexture;
        }
        public NvsColor getEmissiveColor() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) return (NvsColor) surgeon.surgeon$dispatch("25", new Object[]{this});
            return emissiveColor;
        }

        public float getEmissiveMapIntensity() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) return (Float) surgeon.surgeon$dispatch("27", new Object[]{this});
            return emissiveMapIntensity;
        }
        public String getRoughnessTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) return (String) surgeon.surgeon$dispatch("29", new Object[]{this});
            return roughnessTexture;
        }
        public float getRoughness() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "31")) return (Float) surgeon.surgeon$dispatch("31", new Object[]{this});
            return roughness;
        }
        public String getMetalnessTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "33")) return (String) surgeon.surgeon$dispatch("33", new Object[]{this});
            return metalnessTexture;
        }
        public float getMetalness() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "35")) return (Float) surgeon.surgeon$dispatch("35", new Object[]{this});
            return metalness;
        }
        public String getAmbientOcclusionTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "37")) return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
            return ambientOcclusionTexture;
        }
        public NvsColor getAmbientColor() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "39")) return (NvsColor) surgeon.surgeon$dispatch("39", new Object[]{this});
            return ambientColor;
        }
        public float getAmbientOcclusion() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "41")) return (Float) surgeon.surgeon$dispatch("41", new Object[]{this});
            return ambientOcclusion;
        }

        public String getIblIrradianceTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "43")) return (String) surgeon.surgeon$dispatch("43", new Object[]{this});
            return iblIrradianceTexture;
        }
        public String getIblPrefilterTexture() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "45")) return (String) surgeon.surgeon$dispatch("45", new Object[]{this});
            return iblPrefilterTexture;
        }
        public float getIblIntensity() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "47")) return (Float) surgeon.surgeon$dispatch("47", new Object[]{this});
            return iblIntensity;
        }
        public float getIblRotationAngleY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "49")) return (Float) surgeon.surgeon$dispatch("49", new Object[]{this});
            return iblRotationAngleY;
        }

        public boolean isShadowCaster() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "51")) return (Boolean) surgeon.surgeon$dispatch("51", new Object[]{this});
            return shadowCaster;
        }
        public boolean isShadowReceiver() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "53")) return (Boolean) surgeon.surgeon$dispatch("53", new Object[]{this});
            return shadowReceiver;
        }
        public float getShininess() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "55")) return (Float) surgeon.surgeon$dispatch("55", new Object[]{this});
            return shininess;
        }
        public float getOpacity() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "57")) return (Float) surgeon.surgeon$dispatch("57", new Object[]{this});
            return opacity;
        }


        public void setIndex(int index) {
            ISurgeon surgeon = $surgeonFlag;
            // The int argument is autoboxed to Integer inside the Object array; this "2" is
            // unrelated to MaterialInfo's "2" because each class consults only its own hook.
            if (InstrumentAPI.support(surgeon, "2")) { surgeon.surgeon$dispatch("2", new Object[]{this, index}); return; }
            this.index = index;
        }
        public void setName(String name) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) { surgeon.surgeon$dispatch("4", new Object[]{this, name}); return; }
            this.name = name;
        }
        public void setDiffuseTexture(String diffuseTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) { surgeon.surgeon$dispatch("6", new Object[]{this, diffuseTexture}); return; }
            this.diffuseTexture = diffuseTexture;
        }
        public void setDiffuseColor(NvsColor diffuseColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) { surgeon.surgeon$dispatch("8", new Object[]{this, diffuseColor}); return; }
            // Stores the caller's NvsColor without copying and accepts null, after which
            // getDiffuseColor returns null instead of the default.
            this.diffuseColor = diffuseColor;
        }
        public void setReflectionTexture(String reflectionTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) { surgeon.surgeon$dispatch("10", new Object[]{this, reflectionTexture}); return; }
            this.reflectionTexture = reflectionTexture;
        }
        public void setReflectivity(float reflectivity) {
            ISurgeon surgeon = $surgeonFlag;
            // The float is autoboxed to Float in the Object array, so the dispatcher receives the
            // value itself rather than a reference to the field.
            if (InstrumentAPI.support(surgeon, "12")) { surgeon.surgeon$dispatch("12", new Object[]{this, reflectivity}); return; }
            this.reflectivity = reflectivity;
        }
        public void setPanoramicReflectionMap(boolean panoramicReflectionMap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) { surgeon.surgeon$dispatch("14", new Object[]{this, panoramicReflectionMap}); return; }
            this.panoramicReflectionMap = panoramicReflectionMap;
        }
        public void setNormalTexture(String normalTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) { surgeon.surgeon$dispatch("16", new Object[]{this, normalTexture}); return; }
            this.normalTexture = normalTexture;
        }
        public void setNormalMapIntensity(float normalMapIntensity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) { surgeon.surgeon$dispatch("18", new Object[]{this, normalMapIntensity}); return; }
            this.normalMapIntensity = normalMapIntensity;
        }
        public void setSpecularTexture(String specularTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) { surgeon.surgeon$dispatch("20", new Object[]{this, specularTexture}); return; }
            this.specularTexture = specularTexture;
        }
        public void setSpecularColor(NvsColor specularColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) { surgeon.surgeon$dispatch("22", new Object[]{this, specularColor}); return; }
            this.specularColor = specularColor;
        }
        public void setEmissiveTexture(String emissiveTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) { surgeon.surgeon$dispatch("24", new Object[]{this, emissiveTexture}); return; }
            this.emissiveTexture = emissiveTexture;
        }
        public void setEmissiveColor(NvsColor emissiveColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) { surgeon.surgeon$dispatch("26", new Object[]{this, emissiveColor}); return; }
            this.emissiveColor = emissiveColor;
        }

        public void setEmissiveMapIntensity(float emissiveMapIntensity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "28")) { surgeon.surgeon$dispatch("28", new Object[]{this, emissiveMapIntensity}); return; }
            this.emissiveMapIntensity = emissiveMapIntensity;
        }
        public void setRoughnessTexture(String roughnessTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "30")) { surgeon.surgeon$dispatch("30", new Object[]{this, roughnessTexture}); return; }
            this.roughnessTexture = roughnessTexture;
        }
        public void setRoughness(float roughness) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) { surgeon.surgeon$dispatch("32", new Object[]{this, roughness}); return; }
            this.roughness = roughness;
        }
        public void setMetalnessTexture(String metalnessTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "34")) { surgeon.surgeon$dispatch("34", new Object[]{this, metalnessTexture}); return; }
            this.metalnessTexture = metalnessTexture;
        }
        public void setMetalness(float metalness) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "36")) { surgeon.surgeon$dispatch("36", new Object[]{this, metalness}); return; }
            this.metalness = metalness;
        }
        public void setAmbientOcclusionTexture(String ambientOcclusionTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "38")) { surgeon.surgeon$dispatch("38", new Object[]{this, ambientOcclusionTexture}); return; }
            this.ambientOcclusionTexture = ambientOcclusionTexture;
        }
        public void setAmbientColor(NvsColor ambientColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "40")) { surgeon.surgeon$dispatch("40", new Object[]{this, ambientColor}); return; }
            this.ambientColor = ambientColor;
        }
        public void setAmbientOcclusion(float ambientOcclusion) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "42")) { surgeon.surgeon$dispatch("42", new Object[]{this, ambientOcclusion}); return; }
            this.ambientOcclusion = ambientOcclusion;
        }

        public void setIblIrradianceTexture(String iblIrradianceTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "44")) { surgeon.surgeon$dispatch("44", new Object[]{this, iblIrradianceTexture}); return; }
            this.iblIrradianceTexture = iblIrradianceTexture;
        }
        public void setIblPrefilterTexture(String iblPrefilterTexture) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "46")) { surgeon.surgeon$dispatch("46", new Object[]{this, iblPrefilterTexture}); return; }
            this.iblPrefilterTexture = iblPrefilterTexture;
        }
        public void setIblIntensity(float iblIntensity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "48")) { surgeon.surgeon$dispatch("48", new Object[]{this, iblIntensity}); return; }
            this.iblIntensity = iblIntensity;
        }
        public void setIblRotationAngleY(float iblRotationAngleY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "50")) { surgeon.surgeon$dispatch("50", new Object[]{this, iblRotationAngleY}); return; }
            this.iblRotationAngleY = iblRotationAngleY;
        }

        public void setShadowCaster(boolean shadowCaster) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "52")) { surgeon.surgeon$dispatch("52", new Object[]{this, shadowCaster}); return; }
            this.shadowCaster = shadowCaster;
        }
        public void setShadowReceiver(boolean shadowReceiver) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "54")) { surgeon.surgeon$dispatch("54", new Object[]{this, shadowReceiver}); return; }
            this.shadowReceiver = shadowReceiver;
        }
        public void setShininess(float shininess) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "56")) { surgeon.surgeon$dispatch("56", new Object[]{this, shininess}); return; }
            this.shininess = shininess;
        }
        public void setOpacity(float opacity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "58")) { surgeon.surgeon$dispatch("58", new Object[]{this, opacity}); return; }
            // No range check: values outside 0 to 1 are stored unchanged, so setOpacity(-1f)
            // followed by getOpacity() returns -1f.
            this.opacity = opacity;
        }
    }

    /**
     * Returns the field itself, so adding MaterialInfo entries to the result fills this object;
     * key "1" here belongs to the outer class's hook.
     */
    public List<MaterialInfo> getMaterialInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        // The cast is to the raw List type, so nothing checks that the dispatcher's result holds
        // MaterialInfo elements until a caller reads one.
        if (InstrumentAPI.support(surgeon, "1")) return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        return mMaterialInfoList;
    }

    /**
     * Swaps in the caller's list by reference: the earlier list is dropped rather than merged, and
     * a null argument makes getMaterialInfoList return null afterwards.
     */
    public void setMaterialInfoList(List<MaterialInfo> MaterialInfoList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) { surgeon.surgeon$dispatch("2", new Object[]{this, MaterialInfoList}); return; }
        mMaterialInfoList = MaterialInfoList;
    }

}
