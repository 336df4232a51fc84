// Stand-in for the GPUImage sample's IFToasterFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFToasterFilter extends GPUImageFilter {
    public IFToasterFilter(Context context) {
        super(1.2f, 1.2f, 0.9f, 0.8f, 20);
    }
}
