// Stand-in for the GPUImage sample's IF1977Filter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IF1977Filter extends GPUImageFilter {
    public IF1977Filter(Context context) {
        super(0.8f, 1.1f, 0.9f, 0.95f, 20);
    }
}
