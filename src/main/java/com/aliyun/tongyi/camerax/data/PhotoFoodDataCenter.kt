/*
 * Keeps one in-memory list of food photos and the meal settings for a food-logging flow, drives
 * their upload and parsing, and tells registered listeners whenever a photo's state changes. Local
 * images enter through addImage and are uploaded as a batch. Remote URLs enter through
 * addRemoteImage and skip straight to parsing. A built-in demo photo is faked with timed status
 * changes. Exactly one photo is usually selected, and each add moves the selection to the new
 * photo. buildSendMsg gathers the parsed results and the basic info into the JSON payload, and
 * clearData resets everything for the next session.
 */
package com.aliyun.tongyi.camerax.data

import android.content.Context
import android.net.Uri

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.data.model.food.FoodAppetite
import com.aliyun.tongyi.camerax.data.model.food.FoodFileBeanWrap
import com.aliyun.tongyi.camerax.data.model.food.FoodMealType
import com.aliyun.tongyi.camerax.data.model.food.FoodRecordType
import com.aliyun.tongyi.camerax.data.model.food.PhotoFoodBasicInfo
import com.aliyun.tongyi.camerax.data.model.food.SendFoodMsgData
import com.aliyun.tongyi.camerax.data.model.food.SingleFood
import com.aliyun.tongyi.camerax.utils.FileUtils
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.OSSPhotoFoodImageBatchUnderstand

import java.util.Calendar

import kotlin.jvm.Transient

object PhotoFoodDataCenter {

    /**
     * 插桩标记
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null;

    private const val TAG = "PhotoFoodDataCenter"
    /**
     * The single ordered store of photo entries, keyed by id: the URI string, the remote URL, or
     * "food_demo". Every public query and mutation works on this list, and the add methods refuse
     * duplicate ids.
     */
    private val mFoodFileBeanWraps = mutableListOf<FoodFileBeanWrap>()

    /**
     * One shared batch uploader/parser, reused across adds; clearData resets it rather than
     * replacing it.
     */
    private val mImageBatchUs = OSSPhotoFoodImageBatchUnderstand()

    /**
     * Null until set or until getPhotoFoodBasicInfo fills in a default lazily.
     */
    private var mPhotoFoodBasicInfo: PhotoFoodBasicInfo? = null
    /**
     * Becomes true only through setPhotoFoodBasicInfo, so callers can tell an explicit choice from
     * the lazily built default.
     */
    private var mHasBasicInfoSet: Boolean = false

    /**
     * Keyed by caller tag, so registering again with the same tag replaces the earlier listener
     * instead of adding a second one.
     */
    private val mResultListenerMap: MutableMap<String, ResultListener> = mutableMapOf()

    fun addResultListener(tag: String, listener: ResultListener) {
        // Each method starts with this guard: when InstrumentAPI reports support for the key, the
        // call is handed to surgeonFlag and the method's own body does not run.
        if (InstrumentAPI.support(surgeonFlag, "-2087669297")) {
            surgeonFlag!!.`surgeon$dispatch`("-2087669297", arrayOf(this, tag, listener))
            return
        }
        // Listeners receive only the id of the changed entry and must read its state back from
        // this object.
        mResultListenerMap[tag] = listener
    }

    fun removeResultListener(tag: String) {
        if (InstrumentAPI.support(surgeonFlag, "-808271946")) {
            surgeonFlag!!.`surgeon$dispatch`("-808271946", arrayOf(this, tag))
            return
        }
        mResultListenerMap.remove(tag)
    }

