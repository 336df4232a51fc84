// Stand-in for the GPUImage sample's IFRiseFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFRiseFilter extends GPUImageFilter {
    public IFRiseFilter(Context context) {
        super(1f, 1.1f, 1.05f, 0.9f, 25);
    }
}
