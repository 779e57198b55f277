package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's handwriting recognizer (ML Kit is served by no registry here). It reads no
 * real handwriting: each stroke becomes one character by its shape (a dot ".", a closed loop "o",
 * an upright line "l", a level line "-", any other curve "c"), a gap wider than the writing is tall
 * becomes a space, and the alternatives are the same reading capitalised and with digits for the
 * letters that look like them.
 */
final class StrokeShapeRecognizer implements DigitalInkRecognizer {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ink-recognizer");
        thread.setDaemon(true);
        return thread;
    });

    @Override public Task<RecognitionResult> recognize(Ink ink) {
        return Tasks.call(EXECUTOR, () -> read(ink));
    }

    /**
     * The context is ignored here, unlike ML Kit, which uses its preceding text and writing area
     * to guide the reading.
     */
    @Override public Task<RecognitionResult> recognize(Ink ink, RecognitionContext recognitionContext) {
        return recognize(ink);
    }

    /**
     * Closing does nothing here, unlike ML Kit's recognizer, which frees its model resources; this
     * stub loads no model.
     */
    @Override public void close() {}

    static RecognitionResult read(Ink ink) {
        List<Ink.Stroke> strokes = ink.getStrokes();
        float[][] boxes = new float[strokes.size()][];
        float height = 0;
        int counted = 0;
        for(int i = 0; i < boxes.length; i++) {
            boxes[i] = box(strokes.get(i));
            if(boxes[i] != null) {
                height += boxes[i][3] - boxes[i][1];
                counted++;
            }
        }
        if(counted == 0)
            return new RecognitionResult(new ArrayList<>());
        height = Math.max(height / counted, 1f);

        StringBuilder text = new StringBuilder();
        float lastRight = Float.NaN;
        for(int i = 0; i < boxes.length; i++) {
            float[] b = boxes[i];
            if(b == null)
                continue;
            if(!Float.isNaN(lastRight) && b[0] - lastRight > height && text.length() > 0)
                text.append(' ');
            text.append(shape(strokes.get(i), b, height));
            lastRight = Float.isNaN(lastRight) ? b[2] : Math.max(lastRight, b[2]);
        }

        String plain = text.toString();
        LinkedHashSet<String> readings = new LinkedHashSet<>();
        readings.add(plain);
        readings.add(Character.toUpperCase(plain.charAt(0)) + plain.substring(1));
        readings.add(plain.replace('o', '0').replace('l', '1'));
        ArrayList<RecognitionCandidate> candidates = new ArrayList<>();
        for(String reading : readings)
            candidates.add(new RecognitionCandidate(reading));
        return new RecognitionResult(candidates);
    }

    /** left, top, right, bottom of a stroke, or null for a stroke without points. */
    static float[] box(Ink.Stroke stroke) {
        List<Ink.Point> points = stroke.getPoints();
        if(points.isEmpty())
            return null;
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for(Ink.Point p : points) {
            b[0] = Math.min(b[0], p.getX());
            b[1] = Math.min(b[1], p.getY());
            b[2] = Math.max(b[2], p.getX());
            b[3] = Math.max(b[3], p.getY());
        }
        return b;
    }

    static char shape(Ink.Stroke stroke, float[] b, float height) {
        float w = b[2] - b[0], h = b[3] - b[1];
        float size = Math.max(w, h);
        if(size < height * 0.25f)
            return '.';
        List<Ink.Point> points = stroke.getPoints();
        float length = 0;
        for(int i = 1; i < points.size(); i++)
            length += (float) Math.hypot(points.get(i).getX() - points.get(i - 1).getX(),
                    points.get(i).getY() - points.get(i - 1).getY());
        Ink.Point first = points.get(0), last = points.get(points.size() - 1);
        float gap = (float) Math.hypot(last.getX() - first.getX(), last.getY() - first.getY());
        if(gap < size * 0.25f && length > size * 2f)
            return 'o';
        if(h >= w * 2f)
            return 'l';
        if(w >= h * 2f)
            return '-';
        return 'c';
    }
}
