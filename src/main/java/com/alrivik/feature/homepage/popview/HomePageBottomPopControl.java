/*
 * Callers ask check before showing a pop, then report its show, update and dismiss events; destroy
 * resets all tracked state.
 */
package com.alrivik.feature.homepage.popview;

import androidx.annotation.NonNull;

public interface HomePageBottomPopControl {
    boolean check(@NonNull PopEntity entity);
    
    void onDismissView(@NonNull PopEntity entity);
    
    void onShowView(@NonNull PopControl control,@NonNull PopEntity entity);

    void onUpdateView(@NonNull PopEntity entity);

    void destroy();
}
