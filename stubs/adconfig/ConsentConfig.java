// Plain stand-in for an outside service type: the ad SDK's request configuration (child-directed
// and under-age tags, maximum ad content rating, test device ids).
package adconfig;

import java.util.ArrayList;

public class ConsentConfig {
    public final int childDirectedTag;
    public final String maxAdContentRating;
    public final ArrayList testDeviceIds;
    public final int underAgeTag;

    // Keeps the values as given.
    public ConsentConfig(int childDirectedTag, String maxAdContentRating, ArrayList testDeviceIds, int underAgeTag) {
        this.childDirectedTag = childDirectedTag;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
        this.underAgeTag = underAgeTag;
    }
}
