// Stand-in for the text-recognition library's input-image metadata builder.
package metadata;

import vision.ImageFormat;
import vision.ImageSourceType;

public class MetadataBuilder {
    public ImageFormat imageFormat;
    public ImageSourceType imageSourceType;
    public int allocationBytes;
    public int height;
    public int width;
    public long latencyMillis;
    public int rotation;
}
