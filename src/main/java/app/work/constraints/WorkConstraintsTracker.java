/*
 * Holds seven constraint monitors covering charging, battery, storage and network state and
 * decides whether a work id may run. isWorkAllowed refuses work that some monitor both tracks and
 * reports as constrained by its current value. replaceWorkSpecs detaches every monitor's callback,
 * hands each the new work specs, then reattaches this tracker. resetConstraints empties each
 * monitor's matches and unregisters it from its state tracker. A single lock serializes all three
 * methods.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.Logger;

import app.work.controllers.BatteryChargingMonitor;
import app.work.controllers.BatteryNotLowMonitor;
import app.work.controllers.ConstraintMonitor;
import app.work.controllers.NetworkConnectedMonitor;
import app.work.controllers.NetworkMeteredMonitor;
import app.work.controllers.NetworkNotRoamingMonitor;
import app.work.controllers.NetworkUnmeteredMonitor;
import app.work.controllers.StorageNotLowMonitor;
import app.work.executor.TaskExecutor;
import app.work.trackers.StateTracker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks work against a fixed set of constraint monitors and keeps the monitors
 * registered for the tracked work.
 */
public final class WorkConstraintsTracker implements ConstraintMonitor.Listener {

    public final ConstraintMonitor<?>[] constraintControllers;
    public final ConstraintsListener listener;
    /**
     * Guards the monitors' callbacks and matching work ids across the three public methods.
     */
    public final Object lock;

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, ConstraintsListener listener) {
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        constraintControllers = new ConstraintMonitor[]{
                new BatteryChargingMonitor(appContext, taskExecutor),
                new BatteryNotLowMonitor(appContext, taskExecutor),
                new StorageNotLowMonitor(appContext, taskExecutor),
                new NetworkConnectedMonitor(appContext, taskExecutor),
                new NetworkUnmeteredMonitor(appContext, taskExecutor),
                new NetworkNotRoamingMonitor(appContext, taskExecutor),
                new NetworkMeteredMonitor(appContext, taskExecutor) };
        lock = new Object();
    }

    public boolean isWorkAllowed(String workId) {
        synchronized(lock)
        {
            for (ConstraintMonitor controller : constraintControllers) {
                Object data = controller.currentValue;
                // A monitor with a null currentValue never blocks; the first constrained monitor
                // tracking this id refuses the work, and only that one is logged.
                if (data != null && controller.isConstrained(data) && controller.matchingWorkIds.contains(workId)) {
                    Logger.get().a(TAG, String.format("Work %s constrained by %s", workId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            // A work id that no constrained monitor tracks, including one tracked by none at all,
            // is allowed.
            return true;
        }
    }

    /**
     * Each monitor with a callback has it cleared and updateCallback called with null, then every
     * monitor gets the new specs, then each gets this tracker as callback; so this tracker is
     * attached only after all monitors hold the new specs.
     */
    public void replaceWorkSpecs(Collection workSpecs) {
        synchronized(lock)
        {
            for (ConstraintMonitor controller : constraintControllers) {
                if (controller.callback != null) {
                    controller.callback = null;
                    controller.updateCallback(null, controller.currentValue);
                }
            }

            for (ConstraintMonitor<?> controller : constraintControllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintMonitor controller : constraintControllers) {
                if (controller.callback != this) {
                    controller.callback = this;
                    controller.updateCallback(this, controller.currentValue);
                }
            }
        }
    }

    /**
     * Monitors with no matching work ids are left untouched; the rest have their ids cleared and
     * are removed from their state tracker's listeners.
     */
    public void resetConstraints() {
        synchronized(lock)
        {
            for (ConstraintMonitor controller : constraintControllers) {
                ArrayList trackedWorkSpecs = controller.matchingWorkIds;
                if (!(trackedWorkSpecs.isEmpty())) {
                    trackedWorkSpecs.clear();
                    StateTracker tracker = controller.tracker;
                    // The state tracker's lock is taken while this tracker's lock is held, so code
                    // taking them in the reverse order could deadlock.
                    synchronized (tracker.lock) {
                        boolean removed = tracker.listeners.remove(controller);
                        // Tracking stops only when this removal empties the listener list; a list
                        // that was already empty without this monitor leaves the tracker as it is.
                        if (tracker.listeners.isEmpty() && removed)
                            tracker.stopTracking();
                    }
                }
            }
        }
    }
}
