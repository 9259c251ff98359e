// Stand-in for the text-recognition library's input-image source kinds.
package vision;

public enum ImageSourceType {
    BITMAP
}
