// Stand-in for the GPUImage sample's IFNashvilleFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFNashvilleFilter extends GPUImageFilter {
    public IFNashvilleFilter(Context context) {
        super(0.9f, 1.1f, 0.95f, 1f, 30);
    }
}
