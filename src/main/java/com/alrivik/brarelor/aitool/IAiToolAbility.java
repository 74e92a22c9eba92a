/*
 * Declares what the AI tool bar component exposes: its view and list view, selection updates for a
 * tool by id, showing and hiding the bar, and the selected tool ids for a given type.
 */
package com.alrivik.brarelor.aitool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.brarelor.base.component.IComponentAbility;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IAiToolAbility extends IComponentAbility {

    @NotNull
    View getAiToolView();

    @NotNull
    RecyclerView getAiToolListView();

    void updateAiToolSelectState(@NotNull String toolId, boolean selected);

    void hideAiToolBar();

    void showAiToolBar();

    @NotNull
    List<String> getSelectedToolIds(@NotNull String type);
}
