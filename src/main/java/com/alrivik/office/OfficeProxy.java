/*
 * Decides how an incoming request to open a document is handled: it goes to a PDF viewer, to a
 * separately installed office module, or it is dropped. Each step is checked against remote config
 * switches and storage permission. onCreate either calls openReader at once or asks for permission
 * first, and every granted path ends in openReader. openReader sorts the intent, launches
 * MainActivity underneath, resolves the file through OfficeFileParser, then calls
 * startQuarkPDFViewer or startOfficeActivity. Those handlers write extras into this activity's own
 * intent and poll on mHandler every 150 ms until the browser can take the hand-off. onDestroy
 * cancels that polling.
 */
package com.alrivik.office;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.browser.R;
import com.uc.framework.resources.ThemeManager;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.BrowserActivity;
import com.alrivik.MainActivity;
import com.alrivik.bundle.AbsSplitLoader;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.bandwidth.ResourceType;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.setting.developer.customize.OfficeConfigFactory;
import com.alrivik.main.IntentHandler;
import com.alrivik.office.module.IOfficeSdkModule;
import com.alrivik.office.pdf.PDFViewerModuleLoader;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.util.system.AppUtil;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.permission.scene.ManageAllFileScene;
import com.ucweb.common.util.provider.ProviderUtils;
import com.ucweb.common.util.saf.SafUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Office Proxy Entry Activity
 * To decide  preview pdf by pdfviewer or Proxy to start Office
 */
public class OfficeProxy extends AppCompatActivity {
    public static final boolean DEBUG = false;
    /**
     * Lazily cached result of isEnableUCOfficeMultiProcess: null means not computed yet. Once set,
     * it keeps its value for the life of the process, so later config changes are not seen.
     */
    static Boolean isEnableOfficeMultiProcess;

    /**
     * Intent extra keys shared by the static launchers (openFile, openOnlineOffice) and by
     * onCreate/openReader, which read them back from getIntent().
     */
    public static final String OFFICE_ONLINE_URL = "office_online_url";
    public static final String APPLICATION_TYPE = "application_type";
    /**
     * Carries a Serializable Map of statistics parameters. The map's "entry" value is forwarded to
     * the viewers as pdf_entry or office_entry.
     */
    private static final String STAT_PARAMS = "statParams";
    public static final String EXT_PARAMS = "ext_params";
    public static final String STYLE = "style";
    public static final String CUSTOM_BOTTOM_BAR_STYLE = "custom_bottom_bar_style";
    public static final String OFFICE_IS_COPY_FILE = "office_is_copy_file";
    public static final String ENABLE_ANIM = "enable_anim";
    public static final String OFFICE_FILE_PATH = "office_file_path";

    /**
     * Step names recorded by openReader in this order: step0 before the stat params are set, step1
     * after them, step2 after MainActivity is launched, step3 once parse() has returned.
     */
    public static final String ACTIVITY_STARTUP_0 = "step0";
    public static final String ACTIVITY_STARTUP_1 = "step1";
    public static final String ACTIVITY_STARTUP_2 = "step2";
    public static final String ACTIVITY_STARTUP_3 = "step3";
    /**
     * 0 means no viewer has been chosen yet. onCreate resets it, and startQuarkPDFViewer or
     * startOfficeActivity sets it to 1 or 2.
     */
    private static int sLastApplicationType = 0;

    public static final int APPLICATION_TYPE_QUARK_PDF = 1;
    public static final int APPLICATION_TYPE_UC_OFFICE = 2;

    /**
     * True only when the office path was chosen and its module is already installed. It switches
     * the MainActivity intent to ACTION_MAIN and lets both polling loops skip the top-activity
     * check.
     */
    private boolean mBootPreActivityFirst = false;
    /**
     * Every polling Runnable and permission callback is posted here, so the single
     * removeCallbacksAndMessages call in onDestroy can cancel all of them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The PDF viewer path is on when the feature is forced or the "quark_pdf_switch" config is
     * "1", which is also its default when unset.
     */
    private boolean enableQuarkPDF() {
        return SystemUtil.isFeatureForced() || "1".equals(CMSService.getInstance().getParamConfig("quark_pdf_switch", "1"));
    }

    public static int getLastApplicationType() {
        return sLastApplicationType;
    }

