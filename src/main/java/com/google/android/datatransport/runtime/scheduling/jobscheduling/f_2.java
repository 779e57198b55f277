/*
 * One class carries two unrelated lambdas, picked by which interface method is called. runTask and
 * run treat target as a CoreActivity and extra as a TransitionRunnable. setToggled treats target
 * as a ShapeToolbar and extra as an AnnotationLayer.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.action.CacheViewModel;
import app.core.CommonUtils;
import app.editor.listeners.ShapeToolbar;
import app.editor.tools.AnnotationLayer;
import app.editor.ui.Toggleable;
import app.exec.SerialExecutor;
import app.state.TransitionRunnable;

import com.lanlario.lanlario.CoreActivity;

/**
 * A merged lambda of the app (shrunk name) with two roles. With a CoreActivity and the START exit
 * it is the ordered step "Core:START": the activity keeps the model alive, starts it, and ends its
 * own START once the model is active. With a ShapeToolbar and its AnnotationLayer it toggles the
 * shape bar's line tool.
 */
public final class f_2 implements SerialExecutor.BlockingTask, Runnable, Toggleable {

    public final Object target;
    public final Object extra;

    public f_2(Object target, Object extra) {
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void runTask() {
        CoreActivity activity = (CoreActivity) target;
        CacheViewModel model = activity.viewModel;
        // Registers the activity under its description in the model's pending keys before any
        // start is requested.
        model.pendingKeys.add(CommonUtils.describeObject(activity));
        // The start event is queued only while the model is not yet active, so an active model is
        // not started again.
        if (!model.activeState.isActive()) model.startEvent.owner.enqueue(model.startEvent);
        // Passing this object means run executes once the model is active.
        model.activeState.runIfActive(this);
    }

    /** Once the model is active: the start's loading keys go, then the activity enters ACTIVE. */
    @Override
    public final void run() {
        CoreActivity activity = (CoreActivity) target;
        activity.loadingKeys.remove("init");
        activity.loadingKeys.remove("on_start");
        ((TransitionRunnable) extra).call();
    }

    @Override
    public final void setToggled(boolean on) {
        ((ShapeToolbar) target).updateTool(on, ((AnnotationLayer) extra).lineTool);
    }
}
