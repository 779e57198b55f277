/*
 * Declares an ink recognizer that delivers results asynchronously as tasks, optionally guided by a
 * recognition context, and closes itself when an observed lifecycle reaches ON_DESTROY.
 */
package com.google.mlkit.vision.digitalink;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

public abstract interface DigitalInkRecognizer extends Closeable, LifecycleObserver
{
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public abstract void close();
	
	
	public abstract Task<RecognitionResult> recognize(Ink ink);
	
	
	public abstract Task<RecognitionResult> recognize(Ink ink, RecognitionContext recognitionContext);
}
