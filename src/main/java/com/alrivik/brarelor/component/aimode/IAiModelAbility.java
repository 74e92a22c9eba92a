/*
 * Component ability for refreshing the AI modality for a source, optionally notifying listeners,
 * and for showing or hiding its view.
 */
package com.alrivik.brarelor.component.aimode;

import com.alrivik.brarelor.base.component.IComponentAbility;

import org.jetbrains.annotations.NotNull;

public interface IAiModelAbility extends IComponentAbility {

    void updateAiModality(@NotNull String source, boolean needNotifyListener);

    void showAiModalityView();

    void hideAiModalityView();
}
