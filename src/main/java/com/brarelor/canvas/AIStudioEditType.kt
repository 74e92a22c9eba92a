package com.brarelor.canvas

/** The AI studio editor's tools: which one the canvas and the request it builds serve. */
enum class AIStudioEditType {
    AIStudioTypeNull,
    AIStudioTypePartRedraw,
    AIStudioTypeExpand,
    AIStudioTypeEliminate,
    AIStudioTypeEraseSingle,
    AIStudioTypeEraseWatermark,
    AIStudioTypeMatting,
    AIStudioTypeResize,
    AIStudioTypeRotate,
    AIStudioTypeSuperResolution,
    AIStudioTypeHD,
    AIStudioTypeEnlargeSingle,
    AIStudioTypeRestore,
    AIStudioTypeVideoRepair,
    AIStudioTypeReplaceBackground,
    AIStudioTypeBEAUTY,
    AIStudioTypeFILTER,
    AIStudioTypeCOLOR,
    AIStudioTypeMOSAIC,
    AIStudioTypeResult,
    AIStudioTypeEditPanel,
    AIStudioTypeEnd,
}
