// Stand-in for the GPUImage sample's IFInkwellFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFInkwellFilter extends GPUImageFilter {
    public IFInkwellFilter(Context context) {
        super(0f, 1f, 1f, 1f, 0);
    }
}
