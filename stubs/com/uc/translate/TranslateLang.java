// Stand-in for the translation SDK's languages (com.uc.translate).
package com.uc.translate;

public enum TranslateLang {
    ZH_CN, EN
}