    /**
     * 添加一张演示图片用于体验
     */
    fun addDemo() {
        if (InstrumentAPI.support(surgeonFlag, "-2040890331")) {
            surgeonFlag!!.`surgeon$dispatch`("-2040890331", arrayOf(this))
            return
        }
        // At most one demo entry can exist, so a repeated call is a no-op.
        val temp = mFoodFileBeanWraps.firstOrNull { it.id == "food_demo" }
        if (temp != null) {
            return
        }

        // 添加mock结果
        val foodAnalyzeResult = PhotoFoodDemoDataCenter.getFoodDemo()
        val result = foodAnalyzeResult.result

        val fileBean = FileBean()
        fileBean.uri = null
        fileBean.url = result.sourceImageUrl
        fileBean.taskId = "food_demo"
        fileBean.status = "parsing"

        val foodFileBeanWrap = FoodFileBeanWrap("food_demo", fileBean)
        foodFileBeanWrap.isSelected = true
        foodFileBeanWrap.analyzeResult = result
        // Clears every other selection so the newly added entry is the only selected one.
        for (wrap in mFoodFileBeanWraps) {
            wrap.isSelected = false
        }
        mFoodFileBeanWraps.add(foodFileBeanWrap)

        for (listener in mResultListenerMap.values) {
            listener.onResultUpdate(foodFileBeanWrap.id)
        }

        // Simulates parsing: listeners are told once now with status "parsing" and again after
        // 2000 ms on the main looper, when the status turns "parse_success". The result itself was
        // already attached above.
        MainLooper.getInstance().postDelayed({
            if (InstrumentAPI.support(surgeonFlag, "1776456092")) {
                surgeonFlag!!.`surgeon$dispatch`("1776456092", arrayOf(fileBean, foodFileBeanWrap))
                return@postDelayed
            }
            fileBean.status = "parse_success"
            for (listener in mResultListenerMap.values) {
                listener.onResultUpdate(foodFileBeanWrap.id)
            }
        }, 2000L)
    }

    fun retryDemo() {
        if (InstrumentAPI.support(surgeonFlag, "-237844674")) {
            surgeonFlag!!.`surgeon$dispatch`("-237844674", arrayOf(this))
            return
        }
        // Without a demo entry there is nothing to retry. Otherwise it repeats the same two-step
        // "parsing" then "parse_success" sequence as addDemo.
        val item = mFoodFileBeanWraps.firstOrNull { it.id == "food_demo" } ?: return
        item.fileBean?.status = "parsing"
        for (listener in mResultListenerMap.values) {
            listener.onResultUpdate(item.id)
        }
        // The lambda captures the entry itself, so the status change lands on it even if the list
        // changes during the 2000 ms delay.
        MainLooper.getInstance().postDelayed({
            if (InstrumentAPI.support(surgeonFlag, "-1383910367")) {
                surgeonFlag!!.`surgeon$dispatch`("-1383910367", arrayOf(item))
                return@postDelayed
            }
            item.fileBean.status = "parse_success"
            for (listener in mResultListenerMap.values) {
                listener.onResultUpdate(item.id)
            }
        }, 2000L)
    }

    /**
     * 添加图片
     */
    fun addImage(context: Context, localUri: Uri) {
        if (InstrumentAPI.support(surgeonFlag, "-1595456794")) {
            surgeonFlag!!.`surgeon$dispatch`("-1595456794", arrayOf(this, context, localUri))
            return
        }
        // The URI string doubles as the entry id, so adding the same local URI twice is ignored.
        val id = localUri.toString()
        val temp = mFoodFileBeanWraps.firstOrNull { it.id == id }
        if (temp != null) {
            return
        }

        // The bean is built with its listener already attached, so upload and parse events for
        // this id reach the result listeners.
        val fileBean = buildFileBean(context, localUri, id)
        val wrap = FoodFileBeanWrap(id, fileBean)
        wrap.isSelected = true
        // The new entry is created selected; every earlier entry is deselected before it is
        // appended at the end.
        for (item in mFoodFileBeanWraps) {
            item.isSelected = false
        }
        mFoodFileBeanWraps.add(wrap)

        // startUpload hands over every non-demo bean in the list, not only the new one.
        startUpload()
    }

