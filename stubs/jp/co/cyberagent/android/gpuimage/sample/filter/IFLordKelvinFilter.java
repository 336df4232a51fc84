// Stand-in for the GPUImage sample's IFLordKelvinFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFLordKelvinFilter extends GPUImageFilter {
    public IFLordKelvinFilter(Context context) {
        super(1.2f, 1.3f, 1f, 0.7f, 10);
    }
}