    /**
     * When the launcher put no map under STAT_PARAMS, returns a fresh map {entry=external}.
     * Otherwise returns the stored map as is, which is null if the key was stored with a null
     * value; startQuarkPDFViewer checks for that.
     */
    private Map<String, Object> getStatParams() {
        Intent intent = getIntent();
        if (!intent.hasExtra(STAT_PARAMS)) {
            Map<String, Object> statParams = new HashMap<>();
            statParams.put("entry", "external");
            log("statParams = " + statParams);
            return statParams;
        }
        Map<String, Object> statParams = (Map) intent.getSerializableExtra(STAT_PARAMS);
        log("statParams = " + statParams);
        return statParams;
    }

    /**
     * The global context is set only if nothing has set it yet. ThemeManager is initialized on
     * every call.
     */
    private void initEnvIfNeed() {
        if (ContextManager.getContext() == null) {
            ContextManager.setContext(getApplicationContext());
        }
        ThemeManager.initInstance(getApplicationContext());
    }

    public static boolean isEnableUCOffice() {
        // The remote switch defaults to "1", but OfficeConfigFactory receives it and makes the
        // final decision.
        boolean cmsSwitch = StringUtils.equals(CMSService
                .getInstance().getParamConfig("uc_office_switch", "1"), "1");
        return OfficeConfigFactory.isUCOfficeEnabled(cmsSwitch);
    }

    public static boolean isEnableUCOfficeMultiProcess() {
        // Computed once, with a remote default of "0", so multi-process stays off unless config or
        // OfficeConfigFactory turns it on.
        if (isEnableOfficeMultiProcess == null) {
            boolean cmsSwitch = StringUtils.equals(CMSService
                    .getInstance().getParamConfig("uc_office_multi_process_switch", "0"), "1");
            isEnableOfficeMultiProcess = OfficeConfigFactory.isMultiProcessEnabled(cmsSwitch);
        }
        return isEnableOfficeMultiProcess;
    }

    public static boolean isEnableUCOfficeSupportNonStandardDoc() {
        // Gates the template, macro and csv extensions in isUCOfficeSupportDocument.
        boolean cmsSwitch = StringUtils.equals(CMSService
                .getInstance().getParamConfig("uc_office_support_non_standard_doc", "1"), "1");
        return OfficeConfigFactory.isDocSupportEnabled(cmsSwitch);
    }

    public static boolean isEnableUCOfficeSupportOlderDoc() {
        // Gates doc, ppt and xls in isUCOfficeSupportDocument. Its switch value goes through the
        // same OfficeConfigFactory method as the non-standard switch.
        boolean cmsSwitch = StringUtils.equals(CMSService
                .getInstance().getParamConfig("uc_office_support_older_doc", "1"), "1");
        return OfficeConfigFactory.isDocSupportEnabled(cmsSwitch);
    }

    public static boolean isEnabled() {
        // isSupportAPI always returns true, so in practice this depends only on the
        // "office_switch" config.
        return isSupportAPI() && isSwitchOn();
    }

    /**
     * Looks for a PDF target in this order: the office_file_path extra, the data string, then
     * EXTRA_STREAM for ACTION_SEND. When a path is found but its extension is neither pdf nor
     * qpdf, it falls back to the intent MIME type, then the resolved MIME type, then the provider
     * file path. A qpdf match also sets the "pdf_mode_qpdf" extra on the intent as a side effect.
     */
    private boolean isOpenPDF(Intent intent) {
        if (intent == null) {
            return false;
        }
        String filePath = intent.getStringExtra(OFFICE_FILE_PATH);
        log("filePath 1=" + filePath);
        if (StringUtils.isEmpty(filePath)) {
            filePath = intent.getDataString();
            log("filePath 2=" + filePath);
        }
        // The action is read from getIntent() while the extras come from the parameter. openReader
        // passes getIntent() here, so both refer to the same intent.
        if (StringUtils.isEmpty(filePath) && Intent.ACTION_SEND.equalsIgnoreCase(getIntent().getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                filePath = uri.toString();
            }
            log("filePath 3=" + filePath);
        }

        if (StringUtils.isNotEmpty(filePath)) {
            if (MimeTypeUtility.isPdfFile(filePath)) {
                return true;
            }
            if (MimeTypeUtility.isQpdfFile(filePath)) {
                intent.putExtra("pdf_mode_qpdf", true);
                return true;
            }
        } else {
            // An empty path after all three lookups ends the check without consulting MIME type or
            // provider path.
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                return false;
            }
        }
        String mimeType = intent.getType();
        if (StringUtils.isEmpty(mimeType)) {
            mimeType = URLUtil.getMimeType(this, uri);
        }
        if (StringUtils.isNotEmpty(mimeType)) {
            // The qpdf test must come before the pdf test, because any type containing "qpdf" also
            // contains "pdf" and would otherwise be treated as plain PDF without setting the qpdf
            // flag.
            if (mimeType.toLowerCase().contains("qpdf")) {
                intent.putExtra("pdf_mode_qpdf", true);
                return true;
            } else if (mimeType.toLowerCase().contains("pdf")) {
                return true;
            }
        }

