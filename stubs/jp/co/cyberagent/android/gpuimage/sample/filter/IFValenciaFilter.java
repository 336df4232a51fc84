// Stand-in for the GPUImage sample's IFValenciaFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFValenciaFilter extends GPUImageFilter {
    public IFValenciaFilter(Context context) {
        super(0.9f, 1.1f, 1f, 0.9f, 10);
    }
}
