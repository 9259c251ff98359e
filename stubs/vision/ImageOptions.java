// Stand-in for the text-recognition library's image-detector options (no settings used).
package vision;

public class ImageOptions {
}
