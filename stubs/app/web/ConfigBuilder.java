// Plain stand-in for an outside service type: the builder of the ad SDK's request configuration
// (child-directed and under-age tags, maximum ad content rating, test device ids), also used as
// the consent SDK's consent-result builder. No network, no SDK behind it.
package app.web;

import java.util.ArrayList;
import java.util.List;

public class ConfigBuilder {
    // Ad request configuration. -1 means "unspecified" for both tags, and null means no
    // maximum rating.
    public int childDirectedTag = -1;
    public int underAgeTag = -1;
    public String maxAdContentRating;
    public List testDeviceIds = new ArrayList();
    // The two constructor values, kept as given.
    public int variant;
    public boolean flag;

    // Consent result: the statuses copied into the result, and where the result came from.
    public int consentStatus;
    public int requirementStatus;
    public Object source;
    public Object response;

    // Builder for a consent result.
    public ConfigBuilder() {
    }

    // Builder for an ad request configuration.
    public ConfigBuilder(int variant, boolean flag) {
        this.variant = variant;
        this.flag = flag;
    }

    // Sets the child-directed treatment tag.
    public ConfigBuilder setChildDirectedTag(int tag) {
        this.childDirectedTag = tag;
        return this;
    }

    // Sets the under-age-of-consent tag.
    public ConfigBuilder setUnderAgeTag(int tag) {
        this.underAgeTag = tag;
        return this;
    }

    // Sets the maximum ad content rating, e.g. "G".
    public ConfigBuilder setMaxAdContentRating(String rating) {
        this.maxAdContentRating = rating;
        return this;
    }

    // Consent result with the statuses of the response, or those set on this builder when there
    // is none. The stand-in loads no form, so form is null.
    public ConsentResult build() {
        ConsentResult result = new ConsentResult();
        result.consentStatus = response instanceof ConsentResponse ? ((ConsentResponse) response).consentStatus : consentStatus;
        result.requirementStatus = response instanceof ConsentResponse ? ((ConsentResponse) response).requirementStatus : requirementStatus;
        result.form = null;
        return result;
    }
}
