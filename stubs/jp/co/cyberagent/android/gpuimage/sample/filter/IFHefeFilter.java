// Stand-in for the GPUImage sample's IFHefeFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFHefeFilter extends GPUImageFilter {
    public IFHefeFilter(Context context) {
        super(1.4f, 1.1f, 0.95f, 0.8f, -10);
    }
}
