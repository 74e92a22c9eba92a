package com.talvovex.base.shimmer;

/**
 * The AI studio's shimmer settings: Facebook's shimmer builders (com.facebook.shimmer.Shimmer),
 * under the name the studio's views build them by.
 */
public final class Shimmer {

    private Shimmer() {
    }

    /** A shimmer that fades the content's alpha between its base and highlight values. */
    public static class AlphaHighlightBuilder extends com.facebook.shimmer.Shimmer.AlphaHighlightBuilder {
    }
}
