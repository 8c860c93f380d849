package sh.lilith.lilithforum.common.network;

/**
 * extraInfo and operatorName are filled in by NetworkUtils.getNetworkType.
 */
public enum NetworkType {
    WIFI, NET_2G, WAP_2G, NET_3G, WAP_3G, UNAVAILABLE;

    public String extraInfo;
    public String operatorName;
}
