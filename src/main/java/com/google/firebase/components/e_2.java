/*
 * As a registrar processor, it returns each registrar's components unchanged; as a transport
 * transformer, it casts the input to a crash report and passes it to the sender's static a method.
 */
package com.google.firebase.components;

import com.google.android.datatransport.Transformer;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import java.util.List;

// Used as both the ComponentRegistrarProcessor and the Transformer.
public final class e_2 implements ComponentRegistrarProcessor, Transformer {
  
  @Override
  public final List processRegistrar(ComponentRegistrar registrar) {
    return registrar.getComponents();
  }

	@Override
	public final Object apply(Object input) {
    // Any input that is not a CrashlyticsReport throws ClassCastException here.
    return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) input);
  }
}
