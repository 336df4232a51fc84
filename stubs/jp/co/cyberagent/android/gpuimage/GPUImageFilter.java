// Stand-in for the GPUImage filter library's GPUImageFilter: the library renders with OpenGL ES,
// which does not run here, so a filter is a colour treatment done on the CPU. Each filter is a
// saturation, a scale of red, green and blue, and a lift added to all three.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
    private final ColorMatrix matrix = new ColorMatrix();

    public GPUImageFilter() {
        this(1, 1, 1, 1, 0);
    }

    protected GPUImageFilter(float saturation, float red, float green, float blue, float lift) {
        matrix.setSaturation(saturation);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(red, green, blue, 1);
        matrix.postConcat(scale);
        float[] m = matrix.getArray();
        m[4] += lift;
        m[9] += lift;
        m[14] += lift;
    }

    Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