    /**
     * 添加远程图片URL
     */
    fun addRemoteImage(context: Context, remoteUrl: String) {
        if (InstrumentAPI.support(surgeonFlag, "-1616186459")) {
            surgeonFlag!!.`surgeon$dispatch`("-1616186459", arrayOf(this, context, remoteUrl))
            return
        }
        // The URL itself is the id, so the same remote URL cannot be added twice.
        val id = remoteUrl
        val temp = mFoodFileBeanWraps.firstOrNull { it.id == id }
        if (temp != null) {
            return
        }

        val fileBean = buildRemoteFileBean(context, remoteUrl, id)
        val wrap = FoodFileBeanWrap(id, fileBean)
        wrap.isSelected = true
        for (item in mFoodFileBeanWraps) {
            item.isSelected = false
        }
        mFoodFileBeanWraps.add(wrap)

        // No upload step: the URL is already a link, so the bean goes straight into parsing.
        startParse(fileBean)
    }

    fun updateSingleFood(singleFood: SingleFood) {
        if (InstrumentAPI.support(surgeonFlag, "-1320982693")) {
            surgeonFlag!!.`surgeon$dispatch`("-1320982693", arrayOf(this, singleFood))
            return
        }
        val item = getSelectedFoodFileBeanWrap()
        val analyzeResult = item?.analyzeResult
        // Matches by imageUrl inside the selected entry's foods and updates the first hit in
        // place. With no selection, no result or no match, nothing changes.
        val temp = analyzeResult?.foods?.firstOrNull { it.imageUrl == singleFood.imageUrl }
        temp?.update(singleFood)
    }

    /**
     * 开始上传
     */
    fun startUpload() {
        if (InstrumentAPI.support(surgeonFlag, "1773803238")) {
            surgeonFlag!!.`surgeon$dispatch`("1773803238", arrayOf(this))
            return
        }
        mImageBatchUs.enableHealthTask = true
        mImageBatchUs.buildOssSource("food")

        // The demo entry has no local file and a mocked result, so it is kept out of the batch.
        val noDemoFoodFileBeanWraps = getNoDemoFoodFileBeanWraps()
        // Wrapped in an ArrayList because start receives a concrete list of the current beans.
        val fileBeans = ArrayList(noDemoFoodFileBeanWraps.map { it.fileBean })
        mImageBatchUs.start(fileBeans)
    }

    private fun getNoDemoFoodFileBeanWraps(): List<FoodFileBeanWrap> {
        if (InstrumentAPI.support(surgeonFlag, "-1579547157")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1579547157", arrayOf(this)) as List<FoodFileBeanWrap>
        }
        // Order follows the main list.
        return mFoodFileBeanWraps.filter { it.id != "food_demo" }
    }

    fun startParse(fileBean: FileBean) {
        if (InstrumentAPI.support(surgeonFlag, "2003705385")) {
            surgeonFlag!!.`surgeon$dispatch`("2003705385", arrayOf(this, fileBean))
            return
        }
        mImageBatchUs.enableHealthTask = true
        // Status is forced to "parsing" before the call, overwriting the "get_link_success" set by
        // buildRemoteFileBean. The null second argument means no extra context is passed.
        fileBean.status = "parsing"
        mImageBatchUs.afterGetLinkSuccess(fileBean, null)
    }

    /**
     * 创建FileBean
     */
    private fun buildFileBean(context: Context, localUri: Uri, id: String): FileBean {
        if (InstrumentAPI.support(surgeonFlag, "1669501815")) {
            return surgeonFlag!!.`surgeon$dispatch`("1669501815", arrayOf(this, context, localUri, id)) as FileBean
        }
        var uri = localUri
        if (!localUri.toString().startsWith("content://")) {
            uri = PhotoFoodViewHelper.checkAndSwitchImageUri(context, localUri)
        }

        val fileBean = FileBean()
        fileBean.uri = uri
        // The name comes from the original localUri even when uri was switched above.
        fileBean.name = localUri.lastPathSegment
        buildFileBeanListener(fileBean, id)
        return fileBean
    }

