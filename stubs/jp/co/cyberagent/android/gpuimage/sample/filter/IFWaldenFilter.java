// Stand-in for the GPUImage sample's IFWaldenFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFWaldenFilter extends GPUImageFilter {
    public IFWaldenFilter(Context context) {
        super(1f, 1f, 1.1f, 0.8f, 30);
    }
}
