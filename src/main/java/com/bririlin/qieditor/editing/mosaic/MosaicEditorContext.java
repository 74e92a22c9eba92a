/*
 * Declares a mosaic-specific subtype of SubEditorContext with no members of its own.
 */
package com.bririlin.qieditor.editing.mosaic;

import com.bririlin.qieditor.editing.SubEditorContext;

public class MosaicEditorContext extends SubEditorContext {


}
