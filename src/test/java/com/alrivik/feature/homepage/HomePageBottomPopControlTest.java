/*
 * Drives HomePageBottomPopControlImpl with pops built at chosen priorities. onShowView registers a
 * shown pop and hands every shown pop it pushes out to the given callback. check tells whether a
 * new pop may show against the ones still shown. onDismissView and destroy take shown pops away
 * again.
 */
package com.alrivik.feature.homepage;

import com.alrivik.feature.homepage.popview.HomePageBottomPopControlImpl;
import com.alrivik.feature.homepage.popview.PopEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page's bottom pops: a higher priority clears the shown ones, an equal one joins them. */
public class HomePageBottomPopControlTest {

    /**
     * The pop's name is its type's name and its priority is set explicitly, so two types can be
     * given the same priority.
     */
    private static PopEntity pop(PopEntity.Type type, int priority) {
        PopEntity entity = new PopEntity(type, type.name());
        entity.setPriority(priority);
        return entity;
    }

    @Test
    public void higherPriorityDismissesTheShownPopsAndLowerOnesWait() {
        HomePageBottomPopControlImpl control = new HomePageBottomPopControlImpl();
        List<PopEntity> dismissed = new ArrayList<>();
        PopEntity tips = pop(PopEntity.Type.ToolbarTips, PopEntity.PRIORITY_TOOLBAR_TIPS);
        // Local gets the toolbar-tips priority on purpose, so tips and local tie and may both
        // show.
        PopEntity local = pop(PopEntity.Type.Local, PopEntity.PRIORITY_TOOLBAR_TIPS);
        PopEntity card = pop(PopEntity.Type.IntegrateCard, PopEntity.PRIORITY_INTEGRATE_CARD);

        control.onShowView(dismissed::add, tips);
        assertTrue(control.check(local));
        control.onShowView(dismissed::add, local);
        assertEquals(List.of(), dismissed);

        // Showing the card passes both earlier pops to the callback, in the order they were shown.
        control.onShowView(dismissed::add, card);
        assertEquals(List.of(tips, local), dismissed);
        // Recovery is refused while the card is shown; the same pop passes once the card is
        // dismissed.
        assertFalse(control.check(pop(PopEntity.Type.Recovery, PopEntity.PRIORITY_RECOVERY)));

        control.onDismissView(card);
        assertTrue(control.check(pop(PopEntity.Type.Recovery, PopEntity.PRIORITY_RECOVERY)));
    }

    @Test
    public void afterDestroyALowerPriorityPopMayShowAgain() {
        HomePageBottomPopControlImpl control = new HomePageBottomPopControlImpl();
        control.onShowView(entity -> { }, pop(PopEntity.Type.IntegrateCard, PopEntity.PRIORITY_INTEGRATE_CARD));
        PopEntity tips = pop(PopEntity.Type.ToolbarTips, PopEntity.PRIORITY_TOOLBAR_TIPS);
        assertFalse(control.check(tips));

        // destroy takes the card away without any onDismissView, after which the lower tips pass
        // check.
        control.destroy();
        assertTrue(control.check(tips));
    }
}
