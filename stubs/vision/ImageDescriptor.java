// Stand-in for the text-recognition library's input-image metadata record (built from a MetadataBuilder).
package vision;

import metadata.MetadataBuilder;

public class ImageDescriptor {
    public final ImageFormat imageFormat;
    public final ImageSourceType imageSourceType;
    public final int allocationBytes;
    public final int height;
    public final int width;
    public final long latencyMillis;
    public final int rotation;

    public ImageDescriptor(MetadataBuilder builder) {
        this.imageFormat = builder.imageFormat;
        this.imageSourceType = builder.imageSourceType;
        this.allocationBytes = builder.allocationBytes;
        this.height = builder.height;
        this.width = builder.width;
        this.latencyMillis = builder.latencyMillis;
        this.rotation = builder.rotation;
    }
}
