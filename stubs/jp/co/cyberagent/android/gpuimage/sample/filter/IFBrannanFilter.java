// Stand-in for the GPUImage sample's IFBrannanFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFBrannanFilter extends GPUImageFilter {
    public IFBrannanFilter(Context context) {
        super(0.6f, 1.1f, 1f, 0.8f, 0);
    }
}
