/*
 * Holds the settings and live CameraX objects for one camera session in a single object, so other
 * classes can read and write them as properties. Every property accessor, and isSaveExternal, runs
 * the same guard first. When the shared surgeonFlag is non-null and InstrumentAPI.support accepts
 * that member's key, the call goes to surgeon$dispatch and returns its result. Otherwise the
 * backing field is read or written. Because surgeonFlag lives in the companion, this routing
 * applies to every instance at once, and plain defaults such as back lens, flash off and PREPARE
 * state hold until a caller changes them.
 */
package com.aliyun.tongyi.camerax

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFlashModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.constants.TYCameraStateEnum
import com.aliyun.tongyi.camerax.listener.CameraListener
import com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener
import com.aliyun.tongyi.camerax.listener.ClickListener
import com.aliyun.tongyi.camerax.listener.ImageCallbackListener
import java.io.File
import java.util.concurrent.Executor

/**
 * CameraX相关配置
 */
class TYCameraConfig {

    companion object {
        /**
         * Shared by all instances and private to this class. Nothing in this class assigns it, so
         * while it stays null every accessor falls straight through to its backing field. When it
         * is set, each member asks it separately by its own key, so some accessors can be routed
         * while others are not.
         */
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Plain Int that starts at 0. The class itself never changes it, so its meaning and range come
     * entirely from whoever writes it.
     */
    var orientation = 0
        get() {
            // This is the guard every getter uses. takeIf yields the handler only when
            // InstrumentAPI.support returns true for this getter's own key, and let then returns
            // the dispatched value from the getter. The Any result is cast to Int, so a handler
            // must return a non-null Int or the cast throws. With no handler, or an unsupported
            // key, the chain yields null and the field is returned.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1740904761") }?.let { return it.`surgeon$dispatch`("1740904761", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            // Setters pass both this and the new value to the handler and then return early, so a
            // dispatched write never reaches the backing field. If the key later stops being
            // supported, a plain read returns whatever was stored before.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-946463759") }?.let { it.`surgeon$dispatch`("-946463759", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 关闭按钮点击监听
     */
    var closeClickListener: ClickListener? = null
        get() {
            // The cast to ClickListener? accepts a null result from the handler, unlike the
            // getters of primitive types. The listener stays null until a caller supplies one.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "333181274") }?.let { return it.`surgeon$dispatch`("333181274", arrayOf(this)) as com.aliyun.tongyi.camerax.listener.ClickListener? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1032807080") }?.let { it.`surgeon$dispatch`("-1032807080", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Null until a caller assigns the ImageCapture use case, so readers have to handle null before
     * starting a capture.
     */
    var imageCapture: ImageCapture? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "394905347") }?.let { return it.`surgeon$dispatch`("394905347", arrayOf(this)) as androidx.camera.core.ImageCapture? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "361969133") }?.let { it.`surgeon$dispatch`("361969133", arrayOf(this, value)); return }
            field = value
        }

    var videoCapture: VideoCapture<Recorder>? = null
        /**
         * The recorder's use case that TYCameraViewHelper binds (androidx.camera.video).
         */
        @SuppressLint("RestrictedApi")
        get() {
            // Because of type erasure, this cast checks only that the result is a VideoCapture.
            // The Recorder type argument is not verified at runtime, so a mismatch would surface
            // later, where the output is used.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1060418237") }?.let { return it.`surgeon$dispatch`("-1060418237", arrayOf(this)) as VideoCapture<Recorder>? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-203202067") }?.let { it.`surgeon$dispatch`("-203202067", arrayOf(this, value)); return }
            field = value
        }

    /**
     * ProcessCameraProvider, CameraControl and CameraInfo each start null and are stored as given.
     * This class never derives one from another, so callers must keep them consistent with the
     * same bound camera.
     */
    var cameraProvider: ProcessCameraProvider? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "2135932019") }?.let { return it.`surgeon$dispatch`("2135932019", arrayOf(this)) as androidx.camera.lifecycle.ProcessCameraProvider? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "689334867") }?.let { it.`surgeon$dispatch`("689334867", arrayOf(this, value)); return }
            field = value
        }

    var cameraControl: CameraControl? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1186356603") }?.let { return it.`surgeon$dispatch`("1186356603", arrayOf(this)) as androidx.camera.core.CameraControl? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "687773357") }?.let { it.`surgeon$dispatch`("687773357", arrayOf(this, value)); return }
            field = value
        }

    var cameraInfo: CameraInfo? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "2048968563") }?.let { return it.`surgeon$dispatch`("2048968563", arrayOf(this)) as androidx.camera.core.CameraInfo? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-2079750099") }?.let { it.`surgeon$dispatch`("-2079750099", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Result listener stored and returned as is, with null meaning none has been registered.
     */
    var handleCameraResultListener: CameraListener? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "261874573") }?.let { return it.`surgeon$dispatch`("261874573", arrayOf(this)) as com.aliyun.tongyi.camerax.listener.CameraListener? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "485572925") }?.let { it.`surgeon$dispatch`("485572925", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Flag that starts false. Dispatched reads are cast to Boolean, so a handler returning null
     * would throw here.
     */
    var isZoomPreview = false
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1377461411") }?.let { return it.`surgeon$dispatch`("1377461411", arrayOf(this)) as kotlin.Boolean }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-2014543897") }?.let { it.`surgeon$dispatch`("-2014543897", arrayOf(this, value)); return }
            field = value
        }

    /**
     * CameraX callback interface used with ImageCapture.takePicture when writing to an output
     * file; it reports either onImageSaved or onError. Null until assigned.
     */
    var imageResultCallback: ImageCapture.OnImageSavedCallback? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-663049841") }?.let { return it.`surgeon$dispatch`("-663049841", arrayOf(this)) as androidx.camera.core.ImageCapture.OnImageSavedCallback? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1362695831") }?.let { it.`surgeon$dispatch`("1362695831", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Holds the orientation listener object. This class neither enables nor disables it, so
     * whoever assigns it is responsible for its lifecycle.
     */
    var orientationEventListener: CameraXOrientationEventListener? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-919594721") }?.let { return it.`surgeon$dispatch`("-919594721", arrayOf(this)) as com.aliyun.tongyi.camerax.listener.CameraXOrientationEventListener? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1337206889") }?.let { it.`surgeon$dispatch`("1337206889", arrayOf(this, value)); return }
            field = value
        }

    /**
     * A second Int orientation kept apart from orientation. Both start at 0, and neither setter
     * updates the other.
     */
    var snapshotOrientation = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-132177123") }?.let { return it.`surgeon$dispatch`("-132177123", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "569744013") }?.let { it.`surgeon$dispatch`("569744013", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Executor stored for callers that need one, null until set. Nothing here falls back to a
     * default executor.
     */
    var mainExecutor: Executor? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1558876622") }?.let { return it.`surgeon$dispatch`("1558876622", arrayOf(this)) as java.util.concurrent.Executor? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-634277798") }?.let { it.`surgeon$dispatch`("-634277798", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Both recording bounds start at 0, and the setters store any Int without comparing the two.
     */
    var recordVideoMinMills = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "480279610") }?.let { return it.`surgeon$dispatch`("480279610", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1918933744") }?.let { it.`surgeon$dispatch`("-1918933744", arrayOf(this, value)); return }
            field = value
        }

    var recordVideoMaxMills = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1157712204") }?.let { return it.`surgeon$dispatch`("1157712204", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1901607486") }?.let { it.`surgeon$dispatch`("1901607486", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Nullable color value: null means no color has been given, which a reader can tell apart from
     * 0, itself a legal ARGB color Int.
     */
    var captureLoadingColor: Int? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1162294768") }?.let { return it.`surgeon$dispatch`("1162294768", arrayOf(this)) as kotlin.Int? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1025363266") }?.let { it.`surgeon$dispatch`("1025363266", arrayOf(this, value)); return }
            field = value
        }

    /**
     * A Long, unlike the Int recording bounds. It starts at 0 and is cast to kotlin.Long when
     * dispatched, so a handler returning a boxed Int would fail the cast.
     */
    var recordTime: Long = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1717675478") }?.let { return it.`surgeon$dispatch`("-1717675478", arrayOf(this)) as kotlin.Long }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1646512986") }?.let { it.`surgeon$dispatch`("1646512986", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Bit rate and videoFrameRate both default to 0. This class applies neither of them to a
     * Recorder, so any check for 0 happens in the code that reads them.
     */
    var videoBitRate = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "351331861") }?.let { return it.`surgeon$dispatch`("351331861", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "757655085") }?.let { it.`surgeon$dispatch`("757655085", arrayOf(this, value)); return }
            field = value
        }

    var loadImageListener: ImageCallbackListener? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1031031835") }?.let { return it.`surgeon$dispatch`("-1031031835", arrayOf(this)) as com.aliyun.tongyi.camerax.listener.ImageCallbackListener? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1309260885") }?.let { it.`surgeon$dispatch`("1309260885", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 文件类型
     */
    var imageFormat: String? = null
        get() {
            // imageFormat and imageFormatForQ are independent strings. Nothing here picks between
            // them by API level, so the reader chooses which one applies.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-100388228") }?.let { return it.`surgeon$dispatch`("-100388228", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1117019014") }?.let { it.`surgeon$dispatch`("-1117019014", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 兼容Q的文件类型
     */
    var imageFormatForQ: String? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1676427580") }?.let { return it.`surgeon$dispatch`("-1676427580", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-147834062") }?.let { it.`surgeon$dispatch`("-147834062", arrayOf(this, value)); return }
            field = value
        }

    var videoFrameRate = 0
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "256646965") }?.let { return it.`surgeon$dispatch`("256646965", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1902362125") }?.let { it.`surgeon$dispatch`("1902362125", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 文件类型
     */
    var videoFormat: String? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-560204388") }?.let { return it.`surgeon$dispatch`("-560204388", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1808549210") }?.let { it.`surgeon$dispatch`("1808549210", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 兼容Q的文件类型
     */
    var videoFormatForQ: String? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "450163172") }?.let { return it.`surgeon$dispatch`("450163172", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1351969810") }?.let { it.`surgeon$dispatch`("1351969810", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 本地文件夹地址
     */
    var outPutCameraDir: String? = null
        get() {
            // isSaveExternal reads this property through its getter, so a dispatched getter here
            // also changes that method's answer.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1621641361") }?.let { return it.`surgeon$dispatch`("1621641361", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-986911995") }?.let { it.`surgeon$dispatch`("-986911995", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 文件名
     */
    var outPutCameraFileName: String? = null
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1078824793") }?.let { return it.`surgeon$dispatch`("1078824793", arrayOf(this)) as kotlin.String? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1858480475") }?.let { it.`surgeon$dispatch`("-1858480475", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 结果文件地址
     */
    var outCameraFile: File? = null
        get() {
            // Stores a File only. The class neither creates it nor checks it against
            // outPutCameraDir or outPutCameraFileName.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1951127002") }?.let { return it.`surgeon$dispatch`("-1951127002", arrayOf(this)) as java.io.File? }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-271706230") }?.let { it.`surgeon$dispatch`("-271706230", arrayOf(this, value)); return }
            field = value
        }

    /**
     * State starts at PREPARE and changes only through the setter. No transition order is enforced
     * here, so any state can follow any other.
     */
    var cameraState: TYCameraStateEnum = TYCameraStateEnum.PREPARE
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-23348403") }?.let { return it.`surgeon$dispatch`("-23348403", arrayOf(this)) as TYCameraStateEnum }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "1225680509") }?.let { it.`surgeon$dispatch`("1225680509", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 功能模式
     */
    var cameraFunctionMode: TYCameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL
        get() {
            // Starts at ALL. As with the other enum getters, a dispatched result must be a
            // non-null value of this enum type for the cast to succeed.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1810512879") }?.let { return it.`surgeon$dispatch`("-1810512879", arrayOf(this)) as TYCameraFunctionModeEnum }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-154348777") }?.let { it.`surgeon$dispatch`("-154348777", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 拍摄场景
     */
    var cameraScene: TYCameraSceneEnum = TYCameraSceneEnum.COMMON
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-634624873") }?.let { return it.`surgeon$dispatch`("-634624873", arrayOf(this)) as TYCameraSceneEnum }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1425799587") }?.let { it.`surgeon$dispatch`("-1425799587", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 快照动画时间
     */
    val snapshotAnimDuration = 100
        get() {
            // Read-only: the field is fixed at 100 when the object is created and there is no
            // setter. The getter can still be redirected and return another Int.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1119225954") }?.let { return it.`surgeon$dispatch`("-1119225954", arrayOf(this)) as kotlin.Int }
            return field
        }

    /**
     * 闪光灯模式
     */
    var flash: TYCameraFlashModeEnum = TYCameraFlashModeEnum.OFF
        get() {
            // Flash starts at OFF and is only stored here. It is not pushed to imageCapture, so a
            // change takes effect only when the capture code reads it.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "742586663") }?.let { return it.`surgeon$dispatch`("742586663", arrayOf(this)) as TYCameraFlashModeEnum }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "890532447") }?.let { it.`surgeon$dispatch`("890532447", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 是否允许切换摄像头
     */
    var canCameraSwitch: Boolean = true
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-467654319") }?.let { return it.`surgeon$dispatch`("-467654319", arrayOf(this)) as kotlin.Boolean }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-299208037") }?.let { it.`surgeon$dispatch`("-299208037", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Int option that starts at 1; the class attaches no meaning to the value itself.
     */
    var useCameraCases: Int = 1
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "724523952") }?.let { return it.`surgeon$dispatch`("724523952", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-773320462") }?.let { it.`surgeon$dispatch`("-773320462", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 默认后置摄像
     */
    var lensFacing: Int = CameraSelector.LENS_FACING_BACK
        get() {
            // Stores a CameraX CameraSelector lens constant, starting with LENS_FACING_BACK.
            // canCameraSwitch is a separate flag, and this setter does not consult it.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1616149457") }?.let { return it.`surgeon$dispatch`("-1616149457", arrayOf(this)) as kotlin.Int }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "498851411") }?.let { it.`surgeon$dispatch`("498851411", arrayOf(this, value)); return }
            field = value
        }

    /**
     * 是否自动旋转
     */
    var isAutoRotation: Boolean = true
        get() {
            // Starts true. Like canCameraSwitch and isManualFocus, it is a plain stored flag
            // behind the same dispatch guard.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-238562259") }?.let { return it.`surgeon$dispatch`("-238562259", arrayOf(this)) as kotlin.Boolean }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-2018672583") }?.let { it.`surgeon$dispatch`("-2018672583", arrayOf(this, value)); return }
            field = value
        }

    var spmSource: String = ""
        get() {
            // Non-null String that starts empty. The dispatched cast is to non-null String, so a
            // handler returning null would throw.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-1803034507") }?.let { return it.`surgeon$dispatch`("-1803034507", arrayOf(this)) as kotlin.String }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "-2024699743") }?.let { it.`surgeon$dispatch`("-2024699743", arrayOf(this, value)); return }
            field = value
        }

    var isManualFocus: Boolean = false
        get() {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "494480198") }?.let { return it.`surgeon$dispatch`("494480198", arrayOf(this)) as kotlin.Boolean }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "677809572") }?.let { it.`surgeon$dispatch`("677809572", arrayOf(this, value)); return }
            field = value
        }

    /**
     * Decides by API level and outPutCameraDir. It returns true only when the device runs Android
     * 10 (Q, API 29) or later and no directory is given, meaning outPutCameraDir is null or empty
     * as judged by TextUtils.isEmpty.
     */
    fun isSaveExternal(): Boolean {
        surgeonFlag?.takeIf { InstrumentAPI.support(it, "1919504434") }?.let { return it.`surgeon$dispatch`("1919504434", arrayOf(this)) as kotlin.Boolean }
        // Example: API 33 with outPutCameraDir null gives true, and API 33 with a non-empty
        // directory gives false. API 28 gives false even with no directory, because the version
        // check fails first and && short-circuits.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(outPutCameraDir)) true else false
    }

    var mediaSourceTypeEnum: MediaSourceTypeEnum = MediaSourceTypeEnum.NONE
        get() {
            // Starts at NONE. As with the other properties, a dispatched setter leaves this field
            // unchanged.
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "421230829") }?.let { return it.`surgeon$dispatch`("421230829", arrayOf(this)) as com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum }
            return field
        }
        set(value) {
            surgeonFlag?.takeIf { InstrumentAPI.support(it, "861472761") }?.let { it.`surgeon$dispatch`("861472761", arrayOf(this, value)); return }
            field = value
        }
}
