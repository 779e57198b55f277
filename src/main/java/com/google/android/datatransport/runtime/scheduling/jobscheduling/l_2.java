/*
 * A posted task keyed by kind. Kind 2 calls splitViews on a LayerManager target, and any other
 * kind does nothing.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import editor.layers.LayerManager;

/**
 * Runnable posted by the app with a target and a kind. Kind 2: the target LayerManager splits
 * its layer views after a selection change.
 */
public final class l_2 implements Runnable {

    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((LayerManager) target).splitViews();
                break;
        }
    }
}
