// Stand-in for the GPUImage sample's IFXprollFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFXprollFilter extends GPUImageFilter {
    public IFXprollFilter(Context context) {
        super(1.6f, 1.1f, 1f, 0.85f, 0);
    }
}
