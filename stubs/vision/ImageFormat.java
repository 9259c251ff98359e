// Stand-in for the text-recognition library's input-image format kinds.
package vision;

public enum ImageFormat {
    BITMAP
}
