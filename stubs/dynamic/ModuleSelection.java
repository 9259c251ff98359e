// Stand-in for the text-recognition library's dynamic-module selection result (versions found, choice -1 local / 1 remote / 0 none).
package dynamic;

public class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int choice;
}
