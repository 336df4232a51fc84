// Stand-in for the GPUImage sample's IFEarlybirdFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFEarlybirdFilter extends GPUImageFilter {
    public IFEarlybirdFilter(Context context) {
        super(0.7f, 1.15f, 1f, 0.75f, 15);
    }
}
