package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

/**
 * An option of the AI video panel (a size, music or polish): its id, title and icon, as a drawing
 * option has them, so that the panels' shared select popup takes it.
 */
@Keep
public class AiVideoFeatureData extends MellaZoFeatureData {
}