        // Last resort: map the provider URI to a filesystem path and test its extension again.
        filePath = ProviderUtils.getFilePath(this, uri, null);
        if (MimeTypeUtility.isPdfFile(filePath)) {
            return true;
        }
        if (MimeTypeUtility.isQpdfFile(filePath)) {
            intent.putExtra("pdf_mode_qpdf", true);
            return true;
        }

        return false;
    }

    /**
     * Static, extension-only check with no config switch, unlike the intent-based isOpenPDF.
     */
    public static boolean isPDFViewerSupportedDocument(String filePath) {
        if (MimeTypeUtility.isPdfFile(filePath)) {
            return true;
        } else if (MimeTypeUtility.isQpdfFile(filePath)) {
            return true;
        }
        return false;
    }

    public static boolean isSupportedDocument(String filePath) {
        // The office check runs first and can consult two remote switches. The PDF check is purely
        // by extension.
        return isUCOfficeSupportDocument(filePath) || isPDFViewerSupportedDocument(filePath);
    }

    public static boolean isSwitchOn() {
        String s = CMSService.getInstance().getParamConfig("office_switch", "1");
        return s.equals("1");
    }

    /**
     * Uses the same three-step path lookup as isOpenPDF, but tests office extensions. If no path
     * is found at all it returns false. Otherwise it falls back to the provider path of the data
     * URI, or of EXTRA_STREAM for ACTION_SEND only.
     */
    private boolean isUCOfficeSupportDocFormat() {
        String filePath = getIntent().getStringExtra(OFFICE_FILE_PATH);
        log("filePath 1=" + filePath);
        if (StringUtils.isEmpty(filePath)) {
            filePath = getIntent().getDataString();
            log("filePath 2=" + filePath);
        }

        if (StringUtils.isEmpty(filePath) && Intent.ACTION_SEND.equalsIgnoreCase(getIntent().getAction())) {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                filePath = uri.toString();
            }
            log("filePath 3=" + filePath);
        }
        ULog.i("OfficeProxy", "document filePath=" + filePath);
        if (StringUtils.isNotEmpty(filePath)) {
            boolean supported = isUCOfficeSupportDocument(filePath);
            log("isUCOfficeSupportDocument 1=" + supported);
            if (supported) {
                return true;
            }
        } else {
            return false;
        }

        Uri uri = getIntent().getData();
        if (uri == null && Intent.ACTION_SEND.equalsIgnoreCase(getIntent().getAction())) {
            uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            filePath = ProviderUtils.getFilePath(this, uri, null);
            log("filePath 3=" + filePath);
        }
        return isUCOfficeSupportDocument(filePath);
    }

    /**
     * The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
     * whole path is compared: "report" matches nothing, while "a/b.DOCX" matches docx because
     * comparisons ignore case. docx, pptx and xlsx are always accepted. The older and
     * template/macro/csv groups each depend on their own remote switch.
     */
    private static boolean isUCOfficeSupportDocument(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
            if (fileExt.equalsIgnoreCase("docx")
                    || fileExt.equalsIgnoreCase("pptx")
                    || fileExt.equalsIgnoreCase("xlsx")) {
                return true;
            } else if (isEnableUCOfficeSupportOlderDoc()
                    && (fileExt.equalsIgnoreCase("doc")
                    || fileExt.equalsIgnoreCase("ppt")
                    || fileExt.equalsIgnoreCase("xls"))) {
                return true;
            } else if (isEnableUCOfficeSupportNonStandardDoc()
                    && (fileExt.equalsIgnoreCase("dot")
                    || fileExt.equalsIgnoreCase("dotx")
                    || fileExt.equalsIgnoreCase("dotm")
                    || fileExt.equalsIgnoreCase("docm")
                    || fileExt.equalsIgnoreCase("pot")
                    || fileExt.equalsIgnoreCase("pptm")
                    || fileExt.equalsIgnoreCase("potx")
                    || fileExt.equalsIgnoreCase("potm")
                    || fileExt.equalsIgnoreCase("pps")
                    || fileExt.equalsIgnoreCase("ppsx")
                    || fileExt.equalsIgnoreCase("ppsm")
                    || fileExt.equalsIgnoreCase("xlt")
                    || fileExt.equalsIgnoreCase("xltx")
                    || fileExt.equalsIgnoreCase("xlsm")
                    || fileExt.equalsIgnoreCase("xltm")
                    || fileExt.equalsIgnoreCase("csv"))) {
                return true;
            }
        } catch (Exception e) {
            // treat an unparsable path as unsupported
        }
        return false;
    }

    public static void openFile(Context context, File file, Map<String, Object> statParams) {
        // Delegates to the four-argument openFile with no extra params.
        openFile(context, file.getAbsolutePath(), statParams, null);
    }

    /**
     * Used when the office module is not installed. It polls until the license is agreed, an
     * activity context exists, and either mBootPreActivityFirst is set or the browser activity is
     * on top. It then sends MSG_OPEN_UC_OFFICE with the converted intent, flagged
     * "handled_office_install", and finishes.
     */
    private void openOfficeInstallWindow() {
        ULog.i("OfficeProxy", "openOfficeInstallWindow");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LicenseHelper.isLicenseAgreed() && ContextManager.getActivityContext() != null
                        && (isBootPreActivityFirst(OfficeProxy.this)
                        || ActivityLifeCycleManager.getInstance().getTopActivity() instanceof BrowserActivity)) {
                    try {
                        Intent intent = convertUCOfficeIntent(getIntent());
                        intent.putExtra("handled_office_install", true);
                        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_UC_OFFICE, intent);
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    } catch (Throwable e) {
                        log(Log.getStackTraceString(e));
                    }
                }

                // retry until the browser is ready
                log("postDelayed counts");
                // Re-posts this same Runnable. The loop ends only through the finish path above or
                // through onDestroy clearing mHandler.
                getHandler(OfficeProxy.this).postDelayed(this, 150);
            }
        });
    }

    /**
     * Static accessor so the anonymous Runnables and listeners can reach mHandler.
     */
    static Handler getHandler(OfficeProxy officeProxy) {
        return officeProxy.mHandler;
    }

    public static void openFile(Context context, String filePath, Map<String, Object> statParams) {
        openFile(context, filePath, statParams, null);
    }

    /**
     * Only the exact type "application/pdf" maps to the PDF viewer type. Any other type, such as a
     * docx MIME type, is stored as type 2, and openReader then finishes immediately because online
     * files are only opened by the PDF viewer.
     */
    public static void openOnlineOffice(Context context, String officeOnlineUrl, String mimeType, Map<String, Object> statParams, Bundle extParams) {
        UCOfficeService.getInstance().preload();
        Intent intent = new Intent(context, OfficeProxy.class);
        intent.putExtra(OFFICE_ONLINE_URL, officeOnlineUrl);
        intent.putExtra(STAT_PARAMS, (Serializable) statParams);
        intent.putExtra(ENABLE_ANIM, true);
        int applicationType = APPLICATION_TYPE_UC_OFFICE;
        if ("application/pdf".equals(mimeType)) {
            applicationType = APPLICATION_TYPE_QUARK_PDF;
        }
        intent.putExtra(APPLICATION_TYPE, applicationType);
        if (extParams != null) {
            intent.putExtra(EXT_PARAMS, extParams);
        }
        context.startActivity(intent);
    }

    /**
     * Picks the target viewer, launches MainActivity, then hands over. Online URLs go straight to
     * the PDF viewer. Local files are first resolved by OfficeFileParser, whose callback stores
     * the path and copy flag in this intent before starting the chosen viewer.
     */
    private void openReader() {
        OfficeStatHandler.getInstance().recordStep(ACTIVITY_STARTUP_0);
        OfficeStatHandler.getInstance().setStatParams(getStatParams());
        OfficeStatHandler.getInstance().recordStep(ACTIVITY_STARTUP_1);

        String onlineUrl = getIntent().getStringExtra(OFFICE_ONLINE_URL);
        // -1 when no type was set, which fails the type-1 test below for online files.
        int applicationType = getIntent().getIntExtra(APPLICATION_TYPE, -1);
        boolean isOnlineFile = StringUtils.isNotEmpty(onlineUrl);
        boolean openUCOffice = false;
        boolean openPdfViewer = false;
        if (isOnlineFile) {
            //on line file 当前只有PDF 文件才能转换为 Online url 打开
            openPdfViewer = (applicationType == APPLICATION_TYPE_QUARK_PDF);

            if (!openPdfViewer) {
                ULog.e("OfficeProxy", "isOnlineFile, check applicationType false");
                finish();
                return;
            }

            mBootPreActivityFirst = false;
        } else {
            // PDF takes priority: a document counted as PDF never reaches the office checks, even
            // if office support is on.
            openPdfViewer = (isOpenPDF(getIntent()) && enableQuarkPDF());
            if (openPdfViewer) {
                mBootPreActivityFirst = false;
            } else if (isEnableUCOffice() && isUCOfficeSupportDocFormat()) {
                openUCOffice = true;
                boolean isInstalled = UCOfficeService.getInstance().isModuleInstall();
                // When the module is already installed, MainActivity is started with ACTION_MAIN
                // and the polling loops stop waiting for the browser to be on top.
                mBootPreActivityFirst = isInstalled;
            }
        }

        // Runs for every intent not rejected above, including one where neither viewer matched. In
        // that case only MainActivity is started.
        startMainActivityIfNeed();
        OfficeStatHandler.getInstance().recordStep(ACTIVITY_STARTUP_2);

        if (openPdfViewer || openUCOffice) {
            if (isOnlineFile) {
                ULog.i("OfficeProxy", "startQuarkPDFViewer online:"+onlineUrl);
                BandwidthInterceptHelper.notifyResourceLoad(PDFViewerModuleLoader.getInstance().getModuleName(), ResourceType.QIGSAW);
                startQuarkPDFViewer();
            } else {
                final boolean startPdfViewer = openPdfViewer;
                // setAllowCopy(true) lets the parser report a copied file. The callback gets the
                // output path and whether that path is a copy.
                new OfficeFileParser(this, getIntent())
                        .setAllowCopy(true)
                        .parse((outFilePath, isOutFileCopy) -> {
                            // The referrer host, or null, is stored as "office_file_source" for
                            // the viewer.
                            Uri uri = getReferrer();
                            String source = uri != null ? uri.getHost() : null;
                            ULog.i("OfficeProxy", "OfficeFileParser onResult:"+outFilePath+", "+isOutFileCopy+", "+source);
                            // Stops here if the activity began finishing while the parser was
                            // working, so no viewer is started for a closed proxy.
                            if (isFinishing()) {
                                return;
                            }
                            // An empty result keeps the original office_file_path extra instead of
                            // clearing it.
                            if (StringUtils.isNotEmpty(outFilePath)) {
                                getIntent().putExtra(OFFICE_FILE_PATH, outFilePath);
                            }
                            getIntent().putExtra(OFFICE_IS_COPY_FILE, isOutFileCopy);
                            getIntent().putExtra("office_file_source", source);
                            if (startPdfViewer) {
                                //start pdf
                                BandwidthInterceptHelper.notifyResourceLoad(PDFViewerModuleLoader.getInstance().getModuleName(), ResourceType.QIGSAW);
                                startQuarkPDFViewer();
                            } else {
                                BandwidthInterceptHelper.notifyResourceLoad(UCOfficeService.getInstance().getModuleName(), ResourceType.QIGSAW);
                                startOfficeActivity();
                            }
                        });
            }
        }

        // Recorded once parse() returns, whether or not its callback has run yet.
        OfficeStatHandler.getInstance().recordStep(ACTIVITY_STARTUP_3);
    }

    /**
     * The launcher intent carries the caller's package, the source URI, the MIME type and the
     * manifest "alias" meta-data. MainActivity can read them without access to this activity's
     * intent.
     */
    private void startMainActivityIfNeed() {
        Intent intent = new Intent(mBootPreActivityFirst ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, MainActivity.class);

        String packageName = SystemUtil.getCallingPackage(this);

        if (getIntent() != null) {
            // When this extra is present, the request is handed to IntentHandler and the referrer
            // is replaced by a fixed package name.
            String wxOnReq = getIntent().getStringExtra("wxOnReq");
            if (StringUtils.isNotEmpty(wxOnReq)) {
                // request forwarded from WeChat
                IntentHandler.handleWxRequest(wxOnReq);
                packageName = "com.tencent.mm";
            }

            if (!TextUtils.isEmpty(packageName)) {
                intent.putExtra("OFFICE_ACTIVITY_REFERER", packageName);
            }

            String intentStr = null;
            if (getIntent().getData() != null) {
                intentStr = getIntent().getData().toString();
                intent.putExtra("OFFICE_ACTIVITY_INTENT_URI", intentStr);
            }

            // EXTRA_STREAM is forwarded only when no data URI was forwarded and the action is
            // ACTION_SEND.
            if (TextUtils.isEmpty(intentStr)
                    && Intent.ACTION_SEND.equalsIgnoreCase(getIntent().getAction())
                    && getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                intent.putExtra("OFFICE_ACTIVITY_INTENT_URI", getIntent().getParcelableExtra(Intent.EXTRA_STREAM).toString());
            }
            if (!TextUtils.isEmpty(getIntent().getType())) {
                intent.putExtra("OFFICE_ACTIVITY_INTENT_TYPE", getIntent().getType());
            }
            BaseBundle metaData = AppUtil.getMetaData(this);
            if (metaData != null) {
                String alias = metaData.getString("alias");
                if (!TextUtils.isEmpty(alias)) {
                    intent.putExtra("OFFICE_ACTIVITY_META_DATA_ALIAS", alias);
                }
            }
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Records type 2 and a monotonic start timestamp. It then opens the installed module directly,
     * or waits on the polling loop in openOfficeInstallWindow.
     */
    private void startOfficeActivity() {
        sLastApplicationType = APPLICATION_TYPE_UC_OFFICE;
        getIntent().putExtra("office_start_time", SystemClock.elapsedRealtime());
        if (UCOfficeService.getInstance().isModuleInstall()) {
            log("startUCOfficeActivity");
            startUCOfficeActivity();
        } else {
            log("openOfficeInstallWindow");
            openOfficeInstallWindow();
        }
    }

    /**
     * Turns this activity's intent into the PDF viewer request. The path is copied from
     * office_file_path, which is null for online files. The entry becomes String.valueOf of the
     * map's "entry", so a map without that key yields "null". The start time is stored as a
     * String.
     */
    private void startQuarkPDFViewer() {
        sLastApplicationType = APPLICATION_TYPE_QUARK_PDF;
        final Intent intent = getIntent();

        intent.putExtra("pdf_file_path", intent.getStringExtra("office_file_path"));

        Map<String, Object> statParams = getStatParams();
        intent.putExtra("pdf_entry", (statParams != null) ? String.valueOf(statParams.get("entry")) : "external");
        intent.putExtra("pdf_start_time", String.valueOf(SystemClock.elapsedRealtime()));

        Bundle extraParams = intent.getBundleExtra(EXT_PARAMS);
        if (extraParams != null) {
            // Style defaults to 0 here, whereas convertUCOfficeIntent defaults it to 2.
            intent.putExtra("pdf_style", extraParams.getInt(STYLE, 0));
            intent.putExtra("pdf_custom_bottom_bar_style", extraParams.getString(CUSTOM_BOTTOM_BAR_STYLE));
            intent.putExtra("pdf_enable_web_embed_view", extraParams.getBoolean("pdf_enable_web_embed_view", true));
            intent.putExtra("com_path", extraParams.getString("com_path"));
            // Optional keys are copied only when present, so the viewer's own defaults apply when
            // the caller omits them.
            if (extraParams.containsKey("pdf_reader_theme_type")) {
                intent.putExtra("pdf_reader_theme_type", extraParams.getString("pdf_reader_theme_type"));
            }
            if (extraParams.containsKey("pdf_disable_reader_preferences")) {
                intent.putExtra("pdf_disable_reader_preferences", extraParams.getBoolean("pdf_disable_reader_preferences"));
            }
            if (extraParams.containsKey("pdf_direct_use_url")) {
                intent.putExtra("pdf_direct_use_url", extraParams.getBoolean("pdf_direct_use_url"));
            }
            if (extraParams.containsKey("pdf_embed_web_url")) {
                intent.putExtra("pdf_embed_web_url", extraParams.getString("pdf_embed_web_url"));
            }
            if (extraParams.containsKey("pdf_is_vip")) {
                intent.putExtra("pdf_is_vip", extraParams.getBoolean("pdf_is_vip"));
            }
            if (extraParams.containsKey("pdf_asset_fid")) {
                intent.putExtra("pdf_asset_fid", extraParams.getString("pdf_asset_fid"));
            }
        }

        // Same readiness test and 150 ms retry as openOfficeInstallWindow, except that a failure
        // is reported through processFatalException before the retry.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LicenseHelper.isLicenseAgreed() && ContextManager.getActivityContext() != null
                        && (isBootPreActivityFirst(OfficeProxy.this)
                        || ActivityLifeCycleManager.getInstance().getTopActivity() instanceof BrowserActivity)) {

                    try {
                        MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_OPEN_PDF_VIEWER, intent);

                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    } catch (Throwable e) {
                        ExceptionHandler.processFatalException(e);
                    }
                }

                // retry until the browser is ready
                log("postDelayed counts");
                getHandler(OfficeProxy.this).postDelayed(this, 150);
            }
        });
    }

    static boolean isBootPreActivityFirst(OfficeProxy officeProxy) {
        return officeProxy.mBootPreActivityFirst;
    }

    /**
     * The converted intent is aimed at UCOfficePreActivity, started without animation, and this
     * proxy finishes at once.
     */
    private void startUCOfficeActivity() {
        ULog.i("OfficeProxy", "startUCOfficeActivity");
        Intent intent = convertUCOfficeIntent(getIntent());
        intent.setClass(this, UCOfficePreActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Runs only when both the office switch and the multi-process switch are on. It warms the
     * office process directly if the module is installed, or installs the module first and warms
     * up on success. Install failure is ignored.
     */
    public static void warmupUCOffice() {
        log("warmupUCOffice isModuleInstall="+UCOfficeService.getInstance().isModuleInstall());
        if (isEnableUCOffice() && isEnableUCOfficeMultiProcess()) {
            log("warmupUCOffice enable, startup");
            if (UCOfficeService.getInstance().isModuleInstall()) {
                UCOfficeService.getInstance().getModule()
                        .warmupOfficeProcess(ContextManager.getContext(), null);
            } else {
                UCOfficeService.getInstance().installModule(new AbsSplitLoader.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        log("installModule success");
                        UCOfficeService.getInstance().getModule()
                                .warmupOfficeProcess(ContextManager.getContext(), null);
                    }

                    @Override
                    public void onFail(int retCode, String msg) {
                    }
                }, true);
            }
        }
    }

    /**
     * Builds a new intent through OfficeIntentUtil and copies over the animation flag (default
     * false) and the stat entry. It also copies style (default 2) and bottom-bar style when
     * EXT_PARAMS exists.
     */
    public Intent convertUCOfficeIntent(Intent intent) {
        Intent intentNew = OfficeIntentUtil.convertIntent(intent);
        intentNew.putExtra(ENABLE_ANIM, intent.getBooleanExtra(ENABLE_ANIM, false));

        String entry = "external";
        // A null or differently typed stat map throws here and leaves the entry as "external".
        try {
            if (intent.hasExtra(STAT_PARAMS)) {
                Map<String, Object> statParams = (Map) intent.getSerializableExtra(STAT_PARAMS);
                entry = String.valueOf(statParams.get("entry"));
            }
        } catch (Exception e) {
            // keep the default entry
        }
        intentNew.putExtra("office_entry", entry);

        Bundle extraParams = intent.getBundleExtra(EXT_PARAMS);
        if (extraParams != null) {
            intentNew.putExtra(STYLE, extraParams.getInt(STYLE, 2));
            intentNew.putExtra(CUSTOM_BOTTOM_BAR_STYLE, extraParams.getString(CUSTOM_BOTTOM_BAR_STYLE));
        }
        return intentNew;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the manage-all-files settings result is forwarded. Other request codes are handled
        // only by the superclass.
        if (requestCode == PermissionsUtil.REQUEST_CODE_MANAGE_ALL_FILES) {
            PermissionsUtil.handleActivityResult(this, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so getLastApplicationType reports 0 until this launch picks a viewer.
        sLastApplicationType = 0;
        final boolean isEnabled = isEnabled();
        if (!isEnabled) {
            log("isEnabled false, finish");
            finish();
            return;
        }

        final boolean isOnlineFile = StringUtils.isNotEmpty(getIntent().getStringExtra(OFFICE_ONLINE_URL));
        final String localFilePath = getIntent().getStringExtra(OFFICE_FILE_PATH);

        initEnvIfNeed();

        if (isOnlineFile || PermissionsUtil.hasStoragePermission()) {
            openReader();
        } else if (SafUtils.isScopedStorage()) {
            if (PermissionsUtil.hasStoragePermission()) {
                openReader();
                return;
            }
            if (getIntent() != null
                    && getIntent().getData() != null
                    && getIntent().getData().toString().startsWith("content://")) {
                openReader();
                return;
            }
            // 尝试文件读写
            if (localFilePath != null && new File(localFilePath).canRead()) {
                openReader();
                return;
            }
            // Result handling is re-posted onto mHandler so onDestroy can cancel it. Denial shows
            // a short toast and finishes the proxy.
            ThreadManager.postOnUiThread(() -> PermissionsUtil.requestManageAllFilePermission(granted -> {
                        if (isFinishing()) {
                            return;
                        }
                        mHandler.post(() -> {
                            if (granted) {
                                if (isFinishing()) {
                                    return;
                                }
                                openReader();
                            } else {
                                Toast.makeText(ContextManager.getContext(), "获取权限失败，无法打开文件",
                                        Toast.LENGTH_SHORT).show();
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        });
                    },
                    new RequestConfig.Builder().setShowRationale(false).setShowSettingGuide(true)
                            .setPermissionKey("Permission_ExternalFile").build(),
                    ManageAllFileScene.FILE_MANAGER));
        } else {
            // Pre-scoped-storage path: runtime storage permission. Grant re-posts openReader onto
            // mHandler. Denial shows a rationale dialog, and dismissing it either way finishes the
            // proxy.
            PermissionsManager.getInstance().requestPermissions(this, PermissionConstants.PERMISSIONS_STORAGE, new IPermissionGrantHandler() {
                @Override
                public void onPermissionGranted() {
                    if (isFinishing()) {
                        return;
                    }
                    getHandler(OfficeProxy.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            openReader();
                        }
                    });
                }

                @Override
                public void onPermissionDenied(String[] strings) {
                    if (isFinishing()) {
                        return;
                    }
                    getHandler(OfficeProxy.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            ThreadManager.postOnUiThread(() ->
                                    showPermissionDialog());
                        }

                        // A button press on the rationale dialog finishes the proxy, whichever
                        // button was pressed.
                        private void onDialogClick(DialogInterface dialog, int which) {
                            if (isFinishing()) {
                                return;
                            }
                            finish();
                        }

                        private void onDialogCancel(DialogInterface dialog) {
                            if (isFinishing()) {
                                return;
                            }
                            finish();
                        }

                        private void showPermissionDialog() {
                            PermissionsUtil.showPermissionRationaleDialog(OfficeProxy.this, getString(R.string.permission_group_file),
                                    (dialog, which) ->
                                            onDialogClick(dialog, which),
                                    dialog ->
                                            onDialogCancel(dialog), PermissionConstants.PERMISSIONS_STORAGE, "Office_ProxyInit");
                        }
                    });
                }
            }, "Office_ProxyInit");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionsManager, which delivers them to the handler registered in
        // onCreate.
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Clears the 150 ms polling loops and pending permission callbacks, so none of them runs
        // against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Main launcher: preloads the office service, then passes path, stats, animation flag and
     * optional extra params. It sets no APPLICATION_TYPE, so openReader decides by inspecting the
     * file.
     */
    public static void openFile(Context context, String filePath, Map<String, Object> statParams, Bundle extraParams) {
        UCOfficeService.getInstance().preload();
        Intent intent = new Intent(context, OfficeProxy.class);
        intent.putExtra(OFFICE_FILE_PATH, filePath);
        intent.putExtra(STAT_PARAMS, (Serializable) statParams);
        intent.putExtra(ENABLE_ANIM, true);
        if (extraParams != null) {
            intent.putExtra(EXT_PARAMS, extraParams);
        }
        context.startActivity(intent);
    }

    public static boolean isSupportAPI() {
        // Always true, so isEnabled depends only on the remote switch.
        return true;
    }

    /**
     * The body is empty, so every log(...) call in this class discards its message. ULog calls are
     * the ones that produce output.
     */
    public static void log(String msg) {
        // debug logging is disabled
    }

    /**
     * Bottom bar variants for the document viewers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomBottomBarStyle {
        /**
         * Values passed under CUSTOM_BOTTOM_BAR_STYLE in EXT_PARAMS. SOURCE retention means the
         * annotation does not exist at runtime.
         */
        String CAMERA_PDF_PREVIEW_TOOL = "camera_pdf_preview_tool";
        String CAMERA_PDF_PREVIEW_TOOL_SINGLE = "camera_pdf_preview_tool_single";
        String CAMERA_EXPORT_DOC = "camera_export_doc";
        String CAMERA_EXPORT_DOC_MORE_TOOL = "camera_export_doc_more_tool";
    }
}