    /**
     * 创建FileBean（远程URL）
     */
    private fun buildRemoteFileBean(context: Context, remoteUrl: String, id: String): FileBean {
        if (InstrumentAPI.support(surgeonFlag, "-70514148")) {
            return surgeonFlag!!.`surgeon$dispatch`("-70514148", arrayOf(this, context, remoteUrl, id)) as FileBean
        }
        val fileBean = FileBean()
        fileBean.url = remoteUrl
        // Remote files get a synthetic timestamped .jpg name, since the URL gives no reliable file
        // name.
        fileBean.name = "remote_${System.currentTimeMillis()}.jpg"
        // 远程URL已经是可用链接，直接设置为获取链接成功状态
        fileBean.status = "get_link_success"
        buildFileBeanListener(fileBean, id)
        return fileBean
    }

    private fun buildFileBeanListener(fileBean: FileBean, id: String) {
        if (InstrumentAPI.support(surgeonFlag, "-578491394")) {
            surgeonFlag!!.`surgeon$dispatch`("-578491394", arrayOf(this, fileBean, id))
            return
        }
        // Only the terminal events (parse failure, upload failure, parse success, not supported)
        // notify result listeners with this entry's id. Progress, upload success and link success
        // fall through to the interface defaults.
        val listener = object : UploadAndParseListener {
            override fun uploadSuccess() {
                super.uploadSuccess()
            }

            override fun parseProgress() {
                super.parseProgress()
            }

            // Failure codes and reasons are not forwarded; listeners must read the bean's state
            // themselves.
            override fun parseFail(code: String?, reason: String?) {
                for (item in mResultListenerMap.values) {
                    item.onResultUpdate(id)
                }
            }

            override fun uploadFail(code: String?, reason: String?) {
                for (item in mResultListenerMap.values) {
                    item.onResultUpdate(id)
                }
            }

            override fun parseSuccess() {
                for (item in mResultListenerMap.values) {
                    item.onResultUpdate(id)
                }
            }

            override fun uploadProgress(progress: Int) {
                super.uploadProgress(progress)
            }

            override fun getLinkSuccess(getLinkScene: String?) {
                super.getLinkSuccess(getLinkScene)
            }

            override fun notSupport() {
                for (item in mResultListenerMap.values) {
                    item.onResultUpdate(id)
                }
            }
        }
        // Attaching the listener to the bean lets the uploader report back per file without
        // knowing about this object.
        fileBean.listener = listener
    }

