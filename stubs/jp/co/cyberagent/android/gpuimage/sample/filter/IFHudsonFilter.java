// Stand-in for the GPUImage sample's IFHudsonFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFHudsonFilter extends GPUImageFilter {
    public IFHudsonFilter(Context context) {
        super(1.1f, 0.9f, 1f, 1.2f, 5);
    }
}
