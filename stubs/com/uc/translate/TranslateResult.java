// Stand-in for the translation SDK's result (com.uc.translate): the translated text.
package com.uc.translate;

public class TranslateResult {
    private final String resultText;

    public TranslateResult(String resultText) {
        this.resultText = resultText;
    }

    public String getResultText() {
        return resultText;
    }
}
