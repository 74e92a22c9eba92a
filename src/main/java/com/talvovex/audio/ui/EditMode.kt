package com.talvovex.audio.ui

/** The audio crop model's state: nothing yet, extracting, extracted and editable, failed, or off. */
enum class EditMode { IDLE, LOADING, EDIT, FAIL, DISABLE }
