// Stand-in for the text-recognition library's image telemetry request (wraps the logging builder).
package detection;

import com.google.android.gms.internal.ads.hr;

public class ImageRequest {
    public final hr source;

    public ImageRequest(hr source) {
        this.source = source;
    }
}
