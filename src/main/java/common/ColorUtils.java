/*
 * Static helpers that keep no state: precondition checks that throw IllegalStateException,
 * wrapping a Throwable in a Kotlin Result.Failure, mapping primitive classes to their boxed
 * classes, and sRGB and L* lightness conversions. The colour helpers turn an sRGB channel into
 * linear light on a 0..100 scale. They also turn an L* value into an XYZ triple scaled by the D65
 * white point, which is then passed on to be turned into a colour int.
 */
package common;

import android.graphics.Color;

import h7.f_2;

import kotlin.Result;

public class ColorUtils {

    public static void checkState(String message, boolean condition) {
        if (!condition)
            throw new IllegalStateException(message);
    }

    public static final Result.Failure failure(Throwable exception) {
        f_2.e(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Primitive classes are swapped for their wrapper classes, for example int to Integer.class.
     * Any other class, including one whose name matches no case, comes back unchanged.
     */
    public static final Class toJavaClass(l7.b_2 type) {
        f_2.e(type, "<this>");
        Class cls = ((h7.b_2) type).a();
        if (!cls.isPrimitive()) {
            return cls;
        }
        String typeName = cls.getName();
        // The cases are String.hashCode values of the primitive names, and each equals check
        // guards against a hash collision.
        switch (typeName.hashCode()) {
            case -1325958191:
                if (typeName.equals("double")) {
                    return Double.class;
                }
                break;
            case 104431:
                if (typeName.equals("int")) {
                    return Integer.class;
                }
                break;
            case 3039496:
                if (typeName.equals("byte")) {
                    return Byte.class;
                }
                break;
            case 3052374:
                if (typeName.equals("char")) {
                    return Character.class;
                }
                break;
            case 3327612:
                if (typeName.equals("long")) {
                    return Long.class;
                }
                break;
            case 3625364:
                if (typeName.equals("void")) {
                    return Void.class;
                }
                break;
            case 64711720:
                if (typeName.equals("boolean")) {
                    return Boolean.class;
                }
                break;
            case 97526364:
                if (typeName.equals("float")) {
                    return Float.class;
                }
                break;
            case 109413500:
                if (typeName.equals("short")) {
                    return Short.class;
                }
                break;
        }
        return cls;
    }

// Constants
    private static final float LSTAR_50 = 50.0f;
    /**
     * At or below this L*, Y comes from the linear formula instead of cubing fy.
     */
    private static final float LSTAR_8 = 8.0f;

    // D65 standard referent
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    // sRGB to XYZ transformation matrix
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f,     0.7152f,     0.0722f},
            {0.01932141f, 0.11916382f, 0.9503448f}
    };

    // LMS to XYZ transformation matrix (inverse of the one below)
    public static final float[][] XYZ_FROM_LMS = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f , 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f,  1.0499644f}
    };

    // XYZ to LMS transformation matrix
    public static final float[][] LMS_FROM_XYZ = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    // Linearizes an sRGB channel, scaled to 0..100

    public static float linearizeChannel(int channel) {
        // Channel 255 gives normalized 1.0 and then 100, while 0 gives 0. Values up to 0.04045
        // take the linear segment instead of the 2.4 power.
        float normalized = channel / 255.0f;
        float linear = (normalized <= 0.04045f)
                ? normalized / 12.92f
                : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f);
        return linear * 100.0f;
    }

    // Y in XYZ for an L* of 50
    public static float lstar50Luminance() {
        // (66/116)^3 is about 0.1842, so this returns about 18.42.
        return (float) Math.pow((LSTAR_50 + 16.0) / 116.0, 3.0) * 100.0f;
    }

    // Convert L* to ARGB color
    public static int lstarToArgb(float lstar) {
        // L* below 1 gives black and above 99 gives white, so the formulas below only see 1..99.
        if (lstar < 1.0f) {
            return Color.BLACK;
        } else if (lstar > 99.0f) {
            return Color.WHITE;
        }

        float fy = (lstar + 16.0f) / 116.0f;
        boolean useCbrt = lstar > LSTAR_8;
        float y = useCbrt ? (fy * fy * fy) : (lstar / 903.2963f);

        // X and Z reuse fy, so the resulting colour has no chroma and only lightness varies. For
        // L* 50, fy is about 0.569 and x, y and z before scaling are each about 0.1842.
        float fxfz = fy * fy * fy;
        boolean fxfzUseCbrt = fxfz > 0.008856452f;
        float x = fxfzUseCbrt ? fxfz : ((fy * 116.0f - 16.0f) / 903.2963f);
        float z = fxfzUseCbrt ? fxfz : ((fy * 116.0f - 16.0f) / 903.2963f);

        // For L* 50 the scaled triple is about 17.51, 18.42 and 20.05.
        x *= WHITE_POINT_D65[0];
        y *= WHITE_POINT_D65[1];
        z *= WHITE_POINT_D65[2];

        return g0.c_2.a(x, y,z);
    }


    /**
     * Throws IllegalStateException, with a message built from name and " is null", when value is
     * null.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalStateException(ea.a_2.b(name, " is null"));
        }
    }

}
