/*
 * Wraps the Translate library for plain text and for whole pages, choosing the direction from the
 * input: any CJK ideograph means Chinese to English, otherwise English to Chinese. Both methods
 * handle the result the same way: a failure is recorded as a stat event and its message shown as a
 * toast, and a success passes the result text to the caller's optional callback.
 */
package com.alrivik.feature.translate;

import android.webkit.ValueCallback;

import com.uc.translate.Translate;
import com.uc.translate.TranslateLang;
import com.uc.translate.TranslateResult;
import com.uc.translate.TranslateResultCallBack;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.ui.toast.ToastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateUtil {

    /**
     * Covers the CJK Unified Ideographs range; one matching character is enough, because isChinese
     * only calls find.
     */
    private static Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");

    /**
     * For example "Hello 世界" gives true, while "Hello", "" and null give false.
     */
    private static boolean isChinese(String text){
        if (text != null) {
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 翻译文本
     */
    public static void translateText(String content, final ValueCallback<String> resultCallback) {
        boolean zh = isChinese(content);
        // For "apple" no ideograph is found, so the request goes from EN to ZH_CN.
        Translate.translateText(content, zh ? TranslateLang.ZH_CN : TranslateLang.EN, zh ? TranslateLang.EN : TranslateLang.ZH_CN, new TranslateResultCallBack() {
            @Override
            public void onError(String s, String s1) {
                // The caller's callback is not invoked on error, so a caller waiting on it
                // receives nothing.
                StatAgent.onEvent("translate", "trans_error", "trans_error_code", s, "trans_error_msg", s1);
                ToastManager.getInstance().showToast(s1, (byte) 1);
            }

            @Override
            public void onSuccess(TranslateResult translateResult) {
                // A null callback is allowed; the result is then dropped.
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(translateResult.getResultText());
                }
            }
        });
    }

    /**
     * 翻译整页
     */
    public static void translatePage(String content, final ValueCallback<String> resultCallback) {
        boolean zh = isChinese(content);
        // Detection looks at the whole page text, so an English page containing a single Chinese
        // character is translated from ZH_CN to EN.
        Translate.translatePage(content, zh ? TranslateLang.ZH_CN : TranslateLang.EN, zh ? TranslateLang.EN : TranslateLang.ZH_CN, new TranslateResultCallBack() {
            @Override
            public void onError(String s, String s1) {
                StatAgent.onEvent("translate", "trans_error", "trans_error_code", s, "trans_error_msg", s1);
                ToastManager.getInstance().showToast(s1, (byte) 1);
            }

            @Override
            public void onSuccess(TranslateResult translateResult) {
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(translateResult.getResultText());
                }
            }
        });
    }


}
