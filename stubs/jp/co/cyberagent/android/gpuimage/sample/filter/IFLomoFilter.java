// Stand-in for the GPUImage sample's IFLomoFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFLomoFilter extends GPUImageFilter {
    public IFLomoFilter(Context context) {
        super(1.5f, 1f, 1.1f, 0.9f, -20);
    }
}
