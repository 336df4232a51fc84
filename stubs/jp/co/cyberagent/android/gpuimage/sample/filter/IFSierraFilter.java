// Stand-in for the GPUImage sample's IFSierraFilter: its own colour treatment, done on the CPU.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFSierraFilter extends GPUImageFilter {
    public IFSierraFilter(Context context) {
        super(0.75f, 1.05f, 1f, 0.95f, 20);
    }
}
