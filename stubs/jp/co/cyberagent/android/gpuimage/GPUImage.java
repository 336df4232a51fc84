// Stand-in for the GPUImage filter library's GPUImage: applies a GPUImageFilter on the CPU instead
// of rendering with OpenGL ES.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    /**
     * The context is ignored in this stub, while the library's constructor throws when the device
     * lacks OpenGL ES 2.0.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }

    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(filter.apply(bitmap));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
