// Stand-in for the GPUImage sample's IFAmaroFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFAmaroFilter extends GPUImageFilter {
    public IFAmaroFilter(Context context) {
        super(1.3f, 1.05f, 1.05f, 0.9f, 10);
    }
}
