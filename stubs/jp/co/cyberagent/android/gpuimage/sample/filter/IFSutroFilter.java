// Stand-in for the GPUImage sample's IFSutroFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFSutroFilter extends GPUImageFilter {
    public IFSutroFilter(Context context) {
        super(0.5f, 0.9f, 0.85f, 0.9f, -15);
    }
}
