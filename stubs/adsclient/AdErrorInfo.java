// Stand-in for the ad SDK's description of a failed ad load, as passed to Il.b.
package adsclient;

public final class AdErrorInfo {
}