    fun clearData(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "843224886")) {
            surgeonFlag!!.`surgeon$dispatch`("843224886", arrayOf(this, context))
            return
        }
        // 清除旋转过的临时暂存文件
        clearTempFiles(context)

        // Temp-file deletion was scheduled above for each entry before the list is emptied. The
        // basic info and its flag are reset too, so the next session starts from defaults.
        mFoodFileBeanWraps.clear()
        mImageBatchUs.reset()
        mPhotoFoodBasicInfo = null
        mHasBasicInfoSet = false
    }

    private fun clearTempFiles(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "-1727323779")) {
            surgeonFlag!!.`surgeon$dispatch`("-1727323779", arrayOf(this, context))
            return
        }
        // One background deletion task is posted per entry.
        for (item in mFoodFileBeanWraps) {
            deleteTempFile(item, context)
        }
    }

    private fun deleteTempFile(item: FoodFileBeanWrap, context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "-1173584953")) {
            surgeonFlag!!.`surgeon$dispatch`("-1173584953", arrayOf(this, item, context))
            return
        }
        ThreadPoolUtil.runOnSubThread {
            if (InstrumentAPI.support(surgeonFlag, "-1079288670")) {
                surgeonFlag!!.`surgeon$dispatch`("-1079288670", arrayOf(item, context))
                return@runOnSubThread
            }
            // 是否是暂存的临时文件
            val uri = item.fileBean.uri
            // Only URIs containing "food_rotated_image_" are deleted; other URIs and URL-only
            // entries such as remote or demo photos are left alone.
            if (uri != null && uri.toString().contains("food_rotated_image_")) {
                FileUtils.deleteFile(context, uri.toString())
                TLogger.debug(TAG, "deleteTempFile: $uri")
            }
        }
    }

    fun getFoodFileBeanWraps(): List<FoodFileBeanWrap> {
        if (InstrumentAPI.support(surgeonFlag, "-817157553")) {
            return surgeonFlag!!.`surgeon$dispatch`("-817157553", arrayOf(this)) as List<FoodFileBeanWrap>
        }
        // Returns the backing mutable list itself, not a copy, so callers see later additions and
        // removals.
        return mFoodFileBeanWraps
    }

    /**
     * 获取已成功解析的记录
     */
    fun getSuccessFoodFileBeanWraps(): List<FoodFileBeanWrap> {
        if (InstrumentAPI.support(surgeonFlag, "429911376")) {
            return surgeonFlag!!.`surgeon$dispatch`("429911376", arrayOf(this)) as List<FoodFileBeanWrap>
        }
        // Success is judged by PhotoFoodViewHelper from each bean's status, and list order is
        // kept.
        return mFoodFileBeanWraps.filter { PhotoFoodViewHelper.isCurrentSuccess(it.fileBean) }
    }

    fun getSelectedFoodFileBeanWrap(): FoodFileBeanWrap? {
        if (InstrumentAPI.support(surgeonFlag, "-1986180051")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1986180051", arrayOf(this)) as FoodFileBeanWrap?
        }
        // Returns null when the list is empty or nothing is selected.
        return mFoodFileBeanWraps.firstOrNull { it.isSelected }
    }

    fun getSelectedFoodFileBeanWrapIndex(): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1153852153")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1153852153", arrayOf(this)) as Int
        }
        // Returns -1 when nothing is selected.
        return mFoodFileBeanWraps.indexOfFirst { it.isSelected }
    }

    fun deleteSelectedFoodFileBeanWrap(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "-1953502463")) {
            surgeonFlag!!.`surgeon$dispatch`("-1953502463", arrayOf(this, context))
            return
        }
        val index = mFoodFileBeanWraps.indexOfFirst { it.isSelected }
        // With nothing selected, nothing is deleted and no file is touched.
        if (index >= 0) {
            deleteTempFile(mFoodFileBeanWraps[index], context)
            mFoodFileBeanWraps.removeAt(index)

            // 如果删除的是第一个，则选择删除之后的第一个记录，否则选择前一个
            if (index == 0) {
                // Removing index 0 selects the new first entry. For example, in [A,B] with A
                // selected, B becomes selected. An emptied list leaves no selection.
                mFoodFileBeanWraps.firstOrNull()?.isSelected = true
            } else {
                // Otherwise the previous entry is selected. For example, in [A,B,C] with B
                // selected, B is removed and A becomes selected.
                mFoodFileBeanWraps[index - 1].isSelected = true
            }
        }
    }

    fun isHasBasicInfoSet(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1669063145")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1669063145", arrayOf(this)) as Boolean
        }
        return mHasBasicInfoSet
    }

    fun setPhotoFoodBasicInfo(photoFoodBasicInfo: PhotoFoodBasicInfo) {
        if (InstrumentAPI.support(surgeonFlag, "-262652290")) {
            surgeonFlag!!.`surgeon$dispatch`("-262652290", arrayOf(this, photoFoodBasicInfo))
            return
        }
        // Sets the flag even when the new info equals the default.
        mHasBasicInfoSet = true
        mPhotoFoodBasicInfo = photoFoodBasicInfo
    }

    fun getPhotoFoodBasicInfo(): PhotoFoodBasicInfo? {
        if (InstrumentAPI.support(surgeonFlag, "728298098")) {
            return surgeonFlag!!.`surgeon$dispatch`("728298098", arrayOf(this)) as PhotoFoodBasicInfo?
        }
        // Lazily builds and keeps a default, without setting mHasBasicInfoSet, so the default
        // stays stable across calls until clearData.
        if (this.mPhotoFoodBasicInfo == null) {
            mPhotoFoodBasicInfo = buildDefaultPhotoFoodBasicInfo()
        }
        return mPhotoFoodBasicInfo
    }

    private fun buildDefaultPhotoFoodBasicInfo(): PhotoFoodBasicInfo {
        if (InstrumentAPI.support(surgeonFlag, "-1062882569")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1062882569", arrayOf(this)) as PhotoFoodBasicInfo
        }
        val basicInfo = PhotoFoodBasicInfo()
        // Default: appetite MORE, meal by time of day, recorded before the meal, one person
        // sharing.
        basicInfo.appetite = FoodAppetite.MORE.type
        basicInfo.mealType = getCurrentMealPeriod()
        basicInfo.recordType = FoodRecordType.BEFORE_MEAL.type
        basicInfo.sharePeople = 1
        return basicInfo
    }
    
    private fun getCurrentMealPeriod(): String {
        if (InstrumentAPI.support(surgeonFlag, "777807782")) {
            return surgeonFlag!!.`surgeon$dispatch`("777807782", arrayOf(this)) as String
        }
        val cal: Calendar = Calendar.getInstance()
        val hour: Int = cal.get(Calendar.HOUR_OF_DAY)
        val minute: Int = cal.get(Calendar.MINUTE)
        // Minutes since midnight. For example, 9:45 gives 585, which falls in breakfast, and 16:00
        // gives 960, which falls in dinner.
        val currentTimeInMinutes = hour * 60 + minute

        return when {
            // Breakfast runs before 10:00, lunch from 10:00 through 15:59, and dinner from 16:00
            // on.
            currentTimeInMinutes in 0..599 -> FoodMealType.BREAKFAST.getType()
            currentTimeInMinutes in 600..959 -> FoodMealType.LUNCH.getType()
            else -> FoodMealType.DINNER.getType()
        }
    }

    fun buildSendMsg(): JSONObject {
        if (InstrumentAPI.support(surgeonFlag, "-378982058")) {
            return surgeonFlag!!.`surgeon$dispatch`("-378982058", arrayOf(this)) as JSONObject
        }
        val successFoodFileBeanWraps = getSuccessFoodFileBeanWraps()
        // Only successfully parsed entries contribute, and any with a null analyzeResult are
        // dropped.
        val detectedFoods = ArrayList(successFoodFileBeanWraps.mapNotNull { it.analyzeResult })

        val data = SendFoodMsgData()
        data.basicInfo = getPhotoFoodBasicInfo()
        data.detectedFoods = detectedFoods

        val result = JSONObject()
        // The payload carries a fixed action name and prompt, plus the basic info (the lazy
        // default if none was set) and the detected foods.
        result.put("userAction", "food_analyze_summary")
        result.put("analyzePrompt", "记录饮食")
        result.put("foodAnalyze", data)
        TLogger.debug(TAG, "sendFoodMsgStr: " + result.toJSONString())

        return result
    }

    fun isAllPhotoCompleted(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1915285347")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1915285347", arrayOf(this)) as Boolean
        }
        val loadItem = mFoodFileBeanWraps.firstOrNull { PhotoFoodViewHelper.isCurrentLoading(it.fileBean) }
        val successItem = mFoodFileBeanWraps.firstOrNull { PhotoFoodViewHelper.isCurrentSuccess(it.fileBean) }
        // True only when no entry is still loading and at least one has succeeded. An empty list
        // gives false.
        return loadItem == null && successItem != null
    }

    fun isBasicInfoDifferent(info: PhotoFoodBasicInfo): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "279053889")) {
            return surgeonFlag!!.`surgeon$dispatch`("279053889", arrayOf(this, info)) as Boolean
        }
        val oldInfo = getPhotoFoodBasicInfo()
        // Compares the four fields against the current info, which may be the lazily built
        // default. Any mismatch returns true.
        return !(oldInfo?.appetite == info.appetite
                && oldInfo?.mealType == info.mealType
                && oldInfo?.recordType == info.recordType
                && oldInfo?.sharePeople == info.sharePeople)
    }

    /**
     * Called with the entry id after each demo status step and each terminal upload or parse
     * event.
     */
    interface ResultListener {
        fun onResultUpdate(id: String)
    }
}
