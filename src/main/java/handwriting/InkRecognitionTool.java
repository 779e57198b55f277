/*
 * Handwriting tool that collects pen strokes over the editor, draws them, and hands them to an ML
 * Kit digital ink recognizer. The constructor checks whether the model is on the device and
 * downloads it if not; the listeners set modelReady when it is available. Stroke events build a
 * list of timestamped strokes, and each stroke end posts a ConvertTask that recognizes the whole
 * list after a pause. lastStrokeTime links these steps: it is 0 while a stroke is in progress and
 * otherwise holds the time the last stroke ended.
 */
package handwriting;

import static app.core.TextMeasurer.dpToPx;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.DigitalInkRecognition;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.Ink;
import com.lanlario.lanlario.editor.views.EditorView;

import app.editor.selection.TouchTracker;
import app.textedit.DirectWritingController;
import app.textedit.TimestampedPoint;
import app.canvas.CanvasPainter;
import stroke.FloatPoint;
import stroke.PointSequence;
import stroke.StyledStroke;

import java.util.ArrayList;
import java.util.Iterator;

/** @noinspection ForLoopReplaceableByForEach*/
public class InkRecognitionTool extends InkTool {
	/**
	 * The recognizer is created at once, before the model is known to be present; ConvertTask
	 * calls it only after modelReady is true.
	 */
	public final DigitalInkRecognizer recognizer;
	public final ArrayList<PointSequence> strokes = new ArrayList<>();
	public final CanvasPainter painter = new CanvasPainter();
	public final Paint paint = new Paint();
	/**
	 * Set by the model check or download listeners, which may run well after construction.
	 */
	public boolean modelReady = false;
	public long lastStrokeTime;

	public InkRecognitionTool(DirectWritingController host, DigitalInkRecognitionModelIdentifier identifier) {
		super(host);
		DigitalInkRecognitionModel model = DigitalInkRecognitionModel.builder(identifier).build();
		RemoteModelManager modelManager = RemoteModelManager.getInstance();
		modelManager.isModelDownloaded(model)
				.addOnSuccessListener(new ModelCheckListener(this, modelManager, model));
		recognizer = DigitalInkRecognition.getClient(DigitalInkRecognizerOptions.builder(model).build());
	}

	@Override
	public final void drawStrokes(Canvas canvas) {
		final Paint pen = paint;
		final CanvasPainter recorder = painter;
		// The painter is reused between draws, so its state stack and path are reset before the
		// strokes are replayed onto this canvas.
		recorder.stateStack.clear();
		recorder.path.reset();
		recorder.canvas = canvas;
		recorder.paint = pen;
		for (PointSequence stroke : strokes) {
			stroke.writeTo(recorder);
		}
	}

	@Override
	public final void undoStroke() {
		if (!strokes.isEmpty()) {
			strokes.remove(strokes.size() - 1);
			editorView.refreshPages();
		}
	}

	@Override
	public final void onStrokeStart(TouchTracker tracker) {
		// Without a target field, no new stroke is recorded.
		if (host.editText == null) return;
		// Zeroing the time here makes any ConvertTask already posted for the previous stroke skip
		// its work.
		lastStrokeTime = 0;
		strokes.add(new RecordedStroke(EditorView.selectionColor, dpToPx(2f)));
	}

	@Override
	public final void onStrokeMove(TouchTracker tracker) {
		if (!strokes.isEmpty()) {
			strokes.get(strokes.size() - 1).addPoint(tracker.x, tracker.y);
			editorView.refreshPages();
		}
	}

	@Override
	public final void onStrokeEnd() {
		if (hasStrokes()) {
			lastStrokeTime = System.currentTimeMillis();
			final ConvertTask convertTask = new ConvertTask(this);
			// The 500 ms delay exceeds ConvertTask's 400 ms rest check, so the task converts
			// unless another stroke began in the meantime.
			activity.mainHandler.postDelayed(convertTask, 500);
		}
	}

	@Override
	public final boolean hasStrokes() {
		return !strokes.isEmpty();
	}

	public static final class RecordedStroke extends StyledStroke {

		public RecordedStroke(int color, float strokeWidth) {
			super(color, strokeWidth);
		}

		@Override
		public final FloatPoint createPoint(float x, float y) {
			return new TimestampedPoint(x, y);
		}

		@Override
		public final Ink.Stroke toInkStroke() {
			final Ink.Stroke.Builder strokeBuilder = Ink.Stroke.builder();
			// Each point is cast to TimestampedPoint, which createPoint supplies, and its creation
			// time becomes the ink point's timestamp.
			for (Iterator iterator = this.iterator(); iterator.hasNext();) {
				TimestampedPoint point = (TimestampedPoint) iterator.next();
				strokeBuilder.addPoint(Ink.Point.create(point.x, point.y, point.createdAt));
			}
			return strokeBuilder.build();
		}
	}
}
