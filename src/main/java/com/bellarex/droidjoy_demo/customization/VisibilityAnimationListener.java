/*
 * Links the dock panel's list container visibility and animating flag to one animation: the flag
 * is set at start and cleared at end. The given visibility is applied at start, or at end when
 * visibilityAtEnd is set.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final DockPanel panel;
    final boolean visibilityAtEnd;
    final int visibility;

    VisibilityAnimationListener(DockPanel dockPanel, boolean visibilityAtEndOfAnimation, int visibility) {
        panel = dockPanel;
        visibilityAtEnd = visibilityAtEndOfAnimation;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Deferring to the end leaves the container as it is while the animation plays, e.g.
        // hiding it only once the animation finishes.
        if (visibilityAtEnd) {
            panel.listContainer.setVisibility(visibility);
        }

        panel.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        panel.animating = true;

        if (!visibilityAtEnd) {
            panel.listContainer.setVisibility(visibility);
        }
    }
}
